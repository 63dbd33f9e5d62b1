/*
 * An interaction provider whose state object, CountDownState, reports itself active only while its
 * enabled flag is set. startCountDown sets that flag, tags the state "start_count_down", which
 * isCountingDown checks, and then dispatches "count_down_execute_tag".
 */
package countdown;

import app.zone.host.StatusCallback;

import interaction.InteractionProvider;

/**
 * Interaction provider whose state drives a countdown.
 */
public class CountDownContainer extends InteractionProvider {
    public static class CountDownState extends StateHandler {
        public boolean enabled;
        public String countDownTag;

        public CountDownState(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        @Override
        public boolean isActive() {
            return enabled;
        }

        public boolean isCountingDown(){
            return "start_count_down".equals(countDownTag);
        }

        public void startCountDown(boolean enabled, int second) {
            this.enabled = enabled;
            // Nothing in this class clears the tag, so isCountingDown stays true after the first
            // start.
            countDownTag="start_count_down";
            dispatchTag("count_down_execute_tag");
        }
    }





    public CountDownContainer(StatusCallback callback) {
        super(callback);
        // The state is built after super(callback) returns, so that it can take this as its host.
        state=new CountDownState(this,callback);
    }
}

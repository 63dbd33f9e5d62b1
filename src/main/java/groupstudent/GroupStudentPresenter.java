package groupstudent;

import com.melsanor.http.api.body.ApiGroupStudentList0;
import com.melsanor.http.api.body.ApiGroupStudentRankList;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.mvp.CallbackUtils;
import mvp.BasePresenter;

/**
 * Loads the course's members (with their learning state) and the top of one leaderboard for the
 * students page. The page shows its content once the members have loaded; a refresh ends when both
 * requests have ended.
 */
public class GroupStudentPresenter extends BasePresenter<Object, GroupStudentView> {

    /** The rank cards and avatar row show at most this many students of a board. */
    static final String RANK_SIZE = "20";

    public final String groupId;

    private int pending;

    public GroupStudentPresenter(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }

    /** Loads the members and the board rankType; showLoading: with the page's progress indicator. */
    public void loadData(boolean showLoading, int rankType) {
        if (showLoading) {
            CallbackUtils.showLoading(view);
        }
        pending = 2;
        loadMembers(showLoading);
        loadRankData(false, rankType, this::onRequestEnd);
    }

    private void loadMembers(boolean showLoading) {
        final ApiGroupStudentList0 request = new ApiGroupStudentList0();
        request.groupId = groupId;
        request.page = "1";
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void failure(String code, String msg, String data) {
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                if (view == null) return;
                view.updateMembers(request.totalNum, request.completeNum, request.unCompleteNum, request.students);
                view.showContent();
            }

            @Override
            public void end() {
                if (showLoading) {
                    CallbackUtils.hideLoading(view);
                }
                onRequestEnd();
            }
        });
    }

    /**
     * Loads the top of the board rankType and hands it to the page (with the progress indicator when
     * showLoading); onEnd (may be null) runs when the request has ended, whatever its result.
     */
    public void loadRankData(final boolean showLoading, final int rankType, final Runnable onEnd) {
        final ApiGroupStudentRankList request = new ApiGroupStudentRankList();
        request.group_id = groupId;
        request.rank_type = rankType;
        request.page = "1";
        request.size = RANK_SIZE;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                if (showLoading) {
                    CallbackUtils.showLoading(view);
                }
            }

            @Override
            public void failure(String code, String msg, String data) {
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                if (view == null) return;
                view.onRankDataLoaded(rankType, request.totalNum, request.students);
            }

            @Override
            public void end() {
                if (showLoading) {
                    CallbackUtils.hideLoading(view);
                }
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
    }

    private void onRequestEnd() {
        if (--pending == 0 && view != null) {
            view.finishLoading();
        }
    }
}

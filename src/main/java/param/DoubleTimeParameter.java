package param;

import java.util.HashMap;
import java.util.Map;

import app.params.ParamsProvider;

/**
 * The fields of the switch with two times page (umu://common/switch-double-time): a switch (its
 * title, whether it is on, the text shown while off) that, when on, shows a start and a stop time
 * (labels and values, 0 for none); a tip and the page's title. The page answers with "open" (1 on),
 * "time1" (start) and "time2" (stop).
 */
public class DoubleTimeParameter implements ParamsProvider {

    private String title;
    private String tip;
    private String switchTitle;
    private String offText;
    private boolean open;
    private String startLabel;
    private String stopLabel;
    private long startTime;
    private long stopTime;

    public DoubleTimeParameter setTitle(String title) {
        this.title = title;
        return this;
    }

    public DoubleTimeParameter setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public DoubleTimeParameter setSwitchTitle(String switchTitle) {
        this.switchTitle = switchTitle;
        return this;
    }

    public DoubleTimeParameter setOffText(String offText) {
        this.offText = offText;
        return this;
    }

    public DoubleTimeParameter setOpen(boolean open) {
        this.open = open;
        return this;
    }

    public DoubleTimeParameter setStartLabel(String startLabel) {
        this.startLabel = startLabel;
        return this;
    }

    public DoubleTimeParameter setStopLabel(String stopLabel) {
        this.stopLabel = stopLabel;
        return this;
    }

    public DoubleTimeParameter setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public DoubleTimeParameter setStopTime(long stopTime) {
        this.stopTime = stopTime;
        return this;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("tip", tip);
        params.put("switch_title", switchTitle);
        params.put("off_text", offText);
        params.put("open", open ? 1 : 0);
        params.put("start_label", startLabel);
        params.put("stop_label", stopLabel);
        params.put("time1", startTime);
        params.put("time2", stopTime);
        return params;
    }
}

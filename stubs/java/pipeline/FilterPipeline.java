package pipeline;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.lake.librestreaming.filter.HardVideoFilter;

/**
 * Stand-in for the streaming library's filter pipeline (its stages run one after the other on the
 * camera texture on its GL thread; not served): the hardware video filter the AI camera hands
 * to its preview. No GL runs here, so it keeps its stages in order, and switching it on or off
 * switches every stage.
 */
public class FilterPipeline extends HardVideoFilter {

    private final List<HardVideoFilter> stages = new ArrayList<>();

    public FilterPipeline(List stages, Context context) {
        if (stages != null) {
            for (Object stage : stages) {
                this.stages.add((HardVideoFilter) stage);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (HardVideoFilter stage : stages) {
            stage.setEnabled(enabled);
        }
    }
}

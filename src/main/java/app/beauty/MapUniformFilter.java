package app.beauty;

import android.content.Context;
import android.opengl.GLES20;

import java.util.Map;

import app.filter.base.BaseFilter;

/**
 * A beauty pass that also takes the values the pipeline hands over for each frame
 * (FilterResult): every number in the map is set on the float uniform of the same name.
 */
abstract class MapUniformFilter extends BaseFilter {

    public Map<String, Object> values;

    MapUniformFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    public void setMap(Map<String, Object> values) {
        this.values = values;
    }

    @Override
    public void bindInputs() {
        super.bindInputs();
        if (values == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() instanceof Number) {
                int location = GLES20.glGetUniformLocation(program, entry.getKey());
                if (location >= 0) {
                    GLES20.glUniform1f(location, ((Number) entry.getValue()).floatValue());
                }
            }
        }
    }
}

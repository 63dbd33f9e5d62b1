package te;

import app.callback3.ObjectCallback;

/**
 * 文本内容
 *
 */
public interface TitledContent extends ObjectCallback {
    /**
     * 标题
     *
     * @return String
     */
    String getTitle();
}

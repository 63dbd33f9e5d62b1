/*
 * Screen operations the private message presenter calls: showing, scrolling and partly refreshing
 * the message list, setting the title, showing error and no-more states and the new-message tip,
 * and reading or writing the input box.
 */
package app.privatemsg;

import app.mvp.ActivityView;

import java.util.List;

public interface PrivateMessageView extends ActivityView {

    // 加载更多状态 类型： 3-没有更多数据
    void showLoadStatus(int status);

    void showMessageList(List messages);

    void scrollToBottom();

    void moveCursorToEnd();

    void setInputText(String text);

    void notifyItemsPrepended(int count);

    void notifyItemsAppended(int count);

    void showError();

    void resetListState();

    void showTitle(String title);

    void notifyItemChanged(int posistion);

    boolean isListAtBottom();

    void showNewMessageTip();

    void refreshList();

    String getInputText();


}

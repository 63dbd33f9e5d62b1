package richtext;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melsanor.util.NavigationUtil;

/**
 * A link inside a question's explanation: its url, its title and its colour. In the explanation
 * shown to learners a tap opens the url in the app's web page; in the editor (editable) a tap does
 * nothing, so the link can be edited.
 */
public class HomeworkSubmitModel extends ClickableSpan {

    private final String url;
    private final String title;
    private final boolean editable;
    private final int color;

    public HomeworkSubmitModel(String url, String title, boolean editable, int color) {
        this.url = url;
        this.title = title;
        this.editable = editable;
        this.color = color;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onClick(View widget) {
        if (!editable && ZoneBase.isValidLink(url)) {
            NavigationUtil.openWebUrl(widget.getContext(), url, title);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}

package celldesc;

import android.view.Gravity;

import com.melsanor.support.ui.R;
import com.melsanor.widget.composite.cell.CellModel;
import com.melsanor.widget.composite.cell.CellType;
import com.melsanor.widget.composite.cell.DividerType;

import app.callback.ActionList;

/**
 * A row of plain text: colours are resources; with a clickAction the row is clickable and keeps
 * the layout's background, otherwise it takes bgColor. endDrawable, when set, shows after the text.
 */
public class TextCellModel implements CellModel {

    public String text;
    public int textColor = R.color.Text1;
    public int bgColor = R.color.White;
    public int gravity = Gravity.START | Gravity.CENTER_VERTICAL;
    public Integer endDrawable;
    public DividerType divider;
    public ActionList clickAction;

    public TextCellModel(String text) {
        this.text = text;
    }

    @Override
    public CellType getType() {
        return CellType.TEXT;
    }
}

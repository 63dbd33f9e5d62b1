/*
 * A popup list built from ItemEntry pairs. setItems adds one text row per entry and gives that row
 * the entry's id as its view id. selectItem clears every icon and then puts a check icon on the
 * row whose id matches. The show methods place the popup just below an anchor view, lined up with
 * either its right edge or its left padding.
 */
package popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.melsanor.R;
import com.melsanor.support.ui.popup.PopupItem;

import popup2.ItemListPopup;

import java.util.List;

/**
 * Popup listing text items; the selected one is marked with a check icon.
 */
public class ItemPopup extends ItemListPopup {

  public ItemPopup(Context context) {
    super(context, true);
  }

  /**
   * Only stores the selection listener; it adds no row.
   */
  public void addItem(OnItemSelectListener listener) {
    setListener(listener);
  }

  public void selectItem(int selectId){
    // Before setItems has stored a non-empty list, nothing is cleared or marked.
    if (items == null || items.isEmpty()) {
      return;
    }

    // Icons are cleared first so that at most one row carries the check; an id not in items leaves
    // no row marked.
    clearItemIcons();

    PopupItem imageView = null;
    for (ItemEntry entry : items) {
      if (selectId == entry.viewId) {
        imageView = findItem(entry.viewId);
        break;
      }
    }
    if (imageView != null) {
      imageView.setImageResource(R.drawable.icon_right_gray);
    }
  }
  public List<ItemEntry> items;

  public void setItems(List<ItemEntry> items) {

    // A null or empty list keeps the previous items and rows unchanged.
    if (items == null || items.isEmpty()) {
      return;
    }

    this.items = items;

    clearItems();
    for (ItemEntry v : items) {
      View textView = addTextItem(v.viewKey);
      textView.setId(v.viewId);
    }

  }

  public static class ItemEntry {

    public String viewKey;
    public int viewId;

    public ItemEntry(String key, int value) {
      this.viewKey = key;
      this.viewId = value;
    }
  }

  public void showAlignedRight(View alignView) {
    if (alignView == null) {
      return;
    }
    final View aligned = alignView;
    // Posted, so the anchor's size and screen position are read on a later pass of the UI thread
    // instead of now.
    aligned.post(new Runnable() {
      @Override
      public void run() {
        final View viewContent = getContentView();
        viewContent.measure(0, 0);

        int[] pos = new int[2];
        aligned.getLocationOnScreen(pos);

        // x is the anchor's left edge plus its width minus the popup's width, which lines up the
        // right edges; for example, left 100, width 300 and popup 120 give x 280. y is the
        // anchor's bottom.
        showAtLocation(aligned, Gravity.NO_GRAVITY, pos[0]+ aligned.getMeasuredWidth() - viewContent.getMeasuredWidth(), pos[1]+ aligned.getMeasuredHeight());
      }
    });
  }

  public void showAlignedLeft(View anchorView) {
    if (anchorView == null) {
      return;
    }

    int[] pos = new int[2];
    anchorView.getLocationOnScreen(pos);

    final View aligned = anchorView;
    // Runs at once, so the anchor must already be measured; its measured height sets y.
    showAtLocation(aligned, Gravity.NO_GRAVITY, pos[0]+aligned.getPaddingStart(), pos[1]+ aligned.getMeasuredHeight());
  }
}

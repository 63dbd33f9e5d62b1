/*
 * Receives the outcome of fetching resources for a page of group-level elements. On success it
 * merges that page into the owner's root bucket and reloads; otherwise it ends the load with an
 * error.
 */
package app.group.detail;

import app.callback3.PairCallback;
import app.mvp.SuccessCallback2;

import java.util.List;

public class ElementsCallback implements PairCallback {
  private final GroupSessionManager owner;
  private final boolean append;
  private final SuccessCallback2 callback;
  private final List elements;

  public ElementsCallback(GroupSessionManager owner, boolean append, SuccessCallback2 callback, List elements) {
    this.owner = owner;
    this.append = append;
    this.callback = callback;
    this.elements = elements;
  }

  /**
   * Removing before adding keeps one copy of each element and moves re-delivered ones to the end.
   * reloadAll then rebuilds the visible list and may request more pages.
   */
  public final void applyChanges() {
    this.owner.rootBucket.elements.removeAll(this.elements);
    this.owner.rootBucket.elements.addAll(this.elements);
    this.owner.reloadAll(this.callback);
  }

  @Override
  public void accept(Object first, Object second) {
    onResult((Boolean) first, (List) second);
  }

  public void onResult(Boolean success, List result) {
    if (owner.isLoadBlocked(append)) {
      return;
    }
    if (success != null && success) {
      applyChanges();
    } else {
      owner.finish(callback);
    }
  }
}

/*
 * Receives the outcome of fetching resources for a page of chapter sessions. On success it merges
 * the page given at construction into the chapter's bucket and reloads; on failure it ends the
 * load.
 */
package app.group.detail;

import app.callback3.PairCallback;
import app.mvp.SuccessCallback2;

import java.util.List;

public class ChapterSessionsCallback implements PairCallback {
  private final GroupSessionManager owner;
  private final boolean append;
  private final SuccessCallback2 callback;
  private final GroupSessionManager.ChapterBucket bucket;
  private final List elements;

  public ChapterSessionsCallback(GroupSessionManager owner, boolean append, SuccessCallback2 callback, GroupSessionManager.ChapterBucket bucket, List elements) {
    this.owner = owner;
    this.append = append;
    this.callback = callback;
    this.bucket = bucket;
    this.elements = elements;
  }

  @Override
  public void accept(Object first, Object second) {
    onResult((Boolean) first, (List) second);
  }

  public void onResult(Boolean success, List result) {
    // Drops the result once the view is detached, or when a non-append load has started since this
    // append.
    if (owner.isLoadBlocked(append)) {
      return;
    }
    if (success != null && success) {
      // Removing before adding keeps a single copy of each element and moves re-delivered ones to
      // the end; the callback's own result list is ignored.
      bucket.elements.removeAll(elements);
      bucket.elements.addAll(elements);
      owner.reloadAll(callback);
    } else {
      owner.finish(callback);
    }
  }
}

/*
 * Nests a download observer for fail, success and progress events, which supplies a visitor that
 * accepts an empty target type.
 */
package app.callbacks;

public interface DownloadCallbacks {
  interface DownloadObserver {
    void onDownFail(Object response);

    void onDownloadSuccess(Object response);

    void fileUpdate(String sourceUrl, long progress, long total);

    DownloadVisitor injectVisitor();
  }

  interface DownloadVisitor {
    void accept(DownloadTarget target);
  }

  interface DownloadTarget {
  }
}

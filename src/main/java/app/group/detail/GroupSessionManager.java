/*
 * Holds the paged element list for one group's session screen. Top-level rows (plain sessions, top
 * sessions and chapter rows) sit in a root bucket, each chapter's sessions sit in a bucket keyed
 * by chapter id, and visibleElements is a flattened list rebuilt from both. Loading runs restart,
 * then loadNextPage, then loadGroupPage or loadChapterSessions, then the dispatcher and
 * onElementsLoaded or onChapterSessionsLoaded; outside local mode a resource fetch follows, whose
 * callback merges the page and calls reloadAll. loadElements rebuilds the visible list, may
 * request further pages, and hands a copy to the caller. Edit methods change buckets and display
 * indexes in place before refreshing.
 */
package app.group.detail;

import android.text.TextUtils;

import app.callback3.ObjectCallback;
import app.event.ElementHolderX;
import app.event.KeyFlag;
import app.mvp.ActivityView;
import app.mvp.SuccessCallback2;

import com.library.util.NumberUtil;
import com.melsanor.bean.Chapter;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.GroupElement;
import com.melsanor.course.detail.sessionlist.SessionListDispatcher;
import com.melsanor.model.GroupCount;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.util.MemoryStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupSessionManager {

  /**
   * Page size for both root and chapter paging: a bucket has more pages while total > page * 20,
   * e.g. total 45 at page 2 gives 45 > 40.
   */
  private final static int DELTA = 20;

  /**
   * Remembered by loadNextPage so that loadElements can request the next page with the same flags.
   */
  public boolean reload;
  public boolean loadMore;

  /**
   * Passed to the dispatcher. When set, loaded pages are merged at once without a resource fetch,
   * and collapsed chapter ids are recomputed from each chapter's studied state.
   */
  public boolean localMode;

  /**
   * 1 means ascending (see isAscending); setGroupData overwrites it from the group info.
   */
  public int sortFlag = 1;
  public final String groupId;
  public GroupData groupData;

  // View
  public ActivityView view;

  // Data
  public final ArrayList collapsedChapterIds;
  /**
   * Top-level rows of the list. Its page and total track group-level paging, and its chapter field
   * stays null.
   */
  public final ChapterBucket rootBucket;
  /**
   * Chapter id to ChapterBucket, filled lazily by getOrCreateBucket and cleared by a non-append
   * restart.
   */
  public final Map chapterBuckets;
  /**
   * Flattened rows in display order; callbacks receive a copy, never this list.
   */
  public final ArrayList visibleElements;

  // Flags
  public boolean loading;
  /**
   * True while the latest request is a non-append load. isLoadBlocked then discards results of
   * append loads.
   */
  public boolean refreshing;

  /**
   * The collapsed id list is kept by reference, so edits made here (local mode) are seen by
   * whoever passed it in.
   */
  public GroupSessionManager(String groupId, ArrayList collapsedChapterIds) {
    this.groupId = groupId;
    this.collapsedChapterIds = collapsedChapterIds;
    rootBucket = new ChapterBucket();
    chapterBuckets = new HashMap<>();
    visibleElements = new ArrayList<>();
  }

  public void setSortFlag(int sortFlag) {
    this.sortFlag = sortFlag;
  }

  public void setLocalMode(boolean localMode) {
    this.localMode = localMode;
  }

  /**
   * The group's own sort flag overrides any value given earlier through setSortFlag.
   */
  public void setGroupData(GroupData groupData) {
    this.groupData = groupData;
    if (groupData != null && groupData.groupInfo != null) {
      this.sortFlag = groupData.groupInfo.getSessionSortFlag();
    }
  }

  /**
   * Finds the root chapter row equal to the given chapter and copies title, describe, status and
   * sync flag onto that held instance. When the sync flag is "1", it sets the private flag of the
   * chapter's leading sessions. It then refreshes without fetching more pages.
   */
  public void updateChapter(Chapter chapter, ObjectCallback callback) {
    if (chapter == null) {
      return;
    }
    Chapter target = null;
    ArrayList elements = rootBucket.elements;
    for (Object obj : elements) {
      GroupElement element = (GroupElement) obj;
      if (!element.isChapter) {
        continue;
      }
      target = element.chapter;
      if (chapter.equals(target)) {
        target.title = chapter.title;
        target.describe = chapter.describe;
        target.status = chapter.status;
        target.syncSessionStatus = chapter.syncSessionStatus;
        break;
      }
      // Resetting keeps target null when no chapter row matches, instead of leaving the last
      // chapter row examined.
      target = null;
    }

    if (target != null && "1".equals(target.syncSessionStatus)) {
      String chapterId = target.chapterId;
      ChapterBucket bucket = (ChapterBucket) chapterBuckets.get(chapterId);
      if (bucket != null && bucket.elements != null) {
        ArrayList list = bucket.elements;
        int size = list.size();
        // Stops at the first chapter row or at the first session of another chapter, so only the
        // leading run of this chapter's sessions is updated.
        for (int i = 0; i < size; i++) {
          GroupElement bucketElement = (GroupElement) list.get(i);
          if (bucketElement.isChapter) {
            break;
          }
          if (bucketElement.session == null) {
            continue;
          }
          if (chapterId.equals(bucketElement.session.chapterId)) {
            // Sessions become private exactly when the chapter is not opened.
            bucketElement.session.setPrivate(!target.isOpened());
          } else {
            break;
          }
        }
      }
    }

    refresh(callback);
  }

  public void addChapter(Chapter chapter, ObjectCallback callback) {
    if (chapter == null) {
      return;
    }
    ArrayList elements = rootBucket.elements;
    GroupElement element = new GroupElement();
    element.isChapter = true;
    element.chapter = chapter;

    // Ascending, the insertion point is just after the last chapter/top/chaptered row, e.g.
    // [top, C1, s, s] gives 2. Descending, it is the number of leading plain sessions, e.g.
    // [s, s, C1] gives 2.
    int addIndex = getChapterInsertIndex(elements);
    elements.add(addIndex, element);

    refresh(callback);
  }

  /**
   * Looks for the session in the root bucket first, then in the bucket of its chapter. It matches
   * sessionInfo.sessionId against each element's elementId, removes the element, fixes counts, and
   * shifts the display index of every row that follows in display order.
   */
  public void removeSession(SessionData sessionData, ObjectCallback callback) {
    if (sessionData == null || sessionData.sessionInfo == null) {
      return;
    }
    String elementId = sessionData.sessionInfo.sessionId;
    if (elementId == null) {
      return;
    }
    int rootIndex = -1;
    boolean found = false;
    for (int i = 0; i < rootBucket.elements.size(); i++) {
      GroupElement element = (GroupElement) rootBucket.elements.get(i);
      if (element != null && !element.isChapter) {
        ElementDataBean session = element.session;
        if (session != null && elementId.equals(session.elementId)) {
          // Breaking right after removal keeps the loop from reading past the shifted list.
          rootBucket.elements.remove(element);
          // Only a root removal lowers the root total; a chapter removal lowers the chapter
          // bucket's total and session count instead.
          rootBucket.total--;
          rootIndex = i;
          found = true;
          break;
        }
      }
    }

    int chapterIndex = -1;
    if (!found && !TextUtils.isEmpty(sessionData.sessionInfo.chapterId)) {
      String chapterId = sessionData.sessionInfo.chapterId;
      ChapterBucket bucket = (ChapterBucket) chapterBuckets.get(chapterId);
      if (bucket != null) {
        for (int i = 0; i < bucket.elements.size(); i++) {
          GroupElement element = (GroupElement) bucket.elements.get(i);
          if (element != null && !element.isChapter) {
            ElementDataBean session = element.session;
            if (session != null && elementId.equals(session.elementId)) {
              bucket.elements.remove(element);
              chapterIndex = i;
              found = true;
              // rootIndex becomes the position of the owning chapter row, so the root shift below
              // starts after that row.
              for (int j = 0; j < rootBucket.elements.size(); j++) {
                GroupElement rootElement = (GroupElement) rootBucket.elements.get(j);
                if (rootElement.isChapter && rootElement.chapter != null
                        && chapterId.equals(rootElement.chapter.chapterId)) {
                  rootIndex = j;
                  break;
                }
              }
              break;
            }
          }
        }
        if (found) {
          // Both counters are clamped at zero, so removing from an empty count leaves 0.
          bucket.total = Math.max(0,
                  NumberUtil.parseInt(Integer.valueOf(bucket.total)) - 1);
          if (bucket.chapter != null) {
            String sessionCount = bucket.chapter.sessionCount;
            bucket.chapter.sessionCount = String.valueOf(
                    Math.max(0, NumberUtil.parseInt(sessionCount) - 1));
          }
        }
      }
    }

    // rootIndex stays -1 when nothing was removed, or when the owning chapter row is not in the
    // root list; then no index is shifted.
    if (rootIndex != -1) {
      boolean ascending = isAscending();
      if (chapterIndex != -1) {
        ChapterBucket bucket = (ChapterBucket) chapterBuckets.get(
                sessionData.sessionInfo.chapterId);
        if (bucket != null && bucket.elements != null) {
          // chapterIndex now holds the element that followed the removed one. Ascending, bucket
          // indexes [1,2,3] lose 2 at position 1, giving [1,3], and shifting from there gives
          // [1,2]. Descending, [5,4,3] loses 4, giving [5,3], and shifting the entries before
          // position 1 gives [4,3].
          int start = ascending ? chapterIndex : 0;
          int end = ascending ? bucket.elements.size() : chapterIndex;
          for (int x = start; x < end; x++) {
            GroupElement element = (GroupElement) bucket.elements.get(x);
            if (element == null || element.session == null) {
              continue;
            }
            element.session.index--;
          }
        }
      }
      // Ascending shifts entries from rootIndex (after the chapter row itself when the session
      // was a chapter's) to the end; descending shifts entries before rootIndex. Chapter rows pass
      // the shift to every child session.
      int start = ascending ? (chapterIndex != -1 ? rootIndex + 1 : rootIndex) : 0;
      int end = ascending ? rootBucket.elements.size() : rootIndex;
      for (int i = start; i < end; i++) {
        GroupElement element = (GroupElement) rootBucket.elements.get(i);
        if (!element.isChapter) {
          if (element.session != null) {
            element.session.index--;
          }
        } else if (element.chapter != null) {
          ChapterBucket bucket = getOrCreateBucket(element.chapter);
          if (bucket == null || bucket.elements == null || bucket.elements.isEmpty()) {
            continue;
          }
          int size = bucket.elements.size();
          for (int x = 0; x < size; x++) {
            GroupElement childElement = (GroupElement) bucket.elements.get(x);
            if (childElement.session != null) {
              childElement.session.index--;
            }
          }
        }
      }
    }

    // Group counts change and the list is refreshed only if a session was actually removed;
    // refreshAndNotify(true) may then load a further page.
    if (found) {
      updateSessionCount(false, 1);
      refreshAndNotify(true, callback);
    }
  }

  /**
   * With no chapter id, an element already present (by equals) in the root or any chapter bucket
   * is replaced in place. Otherwise it is counted and inserted at the root level. With a chapter
   * id, it is appended or prepended to that chapter's bucket after the display indexes of the rows
   * that follow are shifted.
   */
  public void addSession(String chapterId, GroupElement sessionElement, ObjectCallback callback) {
    if (sessionElement == null) {
      return;
    }
    if (TextUtils.isEmpty(chapterId)) {
      ArrayList rootElements = rootBucket.elements;
      int existingIndex = rootElements.indexOf(sessionElement);
      if (existingIndex != -1) {
        rootElements.remove(existingIndex);
        rootElements.add(existingIndex, sessionElement);
      } else {
        for (String key : (Set<String>) chapterBuckets.keySet()) {
          ChapterBucket bucket = (ChapterBucket) chapterBuckets.get(key);
          if (bucket != null && bucket.elements != null) {
            int index = bucket.elements.indexOf(sessionElement);
            if (index != -1) {
              bucket.elements.remove(index);
              bucket.elements.add(index, sessionElement);
              refreshAndNotify(true, callback);
              return;
            }
          }
        }
        // The new session is counted even when it is not inserted below.
        updateSessionCount(true, 1);
        rootBucket.total++;
        if (isAscending()) {
          // Ascending with root pages still unfetched, the session is counted but not inserted; it
          // is left to arrive with a later page.
          if (!hasMorePages()) {
            int insertIndex = getInsertIndex(rootElements);
            rootElements.add(insertIndex, sessionElement);
            bumpSessionIndex(rootElements);
          }
        } else {
          int insertIndex = getInsertIndex(rootElements);
          rootElements.add(insertIndex, sessionElement);
          bumpSessionIndex(rootElements);
        }
      }
    } else {
      ArrayList rootElements = rootBucket.elements;
      Chapter chapter = null;
      int chapterIndex = -1;
      if (rootElements != null) {
        for (int i = 0; i < rootElements.size(); i++) {
          GroupElement element = (GroupElement) rootElements.get(i);
          Chapter chap = element.chapter;
          if (chap != null && chapterId.equals(chap.chapterId)) {
            chapterIndex = i;
            chapter = element.chapter;
            break;
          }
        }
      }
      // Returns without refreshing when the chapter row is not among the loaded root rows.
      if (chapter == null) {
        return;
      }
      ChapterBucket bucket = getOrCreateBucket(chapter);
      if (bucket == null) {
        return;
      }

      boolean ascending = isAscending();
      // Shifts every row after (ascending) or before (descending) the chapter row, including the
      // sessions of other chapters, by one. The chapter's own existing sessions keep their
      // indexes, because the new one goes to the end (ascending) or the front (descending) of its
      // bucket.
      int start = ascending ? chapterIndex + 1 : 0;
      int end = ascending ? rootElements.size() : chapterIndex;
      for (int i = start; i < end; i++) {
        GroupElement element = (GroupElement) rootElements.get(i);
        if (!element.isChapter) {
          if (element.session != null) {
            element.session.index++;
          }
        } else if (element.chapter != null) {
          ChapterBucket elementBucket = getOrCreateBucket(element.chapter);
          if (elementBucket != null && elementBucket.elements != null && !elementBucket.elements.isEmpty()) {
            int size = elementBucket.elements.size();
            for (int j = 0; j < size; j++) {
              GroupElement childElement = (GroupElement) elementBucket.elements.get(j);
              if (childElement.session != null) {
                childElement.session.index++;
              }
            }
          }
        }
      }
      updateSessionCount(true, 1);
      bucket.total = NumberUtil.parseInt(Integer.valueOf(bucket.total)) + 1;
      chapter.sessionCount = String.valueOf(NumberUtil.parseInt(chapter.sessionCount) + 1);
      // Expects sessionElement.session to be non-null on this path.
      sessionElement.session.chapterId = chapterId;
      if (!chapter.isOpened()) {
        sessionElement.session.setPrivate(true);
      }
      if (isAscending()) {
        bucket.elements.add(sessionElement);
      } else {
        bucket.elements.add(0, sessionElement);
      }

      // A bucket created from a chapter with no sessions has total 0 and page 0. After this first
      // session, page 1 makes hasMoreChapterPages false (1 > 20 fails) instead of true (1 > 0), so
      // no chapter fetch is triggered.
      if (bucket.total == 1 && bucket.page == 0) {
        bucket.page = 1;
      }
    }
    refreshAndNotify(true, callback);
  }

  /**
   * Topping moves the session to the front (ascending) or the end (descending) of the root list. A
   * session found only in its chapter bucket is detached from that chapter first. Afterwards every
   * display index is renumbered and the list refreshed.
   */
  public void setSessionTop(SessionData sessionData, boolean top, ObjectCallback callback) {
    if (sessionData == null || sessionData.sessionInfo == null
            || sessionData.sessionInfo.sessionId == null) {
      return;
    }
    boolean sessionAsc = isAscending();
    ArrayList rootElements = rootBucket.elements;
    GroupElement topElement = GroupElement.getElement(sessionData, rootElements);
    // If un-topping finds no such element in the root list, nothing moves, and no flag is changed
    // below.
    if (!top) {
      if (topElement != null) {
        // Un-topping reinserts the element at the first chapter or non-top session, scanning from
        // the front (ascending) or the back (descending, just after it); it goes to index 0 if none
        // is found.
        rootElements.remove(topElement);

        int index = 0;
        if (sessionAsc) {
          for (int i = 0; i < rootElements.size(); i++) {
            GroupElement element = (GroupElement) rootElements.get(i);
            if (element == null) {
              continue;
            }
            if (element.isChapter) {
              index = i;
              break;
            }
            if (element.session != null && !element.session.isTop()) {
              index = i;
              break;
            }
          }
        } else {
          for (int i = rootElements.size() - 1; i >= 0; i--) {
            GroupElement element = (GroupElement) rootElements.get(i);
            if (element == null) {
              continue;
            }
            if (element.isChapter) {
              index = i + 1;
              break;
            }
            if (element.session != null && !element.session.isTop()) {
              index = i + 1;
              break;
            }
          }
        }

        rootElements.add(index, topElement);
      }
    } else if (topElement != null) {
      rootElements.remove(topElement);
      if (sessionAsc) {
        rootElements.add(0, topElement);
      } else {
        rootElements.add(topElement);
      }
    } else {
      String chapterId = sessionData.sessionInfo.chapterId;
      if (!TextUtils.isEmpty(chapterId)) {
        ChapterBucket bucket = (ChapterBucket) chapterBuckets.get(chapterId);
        if (bucket != null) {
          ArrayList bucketElements = bucket.elements;
          topElement = GroupElement.getElement(sessionData, bucketElements);
          if (topElement != null) {
            bucketElements.remove(topElement);
            // Clearing both chapter links turns the element into a root-level row.
            topElement.chapter = null;
            if (topElement.session != null) {
              topElement.session.chapterId = null;
            }
            if (sessionAsc) {
              rootElements.add(0, topElement);
            } else {
              rootElements.add(topElement);
            }
          }
        }
      }
    }

    if (topElement != null && topElement.session != null) {
      topElement.session.setTop(top);
    }
    // Moving rows changes display order, so all indexes are recomputed instead of shifted.
    refreshSessionIndexes();
    refresh(callback);
  }

  /**
   * A non-append restart discards every loaded row and bucket but keeps collapsedChapterIds. An
   * append restart during a running load is answered at once with onError and end.
   */
  public void restart(boolean reload, boolean append, SuccessCallback2 callback) {
    if (view == null) {
      return;
    }
    if (loading && append) {
      if (callback != null) {
        callback.onError(null, null);
        callback.end();
      }
      return;
    }
    loading = true;

    if (!append) {
      rootBucket.page = 0;
      rootBucket.total = 0;
      rootBucket.elements.clear();
      chapterBuckets.clear();
    }

    loadNextPage(reload, append, callback);
  }

  /**
   * Clearing view makes isLoadBlocked true, so results of requests still in flight are dropped;
   * restart also does nothing until attachView is called.
   */
  public void detach() {
    view = null;
    EventBus.getDefault().unregister(this);
  }

  public void attachView(ActivityView activityView) {
    view = activityView;
    EventBus.getDefault().register(this);
  }

  /**
   * After an insertion, raises by one the display index of the last row (ascending) or the first
   * row (descending) if that row is a session of type 25. This pairs with getInsertIndex, which
   * places new sessions before or after such a row.
   */
  public final void bumpSessionIndex(ArrayList elements) {
    if (elements == null) {
      return;
    }
    int index;
    if (isAscending()) {
      index = elements.size() - 1;
    } else {
      index = 0;
    }

    if (isSessionAt(elements, index)) {
      ((GroupElement) elements.get(index)).session.index++;
    }
  }

  /**
   * Returns the index at which addChapter inserts a chapter; see addChapter.
   */
  public final int getChapterInsertIndex(ArrayList elements) {
    if (elements == null) {
      return 0;
    }
    // Ascending, length shrinks once per trailing plain session and stops at the first hidden row
    // from the end.
    int length = elements.size();
    if (isAscending()) {
      for (int i = length - 1; i >= 0; i--) {
        if (isHiddenElement((GroupElement) elements.get(i))) {
          break;
        }
        length--;
      }
    } else {
      int count = 0;
      for (int i = 0; i < length; i++) {
        if (!isHiddenElement((GroupElement) elements.get(i))) {
          count++;
        } else {
          break;
        }
      }
      return count;
    }
    return length;
  }

  /**
   * Ascending: before a trailing type-25 session if there is one, else at the end. Descending: at
   * 1 if the first row is a type-25 session, else at 0. E.g. ascending [C1, s25] gives 1.
   */
  public final int getInsertIndex(ArrayList elements) {
    if (elements == null) {
      return 0;
    }
    if (isAscending()) {
      int index = elements.size() - 1;
      if (isSessionAt(elements, index)) {
        return index;
      }
      return elements.size();
    }
    return isSessionAt(elements, 0) ? 1 : 0;
  }

  public final boolean isAscending() {
    return sortFlag == 1;
  }

  /**
   * True for anything other than a plain root session: null, chapter rows, elements without a
   * session, top sessions, and sessions whose chapterId parses above zero, e.g. "12".
   */
  public final boolean isHiddenElement(GroupElement element) {
    if (element == null || element.isChapter) {
      return true;
    }
    if (element.session == null) {
      return true;
    }
    return element.session.isTop()
            || NumberUtil.parseInt(element.session.chapterId) > 0;
  }

  /**
   * Out-of-range indexes return false, including -1 from size() - 1 on an empty list.
   */
  public final boolean isSessionAt(ArrayList elements, int index) {
    if (elements == null || index < 0 || index >= elements.size()) {
      return false;
    }
    GroupElement element = (GroupElement) elements.get(index);
    return element != null
            && !element.isChapter
            && element.session != null
            && element.session.type == 25;
  }

  /**
   * Reports failure with null code and message. With a null callback it returns at once, leaving
   * loading unchanged.
   */
  public final void finish(SuccessCallback2 callback) {
    if (callback == null) {
      return;
    }
    callback.onError(null, null);
    callback.end();
    loading = false;
  }

  /**
   * Results arrive asynchronously: they are dropped after detach, and append results are dropped
   * while a non-append load is the latest request.
   */
  public final boolean isLoadBlocked(boolean append) {
    return view == null || (this.refreshing && append);
  }

  public final void onElementsLoaded(boolean append, SuccessCallback2 callback,
                                     Integer total, List elements) {
    if (isLoadBlocked(append)) {
      return;
    }
    // A null list means the request failed. The page counter incremented by loadGroupPage is
    // rolled back so the same page is requested next time.
    if (elements == null) {
      if (append) {
        rootBucket.page--;
      }
      finish(callback);
      return;
    }
    if (!append) {
      rootBucket.page = 1;
    }
    rootBucket.total = total;

    // An empty page still stores the new total and reloads, which may end paging or try the next
    // stage.
    if (elements.isEmpty()) {
      reloadAll(callback);
      return;
    }

    if (localMode) {
      for (Object obj : elements) {
        GroupElement element = (GroupElement) obj;
        if (element != null && element.isChapter && element.chapter != null) {
          String chapterId = element.chapter.chapterId;
          // Removing first and re-adding only studied chapters makes the collapsed set follow each
          // chapter's studied flag, with no duplicate ids.
          collapsedChapterIds.remove(chapterId);
          if (element.chapter.isStudied()) {
            collapsedChapterIds.add(chapterId);
          }
        }
      }
      rootBucket.elements.removeAll(elements);
      rootBucket.elements.addAll(elements);
      reloadAll(callback);
    } else {
      // Only session rows are sent for resource fetching; chapter rows travel in the full page
      // list that ElementsCallback merges.
      ArrayList sessions = new ArrayList<>();
      for (Object obj : elements) {
        GroupElement element = (GroupElement) obj;
        if (element != null && !element.isChapter) {
          sessions.add(element.session);
        }
      }
      GroupDetailModelImpl.fetchResourcesForElements(sessions, new ElementsCallback(this,
              append, callback, elements));
    }
  }

  /**
   * Rebuilds the visible list and lets loadElements keep fetching until enough rows are visible or
   * everything is loaded.
   */
  public final void reloadAll(SuccessCallback2 callback) {
    loadElements(false, true, callback);
  }

  /**
   * load true may fetch another page before answering. continueLoading true answers first and then
   * fetches the next page with the same callback.
   */
  public final void loadElements(boolean continueLoading, boolean load, SuccessCallback2 callback) {
    rebuildVisibleList();
    // Everything counts as loaded only when the root has no more pages and no expanded chapter has
    // more pages; collapsed chapters are ignored.
    boolean allLoaded = !hasMorePages();
    if (allLoaded) {
      ArrayList elements = rootBucket.elements;
      if (elements != null && !elements.isEmpty()) {
        int size = elements.size();
        for (int i = 0; i < size; i++) {
          GroupElement element = (GroupElement) elements.get(i);
          if (!element.isChapter
                  || element.chapter == null
                  || collapsedChapterIds.contains(element.chapter.chapterId)) {
            continue;
          }

          ChapterBucket bucket = getOrCreateBucket(element.chapter);
          if (hasMoreChapterPages(bucket)) {
            allLoaded = false;
            break;
          }
        }
      }
    }
    if (load) {
      // Keeps fetching while fewer than 12 rows are visible, e.g. 8 visible rows with pages left
      // triggers another request and no callback this round.
      if (!allLoaded && this.visibleElements.size() < 12) {
        loadNextPage(this.reload, this.loadMore, callback);
        return;
      }
      loading = false;
    }

    if (callback != null) {
      int size = visibleElements.size();
      // 0: nothing visible, 1: a single element, 2: a chapter with sessions or several elements
      int type;
      if (size == 0) {
        type = 0;
      } else {
        type = 2;
        // Here size is 1. A single chapter row whose bucket holds loaded sessions (a collapsed
        // chapter) still counts as 2, e.g. [C1] with 3 bucketed sessions gives 2, while [s] gives
        // 1.
        if (size <= 1) {
          GroupElement element = (GroupElement) visibleElements.get(0);
          ChapterBucket bucket = null;
          if (element.isChapter
                  && element.chapter != null
                  && !TextUtils.isEmpty(element.chapter.chapterId)
                  && chapterBuckets != null) {
            bucket = (ChapterBucket) chapterBuckets.get(element.chapter.chapterId);
          }
          if (bucket == null || bucket.elements == null || bucket.elements.size() <= 0) {
            type = 1;
          }
        }
      }
      // Stored as groupId:type, e.g. "g1:0" for an empty list.
      MemoryStore.getInstance().put("groupElementCountType", this.groupId + ":" + type);
      callback.success(new ArrayList(visibleElements));
      callback.end();
      EventBus.getDefault().post(new KeyFlag(this.groupId, allLoaded));
    }

    if (!allLoaded && continueLoading) {
      loadNextPage(false, true, callback);
    }
  }

  /**
   * Walks the root rows in order and places each expanded chapter's loaded sessions right after
   * its row. It stops at the first expanded chapter that still has pages to fetch, so rows after
   * it stay hidden until that chapter is fully loaded.
   */
  public final void rebuildVisibleList() {
    visibleElements.clear();
    ArrayList elements = rootBucket.elements;
    if (elements == null || elements.isEmpty()) {
      return;
    }
    int size = elements.size();
    for (int i = 0; i < size; i++) {
      GroupElement element = (GroupElement) elements.get(i);
      visibleElements.remove(element);
      visibleElements.add(element);
      if (element.isChapter && element.chapter != null) {
        // Gives each chapter its group id, which loadChapterSessions later passes to the
        // dispatcher.
        element.chapter.groupId = groupId;

        element.chapter.isCollapsed = collapsedChapterIds.contains(element.chapter.chapterId);
        if (element.chapter.isCollapsed) {
          continue;
        }

        ChapterBucket bucket = getOrCreateBucket(element.chapter);
        if (bucket != null) {
          visibleElements.removeAll(bucket.elements);
          visibleElements.addAll(bucket.elements);
          if (hasMoreChapterPages(bucket)) {
            return;
          }
        }
      }
    }
  }

  /**
   * E.g. total 20 at page 1 gives false; total 21 at page 1 gives true.
   */
  public final boolean hasMoreChapterPages(ChapterBucket bucket) {
    if (bucket == null) {
      return false;
    }
    return bucket.total > bucket.page * DELTA;
  }

  public final boolean hasMorePages() {
    return rootBucket != null && rootBucket.total > rootBucket.page * DELTA;
  }

  /**
   * Returns null when the chapter or its id is missing. A new bucket starts at page 0 with total
   * taken from the chapter's session count, so a chapter with sessions reports more pages until
   * they are fetched.
   */
  public final ChapterBucket getOrCreateBucket(Chapter chapter) {
    if (chapter == null || TextUtils.isEmpty(chapter.chapterId)) {
      return null;
    }
    ChapterBucket bucket = (ChapterBucket) chapterBuckets.get(chapter.chapterId);
    if (bucket == null) {
      bucket = new ChapterBucket();
      bucket.chapter = chapter;
      bucket.total = NumberUtil.parseInt(chapter.sessionCount);
      chapterBuckets.put(chapter.chapterId, bucket);
    }
    return bucket;
  }

  /**
   * An empty root list fetches a group page. Otherwise the first expanded chapter with pages left
   * is fetched before any further group page. With nothing left at all, it reloads from what is
   * held.
   */
  public final void loadNextPage(boolean reload, boolean append, SuccessCallback2 callback) {
    // refreshing is set before the request so results of an older append that arrive meanwhile are
    // dropped.
    this.refreshing = !append;
    this.reload = reload;
    this.loadMore = append;
    if (rootBucket.elements.isEmpty()) {
      loadGroupPage(reload, append, callback);
    } else {
      ArrayList elements = rootBucket.elements;
      int size = elements.size();

      for (int i = 0; i < size; i++) {
        GroupElement element = (GroupElement) elements.get(i);
        if (!element.isChapter
                || element.chapter == null
                || collapsedChapterIds.contains(element.chapter.chapterId)) {
          continue;
        }
        ChapterBucket bucket = getOrCreateBucket(element.chapter);
        if (hasMoreChapterPages(bucket)) {
          loadChapterSessions(reload, append, element.chapter.chapterId, callback);
          return;
        }
      }
      if (!hasMorePages()) {
        reloadAll(callback);
      } else {
        loadGroupPage(reload, append, callback);
      }
    }
  }

  /**
   * A missing chapter id or bucket falls back to reloadAll.
   */
  public final void loadChapterSessions(boolean reload, boolean append, String chapterId,
                                        SuccessCallback2 callback) {
    if (TextUtils.isEmpty(chapterId)) {
      reloadAll(callback);
      return;
    }

    ChapterBucket bucket = (ChapterBucket) chapterBuckets.get(chapterId);
    if (bucket == null) {
      reloadAll(callback);
      return;
    }
    Chapter chapter = bucket.chapter;

    int page = 1;
    // Appending increments bucket.page before the request; onChapterSessionsLoaded undoes it on
    // failure. A non-append request asks for page 1, and the page is set to 1 when it succeeds.
    if (append) {
      page = bucket.page + 1;
      bucket.page = page;
    }

    // page is reassigned above, so the lambda needs this effectively final copy.
    int finalPage = page;

    SessionListDispatcher.loadChapterElements(localMode, chapterId,
            chapter.groupId, finalPage, reload, (total, list)
                    -> onChapterSessionsLoaded(append, bucket, callback, chapterId, total, list));
  }

  public final void loadGroupPage(boolean reload, boolean append, SuccessCallback2 callback) {
    boolean localMode = this.localMode;
    String groupId = this.groupId;

    int page = 1;
    // Same paging rule as loadChapterSessions, applied to the root bucket.
    if (append) {
      page = rootBucket.page + 1;
      rootBucket.page = page;
    }
    int finalPage = page;

    SessionListDispatcher.loadGroupElements(localMode, groupId, finalPage, reload,
            (total, list) -> onElementsLoaded(append, callback, total, list));
  }

  /**
   * Mirrors onElementsLoaded for one chapter's bucket, without touching collapsed ids.
   */
  public final void onChapterSessionsLoaded(boolean append, ChapterBucket bucket, SuccessCallback2 callback,
                                            String chapterId, Integer total, List elements) {
    if (isLoadBlocked(append)) {
      return;
    }
    if (elements == null) {
      if (append) {
        bucket.page--;
      }
      finish(callback);
      return;
    }
    if (!append) {
      bucket.page = 1;
    }
    bucket.total = total;

    if (elements.isEmpty()) {
      reloadAll(callback);
      return;
    }

    if (localMode) {
      bucket.elements.removeAll(elements);
      bucket.elements.addAll(elements);
      reloadAll(callback);
    } else {
      ArrayList sessions = new ArrayList<>();

      for (Object obj : elements) {
        GroupElement element = (GroupElement) obj;
        if (element != null) {
          // Each fetched session is stamped with the chapter it was loaded for before the resource
          // fetch.
          element.session.chapterId = chapterId;
          sessions.add(element.session);
        }
      }
      GroupDetailModelImpl.fetchResourcesForElements(sessions, new ChapterSessionsCallback(this,
              append, callback, bucket, elements));
    }
  }

  /**
   * Delivered on the main thread while attached. Unlocks the first stored session equal to the
   * event's element, searching root rows and then chapter buckets. It does not refresh the list.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onElementUnlock(ElementHolderX holder) {
    ElementDataBean element = holder.element;
    if (element == null) {
      return;
    }

    if (rootBucket != null) {
      ArrayList elements = rootBucket.elements;
      if (elements != null && !elements.isEmpty()) {
        int size = elements.size();

        for (int i = 0; i < size; i++) {
          GroupElement bucketElement = (GroupElement) elements.get(i);
          if (!bucketElement.isChapter && element.equals(bucketElement.session)) {
            bucketElement.session.setLock(false);
            return;
          }
        }
      }
    }

    if (chapterBuckets != null) {
      for (String key : (Set<String>) this.chapterBuckets.keySet()) {
        ChapterBucket bucket = (ChapterBucket) this.chapterBuckets.get(key);
        if (bucket != null) {
          ArrayList bucketElements = bucket.elements;
          int size = bucketElements.size();
          for (int i = 0; i < size; i++) {
            GroupElement bucketElement = (GroupElement) bucketElements.get(i);
            if (element.equals(bucketElement.session)) {
              bucketElement.session.setLock(false);
              return;
            }
          }
        }
      }
    }
  }

  /**
   * Updates both the numeric and the string session counts of the group, each clamped at zero,
   * e.g. sessionNum 0 decreased by 1 stays 0.
   */
  public final void updateSessionCount(boolean increase, int count) {
    GroupData groupData = this.groupData;
    if (groupData == null) {
      return;
    }
    GroupInfo groupInfo = groupData.groupInfo;
    if (groupInfo == null) {
      return;
    }
    GroupCount groupCount = groupInfo.group_count;
    if (groupCount != null) {
      groupCount.sessionNum = Math.max(0, groupCount.sessionNum + (increase ? count : -count));
      groupCount.session_count = String.valueOf(Math.max(0,
              NumberUtil.parseInt(groupCount.session_count) + (increase ? count : -count)));
    }
  }

  /**
   * Renumbers every session in display order, including chapter sessions. Ascending counts up from
   * 1; descending counts down from the group's sessionNum (0 without group counts). Rows are
   * stepped before being assigned, except the first root position, e.g. ascending [s, C1{a,b}, s2]
   * becomes 1, 2, 3, 4, and descending with sessionNum 4 becomes 4, 3, 2, 1.
   */
  public final void refreshSessionIndexes() {
    boolean asc = isAscending();
    ArrayList elements = rootBucket.elements;
    int size = elements.size();
    int index = 0;
    if (!asc && groupData.groupInfo != null
            && groupData.groupInfo.group_count != null) {
      index = groupData.groupInfo.group_count.sessionNum;
    } else if (asc) {
      index = 1;
    }
    for (int i = 0; i < size; i++) {
      GroupElement element = (GroupElement) elements.get(i);
      if (element == null) {
        continue;
      }
      if (element.isChapter) {
        Chapter chapter = element.chapter;
        if (chapter == null) {
          continue;
        }
        ChapterBucket bucket = getOrCreateBucket(chapter);
        if (bucket != null && bucket.elements != null && !bucket.elements.isEmpty()) {
          List list = bucket.elements;
          int childSize = list.size();
          for (int j = 0; j < childSize; j++) {
            GroupElement bucketElement = (GroupElement) list.get(j);
            if (bucketElement.session != null) {
              if (i != 0 || j != 0) {
                if (!asc) {
                  index--;
                } else {
                  index++;
                }
              }
              bucketElement.session.index = index;
            }
          }
        }
      } else if (element.session != null) {
        if (i != 0) {
          if (!asc) {
            index--;
          } else {
            index++;
          }
        }
        element.session.index = index;
      }
    }
  }

  /**
   * Rebuilds and delivers the list without fetching any page.
   */
  public void refresh(ObjectCallback callback) {
    refreshAndNotify(false, callback);
  }

  /**
   * Passes load false, so loading is untouched and the 12-row rule does not apply. The wrapper
   * forwards successful lists to the ObjectCallback and ignores errors and end. With
   * continueLoading it is also handed to the next-page load, so the ObjectCallback may receive
   * later lists too.
   */
  public void refreshAndNotify(boolean continueLoading, ObjectCallback callback) {
    loadElements(continueLoading, false, callback != null ? new SuccessCallback2() {
      @Override
      public void onError(String errorCode, String errorMessage) {
      }

      public void deliver(List result) {
        callback.callback(result);
      }

      @Override
      public void end() {
      }

      @Override
      public void success(Object result) {
        deliver((List) result);
      }
    } : null);
  }

  /**
   * Sets access permission and open/close times on the session whose elementId matches. Root rows
   * are searched first, then chapter buckets. Nothing is refreshed if no session matches.
   */
  public void updateSessionAccess(String sessionId, int accessPermission, int openTime,
                                  int closeTime, ObjectCallback callback) {
    if (TextUtils.isEmpty(sessionId)) {
      return;
    }

    ElementDataBean target = null;
    // find in root bucket
    ArrayList rootElements = rootBucket.elements;
    int size = rootElements.size();
    for (int i = 0; i < size; i++) {
      GroupElement element = (GroupElement) rootElements.get(i);
      if (element.isChapter) {
        continue;
      }
      if (element.session != null && sessionId.equals(element.session.elementId)) {
        target = element.session;
        target.setAccessPermission(accessPermission);
        target.openTime = openTime;
        target.closeTime = closeTime;
        break;
      }
    }

    // find in chapter buckets
    if (target == null) {
      for (String chapterId : (Set<String>) chapterBuckets.keySet()) {
        ChapterBucket bucket = (ChapterBucket) chapterBuckets.get(chapterId);
        if (bucket != null) {
          ArrayList bucketElements = bucket.elements;
          int bucketSize = bucketElements.size();
          for (int i = 0; i < bucketSize; i++) {
            GroupElement element = (GroupElement) bucketElements.get(i);
            if (element.session != null && sessionId.equals(element.session.elementId)) {
              target = element.session;
              target.setAccessPermission(accessPermission);
              target.openTime = openTime;
              target.closeTime = closeTime;

              // Permission 1 on a chapter session also sets the owning chapter row's status to
              // "1".
              if (accessPermission == 1) {
                for (int j = 0; j < rootElements.size(); j++) {
                  GroupElement parent = (GroupElement) rootElements.get(j);
                  if (parent.isChapter
                          && parent.chapter != null
                          && chapterId.equals(parent.chapter.chapterId)) {
                    parent.chapter.status = "1";
                    break;
                  }
                }
              }
              break;
            }
          }
        }
      }
    }

    if (target == null) {
      return;
    }
    refreshAndNotify(true, callback);
  }

  /**
   * page is the last page fetched (0 for none) and total the expected row count; the root bucket
   * uses the same type with chapter left null.
   */
  public static class ChapterBucket {
    public Chapter chapter;
    public ArrayList elements = new ArrayList();
    public int page;
    public int total;
  }
}

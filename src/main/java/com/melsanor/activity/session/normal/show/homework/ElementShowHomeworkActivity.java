/*
 * Shows a homework element: description, example images and video, submission limits, keyword
 * lists, the viewer's own submission and a paged, filterable, sortable submission list.
 * bindElementData starts the loads: keywords, the own homework outside others mode, and one
 * batched call for list page 1 plus resources, ending in handleResources and updateListView. The
 * rated filter, sort column and per-column directions drive buildHomeworkListRequest and survive
 * recreation through the saved-instance bundle. homeworkListRequest holds the latest list request,
 * whose result fields feed the count, adapter and paging. EventBus handlers patch or reload rows
 * after scoring, commenting, deletion or element edits.
 */
package com.melsanor.activity.session.normal.show.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.activity.session.normal.edit.questionnaire.view.QuestionVideoPlayView;
import com.melsanor.activity.session.normal.show.ElementShowBaseActivity;
import com.melsanor.activity.session.normal.show.homework.adapter.ElementShowHomeworkAdapter;
import com.melsanor.activity.session.normal.show.homework.adapter.HomeworkAdapter;
import com.melsanor.activity.session.normal.show.homework.view.KeywordsWidget;
import com.melsanor.adapter.item.HomeworkShowItem;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.ResourceDataListV2;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.business.common.ai.business.homework.bean.ImageInfo;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.business.common.view.user.AvatarCircleImageView;
import com.melsanor.http.api.body.ApiKeywordsGet;
import com.melsanor.http.api.body.ApiMineHomework;
import com.melsanor.http.api.body.homework.ApiHomeworkClearHomework;
import com.melsanor.http.api.body.homework.ApiHomeworkClearScore;
import com.melsanor.http.api.body.homework.ApiHomeworkList;
import com.melsanor.http.api.body.resource.ApiResourceListGetV2;
import com.melsanor.i18n.R;
import com.melsanor.model.CacheMediaObj;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionWeikeStat;
import com.melsanor.model.assign.AssignAccount;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.ImageAdaptionLayout;
import com.melsanor.widget.flowlayout.FlowLayout;
import com.melsanor.widget.flowlayout.TagAdapter;
import com.melsanor.widget.flowlayout.TagFlowLayout;

import app.event.ElementList;
import app.event.FlaggedKey;
import app.event.HomeworkDeleteEvent;
import app.event.HomeworkScoreEvent;
import app.event.KeyPair;
import app.event.SubmissionTime;

import popup2.ItemListPopup;
import popup2.RoundedPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dialog3.DialogHelper;

import popup3.SessionPopupMenu;

import org.greenrobot.eventbus.ThreadMode;

import app.source.AuthGatewayFactory;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import app.common.TimeFormat;

import app.mvp.SuccessCallback2;
import app.callback3.ObjectCallback;
import app.router3.RouterHelper;
import app.timeformat.LeftTimeFormat;
import app.exam.util.KeywordTextUtil;
import app.text2.AvatarUtils;
import intentutil.ActivityResultHelper;
import imageload.ImageLoadRequestBuilder;
import org.greenrobot.eventbus.Subscribe;
import util.AiSubtitleCheck;
import util.ListUtil;

/**
 * Listens to the session popup menu for the clear-homework and clear-score actions, and to the
 * rated-filter popup for item selection. isHomeworkListEnabled is the hook that turns the
 * submission list off.
 */
public abstract class ElementShowHomeworkActivity extends ElementShowBaseActivity
        implements SessionPopupMenu.HomeworkListener, ItemListPopup.OnItemSelectListener {

    // rated 1 待评分, 2 已评分, 3 全部, 4 已打回
    public int ratedType;

    // 排序方式 1 讲师评分, 2 互评分, 3 提交时间
    public int sortType;

    // reverse status 1 升序, 2 降序
    public int reverse;
    /**
     * True when viewing others' work rather than one's own; onIntentEvent resets it to false. It
     * hides grades in the adapter and skips loading the viewer's own homework. It also forces
     * isShield 0 in list requests and switches the count and keyword texts.
     */
    public boolean isOthersMode;
    public String groupName;
    /**
     * Parsed from setup.homeworkType in bindElementData. showExampleVideo shows the example video
     * only when this is 2.
     */
    public int homeworkType;
    /**
     * Last direction chosen for each sort column (1 ascending, 2 descending), defaulting to 2.
     * When the user returns to a column, switchSortOrder copies its stored value back into
     * reverse.
     */
    public int teacherReverse;
    public int mutualReverse;
    public int submitReverse;
    public ImageAdaptionLayout imageAdaptionLayout;
    public View speakModeLayout;
    public TextView aiTotalScoreText;
    public TextView speakerModeText;
    public TextView descView;
    public RoundedPopup filterPopup;
    public View gradeLecturerLayout;
    public View gradeMutualLayout;
    public View submitTimeLayout;
    public TextView gradeLecturerText;
    public TextView gradeMutualText;
    public TextView submitTimeText;
    public ImageView gradeLecturerIcon;
    public ImageView gradeMutualIcon;
    public ImageView submitTimeIcon;
    public View homeworkListLayout;
    public KeywordsWidget keywordsWidget;
    public KeywordsWidget blockWordsWidget;
    public View exampleVideoLayout;
    public QuestionVideoPlayView exampleVideoPlayView;
    /**
     * Set only when onPause actually paused a playing example video. onResume therefore resumes
     * playback in that case alone and leaves a video the user paused themselves.
     */
    private boolean exampleVideoPausedByPause;
    /**
     * Latest list request, replaced by every full reload and every next page. After a response,
     * updateListView, onLoadMore and ResourceListCallback read its homeworkItemBeanArrayList and
     * totalNum from this field, not from a local copy.
     */
    public ApiHomeworkList homeworkListRequest;
    public LinearLayout mineHomeworkLayout;
    public View teacherSubmitView;
    /**
     * Row view for the viewer's own submission. It exists only after the teacher-submit stub has
     * been inflated in initHeadView, so every use checks it for null.
     */
    public HomeworkShowItem mineHomeworkItem;
    /**
     * Own submission from the last successful loadMineHomework, possibly null. refreshIfMine
     * matches event ids against it and updateKeywordViews reads its submit_status.
     */
    public HomeworkItemBean myHomework;
    public TextView tagSearchHint;
    public ImageView tagSearchClear;
    public TagFlowLayout tagFlowLayout;
    public TagAdapter tagAdapter;
    public TextView switchText;
    /**
     * Current search-tag selection, and may be null after the tags are cleared. It is sent as
     * searchTags in every list request and handed to rows through the adapter's SearchTagSource.
     */
    public List<AssignAccount> selectedAccounts;
    public TextView homeworkCountText;
    public View homeworkLimitLayout;
    /**
     * Holds the last non-empty image list shown; it is not cleared when the list becomes empty.
     */
    public List exampleImages;
    public View gestureLimitScoreLayout;
    public RelativeLayout limitTimeLayout;
    public RelativeLayout limitScoreLayout;
    public RelativeLayout textNumLayout;
    public RelativeLayout limitMaxTimeLayout;
    public TextView limitTimeText;
    public TextView limitScoreText;
    public TextView limitTextNumText;
    public TextView limitMaxTimeText;
    public RelativeLayout imgNumLayout;
    public TextView limitImgNumText;
    public RelativeLayout keywordLimitScoreLayout;
    public TextView keywordLimitScoreText;
    public TextView keywordLimitScoreLabel;
    public RelativeLayout presentationLimitScoreLayout;
    public TextView presentationLimitScoreText;
    public TextView gestureLimitScoreText;
    public List<KeywordTag> keywords;
    public List<KeywordTag> blockWords;
    public TextView watchHomeworkButton;
    /**
     * When true, others mode shows the plain others count even where the element allows an
     * interactivity scope.
     */
    public boolean departmentCountDisabled;
    public final int firstPage = 1;
    /**
     * Request code for the tag-search screen; onActivityResult parses only results that carry it.
     */
    public final int requestCodeTagSearch = 1112;
    /**
     * Page of the list last requested. It is reset to 1 on every full reload, raised before each
     * next-page request and lowered again when that page fails.
     */
    public int pageIndex = 1;

    @Override
    public void bindElementData(ElementDataBean elementDataBean) {
        super.bindElementData(elementDataBean);
        // A null bean keeps the base binding and starts no loads.
        if (elementDataBean == null) {
            return;
        }
        if (elementDataBean.setup != null) {
            // homeworkType is needed later by showExampleVideo, which runs inside handleResources
            // once resources arrive.
            homeworkType = NumberUtil.parseInt(elementDataBean.setup.homeworkType);
            // Rows are editable on one's own element, or when setup.allowStudentScore is "1".
            // Grades show only outside others mode, and the adapter's mode follows the rated
            // filter.
            if (adapter instanceof HomeworkAdapter) {
                ((HomeworkAdapter) adapter).setEditable(!isOthersMode || "1".equals(elementDataBean.setup.allowStudentScore));
                ((HomeworkAdapter) adapter).setElementData(elementDataBean);
                ((HomeworkAdapter) adapter).setShowGrade(!isOthersMode);

                ((HomeworkAdapter) adapter).setMode(ratedType);
            }
            if (mineHomeworkItem != null) {
                mineHomeworkItem.setAllowAiReport(!isOthersMode || "1".equals(elementDataBean.setup.allowStudentScore));
                mineHomeworkItem.bindElementData(elementDataBean);
            }
        }

        if (!isOthersMode) {
            // Outside others mode the own submission is fetched, and loadMineHomework rebinds
            // mineHomeworkItem before its request.
            loadMineHomework();
        }

        // Limit rows depend only on setup, so they can be drawn before any request returns.
        updateLimitViews();

        // Load keywords and block words
        ApiKeywordsGet apiKeywordsGet = new ApiKeywordsGet();
        // Fetched on its own, outside the batched list and resource call. parentId is the element
        // id, and parentType uses the same "4" as the resource request below.
        apiKeywordsGet.parentId = elementId;
        apiKeywordsGet.parentType = "4";
        apiKeywordsGet.type = "0";
        // start and end are empty, so this request shows no progress bar.
        ApiAgent.request(apiKeywordsGet.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
            }

            @Override
            public void success(String errCode, String errMsg, ApiObj apiObj) {
                // One response is split by tag type: "1" goes to keywords and "2" to blockWords,
                // and any other type is dropped. Example: types [1, 2, 1, 3] give two keywords,
                // one block word and one dropped tag.
                List<KeywordTag> allTags = ListUtil.nullToEmpty(apiKeywordsGet.keywordTagList);
                keywords = Lists.newArrayList(Collections2.filter(ListUtil.nullToEmpty(allTags), t -> "1".equals(t.type)));
                blockWords = Lists.newArrayList(Collections2.filter(ListUtil.nullToEmpty(allTags), t -> "2".equals(t.type)));
                // Drawn here because both lists are now known; it reads myHomework as it stands at
                // this moment.
                updateKeywordViews();
            }

            // On failure keywords and blockWords keep their previous values and the widgets stay
            // as they were, hidden since initHeadView.
            @Override
            public void failure(String errCode, String errMsg, String errMsgStr) {
                // Ignore
            }

            @Override
            public void onToast(int resType, String toastMsg) {
                // Ignore
            }
        });


        // Page 1 of the list and the resources go out in one requestList call, so
        // ResourceListCallback handles both together.
        List<ApiObj> requestList = new ArrayList<>();

        if (isHomeworkListEnabled()) {

            ApiHomeworkList apiHomeworkList = buildHomeworkListRequest();

            // Kept in homeworkListRequest because its result fields are read after the response;
            // the page counter restarts at 1 with it.
            homeworkListRequest = apiHomeworkList;
            this.pageIndex = 1;
            this.homeworkListRequest.page = this.pageIndex;
            requestList.add(this.homeworkListRequest.buildApiObj());
        }

        // resource_type asks for three kinds at once; handleResources sorts them apart by type.
        ApiResourceListGetV2 resourceListGetV2 = new ApiResourceListGetV2();
        resourceListGetV2.parent_id = elementId;
        resourceListGetV2.parent_type = "4";
        // 8=图片, 10=题目视频
        resourceListGetV2.resource_type = "8,10,17";
        requestList.add(resourceListGetV2.buildApiObj());

        // ResourceListCallback first fills feedback info for the list items, then calls
        // handleResources, which draws resources and the list.
        ApiAgent.requestList(requestList, new ResourceListCallback(this, resourceListGetV2));
    }

    /**
     * 互动活动看学生作品列表显示
     */
    public boolean isHomeworkListEnabled() {
        // Returning false makes bindElementData, onLoadMore and reloadHomeworkList skip the list
        // request, and makes updateListView hide the list.
        return true;
    }

    /**
     * 构建作业列表请求
     *
     * @return ApiHomeworkList 请求对象
     */
    public ApiHomeworkList buildHomeworkListRequest() {
        // Built fresh from current state for every request, so a reload or next page carries the
        // latest filter, sort and tags.
        ApiHomeworkList apiHomeworkList = new ApiHomeworkList();
        apiHomeworkList.elementId = elementId;
        apiHomeworkList.sortType = this.sortType;
        apiHomeworkList.reverse = this.reverse;
        apiHomeworkList.rated = this.ratedType;
        apiHomeworkList.getOthers = 1;

        apiHomeworkList.searchTags = ApiHomeworkList.toSearchTagsJson(selectedAccounts);

        // 过滤已打回的
        if (!isOthersMode) {
            // Own mode maps the four filters onto rated and isShield. 3 (all) keeps rated 3 with
            // isShield 2; 4 (returned) becomes rated 3 with isShield 1; 1 or 2 keep rated with
            // isShield 0. Example: ratedType 4 is sent as rated 3, isShield 1.
            if (ratedType == 3) {
                apiHomeworkList.isShield = 2;
            } else if (ratedType == 4) {
                apiHomeworkList.rated = 3;
                apiHomeworkList.isShield = 1;
            } else {
                apiHomeworkList.rated = this.ratedType;
                apiHomeworkList.isShield = 0;
            }
        } else {
            // Others mode always sends isShield 0 and leaves rated as ratedType, even when it is
            // 4.
            apiHomeworkList.isShield = 0;
        }
        return apiHomeworkList;
    }

    /**
     * Used by the filter popup: updates the label, ratedType and the adapter mode, then reloads
     * from page 1. adapter must be an ElementShowHomeworkAdapter, as initAdapter creates it.
     */
    public final void switchRatedFilter(String selectText, int newRatedType) {
        if (switchText != null) {
            switchText.setText(selectText);
        }
        ratedType = newRatedType;
        ((ElementShowHomeworkAdapter) adapter).setMode(newRatedType);
        reloadHomeworkList();
    }

    @Override
    public void onMoreAction() {
        super.onMoreAction();
        // Needs an anchor view and element data; without either, no menu opens.
        if (headerHelpView == null) {
            return;
        }
        if (elementData == null) {
            return;
        }

        // The menu gets a group built from the element with this screen's enroll value. This
        // activity is its listener, so clearHomework and clearScore come back here.
        GroupData groupData = elementData.toGroup();
        groupData.enroll = this.enroll;
        SessionPopupMenu sessionPopupMenu = new SessionPopupMenu(activity, headerHelpView, groupData, elementData, false, false);
        sessionPopupMenu.setListener(this);
        sessionPopupMenu.setTopEnabled(false);
        sessionPopupMenu.updatePopupMenu();
    }

    @Override
    public void initSubclassViews() {
        if (switchText != null) {
            switchText.setOnClickListener(this);
        }
        // The three sort layouts are used without null checks, so initHeadView must have bound
        // them before this runs.
        gradeLecturerLayout.setOnClickListener(this);
        gradeMutualLayout.setOnClickListener(this);
        submitTimeLayout.setOnClickListener(this);
    }

    public void initAdapter() {
        // Creates the ElementShowHomeworkAdapter that switchRatedFilter, this method and onDestroy
        // cast adapter to.
        HomeworkAdapter homeworkAdapter = new ElementShowHomeworkAdapter(this, recyclerView, this.groupId, this.groupName, this, this);
        adapter = homeworkAdapter;

        // The source returns the live selectedAccounts field, so rows see the current selection,
        // including null after clearing.
        homeworkAdapter.setItemListener(new HomeworkShowItem.SearchTagSource() {
            @Override
            public List getSearchTags() {
                return selectedAccounts;
            }
        });

        ((ElementShowHomeworkAdapter) adapter).setMode(ratedType);
    }

    @Override
    public void initData() {
        // The adapter is created before the base initData runs, so it exists by the time the base
        // class continues.
        initAdapter();
        super.initData();
    }

    public final void applySearchTags(List<AssignAccount> tags) {
        // Null and empty both count as clearing: the hint shows, the clear icon hides and the
        // chips are emptied.
        if (tags == null || tags.isEmpty()) {
            // Clear
            if (tagAdapter != null) {
                tagAdapter.setItems(tags);
            }
            if (tagSearchHint != null) {
                tagSearchHint.setVisibility(View.VISIBLE);
            }
            if (tagSearchClear != null) {
                tagSearchClear.setVisibility(View.GONE);
            }
        } else {

            if (tagSearchHint != null) {
                tagSearchHint.setVisibility(View.GONE);
            }
            if (tagSearchClear != null) {
                tagSearchClear.setVisibility(View.VISIBLE);
            }

            if (tagAdapter != null) {
                tagAdapter.setItems(tags);
            }
        }

        // Different sizes mean changed. Equal sizes compare the account ids joined in order.
        // Example: old [a, b] and new [a, c] give "ab" vs "ac", so the list reloads; the same ids
        // in another order also count as a change.
        int oldSize = selectedAccounts != null ? selectedAccounts.size() : 0;
        int newSize = tags != null ? tags.size() : 0;

        boolean changed = oldSize != newSize;
        if (!changed) {
            // 数量相同时比较账号是否一致
            StringBuilder oldStrBuilder = new StringBuilder();
            StringBuilder newStrBuilder = new StringBuilder();
            for (int i = 0; i < newSize; i++) {
                AssignAccount newObj = tags.get(i);
                newStrBuilder.append(newObj.accountId);

                // Equal sizes with newSize above 0 mean selectedAccounts is non-null and has an
                // element at i.
                AssignAccount oldTag = selectedAccounts.get(i);
                oldStrBuilder.append(oldTag.accountId);
            }
            changed = !newStrBuilder.toString().equals(oldStrBuilder.toString());
        }

        // save
        selectedAccounts = tags;

        // Reloads only on a real change, so picking the same tags again sends no request.
        if (changed) {
            reloadHomeworkList();
        }
    }

    public final void showFilterPopup() {
        // Create
        if (this.filterPopup == null) {
            // Built once and reused. Item ids first, second, third and forth carry the all,
            // pending, passed and returned texts.
            this.filterPopup = new RoundedPopup(this.activity);
            this.filterPopup.setCheckable(true);
            this.filterPopup.addTextItem(getString(R.string.title_all)).setId(com.melsanor.foundation.framework.R.id.first);
            this.filterPopup.addTextItem(getString(R.string.comment_wait)).setId(com.melsanor.foundation.framework.R.id.second);
            this.filterPopup.addTextItem(getString(R.string.comment_pass)).setId(com.melsanor.foundation.framework.R.id.third);
            this.filterPopup.addTextItem(getString(R.string.return_already)).setId(com.melsanor.foundation.framework.R.id.forth);
            this.filterPopup.setListener(this);
        }

        // Reset icons
        this.filterPopup.clearItemIcons();

        // Set icon for the current selected item
        PopupItem selectedItem = null;
        // Only the item for the current ratedType gets the check icon: 1 second, 2 third, 3 first,
        // 4 forth. Any other value leaves all items unmarked.
        switch (this.ratedType) {
            case 1:
                selectedItem = this.filterPopup.findItem(com.melsanor.foundation.framework.R.id.second);
                break;
            case 2:
                selectedItem = this.filterPopup.findItem(com.melsanor.foundation.framework.R.id.third);
                break;
            case 3:
                selectedItem = this.filterPopup.findItem(com.melsanor.foundation.framework.R.id.first);
                break;
            case 4:
                selectedItem = this.filterPopup.findItem(com.melsanor.foundation.framework.R.id.forth);
                break;
        }

        if (selectedItem != null) {
            selectedItem.setImageResource(com.melsanor.R.drawable.icon_more_select);
        }

        // Show popup
        this.filterPopup.showWithOffsetDeferred(this.switchText, -DensityUtils.dpToPx(this.activity, 16.0f), 0);
    }

    public final void updateSwitchViews() {
        // The active sort column's text uses SubColor and the others use Text2. sortType 0, the
        // default after onIntentEvent, highlights none.
        int subColor = ContextCompat.getColor(this.activity, com.melsanor.support.ui.R.color.SubColor);
        int textColor2 = ContextCompat.getColor(this.activity, com.melsanor.support.ui.R.color.Text2);

        gradeLecturerText.setTextColor(this.sortType == 1 ? subColor : textColor2);
        gradeMutualText.setTextColor(this.sortType == 2 ? subColor : textColor2);
        submitTimeText.setTextColor(this.sortType == 3 ? subColor : textColor2);

        // The active column's arrow follows reverse, where 2 shows the bottom arrow. An inactive
        // column shows its own remembered direction with the off icons. Example: sortType 1,
        // reverse 2, submitReverse 1 gives lecturer bottom-on and submit top-off.
        boolean isReverse = this.reverse == 2;
        gradeLecturerIcon.setImageResource(this.sortType == 1 ? (isReverse ? com.melsanor.R.drawable.icon_switch_bottom_on : com.melsanor.R.drawable.icon_switch_top_on) : (this.teacherReverse == 2 ? com.melsanor.R.drawable.icon_switch_bottom_off : com.melsanor.R.drawable.icon_switch_top_off));
        gradeMutualIcon.setImageResource(this.sortType == 2 ? (isReverse ? com.melsanor.R.drawable.icon_switch_bottom_on : com.melsanor.R.drawable.icon_switch_top_on) : (this.mutualReverse == 2 ? com.melsanor.R.drawable.icon_switch_bottom_off : com.melsanor.R.drawable.icon_switch_top_off));
        submitTimeIcon.setImageResource(this.sortType == 3 ? (isReverse ? com.melsanor.R.drawable.icon_switch_bottom_on : com.melsanor.R.drawable.icon_switch_top_on) : (this.submitReverse == 2 ? com.melsanor.R.drawable.icon_switch_bottom_off : com.melsanor.R.drawable.icon_switch_top_off));
    }

    public final void switchSortOrder(int sortType) {
        // Tapping the active column flips reverse between 1 and 2 and remembers it for that
        // column. Tapping another column restores that column's remembered direction. Example:
        // sortType 3, reverse 2, tap 3 gives reverse 1 and submitReverse 1; then tap 1 sets
        // sortType 1 with reverse from teacherReverse.
        if (this.sortType == sortType) {
            this.reverse = this.reverse == 1 ? 2 : 1;

            if (sortType == 1) {
                this.teacherReverse = this.reverse;
            } else if (sortType == 2) {
                this.mutualReverse = this.reverse;
            } else if (sortType == 3) {
                this.submitReverse = this.reverse;
            }
        } else {
            if (sortType == 1) {
                this.reverse = this.teacherReverse;
            } else if (sortType == 2) {
                this.reverse = this.mutualReverse;
            } else if (sortType == 3) {
                this.reverse = this.submitReverse;
            }
            this.sortType = sortType;
        }

        // Icons are redrawn first, then the list reloads from page 1 in the new order.
        updateSwitchViews();
        reloadHomeworkList();
    }

    @Override
    public void initHeadView(View headView) {
        ((TextView) headView.findViewById(com.melsanor.R.id.homework_exercises_my)).setText(getString(R.string.homework_exercises_my));
        ((TextView) headView.findViewById(com.melsanor.R.id.des_homework)).setText(getString(R.string.des_homework));

        TextView tvSubmit = headView.findViewById(com.melsanor.R.id.tv_submit_title);

        tvSubmit.setText(getString(R.string.homework_show_submit_title));

        ((TextView) headView.findViewById(com.melsanor.R.id.homework_set_limit_time)).setText(getString(R.string.homework_info_min_assignment_duration));
        ((TextView) headView.findViewById(com.melsanor.R.id.homework_set_limit_score)).setText(getString(R.string.ai_homework_expressive_min_score_title));

        ((TextView) headView.findViewById(com.melsanor.R.id.homework_set_limit_text_num)).setText(getString(R.string.homework_set_limit_text_num));
        ((TextView) headView.findViewById(com.melsanor.R.id.homework_set_limit_img_num)).setText(getString(R.string.homework_set_limit_img_num));

        ((TextView) headView.findViewById(com.melsanor.R.id.tv_tag_search)).setText(getString(R.string.search_homework));
        // Every view below is kept in a field. updateLimitViews, updateListView and the sort code
        // use many of them without null checks, so this must run before those.
        this.keywordLimitScoreLabel = headView.findViewById(com.melsanor.R.id.keyword_set_limit_score);

        this.homeworkLimitLayout = headView.findViewById(com.melsanor.R.id.ll_homework_limit);

        this.limitTimeText = headView.findViewById(com.melsanor.R.id.tv_limit_time);
        this.limitMaxTimeText = headView.findViewById(com.melsanor.R.id.tv_limit_max_time);
        this.limitScoreText = headView.findViewById(com.melsanor.R.id.tv_limit_score);
        this.limitTextNumText = headView.findViewById(com.melsanor.R.id.tv_limit_text_num);
        this.limitTimeLayout = headView.findViewById(com.melsanor.R.id.rl_limit_time);
        this.limitMaxTimeLayout = headView.findViewById(com.melsanor.R.id.rl_limit_max_time);
        this.limitScoreLayout = headView.findViewById(com.melsanor.R.id.rl_limit_score);
        this.keywordLimitScoreLayout = headView.findViewById(com.melsanor.R.id.rl_keyword_limit_score);
        this.keywordLimitScoreText = headView.findViewById(com.melsanor.R.id.tv_keyword_limit_score);

        this.textNumLayout = headView.findViewById(com.melsanor.R.id.rl_limit_text_num);
        this.imgNumLayout = headView.findViewById(com.melsanor.R.id.rl_limit_img_num);
        this.limitImgNumText = headView.findViewById(com.melsanor.R.id.tv_limit_img_num);


        this.presentationLimitScoreLayout = headView.findViewById(com.melsanor.R.id.rl_presentation_ai_commentary_limit_score);
        this.presentationLimitScoreText = headView.findViewById(com.melsanor.R.id.tv_presentation_ai_commentary_limit_score);
        this.gestureLimitScoreLayout = headView.findViewById(com.melsanor.R.id.rl_gesture_limit_score);
        this.gestureLimitScoreText = headView.findViewById(com.melsanor.R.id.tv_gesture_limit_score);

        // 当前列表的筛选状态, 待评分/已评分/全部
        this.switchText = headView.findViewById(com.melsanor.R.id.tv_switch);
        // 主描述
        this.descView = headView.findViewById(com.melsanor.R.id.tv_homework_des);
        this.speakerModeText = headView.findViewById(com.melsanor.R.id.tv_speaker_mode);
        this.speakModeLayout = headView.findViewById(com.melsanor.R.id.ll_speak_mode);
        this.aiTotalScoreText = headView.findViewById(com.melsanor.R.id.tv_ai_total_score);

        // 样例图片
        this.imageAdaptionLayout = headView.findViewById(com.melsanor.R.id.imageAdaptionLayout);

        // 作业数量
        this.homeworkCountText = headView.findViewById(com.melsanor.R.id.tv_homework_count);

        this.gradeLecturerLayout = headView.findViewById(com.melsanor.R.id.rl_grade_lecturer);
        this.gradeMutualLayout = headView.findViewById(com.melsanor.R.id.rl_grade_mutual);
        this.submitTimeLayout = headView.findViewById(com.melsanor.R.id.rl_submit_time);
        this.gradeLecturerText = headView.findViewById(com.melsanor.R.id.tv_grade_lecturer);
        this.gradeLecturerText.setText(getString(R.string.show_homework_switch_grade_lecturer));
        this.gradeMutualText = headView.findViewById(com.melsanor.R.id.tv_grade_mutual);
        this.gradeMutualText.setText(getString(R.string.show_homework_switch_grade_mutual));
        this.submitTimeText = headView.findViewById(com.melsanor.R.id.tv_submit_time);
        this.submitTimeText.setText(getString(R.string.show_homework_switch_time));

        this.gradeLecturerIcon = headView.findViewById(com.melsanor.R.id.iv_grade_lecturer);
        this.gradeMutualIcon = headView.findViewById(com.melsanor.R.id.iv_grade_mutual);
        this.submitTimeIcon = headView.findViewById(com.melsanor.R.id.iv_submit_time);

        // 列表容器布局
        this.homeworkListLayout = headView.findViewById(com.melsanor.R.id.ll_homework_list);

        // Holds the own-submission row. loadMineHomework shows it only when that homework has an
        // id.
        this.mineHomeworkLayout = (LinearLayout) headView.findViewById(com.melsanor.R.id.ll_mine_homework);
        ViewStub teacherSubmitStub = headView.findViewById(com.melsanor.R.id.vs_mine_submit_homework_teacher);
        // The stub is inflated at most once. The listener is set before inflate so
        // mineHomeworkItem is built from the inflated row during that call.
        if (teacherSubmitStub != null && teacherSubmitView == null) {
            teacherSubmitStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    View resultView = inflated.findViewById(com.melsanor.R.id.rl_homework_result);
                    TextView commentState = (TextView) resultView.findViewById(com.melsanor.R.id.tv_comment_state);
                    commentState.setText(ElementShowHomeworkActivity.this.getString(R.string.return_already));
                    TextView btnComment = (TextView) resultView.findViewById(com.melsanor.R.id.bt_comment);
                    btnComment.setText(ElementShowHomeworkActivity.this.getString(R.string.comment_score));
                    // The label depends on myHomework, which may not be loaded yet here;
                    // loadMineHomework sets it again on success.
                    watchHomeworkButton = (TextView) resultView.findViewById(com.melsanor.R.id.bt_comment_watch);
                    if (myHomework != null) {
                        watchHomeworkButton.setText(getString(myHomework.isPractice ? R.string.use_practice_view_practice : R.string.watch_homework));
                    }

                    mineHomeworkItem = new HomeworkShowItem(resultView);
                    // Export and practice mode are taken from isOthersMode as it stands at
                    // inflation; later changes to isOthersMode do not reach this row.
                    mineHomeworkItem.setAllowExportSession(!isOthersMode);
                    mineHomeworkItem.setMoreVisible(true);
                    mineHomeworkItem.setRecordCountVisible(false);
                    mineHomeworkItem.setDividerVisible(false);
                    mineHomeworkItem.setGroupId(groupId);
                    mineHomeworkItem.setShowImgtxtComment(true);
                    mineHomeworkItem.setPractice(isOthersMode);
                }
            });
            teacherSubmitView = teacherSubmitStub.inflate();
        }


        // Both keyword widgets start hidden until updateKeywordViews hands them content.
        this.keywordsWidget = headView.findViewById(com.melsanor.R.id.widget_keywords);
        this.keywordsWidget.setActivity(activity);
        this.keywordsWidget.setVisibility(View.GONE);


        this.blockWordsWidget = headView.findViewById(com.melsanor.R.id.widget_block_words);
        this.blockWordsWidget.setActivity(activity);
        this.blockWordsWidget.setVisibility(View.GONE);

        this.exampleVideoLayout = headView.findViewById(com.melsanor.R.id.ll_video_example);
        TextView exampleTitle = this.exampleVideoLayout.findViewById(com.melsanor.R.id.homework_show_hint_example_video);
        exampleTitle.setText(getString(R.string.homework_show_hint_example_video));
        // Hidden until showExampleVideo gets a transcoding URL for a type 2 homework.
        this.exampleVideoLayout.setVisibility(View.GONE);

        // The player's height is set to 16:9 of the screen width minus 16 dp on each side.
        // Example: 1080 px at 3x density gives (1080 - 96) * 9 / 16 = 553 px, with integer
        // division dropping the fraction.
        this.exampleVideoPlayView = headView.findViewById(com.melsanor.R.id.play_video);
        ((ViewGroup.MarginLayoutParams) this.exampleVideoPlayView.getLayoutParams()).height = (ScreenUtil.getScreenWidth(this.activity) - DensityUtils.dpToPx(this.activity, 16.0f) * 2) * 9 / 16;
        this.exampleVideoPlayView.setPlayerCacheState(true);
        this.exampleVideoPlayView.openFullScreen();

        // Starts on the pending text, matching the default ratedType 1 set in onIntentEvent.
        if (this.switchText != null) {
            this.switchText.setText(getString(R.string.comment_wait));
        }

        // Sort icons are drawn from the sort state already restored or reset.
        updateSwitchViews();

        headView.findViewById(com.melsanor.R.id.rl_tag_search).setOnClickListener(this);
        this.tagFlowLayout = headView.findViewById(com.melsanor.R.id.tag_flow_search);
        tagSearchHint = headView.findViewById(com.melsanor.R.id.tv_tag_search);
        tagSearchClear = headView.findViewById(com.melsanor.R.id.iv_tag_search_clear);
        // initTagSearch needs tagSearchClear and tagFlowLayout, bound just above.
        this.initTagSearch();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();

        // The search screen receives elementId and, when selectedAccounts is non-null, the current
        // tags as maps keyed type_id, type, avatar and name. onActivityResult reads the same keys
        // back.
        if (id == com.melsanor.R.id.rl_tag_search) {
            Map uriParams = new HashMap<>();
            uriParams.put("elementId", elementId);
            if (selectedAccounts != null) {
                List tags = new ArrayList<>();
                if (!selectedAccounts.isEmpty()) {
                    for (AssignAccount accountCfg : selectedAccounts) {
                        HashMap tagInfo = new HashMap<>();
                        tagInfo.put("type_id", accountCfg.accountId);
                        tagInfo.put("type", accountCfg.accountType);
                        tagInfo.put("avatar", accountCfg.avatarUrl);
                        tagInfo.put("name", accountCfg.accountName);
                        tags.add(tagInfo);
                    }
                }
                uriParams.put("tags", tags);
            }
            // Started with requestCodeTagSearch so the result comes back to onActivityResult.
            RouterHelper.dispatchUri(activity, "umu://homework/search", uriParams, requestCodeTagSearch);
        } else if (id == com.melsanor.R.id.tv_switch) {
            showFilterPopup();
        } else if (id == com.melsanor.R.id.rl_grade_lecturer) {
            switchSortOrder(1);
        } else if (id == com.melsanor.R.id.rl_grade_mutual) {
            switchSortOrder(2);
        } else if (id == com.melsanor.R.id.rl_submit_time){
            switchSortOrder(3);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a video that is playing is paused and flagged.
        if (exampleVideoPlayView != null && exampleVideoPlayView.isPlaying()) {
            exampleVideoPlayView.pausePlayer();
            exampleVideoPausedByPause = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before resuming, so a later resume without a pause does nothing.
        if (exampleVideoPlayView != null && exampleVideoPausedByPause) {
            exampleVideoPausedByPause = false;
            exampleVideoPlayView.resumePlayer();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only tag-search results with data and RESULT_OK are used; cancelling leaves the
        // selection unchanged.
        if (requestCode == requestCodeTagSearch && data != null) {
            // 标签搜索
            if (resultCode == Activity.RESULT_OK) {
                Object resParams = ActivityResultHelper.getActivityResult(data);
                if (resParams instanceof Map) {
                    // Each entry is cast to a Map of strings. A result of another shape throws, is
                    // printed and ends in a failure toast, with the selection untouched.
                    try {
                        List tags = (List) ((Map) resParams).get("tags");
                        // A missing tags key keeps the current selection, while an empty list
                        // clears it through applySearchTags.
                        if (tags != null) {
                            List tagList = new ArrayList<>();

                            for (Object uriParams : tags) {
                                AssignAccount accountCfg = new AssignAccount();
                                accountCfg.accountId = (String) ((Map) uriParams).get("type_id");
                                accountCfg.accountType = (String) ((Map) uriParams).get("type");
                                accountCfg.avatarUrl = (String) ((Map) uriParams).get("avatar");
                                accountCfg.accountName = (String) ((Map) uriParams).get("name");
                                tagList.add(accountCfg);
                            }

                            applySearchTags(tagList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showText(getString(R.string.msg_operate_failed));
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Restored before super.onCreate so the base creation already sees the saved filter and
        // sort. Defaults are rated 1, sort 0 and direction 2 for all four direction fields.
        if (savedInstanceState != null) {
            this.ratedType = savedInstanceState.getInt("key_rated_type", 1);
            this.sortType = savedInstanceState.getInt("key_sort_type", 0);
            this.reverse = savedInstanceState.getInt("key_reverse", 2);

            this.teacherReverse = savedInstanceState.getInt("key_teacher_reverse", 2);
            this.mutualReverse = savedInstanceState.getInt("key_mutual_reverse", 2);
            this.submitReverse = savedInstanceState.getInt("key_submit_reverse", 2);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves exactly the six values onCreate reads back.
        outState.putInt("key_rated_type", this.ratedType);
        outState.putInt("key_sort_type", this.sortType);
        outState.putInt("key_reverse", this.reverse);

        outState.putInt("key_teacher_reverse", this.teacherReverse);
        outState.putInt("key_mutual_reverse", this.mutualReverse);
        outState.putInt("key_submit_reverse", this.submitReverse);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        // A new intent resets to pending, no sort column and descending directions, and turns off
        // others mode.
        super.onIntentEvent(intent);

        groupName = intent.getStringExtra("group_name");
        ratedType = 1;
        sortType = 0;

        submitReverse = 2;
        mutualReverse = 2;
        teacherReverse = 2;
        this.reverse = 2;

        // Stays false until handleResources has run.
        hasElementId = false;
        isOthersMode = false;
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            ((ElementShowHomeworkAdapter) adapter).reload();
        }
        // The example player is reset before the base teardown.
        if (exampleVideoPlayView != null) {
            UMULog.d("exampleVideoPlayView.release()");
            exampleVideoPlayView.resetPlayer();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onElementChangeEvent(ElementList elementList) {
        if (elementList.element == null) {
            return;
        }
        ElementDataBean elementData = elementList.element;
        // Only an event for this element applies: the data is replaced, full marks refreshed, the
        // header redrawn, event items shown as images and loadData(false) called. Those items must
        // be ResourceImageBean, since showResourceImages casts them.
        if (elementId != null && elementId.equals(elementData.elementId)) {
            this.elementData = elementData;
            if (elementData.setup != null) {
                this.countLayout.setCountText(4, elementData.setup.fullMarks);
            }
            refreshHeader();
            showResourceImages(elementList.items);
            loadData(false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeworkScoreEvent e) {
        // Empty ids are ignored. For the viewer's own homework, refreshIfMine reloads it and
        // handling ends there.
        String homeworkId = e.homeworkId;
        if (TextUtils.isEmpty(homeworkId)) {
            return;
        }
        if (refreshIfMine(homeworkId)) {
            return;
        }
        if (adapter != null) {
            List<HomeworkItemBean> datas = adapter.getItems();
            if (datas == null) {
                return;
            }
            // The matching row is patched at once (score, scored flag when scoredFlag is "1",
            // feedback flag), then the list is reloaded from the server. Without a match nothing
            // happens.
            for (HomeworkItemBean data : datas) {
                if (homeworkId.equals(data.homework_id)) {
                    data.setScore(e.score);
                    data.setIsScore("1".equals(e.scoredFlag));
                    data.setHasScoreOrComment(true);
                    adapter.notifyDataSetChanged();
                    reloadHomeworkList();
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyPair e) {
        // Here the event key is a homework id. A match in the current page reloads the list
        // without patching the row first.
        String homeworkId = e.key;
        if (TextUtils.isEmpty(homeworkId)) {
            return;
        }
        if (refreshIfMine(homeworkId)) {
            return;
        }
        if (adapter != null) {
            List<HomeworkItemBean> datas = adapter.getItems();
            if (datas == null) {
                return;
            }
            for (HomeworkItemBean data : datas) {
                if (homeworkId.equals(data.homework_id)) {
                    reloadHomeworkList();
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlaggedKey flaggedKey) {
        String homeworkId = flaggedKey.key;
        if (TextUtils.isEmpty(homeworkId)) {
            return;
        }
        // Unlike the two handlers above, the own-homework check runs only when an adapter exists.
        if (adapter != null) {
            if (refreshIfMine(homeworkId)) {
                return;
            }
            List<HomeworkItemBean> datas = adapter.getItems();
            if (datas == null) {
                return;
            }
            // Only the comment flag of the matching row changes; no reload follows.
            boolean flagged = flaggedKey.flag;
            for (HomeworkItemBean data : datas) {
                if (homeworkId.equals(data.homework_id)) {
                    data.setComment(flagged);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeworkDel(HomeworkDeleteEvent event) {
        // Any deletion reloads all data, whichever homework was deleted.
        reloadData();
    }

    /**
     * Returns true only when the id equals the own homework's id, after starting its reload. Empty
     * ids and a null myHomework give false.
     */
    public final boolean refreshIfMine(String homeworkId) {
        if (!TextUtils.isEmpty(homeworkId) && myHomework != null) {
            if (homeworkId.equals(myHomework.homework_id)) {
                loadMineHomework();
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is sent until the dialog's confirm listener runs. ClearHomeworkCallback then shows
     * progress on the activity and reports the outcome to callback.
     */
    public static void confirmClearHomework(Activity activity, String elementId, SuccessCallback2<Boolean> callback) {
        DialogHelper.showTwoButtonDialog(activity, activity.getString(R.string.clear_homework),
                activity.getString(R.string.clear_homework_discard), activity.getString(R.string.Cancel),
                activity.getString(R.string.OK), null, (dialog, which) -> {
            ApiHomeworkClearHomework clearHomework = new ApiHomeworkClearHomework();
            clearHomework.element_id = elementId;
            ApiAgent.request(clearHomework.buildApiObj(), new ClearHomeworkCallback(activity, callback));
        });
    }

    /**
     * Same flow as confirmClearHomework, for scores, with the same discard message and
     * ClearScoreCallback.
     */
    public static void confirmClearScore(Activity activity, String elementId, SuccessCallback2<Boolean> callback) {
        DialogHelper.showTwoButtonDialog(activity, activity.getString(R.string.clear_score),
                activity.getString(R.string.clear_homework_discard), activity.getString(R.string.Cancel),
                activity.getString(R.string.OK), null, (dialog, which) -> {
            ApiHomeworkClearScore clearScore = new ApiHomeworkClearScore();
            clearScore.element_id = elementId;
            ApiAgent.request(clearScore.buildApiObj(), new ClearScoreCallback(activity, callback));
        });
    }

    @Override
    public void clearHomework(SessionData target) {
        // Success reloads with loadData(true) and errors are swallowed; only elementId is sent
        // with the request.
        confirmClearHomework(activity, elementId, new SuccessCallback2<Boolean>() {
            @Override
            public void end() {
            }

            @Override
            public void onError(String errCode, String errMsg) {
            }

            @Override
            public void success(Boolean result) {
                loadData(true);
            }
        });
    }

    @Override
    public void clearScore(SessionData data) {
        // Same handling as clearHomework: a confirmed clear reloads with loadData(true), and
        // errors are ignored.
        confirmClearScore(activity, elementId, new SuccessCallback2<Boolean>() {
            @Override
            public void end() {
            }

            @Override
            public void onError(String errCode, String errMsg) {
            }

            @Override
            public void success(Boolean result) {
                loadData(true);
            }
        });
    }

    @Override
    public void setWeikeStat(SessionWeikeStat weikeStat) {
        super.setWeikeStat(weikeStat);
        // 活动数据
        if (countLayout != null) {
            // A null stat is replaced by one whose shown values are all "0", so the count row
            // still renders.
            if (weikeStat == null) {
                weikeStat = new SessionWeikeStat();
                weikeStat.finish = "0";
                weikeStat.averageScore = "0";
                weikeStat.totalLikeCount = "0";
                weikeStat.averageDuration = "0";
            }

            countLayout.setVisibility(View.VISIBLE);
            countLayout.initItems(16);

            countLayout.setCountText(1, weikeStat.finish);

            // ------- 平均分数 -------
            countLayout.setCountText(3, weikeStat.averageScore);

            // ------- 平均时长 / 点赞总数 -------
            if (elementData != null && elementData.setup != null) {
                ElementSetupBean setup = elementData.setup;
                int subType = NumberUtil.parseInt(setup.homeworkType);
                // Homework types 3 and 4 show the total like count in this slot; every other type
                // shows the average duration formatted as a clock time.
                if (3 != subType && 4 != subType) {
                    countLayout.setCountText(2, TimeFormat.formatClockDuration(NumberUtil.parseLong(weikeStat.averageDuration)));
                    countLayout.setDescText(2, getString(R.string.ratting_average_time));
                } else {
                    countLayout.setCountText(2, weikeStat.totalLikeCount);
                    // Quantity 0 only selects the plural form of the label.
                    countLayout.setDescText(2, getResources().getQuantityString(R.plurals.session_likes_total, 0));
                }

                // ------- 总分 -------
                countLayout.setCountText(4, setup.fullMarks);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (!isHomeworkListEnabled()) {
            return;
        }

        // Rebuilt from current state, so a next page fetched after a filter change uses the new
        // filter.
        ApiHomeworkList apiHomeworkList = buildHomeworkListRequest();

        this.homeworkListRequest = apiHomeworkList;

        // pageIndex is raised before the request, and both failure paths lower it again so the
        // next attempt asks for the same page. Example: after page 1 this requests page 2, and a
        // failure sets pageIndex back to 1.
        this.homeworkListRequest.page = ++this.pageIndex;

        ApiAgent.request(this.homeworkListRequest.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
            }

            @Override
            public void success(String s, String s1, ApiObj obj) {
                ArrayList<HomeworkItemBean> items = homeworkListRequest.homeworkItemBeanArrayList;
                HomeworkItemBean.inflateFeedbackInfo(items, new ObjectCallback<Boolean>() {
                    @Override
                    public void callback(Boolean result) {
                        // Only an explicit false rolls the page back; null or true appends the
                        // items.
                        if (result != null && !result) {
                            pageIndex--;
                            return;
                        }
                        adapter.appendItems(items);
                    }
                });
            }

            @Override
            public void failure(String s, String s1, String s2) {
                pageIndex--;
            }
        });
    }

    @Override
    public void onItemSelected(PopupItem popupItem, String selectText) {
        // Matched by display text, so these strings must stay identical to the popup's items: all
        // 3, pending 1, passed 2, returned 4.
        if (getString(R.string.title_all).equals(selectText)) {
            switchRatedFilter(selectText, 3);
        } else if (getString(R.string.comment_wait).equals(selectText)) {
            switchRatedFilter(selectText, 1);
        } else if (getString(R.string.comment_pass).equals(selectText)) {
            switchRatedFilter(selectText, 2);
        } else if (getString(R.string.return_already).equals(selectText)) {
            switchRatedFilter(selectText, 4);
        }
    }

    /**
     * --------------------题目部分-----------------
     */
    @Override
    public void refreshHeader() {
        super.refreshHeader();

        if (elementData == null) {
            return;
        }

        // 主题描述
        if (!TextUtils.isEmpty(elementData.desc)) {
            // The description row shows only for non-empty text and is hidden otherwise.
            descView.setText(elementData.desc);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
    }

    @Override
    public List buildExtraRequests() {
        return null;
    }

    public void reloadData() {
        // Reload used by onHomeworkDel; it calls loadData(false).
        loadData(false);
    }

    public boolean isHomeworkListVisible() {
        // True only when the list container exists and is VISIBLE, a state updateListView sets.
        return homeworkListLayout != null && homeworkListLayout.getVisibility() == View.VISIBLE;
    }

    public void reloadHomeworkList() {
        // With the list turned off, no request is sent and updateListView hides the list.
        if (!isHomeworkListEnabled()) {
            // 隐藏作业列表
            updateListView();
            return;
        }
        List<ApiObj> list = new ArrayList<>();
        // A fresh request for page 1 replaces the stored one, so later pages continue from this
        // reload.
        homeworkListRequest = buildHomeworkListRequest();
        this.pageIndex = 1;
        homeworkListRequest.page = this.pageIndex;
        list.add(homeworkListRequest.buildApiObj());

        // Unlike the keyword and own-homework loads, this one shows the activity's progress bar
        // while it runs.
        ApiAgent.requestList(list, new ApiCallback() {
            @Override
            public void start() {
                activity.showProgressBar();
            }

            @Override
            public void end() {
                activity.hideProgressBar();
            }

            @Override
            public void success(String errCode, String errMsg, ApiObj apiObj) {
                ArrayList<HomeworkItemBean> items = homeworkListRequest.homeworkItemBeanArrayList;
                // The list is redrawn only after feedback info is filled in; a failure leaves the
                // old list on screen.
                HomeworkItemBean.inflateFeedbackInfo(items, new ObjectCallback<Boolean>() {
                    @Override
                    public void callback(Boolean result) {
                        updateListView();
                    }
                });

            }

            @Override
            public void failure(String errCode, String errMsg, String errMsgStr) {
                // ignored
            }
        });
    }

    public void updateListView() {
        // Others mode uses the department count text only when setup.allowInteractivityScope is
        // "1" and departmentCountDisabled is false.
        boolean allowInteractivityScope = elementData != null && elementData.setup != null && String.valueOf(1).equals(elementData.setup.allowInteractivityScope);
        if (isHomeworkListEnabled()) {
            if (homeworkListLayout != null) {
                homeworkListLayout.setVisibility(View.VISIBLE);
            }
            if (homeworkCountText != null) {
                if (isOthersMode) {
                    int countTipsId = (allowInteractivityScope && !departmentCountDisabled) ? R.string.homework_exercises_department_count : R.string.homework_exercises_others_count;
                    // Counts fall back to 0, and the items to null, when no list request exists
                    // yet.
                    int count = homeworkListRequest != null ? homeworkListRequest.totalNum : 0;
                    homeworkCountText.setText(getString(countTipsId, count));
                } else {
                    homeworkCountText.setText(getString(R.string.homework_hint_submit_count, homeworkListRequest != null ? homeworkListRequest.totalNum : 0));
                }
            }
            if (adapter != null) {
                adapter.setItems(homeworkListRequest == null ? null : homeworkListRequest.homeworkItemBeanArrayList);
                adapter.setHeadVisible(true);
            }
        } else {
            if (homeworkListLayout != null) {
                homeworkListLayout.setVisibility(View.GONE);
            }
            if (adapter != null) {
                adapter.setHeadVisible(false);
            }
        }
    }

    public final String formatMinScore(String rawValue) {
        // The plural quantity follows the formatted text: a value with a decimal point uses 2, any
        // other its integer value. Example: "1" picks the singular form, "7.5" uses quantity 2.
        String formatted = LeftTimeFormat.formatDecimal(rawValue);
        // 当值是小数时，使用 other 类型, 否则用整数灵活表示
        int quantity = formatted.contains(".") ? 2 : NumberUtil.parseInt(formatted);
        return getResources().getQuantityString(R.plurals.homework_limit_min_score_value, quantity, formatted);
    }

    // 根据作业设置显示提交限制
    public final void updateLimitViews() {
        // Needs element setup and the header views; before initHeadView or without setup nothing
        // changes.
        if (elementData == null || homeworkLimitLayout == null || elementData.setup == null) {
            return;
        }
        ElementSetupBean setup = elementData.setup;
        int type = NumberUtil.parseInt(setup.homeworkType);

        // Minimum and maximum duration rows apply to types 1 and 2 only, and only for limits above
        // 0, formatted by LeftTimeFormat.
        if ((type == 2 || type == 1) && NumberUtil.parseLong(setup.mediaTimeLimitLowest) > 0L) {
            limitTimeLayout.setVisibility(View.VISIBLE);
            limitTimeText.setText(LeftTimeFormat.formatLeftTime(NumberUtil.parseLong(setup.mediaTimeLimitLowest)));
        } else {
            limitTimeLayout.setVisibility(View.GONE);
        }

        if ((type == 2 || type == 1) && setup.mediaTimeHighestLimit > 0L) {
            limitMaxTimeLayout.setVisibility(View.VISIBLE);
            limitMaxTimeText.setText(LeftTimeFormat.formatLeftTime(setup.mediaTimeHighestLimit));
        } else {
            limitMaxTimeLayout.setVisibility(View.GONE);
        }

        // Speaker mode 1 on type 2 shows the speaker row. Mode 0 on type 2 counts as single
        // speaker, which the AI total score below requires. The text is set even when the row is
        // hidden.
        boolean multiSpeaker = type == 2 && setup.speakerMode == 1;
        boolean singleSpeaker = type == 2 && setup.speakerMode == 0;
        speakModeLayout.setVisibility(multiSpeaker ? View.VISIBLE : View.GONE);
        if (speakerModeText != null) {
            speakerModeText.setText(setup.speakerMode == 1 ? getString(R.string.homework_multi_speech)
                    : getString(R.string.homework_single_speech));
        }

        boolean presentationCommentary = setup.isOpenAiPresentationCommentary();
        // With presentation commentary on, the keyword limit label uses the overall wording.
        if (keywordLimitScoreLabel != null) {
            keywordLimitScoreLabel.setText(getString(presentationCommentary
                    ? R.string.ai_homework_keywords_min_score_title_overall
                    : R.string.ai_homework_keywords_min_score_title));
        }

        boolean keywordMode = setup.isOpenHomeworkKeywordMode();
        boolean expressiveRelaxed = setup.isExpressiveOpenRelaxed();
        // The composition line needs all of these: not in others mode, the AI total switch on, a
        // rate above 0, a single speaker, and two of presentation, keyword and expressive on.
        // Example: presentation and keyword on, expressive off gives 1 + 1 + 0 = 2, so it shows.
        if (!isOthersMode && AiSubtitleCheck.isEnabled(setup.aiTotalScoreSwitch)
                && (setup.aiTotalScoreExpressiveRate > 0 || setup.aiTotalScoreKeywordRate > 0
                || setup.aiTotalScorePresentationRate > 0) && singleSpeaker
                && (presentationCommentary ? 1 : 0) + (keywordMode ? 1 : 0) + (expressiveRelaxed ? 1 : 0) >= 2) {
            aiTotalScoreText.setVisibility(View.VISIBLE);
            String composition;
            // Branches run from all three to each pair. With two or more components on, the last
            // branch is reached only for keyword plus expressive.
            if (presentationCommentary && keywordMode && expressiveRelaxed) {
                composition = getString(R.string.homework_ai_score_config_presentation_keyword_expression_overall,
                        setup.aiTotalScorePresentationRate, setup.aiTotalScoreKeywordRate,
                        setup.aiTotalScoreExpressiveRate);
            } else if (presentationCommentary && expressiveRelaxed) {
                composition = getString(R.string.homework_ai_score_config_presentation_and_expression,
                        setup.aiTotalScorePresentationRate, setup.aiTotalScoreExpressiveRate);
            } else if (presentationCommentary && keywordMode) {
                composition = getString(R.string.homework_ai_score_config_presentation_and_keyword_overall,
                        setup.aiTotalScorePresentationRate, setup.aiTotalScoreKeywordRate);
            } else {
                composition = getString(R.string.homework_ai_score_config_keyword_and_expression,
                        setup.aiTotalScoreKeywordRate, setup.aiTotalScoreExpressiveRate);
            }
            aiTotalScoreText.setText(getString(R.string.homework_ai_score_config_score_composition, composition));
        } else {
            aiTotalScoreText.setVisibility(View.GONE);
        }

        // Each score limit row needs its type and a limit above 0. AI score needs type 2 with
        // aiSwitch "1"; keywords types 1 to 3 with keyword mode on; presentation type 2 with
        // aiPresentationCommentary 1; gestures type 5.
        if (type == 2 && "1".equals(setup.aiSwitch) && NumberUtil.parseInt(setup.aiScoreLimitLowest) > 0) {
            limitScoreLayout.setVisibility(View.VISIBLE);
            limitScoreText.setText(formatMinScore(setup.aiScoreLimitLowest));
        } else {
            limitScoreLayout.setVisibility(View.GONE);
        }

        if ((type == 2 || type == 1 || type == 3) && setup.isOpenHomeworkKeywordMode()
                && NumberUtil.parseInt(setup.ai_keyword_evaluation_score_limit) > 0) {
            keywordLimitScoreLayout.setVisibility(View.VISIBLE);
            keywordLimitScoreText.setText(formatMinScore(setup.ai_keyword_evaluation_score_limit));
        } else {
            keywordLimitScoreLayout.setVisibility(View.GONE);
        }

        Integer aiPresentationCommentary = setup.aiPresentationCommentary;
        // aiPresentationCommentary is a boxed Integer and is checked for null before unboxing.
        if (type == 2 && aiPresentationCommentary != null && aiPresentationCommentary.intValue() == 1
                && NumberUtil.parseInt(setup.presentation_score_limit) > 0) {
            presentationLimitScoreLayout.setVisibility(View.VISIBLE);
            presentationLimitScoreText.setText(formatMinScore(setup.presentation_score_limit));
        } else {
            presentationLimitScoreLayout.setVisibility(View.GONE);
        }

        if (type == 5 && NumberUtil.parseInt(setup.aiGesturePracticeScoreLimit) > 0) {
            gestureLimitScoreLayout.setVisibility(View.VISIBLE);
            gestureLimitScoreText.setText(formatMinScore(setup.aiGesturePracticeScoreLimit));
        } else {
            gestureLimitScoreLayout.setVisibility(View.GONE);
        }

        // Minimum text and image counts apply to type 3 only. The count is both the plural
        // quantity and the shown number, so 1 gives the singular form.
        int minTextNum = NumberUtil.parseInt(setup.minTextNum);
        if (type == 3 && minTextNum > 0) {
            textNumLayout.setVisibility(View.VISIBLE);
            limitTextNumText.setText(getResources().getQuantityString(R.plurals.homework_limit_min_text_num_value,
                    minTextNum, minTextNum));
        } else {
            textNumLayout.setVisibility(View.GONE);
        }

        int minImgNum = NumberUtil.parseInt(setup.minImgNum);
        if (type == 3 && minImgNum > 0) {
            imgNumLayout.setVisibility(View.VISIBLE);
            limitImgNumText.setText(getResources().getQuantityString(R.plurals.homework_limit_min_img_num_value,
                    minImgNum, minImgNum));
        } else {
            imgNumLayout.setVisibility(View.GONE);
        }

        // The limits block shows when any of the eight rows is visible and hides otherwise, so a
        // homework without limits shows no empty block.
        homeworkLimitLayout.setVisibility(limitTimeLayout.getVisibility() == View.VISIBLE
                || limitMaxTimeLayout.getVisibility() == View.VISIBLE
                || limitScoreLayout.getVisibility() == View.VISIBLE
                || keywordLimitScoreLayout.getVisibility() == View.VISIBLE
                || presentationLimitScoreLayout.getVisibility() == View.VISIBLE
                || textNumLayout.getVisibility() == View.VISIBLE
                || imgNumLayout.getVisibility() == View.VISIBLE
                || gestureLimitScoreLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    public void loadMineHomework() {
        // Runs before the request so the row already carries current element data. The AI-report
        // flag here depends only on allowStudentScore, replacing the value bindElementData set.
        if (mineHomeworkItem != null) {
            mineHomeworkItem.setAllowAiReport(elementData != null && elementData.setup != null && "1".equals(elementData.setup.allowStudentScore));
            mineHomeworkItem.bindElementData(elementData);
        }

        final ApiMineHomework mineHomework = new ApiMineHomework();
        mineHomework.parentId = elementId;
        // start and end are empty, so no progress bar. Failure and toast are ignored, leaving the
        // row as it was.
        ApiAgent.request(mineHomework.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
            }

            @Override
            public void success(String s, String s1, ApiObj obj) {
                // Stored as returned, possibly null.
                ElementShowHomeworkActivity.this.myHomework = mineHomework.homeworkInfo;

                if (watchHomeworkButton != null) {
                    watchHomeworkButton.setText(getString(myHomework != null && myHomework.isPractice ? R.string.use_practice_view_practice : R.string.watch_homework));
                }

                // A one-item list lets inflateFeedbackInfo fill the own homework like list rows.
                ArrayList<HomeworkItemBean> list = new ArrayList<>();
                list.add(myHomework);

                HomeworkItemBean.inflateFeedbackInfo(list, new ObjectCallback<Boolean>() {
                    @Override
                    public void callback(Boolean result) {
                        if (mineHomeworkLayout != null) {
                            // The row shows only when it was inflated and the homework has a
                            // non-empty id; otherwise the whole layout is hidden.
                            if (mineHomeworkItem != null && myHomework != null && !TextUtils.isEmpty(myHomework.homework_id)) {
                                mineHomeworkLayout.setVisibility(View.VISIBLE);
                                mineHomeworkItem.bind(0, myHomework);
                            } else {
                                mineHomeworkLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            @Override
            public void failure(String s, String s1, String s2) {

            }

            @Override
            public void onToast(int i, String s) {

            }
        });
    }

    /**
     * 处理资源列表中的图片和视频
     */
    public final void handleResources(ApiResourceListGetV2 apiResourceList) {
        List<ResourceImageBean> resourceImages = new ArrayList<>();
        // Resources are split by resource_type: images are collected, each type 10 resource goes
        // to showExampleVideo in order, type 17 data goes to aiDigitalHumanResource, and other
        // types are ignored. With no type 10 resource, the video section keeps its previous state.
        List<ResourceDataListV2> resources = apiResourceList.resourceDataListV2;

        if (resources != null) {
            for (ResourceDataListV2 resource : resources) {
                if (resource.resource_type == 8) { // 8=图片
                    ResourceImageBean tempImage = new ResourceImageBean();
                    tempImage.url = resource.url;
                    tempImage.thumb_url = resource.thumb_url;
                    tempImage.file_size = resource.file_size;
                    tempImage.resource_id = resource.resource_id;
                    tempImage.resource_type = resource.resource_type;
                    resourceImages.add(tempImage);
                } else if (resource.resource_type == 10) { // 10=题目视频
                    // 题目说明视频
                    showExampleVideo(resource.transcoding_url, resource.getFileCoverUrl(), resource.getFileDuration());
                } else if (17 == resource.resource_type) {
                    aiDigitalHumanResource = resource.data;
                }
            }
        }

        // Called even with no images, which hides the image layout.
        showResourceImages(resourceImages);

        // Marks the element as loaded, then ends the progress bar and pull-to-refresh. After that
        // it shows the list view and draws the list from homeworkListRequest.
        hasElementId = true;

        activity.hideProgressBar();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        showRecyclerView();

        // 刷新作业列表
        updateListView();
    }

    public final void showResourceImages(List images) {
        // Does nothing before initHeadView has bound the layout.
        if (imageAdaptionLayout == null) {
            return;
        }
        if (images != null && !images.isEmpty()) {
            this.exampleImages = images;
            imageAdaptionLayout.setVisibility(View.VISIBLE);
            ArrayList<ImageInfo> imageInfos = new ArrayList<>();
            // Entries must be ResourceImageBean. Each becomes an ImageInfo that starts on its
            // thumbnail, and the layout loads each image through loadImage when it asks for that
            // index.
            for (ResourceImageBean bean : (List<ResourceImageBean>) images) {
                ImageInfo info = new ImageInfo();
                info.setRawUrl(bean.url);
                info.rawSize = bean.file_size;
                info.setThumbUrl(bean.thumb_url);
                info.showRaw = false;
                imageInfos.add(info);
            }
            imageAdaptionLayout.setImages(imageInfos.size(), (view, index) -> loadImage(imageInfos, view, index));
            return;
        }
        // An empty or null list clears and hides the layout; exampleImages keeps its earlier
        // value.
        imageAdaptionLayout.setImages(0, null);
        imageAdaptionLayout.setVisibility(View.GONE);
    }

    public final void showExampleVideo(final String transcodingUrl, String videoCoverUrl, Long duration) {
        // Shows the example only for homeworkType 2 with a transcoding URL; otherwise the section
        // is hidden.
        if (this.homeworkType != 2 || TextUtils.isEmpty(transcodingUrl)) {
            this.exampleVideoLayout.setVisibility(View.GONE);
        } else {
            this.exampleVideoLayout.setVisibility(View.VISIBLE);
            CacheMediaObj cacheMediaObj = new CacheMediaObj();
            cacheMediaObj.mediaType = 3;
            cacheMediaObj.mediaUrl = transcodingUrl;
            cacheMediaObj.videoCoverUrl = videoCoverUrl;
            // Stored as a string; a null Long becomes "null" through String.valueOf.
            cacheMediaObj.videoDuration = String.valueOf(duration);

            UMULog.d("cacheMediaObj.mediaUrl: " + cacheMediaObj.mediaUrl);
            UMULog.d("cacheMediaObj.videoCoverUrl: " + cacheMediaObj.videoCoverUrl);

            exampleVideoPlayView.bindMedia(cacheMediaObj, elementId, "4", String.valueOf(16));
        }
    }

    public void updateKeywordViews() {
        if (elementData == null || elementData.setup == null) {
            return;
        }
        ElementSetupBean setupBean = elementData.setup;

        // 教师配置的是否开启了在提交作业前后显示关键词和屏蔽词
        boolean myHomeworkSubmitted = myHomework != null && "1".equals(myHomework.submit_status);
        // Before submission the teacher's before settings apply; after submission (submit_status
        // "1") the after settings apply. myHomework is read as it is now, and loadMineHomework
        // finishing does not redraw these widgets.
        boolean keywordsHidden = myHomeworkSubmitted ? !setupBean.isShowAIKeywordAfter() : !setupBean.isShowAIKeywordBefore(); // 是否隐藏关键词
        boolean blockWordsHidden = myHomeworkSubmitted ? !setupBean.showAiShieldKeywordAfter : !setupBean.showAiShieldKeywordBefore; // 是否隐藏屏蔽词

        // 是否智能识别
        boolean keywordsIntelligence1 = setupBean.isHomeworkKwIntelligence(); // 是否开启关键词智能识别
        boolean keywordsIntelligence2 = setupBean.isHomeworkBwIntelligence(); // 是否开启屏蔽词智能识别

        if (keywordsWidget != null) {
            // Intelligent recognition is applied to extraction only outside others mode.
            ArrayList<String> visibleKeywords = KeywordTextUtil.extractKeywords(keywords, keywordsIntelligence1 && !isOthersMode);
            // In others mode with keywords hidden, the title is the example-keyword text;
            // otherwise it shows the count of extracted keywords. The tip picks intelligent or
            // plain wording, in its hidden or visible variant.
            keywordsWidget.setTitleName(isOthersMode && keywordsHidden ? getString(R.string.homework_show_hint_example_keyword) : getString(R.string.homework_keyword_all_count_tips, visibleKeywords.size()));
            String keywordTips;
            if (keywordsHidden) {
                keywordTips = getString(keywordsIntelligence1 ? R.string.homework_intelligence_keyword_explain_2 : R.string.homework_keywords_prompt_2);
            } else {
                keywordTips = getString(keywordsIntelligence1 ? R.string.homework_intelligence_keyword_explain : R.string.homework_keywords_prompt);
            }
            keywordsWidget.showKeywords(isOthersMode, keywordsHidden, visibleKeywords, keywordTips);
        }

        if (blockWordsWidget != null) {
            // Block words appear only for homework type 2; for other types the widget is hidden.
            boolean showBlockWords = NumberUtil.parseInt(setupBean.homeworkType) == 2;
            if (showBlockWords) {
                ArrayList<String> visibleBlockWords = KeywordTextUtil.extractKeywords(blockWords, keywordsIntelligence2 && !isOthersMode);
                blockWordsWidget.setTitleName(isOthersMode && blockWordsHidden ? getString(R.string.homework_ai_block_words_in_homework) : getString(R.string.homework_keyword_blocked_all_count_tips, visibleBlockWords.size()));
                String blockTipsText;
                if (blockWordsHidden) {
                    blockTipsText = keywordsIntelligence2 ? getString(R.string.homework_ai_block_tips_by_teacher_setting_intelligent_gone) : getString(R.string.homework_ai_block_tips_by_teacher_setting_accurate_gone);
                } else {
                    blockTipsText = keywordsIntelligence2 ? getString(R.string.homework_ai_block_tips_by_teacher_setting_intelligent_visible_2) : getString(R.string.homework_ai_block_tips_by_teacher_setting_accurate);
                }
                blockWordsWidget.showKeywords(isOthersMode, blockWordsHidden, visibleBlockWords, blockTipsText);
            } else {
                // 其他作业类型不显示屏蔽词
                blockWordsWidget.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

 
    public final void initTagSearch() {
        // The clear icon passes null, which hides the chips and reloads only if tags were selected
        // before.
        this.tagSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySearchTags(null);
            }
        });

        final LayoutInflater inflater = LayoutInflater.from(this.activity);

        // Set adapter
        if (selectedAccounts == null) {
            // An empty list gives the adapter a non-null backing list; applySearchTags later swaps
            // in new items through setItems.
            selectedAccounts = new ArrayList<>();
        }

        tagAdapter = new com.melsanor.widget.flowlayout.TagAdapter(selectedAccounts) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                return createView(parent, position, (AssignAccount) o);
            }

            public View createView(FlowLayout parent, int position, final AssignAccount accountCfg) {
                View tagView = inflater.inflate(com.melsanor.R.layout.partial_homework_tag_with_search, parent, false);
                AvatarCircleImageView avatarImg = tagView.findViewById(com.melsanor.R.id.iv_avatar);
                TextView contentText = tagView.findViewById(com.melsanor.R.id.tv_tag);

                contentText.setVisibility(View.VISIBLE);
                avatarImg.setVisibility(View.VISIBLE);
                contentText.setText(accountCfg.accountName);
                // Only valid accounts get a default avatar by type (user, class, anything else as
                // groups) and the avatar URL. Invalid ones show the name with no avatar setup
                // here.
                if (accountCfg.isValid) {
                    if ("user".equals(accountCfg.accountType)) {
                        avatarImg.setDefaultDrawable(AvatarUtils.getDefaultAvatar(activity));
                    } else if ("class".equals(accountCfg.accountType)) {
                        avatarImg.setDefaultDrawable(ContextCompat.getDrawable(activity, com.melsanor.R.drawable.ic_account_clazz));
                    } else {
                        avatarImg.setDefaultDrawable(ContextCompat.getDrawable(activity, com.melsanor.R.drawable.ic_account_groups));
                    }

                    avatarImg.setAvatar(accountCfg.avatarUrl);
                }
                return tagView;
            }
        };
        this.tagFlowLayout.setAdapter(tagAdapter);
    }

    public final void openImagePreview(int position, final ArrayList<ImageInfo> list, View view) {
        // Opens the photo browser at the tapped index over the whole list.
        ActivityNavigator.goPhotoBrowseWatchRaw(activity, position, list);
    }

    /**
     * The click handler goes on the image's parent, which must be a View, and opens the preview at
     * index i.
     */
    public final void loadImage(final ArrayList<ImageInfo> list, ImageView img, final int i) {
        ((View) img.getParent()).setOnClickListener(v -> {
            openImagePreview(i, list, v);
        });

        // 图片请求
        ImageLoadRequestBuilder builder = new ImageLoadRequestBuilder()
                .setContext(activity)
                .setCenterCrop(true)
                .setDiskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .setUrl((list.get(i)).getShowUrl());
        // An explicit size is set only once the view is laid out; a view with 0 width or height
        // leaves sizing to the builder.
        int actualWidth = img.getWidth();
        int actualHeight = img.getHeight();

        if (actualWidth > 0 && actualHeight > 0) {
            builder.setWidth(actualWidth).setHeight(actualHeight);
        }
        AuthGatewayFactory.create().load(builder.setTarget(img));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubmissionTime event) {
        String eventElementId = event.key;
        SubmissionTimeBean submissionTime = event.time;
        // Only events for this element with a time are applied. The participate status is updated
        // first, then the submission time is shown.
        if (!TextUtils.isEmpty(eventElementId) && submissionTime != null && eventElementId.equals(elementId)) {
            this.submissionTime.responseParticipateStatus(submissionTime);
            showSubmissionTime(submissionTime);
        }
    }
}

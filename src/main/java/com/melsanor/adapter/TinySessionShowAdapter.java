/*
 * Builds a single RecyclerView list for a session page. Its rows are a head view, optional
 * satisfaction comments with a LOAD_MORE row, a student block, an operate bar, a page of level
 * comments, and a last row that is either a paging footer or an empty view. Satisfaction and level
 * comment rows are created and bound by a SatisfyCommentAdapter and a LevelCommentAdapter, which
 * bindData sets up. The other rows are filled through the SessionShowView callback when their
 * holders are created. Level comments arrive in pages: setLevelComments and appendLevelComments
 * derive footerState from each page's size, and loadNextPage checks that state before asking the
 * fragment for more.
 */
package com.melsanor.adapter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.comment.CommentOperateView;
import com.melsanor.activity.session.tiny.show.SessionShowView;
import com.melsanor.activity.session.tiny.show.TinySessionShowListFragment;
import com.melsanor.model.GroupData;
import com.melsanor.model.LevelComment;
import com.melsanor.model.SatisfyComment;
import com.melsanor.model.SessionData;

import selection.ItemCounter;

import java.util.ArrayList;
import java.util.List;

public class TinySessionShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemCounter {

    public final BaseActivity activity;
    public final SessionShowView callback;
    public final LayoutInflater inflater;
    public final RecyclerView recyclerView;

    /**
     * Not used for layout here; it is only handed to the LevelCommentAdapter when bindData creates
     * it.
     */
    public final ViewStub viewStub;

    /**
     * 列表类型
     */
    public final int listType;
    /**
     * 会话插件类型
     */
    public final int layoutType;

    /**
     * Elements are cast to SatisfyComment when bound. A null or empty list means no top rows and
     * no LOAD_MORE row.
     */
    public List topItems;
    /**
     * Kept so the header can be handed to the LevelCommentAdapter whenever that adapter comes to
     * exist, whether before or after setExtraHeader.
     */
    public View extraHeader;
    /**
     * Elements are cast to LevelComment when bound. appendLevelComments grows this same list in
     * place.
     */
    public List levelComments;

    /**
     * View type codes returned by getItemViewType. The literal 8 used there and in
     * onCreateViewHolder is one more type, for the empty view when sessionType is 3, so none of
     * these may take that value.
     */
    private static final int HEAD = 0;

    private static final int TOP_ITEM = 1;
    private static final int LOAD_MORE = 2;
    private static final int STUDENT = 3;
    private static final int BOTTOM_OPERATE = 4;
    private static final int LEVEL_COMMENT_ITEM = 5;

    private static final int BOTTOM_OPERATE2 = 7;
    private static final int BOTTOM_NORMAL = 6;

    /**
     * levelAdapter is created once in bindData and then kept, while satisfyAdapter is replaced on
     * every bindData call.
     */
    public LevelCommentAdapter levelAdapter;
    public SatisfyCommentAdapter satisfyAdapter;

    /**
     * Passed to the LevelCommentAdapter constructor, forwarded later by setSessionType, and, when
     * it equals 3, selects empty-view type 8 instead of BOTTOM_OPERATE2.
     */
    public int sessionType;

    /**
     * Only stores references. No sub-adapter exists until bindData runs, so TOP_ITEM and
     * LEVEL_COMMENT_ITEM holders cannot be created before that.
     */
    public TinySessionShowAdapter(BaseActivity activity, RecyclerView recyclerView, SessionShowView callback, ViewStub viewStub, int listType, int layoutType) {
        this.activity = activity;
        this.callback = callback;
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(activity);

        this.viewStub = viewStub;
        this.listType = listType;
        this.layoutType = layoutType;
    }

    /**
     * Lists and the extra header stored before this call are pushed into the sub-adapters here,
     * and the setters push them directly afterwards, so setters and bindData may run in either
     * order.
     */
    public void bindData(GroupData mGroup, SessionData mSessionData) {

        satisfyAdapter = new SatisfyCommentAdapter(
                activity,
                recyclerView,
                false,
                mGroup
        );
        satisfyAdapter.setSelectedIndex(1);
        satisfyAdapter.setWrappedAdapter(this);

        if (topItems != null) {
            satisfyAdapter.setItems(topItems);
            // The row count depends on topItems, so the list is refreshed only when they were
            // already set.
            notifyDataSetChanged();
        }

        // The sessionType current at first creation goes into the constructor. Later changes reach
        // the adapter only through setSessionType.
        if (levelAdapter == null) {
            levelAdapter = new LevelCommentAdapter(
                    activity, recyclerView, true, sessionType, viewStub);
            levelAdapter.bindSessionData(mGroup, mSessionData);
            levelAdapter.setWrappedAdapter(this);
            if (extraHeader != null) {
                levelAdapter.setHeaderView2(extraHeader);
            }
        } else {
            levelAdapter.bindSessionData(mGroup, mSessionData);
        }
        if (levelComments != null) {
            levelAdapter.setItems(levelComments);
        }

    }

    /**
     * List加载下一页数据
     */
    public synchronized void loadNextPage() {
        // Setting LOADING before the request makes canLoadMore false until setLevelComments or
        // appendLevelComments sets NORMAL again, so repeated scroll or click triggers send only
        // one request.
        if (!canLoadMore()) {
            return;
        }
        // The cast below requires callback to be a TinySessionShowListFragment, otherwise it
        // throws ClassCastException.
        setFooterState(FOOTER_STATE_LOADING);
        ((TinySessionShowListFragment) callback).loadComments(false, false, false);
    }

    /**
     * 能否加载下一页数据
     *
     */
    public boolean canLoadMore() {
        // footerView becomes non-null only once a BOTTOM_NORMAL row has been created, which needs
        // at least one level comment, so an empty comment list never pages.
        return footerView != null && footerState == FOOTER_STATE_NORMAL;
    }

    /**
     * Besides the adapter, this value decides which empty view the last row uses when there are no
     * comments.
     */
    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
        if (levelAdapter != null) {
            levelAdapter.setListType(sessionType);
        }
    }

    /**
     * 获取Item数量，包括head， foot以及真实的数据,下方操作栏
     *
     */
    @Override
    public int getCount() {
        // Head, student and operate rows always exist. A non-empty topItems adds its rows plus the
        // LOAD_MORE row, e.g. 2 top items give 3 + 2 + 1 = 6.
        int count = 3;// 头部头部 + 2个
        if (topItems != null && !topItems.isEmpty()) {
            count = count + topItems.size() + 1;
        }
        return count;
    }

    @Override
    public int getItemCount() {
        // 末尾的加载更多或空提示
        int count = getCount() + 1;
        // Level comment rows sit between the operate bar and the last row, e.g. 6 + 1 + 5 comments
        // = 12 rows.
        if (levelComments != null && !levelComments.isEmpty()) {
            count = count + levelComments.size();
        }
        return count;
    }

    /**
     * Positions follow a fixed order. With 2 top items and 5 comments (12 rows) the types are: 0
     * HEAD, 1–2 TOP_ITEM, 3 LOAD_MORE, 4 STUDENT, 5 BOTTOM_OPERATE, 6–10 LEVEL_COMMENT_ITEM, 11
     * BOTTOM_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD;
        }
        int topSize = topItems == null ? 0 : topItems.size();
        if (topSize > 0) {
            if (position <= topSize) {
                return TOP_ITEM;
            } else if (position == topSize + 1) {
                return LOAD_MORE;
            }
        }
        // With no top items the student row moves up to 1. Otherwise it follows LOAD_MORE at
        // topSize + 2, e.g. 4 for 2 items.
        int studentIndex = topSize == 0 ? 1 : topSize + 2;

        if (position == (studentIndex)) {
            return STUDENT;
        } else if (position == (studentIndex + 1)) {
            return BOTTOM_OPERATE;
        }
        int levelIndex = getItemCount();
        // The last row is the paging footer when comments exist, otherwise an empty view. With no
        // top items and no comments there are 4 rows: 0 HEAD, 1 STUDENT, 2 BOTTOM_OPERATE, 3 empty
        // view.
        if (position == levelIndex - 1) {
            boolean hasComment = levelComments != null && !levelComments.isEmpty();
            if (hasComment) {
                return BOTTOM_NORMAL;
            }
            return sessionType == 3 ? 8 : BOTTOM_OPERATE2;
        }

        // Every remaining position is a level comment. onBindViewHolder converts the position to a
        // list index.
        return LEVEL_COMMENT_ITEM;

    }

    /**
     * FOOTER_STATE_INVISIBLE is never stored, because setFooterState returns before recording it.
     */
    private static final int FOOTER_STATE_NORMAL = 0;
    private static final int FOOTER_STATE_LOADING = 1;
    private static final int FOOTER_STATE_NO_MORE = 2;
    private static final int FOOTER_STATE_EMPTY = 3;
    private static final int FOOTER_STATE_INVISIBLE = 4;

    /**
     * These views are assigned when a BOTTOM_NORMAL holder is created and point at the most
     * recently created footer. footerState is recorded even while no footer exists.
     */
    public ProgressBar footerProgress;
    public TextView footerText;
    public View footerView;
    public int footerState;

    /**
     * Needs levelComments to be non-null, so setLevelComments must have run first. A null or empty
     * page only marks the end of paging.
     */
    public void appendLevelComments(List comments) {
        if (comments == null || comments.isEmpty()) {
            setFooterState(FOOTER_STATE_NO_MORE);
            return;
        }

        // Taken before adding, this equals the current last-row position, so new rows are inserted
        // just before the footer. With 12 rows startPos is 11, 20 new comments fill 11–30, and the
        // footer moves to 31.
        int startPos = getItemCount() - 1;
        levelComments.addAll(comments);

        int size = comments.size();
        // A page shorter than 20 is treated as the last one. Exactly 20 keeps NORMAL so another
        // page may be requested.
        if (size < 20) {
            setFooterState(FOOTER_STATE_NO_MORE);
        } else {
            setFooterState(FOOTER_STATE_NORMAL);
        }
        if (levelAdapter != null) {
            levelAdapter.setItems(levelComments, false);
        }

        notifyItemRangeInserted(startPos, comments.size());
    }

    /**
     * Does not change levelComments; it only calls showInputDialog(false, null) on the level
     * adapter when one exists.
     */
    public void resetLevelComments() {
        if (levelAdapter != null) {
            levelAdapter.showInputDialog(false, null);
        }
    }

    /**
     * Calls unregisterEventBus on the level adapter. Nothing happens if bindData never ran.
     */
    public void finishLoad() {
        if (levelAdapter != null) {
            levelAdapter.unregisterEventBus();
        }
    }

    /**
     * Attached to the paging footer. Taps while loading or after the last page are ignored because
     * the state is not NORMAL.
     */
    public final class LoadMoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (footerState == FOOTER_STATE_NORMAL) {
                loadNextPage();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only top and level comment rows are bound per position. The other rows get their content
        // once, when their holders are created.
        int type = getItemViewType(position);
        switch (type) {
            case HEAD:
                break;
            case TOP_ITEM:
                if (satisfyAdapter != null) {
                    // Subtracting 1 skips the head row at position 0.
                    satisfyAdapter.bindComment((SatisfyCommentAdapter.SatisfyCommentViewHolder) holder,
                            position - 1,
                            (SatisfyComment) topItems.get(position - 1));
                }
                break;
            case LOAD_MORE:
                break;
            case STUDENT:
                break;
            case BOTTOM_OPERATE:
                break;
            case LEVEL_COMMENT_ITEM:
                if (levelAdapter != null) {
                    // Subtracts the head, student and operate rows (3) and, when top items exist,
                    // their count plus LOAD_MORE. With 2 top items, position 6 gives 6 - 3 - 3 =
                    // 0.
                    int levelItemIndex = position - 3 - (topItems == null || topItems.isEmpty() ? 0 : (topItems.size() + 1));
                    LevelComment levelComment = (LevelComment) levelComments.get(levelItemIndex);
                    levelAdapter.bindComment((LevelCommentAdapter.CommentViewHolder) holder,
                            levelItemIndex,
                            levelComment);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Returns null for TOP_ITEM or LEVEL_COMMENT_ITEM while the matching sub-adapter is
        // missing, and for unknown types.
        Resources res = activity.getResources();

        switch (viewType) {
            case HEAD: {
                ViewGroup view = (ViewGroup) inflater.inflate(R.layout.adapter_tiny_session_head, parent, false);
                // Only list type 0 gets the layout-specific head block, the labels and the
                // statistic title. Other list types keep the bare head layout.
                if (listType == 0) {

                    int headLayout;

                    // Layout types 7, 15, 19, 14 and 13 each have their own head block. Every
                    // other value shares the fallback layout.
                    switch (layoutType) {
                        case 7:
                            headLayout = R.layout.include_session_show_head_tiny;
                            break;
                        case 15: {
                            headLayout = R.layout.include_session_show_head_imgtxt;
                            break;
                        }
                        case 19: {
                            headLayout = R.layout.include_session_show_head_ai_audio_slides;
                            break;
                        }
                        case 14: {
                            headLayout = R.layout.include_session_show_head_document;
                            break;
                        }
                        case 13: {
                            headLayout = R.layout.include_session_show_head_article;
                            break;
                        }
                        default:
                            headLayout = R.layout.include_session_show_head_other;
                            break;
                    }

                    // Inflated without a parent, so the XML root's layout params are not applied.
                    // LinearLayout params with a top margin are set below instead.
                    View headView = inflater.inflate(headLayout, null);

                    // Each branch dereferences findViewById directly, so the chosen head layout
                    // must contain every id that branch sets.
                    if (layoutType == 15) {
                        ((TextView) headView.findViewById(R.id.tv_watch_detail)).setText(activity.getString(com.melsanor.i18n.R.string.watch_all_imgtxt));
                        ((TextView) headView.findViewById(R.id.tv_share_info)).setText(activity.getString(com.melsanor.i18n.R.string.share));
                        ((TextView) headView.findViewById(R.id.tv_edit)).setText(activity.getString(com.melsanor.i18n.R.string.Edit));
                    } else if (layoutType == 13) {
                        ((TextView) headView.findViewById(R.id.tv_watch_detail)).setText(activity.getString(com.melsanor.i18n.R.string.watch_all));
                        ((TextView) headView.findViewById(R.id.tv_share_info)).setText(activity.getString(com.melsanor.i18n.R.string.share));
                        ((TextView) headView.findViewById(R.id.tv_edit)).setText(activity.getString(com.melsanor.i18n.R.string.Edit));
                    } else if (layoutType == 14) {
                        ((TextView) headView.findViewById(R.id.tv_edit)).setText(activity.getString(com.melsanor.i18n.R.string.Edit));
                        ((TextView) headView.findViewById(R.id.tv_watch_detail)).setText(activity.getString(com.melsanor.i18n.R.string.watch_document));
                        ((TextView) headView.findViewById(R.id.tv_share_info)).setText(activity.getString(com.melsanor.i18n.R.string.share));
                    } else if (layoutType == 7) {
                        ((TextView) headView.findViewById(R.id.tv_share_info)).setText(activity.getString(com.melsanor.i18n.R.string.share));
                    } else if (layoutType == 19) {
                        ((TextView) headView.findViewById(R.id.tv_share_info)).setText(activity.getString(com.melsanor.i18n.R.string.share));
                        ((TextView) headView.findViewById(R.id.tv_edit)).setText(activity.getString(com.melsanor.i18n.R.string.Edit));
                    } else {
                        ((TextView) headView.findViewById(R.id.tv_edit)).setText(activity.getString(com.melsanor.i18n.R.string.Edit));
                        ((TextView) headView.findViewById(R.id.tv_share_info)).setText(activity.getString(com.melsanor.i18n.R.string.share));
                        ((TextView) headView.findViewById(R.id.tv_share_info)).setText(activity.getString(com.melsanor.i18n.R.string.share_replay));
                    }

                    // Sets the same kinds of labels again with null checks, and also fills
                    // tv_document_refresh for layout type 14.
                    bindHeadTexts(layoutType, headView);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.topMargin = res.getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_small);
                    headView.setLayoutParams(lp);
                    // Index 0 places the block above the views already in
                    // adapter_tiny_session_head.
                    view.addView(headView, 0);

                    //可见范围
                    TextView visibleTv = headView.findViewById(R.id.tv_visible);
                    if (visibleTv != null) {
                        visibleTv.setText(activity.getString(com.melsanor.i18n.R.string.permission_set_in_menu));
                    }

                    // Layout type 11 shows the video title, and all others show the general
                    // feedback title.
                    TextView titleView = view.findViewById(R.id.tv_satisfy_title);
                    if (titleView != null) {
                        titleView.setText(
                                layoutType == 11
                                        ? activity.getString(com.melsanor.i18n.R.string.video_satisfy_title)
                                        : activity.getString(com.melsanor.i18n.R.string.tiny_satisfy_feedback)
                        );
                    }

                    //统计
                    TextView statisticTv = new TextView(activity);
                    statisticTv.setBackgroundColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.toolbar));
                    int padding = res.getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_normal);
                    statisticTv.setPaddingRelative(
                            padding,
                            0,
                            padding,
                            0
                    );
                    statisticTv.setGravity(Gravity.CENTER_VERTICAL);
                    statisticTv.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text1));
                    // Uses COMPLEX_UNIT_PX because getDimensionPixelSize already returns pixels,
                    // and the default sp unit would scale the size a second time.
                    statisticTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(com.melsanor.support.ui.R.dimen.font_size_16));
                    statisticTv.setText(activity.getString(com.melsanor.i18n.R.string.tiny_statistic_title));

                    // The row height is fixed to item_small_height, and the text is centred within
                    // it by the vertical gravity set above.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(com.melsanor.support.ui.R.dimen.item_small_height));
                    statisticTv.setLayoutParams(layoutParams);
                    ((LinearLayout) view.findViewById(R.id.ll_statistic)).addView(statisticTv, 0);
                }

                // These calls run for every list type each time a head holder is created, and
                // loadData(true) starts loading, so the initial data load is tied to head
                // creation.
                callback.initHeadView(view);
                callback.onViewBound(view);
                callback.loadData(true);

                return new HeadViewHolder(view);
            }

            case STUDENT:
                View view = inflater.inflate(R.layout.adapter_tiny_session_student, parent, false);
                TextView tvEmpty = view.findViewById(R.id.tv_student_empty);
                tvEmpty.setText(activity.getString(com.melsanor.i18n.R.string.tiny_student_empty));
                TextView tvListener = view.findViewById(R.id.tiny_listener_title);
                tvListener.setText(activity.getString(com.melsanor.i18n.R.string.tiny_listener_title));
                // The student row's data views and click handling are wired by the callback, not
                // in onBindViewHolder.
                callback.bindViews2(view);
                callback.bindClickListeners(view);
                return new StudentViewHolder(view);
            case BOTTOM_OPERATE: {
                // Requires the callback to be a TinySessionShowListFragment and the operate
                // layout's root to be a CommentOperateView.
                View operateView = inflater.inflate(R.layout.adapter_session_show_tiny_operate, parent, false);
                ((TinySessionShowListFragment) callback).setBottomOperateView((CommentOperateView) operateView);

                return new RecyclerView.ViewHolder(operateView) {
                };
            }
            case TOP_ITEM: {
                if (satisfyAdapter != null) {
                    // Without a satisfyAdapter this case falls through to return null.
                    return satisfyAdapter.createViewHolder(parent);
                }
                break;
            }
            case LOAD_MORE: {
                View footView = inflater.inflate(R.layout.adapter_tiny_session_foot, parent, false);
                TextView tv = footView.findViewById(R.id.tv_watch_more);
                tv.setText(activity.getString(com.melsanor.i18n.R.string.watch_more));
                // The callback wires the watch-more action on this row.
                callback.bindWatchMore(footView);

                return new FootViewHolder(footView);
            }
            case LEVEL_COMMENT_ITEM: {
                if (levelAdapter != null) {
                    return levelAdapter.createCommentViewHolder(parent);
                }
                break;
            }
            case BOTTOM_NORMAL: {
                // Kept in fields so setFooterState can update this footer after it is created.
                footerView = inflater.inflate(com.melsanor.support.ui.R.layout.widget_footer, parent, false);
                footerProgress = footerView.findViewById(com.melsanor.support.ui.R.id.footer_progressbar);
                footerText = footerView.findViewById(com.melsanor.support.ui.R.id.footer_textview);
                footerText.setText(activity.getString(com.melsanor.i18n.R.string.footer_normal_public));

                footerView.setOnClickListener(new LoadMoreClickListener());
                // Applies any state recorded before the footer existed, e.g. NO_MORE set by
                // setLevelComments earlier.
                setFooterState(footerState);
                return new RecyclerView.ViewHolder(footerView) {
                };
            }
            case BOTTOM_OPERATE2: {
                // Empty view shown when there are no comments and sessionType is not 3.
                View noCommentLayout = inflater.inflate(R.layout.adapter_session_show_talk_empty, parent, false);

                TextView emptySpeakTitleNewTv = noCommentLayout.findViewById(R.id.empty_speak_title_new);
                emptySpeakTitleNewTv.setText(activity.getString(com.melsanor.i18n.R.string.empty_speak_title_new));
                TextView emptySpeakTitleNewContentTv = noCommentLayout.findViewById(R.id.empty_speak_title_new_content);
                emptySpeakTitleNewContentTv.setText(activity.getString(com.melsanor.i18n.R.string.empty_speak_title_new_content));

                return new RecyclerView.ViewHolder(noCommentLayout) {
                };
            }
            case 8: {
                // Type 8 is the empty view used when sessionType is 3.
                View noCommentShieldLayout = inflater.inflate(R.layout.adapter_session_show_talk_empty_shield, parent, false);
                TextView emptySpeakTitleTv = noCommentShieldLayout.findViewById(R.id.empty_speak_title);
                emptySpeakTitleTv.setText(activity.getString(com.melsanor.i18n.R.string.empty_speak_title));
                TextView emptySpeakHintTv = noCommentShieldLayout.findViewById(R.id.empty_speak_hint);
                emptySpeakHintTv.setText(activity.getString(com.melsanor.i18n.R.string.empty_speak_hint));

                return new RecyclerView.ViewHolder(noCommentShieldLayout) {
                };
            }
            default:
                break;
        }

        return null;
    }

    public void setFooterState(int state) {
        // Before the footer exists, the state is only recorded and is applied when the footer
        // is created. INVISIBLE is always ignored.
        if (state == FOOTER_STATE_INVISIBLE) {
            return;
        }

        this.footerState = state;
        if (this.footerView == null) {
            return;
        }

        switch (state) {

            // EMPTY hides the whole footer.
            case FOOTER_STATE_EMPTY: {
                footerView.setVisibility(View.GONE);
                break;
            }
            case FOOTER_STATE_NORMAL: {
                footerView.setVisibility(View.VISIBLE);
                // NORMAL and NO_MORE change the progress bar and text through a runnable posted
                // with zero delay, so they apply on a later pass of the view's message queue,
                // while LOADING applies at once.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        footerProgress.setVisibility(View.GONE);
                        footerText.setText(activity.getString(com.melsanor.i18n.R.string.footer_normal_public));
                    }
                }, 0);
                break;
            }
            case FOOTER_STATE_LOADING: {
                footerView.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setText(activity.getString(com.melsanor.i18n.R.string.footer_loading_public));
                break;
            }
            case FOOTER_STATE_NO_MORE: {
                footerView.setVisibility(View.VISIBLE);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        footerProgress.setVisibility(View.GONE);
                        footerText.setText(activity.getString(com.melsanor.i18n.R.string.footer_empty_public));
                    }
                }, 0);
                break;
            }
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class StudentViewHolder extends RecyclerView.ViewHolder {

        public StudentViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stored for a level adapter created later, and forwarded right away if one already exists.
     */
    public void setExtraHeader(View view) {
        this.extraHeader = view;
        if (levelAdapter != null) {
            levelAdapter.setHeaderView2(view);
        }
    }

    /**
     * null becomes a new empty list so appendLevelComments can add to it. Sizes map to states: 0
     * gives EMPTY (footer hidden), 15 gives NO_MORE, 20 gives NORMAL.
     */
    public void setLevelComments(List commentList) {
        this.levelComments = commentList == null ? new ArrayList() : commentList;

        int size = levelComments.size();
        if (size == 0) {
            setFooterState(FOOTER_STATE_EMPTY);
        } else if (size < 20) {
            setFooterState(FOOTER_STATE_NO_MORE);
        } else {
            setFooterState(FOOTER_STATE_NORMAL);
        }
        if (levelAdapter != null) {
            // The second argument is false for layout types 11 and 12 and true otherwise.
            levelAdapter.setItems(levelComments, layoutType != 11 && layoutType != 12);
        }

        // A full refresh is needed because both the row count and the type of the last row can
        // change.
        notifyDataSetChanged();
    }

    /**
     * If no satisfyAdapter exists yet, bindData pushes the stored list later. The flag follows the
     * same layout-type rule as setLevelComments.
     */
    public void setSatisfyComments(List mTopItems) {
        this.topItems = mTopItems;

        if (satisfyAdapter != null) {
            satisfyAdapter.setItems(mTopItems, layoutType != 11 && layoutType != 12);
        }
    }

    /**
     * Does nothing before bindData has created the level adapter.
     */
    public void setKeyword(String keyword) {
        if (levelAdapter != null) {
            levelAdapter.setHighlightKeyword(keyword);
        }
    }

    /**
     * Every lookup is null-checked, so any head layout works even if it lacks some of these views.
     * Layout type 15 passes the outer check but gets no detail text here.
     */
    public final void bindHeadTexts(int layoutType, View head) {
        if (layoutType == 13 || layoutType == 14 || layoutType == 15) {
            TextView watchTv = head.findViewById(R.id.tv_watch_detail);
            if (watchTv != null) {
                if (layoutType == 13) {
                    watchTv.setText(activity.getString(com.melsanor.i18n.R.string.watch_all));
                } else if (layoutType == 14) {
                    TextView tvFresh = head.findViewById(R.id.tv_document_refresh);
                    if (tvFresh != null) {
                        tvFresh.setText(activity.getString(com.melsanor.i18n.R.string.refresh));
                    }
                    watchTv.setText(activity.getString(com.melsanor.i18n.R.string.watch_document));
                }
            }
        }


        TextView visibleTv = head.findViewById(R.id.tv_visible);
        if (visibleTv != null) {
            visibleTv.setText(activity.getString(com.melsanor.i18n.R.string.permission_set_in_menu));
        }

        TextView shareTv = head.findViewById(R.id.tv_share_info);
        if (shareTv != null) {
            shareTv.setText(activity.getString(com.melsanor.i18n.R.string.share));
        }

        TextView editTv = head.findViewById(R.id.tv_edit);
        if (editTv != null) {
            editTv.setText(activity.getString(com.melsanor.i18n.R.string.Edit));
        }
    }
}

/*
 * Lists hot groups. Each row shows an optional top-ten rank badge, the title, participant and
 * session counts with the learning state, and a cover. The cover URL is first passed to
 * AuthGatewayFactory.create().fetchCover. CoverLoader then loads that call's result, or else the
 * raw coverUrl, on the UI thread at a fixed 118x74dp size. A fetch can finish after the holder has
 * been rebound, so each holder remembers the info it last bound and every queued load checks it
 * first.
 */
package com.component.homepage.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.source.AuthGatewayFactory;
import app.util.screen.DensityUtils;

import com.component.homepage.fragment.bean.module.HotGroupInfo;
import com.library.base.BaseActivity;
import com.library.view.roundedimageview.RoundedImageView;
import com.melsanor.business.source.auth.ResultCallback;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.homepage.R;

import group.CoverLoader;
import group.GroupTextFormatter;
import learning.LearningStateHelper;

public class HotGroupAdapter extends AloneRecycleViewAdapter<HotGroupInfo> {

    /**
     * Whether rows in the first ten positions show a rank badge; the constructors that take no
     * such flag pass true.
     */
    public boolean showRank;

    public HotGroupAdapter(BaseActivity activity, RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        this(activity, recyclerView, onLoadMoreListener, true);
    }

    public HotGroupAdapter(BaseActivity activity, RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener, boolean showRank) {
        super(activity, recyclerView, onLoadMoreListener);
        this.showRank = showRank;
    }

    public HotGroupAdapter(BaseActivity activity, RecyclerView recyclerView, boolean showFooter) {
        this(activity, recyclerView, showFooter, true);
    }

    public HotGroupAdapter(BaseActivity activity, RecyclerView recyclerView, boolean showFooter, boolean showRank) {
        super(activity, recyclerView, showFooter);
        this.showRank = showRank;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        ((HotGroupViewHolder) holder).bind( getItems().get(position),position);
    }

    /**
     * 创建 viewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.homepage_hot_group_list_item, parent, false);
        return new HotGroupViewHolder(view, showRank);
    }


    public static class HotGroupViewHolder extends RecyclerView.ViewHolder {


        /**
         * Computed once when the class loads, in pixels, and shared by every holder.
         */
        public static final int coverWidth = DensityUtils.dpToPx(118.0F);
        public static final int coverHeight = DensityUtils.dpToPx(74.0F);

        public RoundedImageView coverView;
        public ImageView rankView;
        public TextView nameView;
        public TextView statisticsView;

        public boolean showRank;

        /**
         * The last info passed to bind; pending cover loads compare it by reference with their own
         * info and skip themselves when the row now shows another item.
         */
        private HotGroupInfo boundInfo;


        public HotGroupViewHolder(View itemView, boolean showRank) {
            super(itemView);
            this.showRank = showRank;
            initViews(itemView);
        }

        private void initViews(View itemView) {
            rankView = itemView.findViewById(R.id.iv_rank);
            coverView = itemView.findViewById(R.id.iv_url);
            nameView = itemView.findViewById(R.id.tv_name);
            statisticsView = itemView.findViewById(R.id.tv_statistics);
        }

        public void bind(HotGroupInfo info,int position) {
            if (info != null) {

                // Positions 0 to 9 get a rank image, and later rows always hide the badge; with
                // showRank false the image is still set but the view stays gone.
                if (position < 10){
                    rankView.setVisibility(showRank ? View.VISIBLE : View.GONE);
                    rankView.setImageResource(getRankResId(position));
                }else{
                    rankView.setVisibility(View.GONE);
                }


                nameView.setText(info.title);

                Context context = statisticsView.getContext();
                String participate = GroupTextFormatter.formatParticipateCount(context, info.participateNum);
                String session = GroupTextFormatter.formatSessionCount(context, info.sessionNum);
                String statics = participate + "  " + session;
                statisticsView.setText(statics);
                LearningStateHelper.applyLearningState(statisticsView, info);

                // 获取课程封面
                boundInfo = info;
                AuthGatewayFactory.create().fetchCover(info.coverUrl, null, new ResultCallback<String, String>() {
                    // Set only when onResult brings non-empty image data, which stops onFinish
                    // from loading the fallback cover as well.
                    private boolean delivered;

                    @Override
                    public void onResult(String imageData, String decryptedImageUrl) {
                        handleResult(imageData, decryptedImageUrl);
                    }

                    private void handleResult(String imageData, String decryptedImageUrl) {
                        if (null == coverView) {
                            return;
                        }
                        if (!TextUtils.isEmpty(imageData)) {
                            delivered = true;
                            // Posted to the view so the load runs on the UI thread, whatever
                            // thread the callback arrives on.
                            coverView.post(() -> loadCoverFromUrl(imageData));
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (null == coverView) {
                            return;
                        }
                        // delivered is read here, so only an onResult that ran before onFinish can
                        // suppress the fallback.
                        if (delivered) {
                            return;
                        }
                        // onFinish queues a load from info.coverUrl when onResult delivered no image data.
                        coverView.post(() -> loadCoverFromInfo(info));
                    }

                    /**从URL加载封面*/
                    private void loadCoverFromUrl(String coverUrl) {
                        // A mismatch means the holder was rebound during the fetch, so this image
                        // belongs to another item and is dropped.
                        if (null == coverView || boundInfo != info) {
                            return;
                        }
                        CoverLoader.loadCover(coverView.getContext(),
                                coverUrl,
                                coverView,
                                coverWidth, coverHeight);
                    }

                    /**从 info 的 coverUrl 加载封面*/
                    private void loadCoverFromInfo(HotGroupInfo info) {
                        if (null == coverView || boundInfo != info) {
                            return;
                        }
                        CoverLoader.loadCover(coverView.getContext(),
                                info.coverUrl,
                                coverView,
                                coverWidth, coverHeight);
                    }
                });
            }
        }

        /**
         * Maps positions 0 to 9 to the first through tenth rank images, so position 2 gives
         * ic_rank_3; any other position returns 0.
         */
        public int getRankResId(int position) {
            switch (position) {
                case 0:
                    return R.drawable.ic_rank_1;
                case 1:
                    return R.drawable.ic_rank_2;
                case 2:
                    return R.drawable.ic_rank_3;
                case 3:
                    return R.drawable.ic_rank_4;
                case 4:
                    return R.drawable.ic_rank_5;
                case 5:
                    return R.drawable.ic_rank_6;
                case 6:
                    return R.drawable.ic_rank_7;
                case 7:
                    return R.drawable.ic_rank_8;
                case 8:
                    return R.drawable.ic_rank_9;
                case 9:
                    return R.drawable.ic_rank_10;
                default:
                    return 0;
            }

        }


    }
}

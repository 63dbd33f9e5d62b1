/*
 * Static helpers for list screens. Spacing holders take their height from a dimension resource,
 * and a ranking row holder fills rank, avatar, name, completion progress and either an enrollment
 * label or a completed/total count. Two text views can be matched to one width, and an image's
 * long-click options open in a dialog. No static state is kept; each ItemHolder caches its views
 * and resources once in its constructor, and bindData reuses them for every item bound.
 */
package com.melsanor.constants;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.util.NumberUtil;
import com.melsanor.support.ui.R;
import com.melsanor.adapter.ImageLongClickAdapter;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.model.StudentManagePeople;
import com.melsanor.view.RankView;
import com.melsanor.view.RoundProgressBar;

import app.dialog3.ActivityResolver;
import app.dialog3.DialogHelper;

public abstract class Views {

    /**
     * 列表垂直方向间距.
     *
     * @param activity activity
     * @return 间距类型的ViewHolder
     */
    public static RecyclerView.ViewHolder createSpacedHolder(Activity activity) {
        // getDimensionPixelOffset truncates the dimension to whole pixels rather than rounding it.
        int height = activity.getResources().getDimensionPixelOffset(R.dimen.spacing_huge);
        return createHolder(activity, height);
    }

    public static RecyclerView.ViewHolder createHolder(Context context, int space) {
        return ActivityResolver.createSpaceHolder(context, space);
    }

    public static class ItemEmptyHolder extends RecyclerView.ViewHolder {

        protected ItemEmptyHolder() {
            super(null);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public Resources resources;
        public RankView rankView;
        public AvatarLayout avatarLayout;
        public NameLayout nameLayout;
        public RoundProgressBar progressBar;
        public TextView countText;
        public Activity activity;

        public ItemHolder(Activity activity, ViewGroup root) {
            // The row is inflated with the parent supplying layout params but is not attached,
            // which RecyclerView requires.
            super(LayoutInflater.from(root.getContext()).inflate(com.melsanor.R.layout.adapter_tiny_group_ranking_item, root, false));
            this.activity = activity;
            resources = activity.getResources();
            rankView = itemView.findViewById(com.melsanor.R.id.rv_number);
            avatarLayout = itemView.findViewById(com.melsanor.R.id.avatar_layout);
            nameLayout = itemView.findViewById(com.melsanor.R.id.avatar_bar_layout);
            progressBar = itemView.findViewById(com.melsanor.R.id.roundProgressBar);
            countText = itemView.findViewById(com.melsanor.R.id.tv_scale_count);
            // The bar's maximum is fixed at 100 here, before any bindData call sets progress.
            progressBar.setMax(100);
        }

        public void bindData(StudentManagePeople item, int pos, int feaType) {
            // Backgrounds alternate by position: even positions such as 0 and 2 are White, odd
            // ones background_light2.
            final int color = ContextCompat.getColor(activity, pos % 2 == 0 ? R.color.White : R.color.background_light2);
            itemView.setBackgroundColor(color);
            // Both branches show pos + 1, so position 0 shows rank 1; feature type 2 also turns
            // the rank icon off.
            if (2 == feaType) {
                rankView.setShowIcon(false);
                rankView.setRank(pos + 1);
            } else {
                rankView.setRank(pos + 1);
            }

            nameLayout.setNameWithIcon(item.getName(activity), item.getMedalRId(), item.isShowAchievement());
            avatarLayout.setAvatarWithMedal(item.getAvatar(activity), NumberUtil.parseInt(item.getStudentId()),
                    item.getLevel(), item.isShowAchievement());
            float complete_rate = item.getCompleteRate();
            // A rate of exactly 0.0 colors the percent text Text2; any other rate uses green2.
            progressBar.setTextColor(ContextCompat.getColor(activity,
                    complete_rate == 0.0f ? R.color.Text2 : R.color.green2));
            progressBar.setPercent(item.getCompleteRateStr());
            progressBar.setProgress(complete_rate);

            if (item.isShowEnroll()) {
                //报名
                String text = "";
                // colorId ends up holding a resolved color value, not a resource id, because each
                // case passes it through getColor.
                int colorId = 0;
                // States 10, 11 and 13 map to not enrolled, waiting and refused; any other state,
                // 12 for example, falls back to the waiting label.
                switch (item.getEnrollState()) {
                    case 10:
                        colorId = resources.getColor(R.color.Text2);
                        text = activity.getString(com.melsanor.i18n.R.string.enroll_not);
                        break;
                    case 11:
                        colorId = resources.getColor(R.color.Text2);
                        text = activity.getString(com.melsanor.i18n.R.string.enroll_wait);
                        break;
                    case 13:
                        colorId = resources.getColor(R.color.Error);
                        text = activity.getString(com.melsanor.i18n.R.string.enroll_refused);
                        break;
                    default:
                        colorId = resources.getColor(R.color.Text2);
                        text = activity.getString(com.melsanor.i18n.R.string.enroll_wait);
                        break;
                }
                countText.setTextColor(colorId);
                // Every branch assigns text, so setText is skipped only when the resolved string
                // is empty.
                if (!TextUtils.isEmpty(text)) {
                    countText.setText(text);
                }
            } else {
                int scaleNumber = item.total_count;
                int analyseNumber = item.complete_count;

                countText.setTextColor(resources.getColor(R.color.Text2));
                // Shows completed over total, so complete_count 3 and total_count 10 give "3/10".
                countText.setText(analyseNumber + "/" + scaleNumber);
            }
        }
    }

    /**
     * Gives both views one fixed width. It takes each view's measured text plus its start and end
     * padding, uses the larger of the two, and adds 1 pixel.
     */
    public static void equalizeWidths(TextView left, TextView right) {
        if (left == null || right == null) {
            return;
        }
        float lw = left.getPaint().measureText(left.getText().toString()) + left.getPaddingStart() + left.getPaddingEnd();
        float rw = right.getPaint().measureText(right.getText().toString()) + right.getPaddingStart() + right.getPaddingEnd();
        // The cast truncates, and the + 1 keeps the width from dropping below the measurement;
        // 120.6 and 98.2 give 121.
        int maxWidth = (int)Math.max(lw, rw) + 1;
        ViewGroup.LayoutParams params = left.getLayoutParams();
        // A view without layout params is left as it is, while the other is still resized.
        if (params != null) {
            params.width = maxWidth;
            left.setLayoutParams(params);
        }
        params = right.getLayoutParams();
        if (params != null) {
            params.width = maxWidth;
            right.setLayoutParams(params);
        }
    }

    /**
     * Shows the long-click options for an image in a list dialog.
     */
    public static void showImageLongClickList(Activity activity, String url) {
        // Nothing is shown for a missing or finishing activity or an empty url.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ImageLongClickAdapter adapter = new ImageLongClickAdapter(activity, url);

        // The adapter is built before the dialog because createRecyclerDialog needs it; the dialog
        // it returns is then handed back to the adapter.
        adapter.setDialog(DialogHelper.createRecyclerDialog(activity, adapter, new LinearLayoutManager(activity, RecyclerView.VERTICAL, false)));
    }
}

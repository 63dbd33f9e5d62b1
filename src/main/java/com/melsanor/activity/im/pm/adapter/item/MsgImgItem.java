/*
 * Image message row. It sizes a frame to the picture's aspect ratio within fixed bounds, loads
 * either the local file or a server thumbnail into it, and covers it with an upload progress bar
 * while the message is sending. Tapping the image collects every image message in the adapter's
 * list into a browse list and opens the photo browser at this message's index. All size bounds are
 * converted from dp to pixels once in the constructor and reused by calculateImageSize and the
 * progress bar width.
 */
package com.melsanor.activity.im.pm.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.activity.im.pm.adapter.PrivateMessageChatAdapter;
import com.melsanor.activity.im.pm.bean.Msg;
import com.melsanor.activity.im.pm.bean.MsgImg;
import com.melsanor.business.common.ai.business.homework.bean.ImageInfo;
import com.melsanor.util.NavigationUtil;

import imageload.ImageLoadRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import app.source.AuthGateway;
import app.source.AuthGatewayFactory;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

/**
 * 图片消息
 */
public class MsgImgItem extends MsgBaseItem {

    /**
     * Gateway created per item and used both to build thumbnail URLs and to submit load requests.
     */
    public final AuthGateway imageLoader;

    public FrameLayout photoContainer;
    public FrameLayout coverLayout;
    public ImageView photoView;
    public ProgressBar uploadProgress;

    //设置根据显示的宽高动态更改进度条样式 横向进度条与横向最大尺寸间隔最小
    public final int progressWidth;
    /**
     * Space kept between the progress bar and the frame edge; the bar width is the smaller of
     * progressWidth and the frame width minus this.
     */
    public final int progressMargin;

    /**
     * Display bounds in pixels. The two ratios below are the extremes that fit inside them:
     * narrowest at minWidth over maxHeight, widest at maxWidth over minHeight.
     */
    public final int maxHeight;
    public final int minHeight;
    public final int maxWidth;
    public final int minWidth;
    public final float minAspectRatio;
    public final float maxAspectRatio;

    public MsgImgItem(RecyclerView.Adapter adapterContainer, ViewGroup viewGroup) {
        super(adapterContainer, viewGroup);
        this.imageLoader = AuthGatewayFactory.create();

        progressWidth = DensityUtils.dpToPx(activity, 60.0F);
        progressMargin = DensityUtils.dpToPx(activity, 16.0F);
        maxHeight = DensityUtils.dpToPx(activity, 155.0F);
        minHeight = DensityUtils.dpToPx(activity, 50.0F);
        maxWidth = DensityUtils.dpToPx(activity, 140.0F);
        minWidth = DensityUtils.dpToPx(activity, 53.0F);
        // Assuming density 1, so dp equals px, these are 53/155, about 0.342, and 140/50, which is
        // 2.8.
        minAspectRatio = minWidth * 1.0f / maxHeight;
        maxAspectRatio = maxWidth * 1.0f / minHeight;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.adapter_msg_img;
    }

    @Override
    public void findContentViews() {
        photoContainer = (FrameLayout) findViewById(R.id.fl_message_photo);
        photoView = (ImageView) findViewById(R.id.iv_message_photo);
        coverLayout = (FrameLayout) findViewById(R.id.fl_message_photo_cover);
        uploadProgress = (ProgressBar) findViewById(R.id.pb_upload_progress);
    }

    @Override
    public void onContentClick() {
        if (adapterContainer instanceof PrivateMessageChatAdapter) {
            List<Msg> msgList = ((PrivateMessageChatAdapter) adapterContainer).getMessages();

            // No messages means nothing to browse, so the tap is ignored.
            if (msgList == null || msgList.isEmpty()) {
                return;
            }

            // 从所有消息中筛选出图片消息
            List<MsgImg> mImages = new ArrayList<>();
            // Only messages of type 2 that are also MsgImg instances are collected, so the browser
            // index counts images, not all messages.
            for (Msg i : msgList) {
                if (i.getType() == 2) {
                    if (i instanceof MsgImg) {
                        mImages.add((MsgImg) i);
                    }
                }
            }

            // 查询当前索引
            String cUuid = data.getUuid();
            int position = 0;

            ArrayList<ImageInfo> images = new ArrayList<>();
            // Thumbnail size is 1.5 screen widths divided by the display density, so a 1080 px
            // wide screen at density 3 requests 540.
            int thumbSize = (int) (ScreenUtil.getScreenWidth(activity) * 1.5 / activity.getResources().getDisplayMetrics().density);
            int position2 = -1;
            for (int i = 0; i < mImages.size(); i++) {
                MsgImg m = mImages.get(i);

                ImageInfo image = new ImageInfo();

                String localPath = m.getLocalPath();
                String thumbUrl;
                long rawSize;
                // A message with a local file uses that path as both raw and thumbnail and reports
                // raw size 0. Otherwise the server URL is the raw image and a thumbnail is
                // requested at thumbSize.
                if (TextUtils.isEmpty(localPath)) {
                    localPath = m.getUrl();
                    thumbUrl = imageLoader.getThumbnailPath(localPath, thumbSize);
                    rawSize = m.getSize();
                } else {
                    thumbUrl = localPath;
                    rawSize = 0L;
                }

                image.setRawUrl(localPath);
                image.rawSize = String.valueOf(rawSize);
                image.setThumbUrl(thumbUrl);
                image.showRaw = false;

                images.add(image);

                // Keeps the first image whose uuid matches this message; if none matches, or this
                // message has no uuid, the browser opens at index 0.
                if ((position2 == -1) && cUuid != null && cUuid.equals(m.getUuid())) {
                    position2 = i;
                }
            }

            if (position2 != -1) {
                position = position2;
            }

            NavigationUtil.goPhotoBrowsePrivateMessage(activity, position, images);
        }
    }


    @Override
    public boolean showProgressWhenSending() {
        // The spinner stays hidden because bindContent shows its own progress bar over the
        // picture.
        return false;
    }

    @Override
    public void bindContent() {
        // Data of any other Msg type is ignored, leaving the content views as last bound.
        if (!(data instanceof MsgImg)) {
            return;
        }

        MsgImg msgImg = (MsgImg) data;

        // 计算图片显示尺寸
        int[] widthDp0HeightDp = calculateImageSize(msgImg);

        // Both values are pixels, since all bounds were converted with dpToPx.
        int widthDp = widthDp0HeightDp[0];
        int heightDp = widthDp0HeightDp[1];

        // Resizes the photo frame by writing the computed size into its existing layout params.
        ViewGroup.LayoutParams layoutParams = photoContainer.getLayoutParams();
        layoutParams.width = widthDp;
        layoutParams.height = heightDp;

        // 加载照片
        String localPath = msgImg.getLocalPath();
        String path;

        // A local file is shown directly; otherwise a thumbnail of the server URL is requested at
        // the frame width.
        if (TextUtils.isEmpty(localPath)) {
            path = imageLoader.getThumbnailPath(msgImg.getUrl(), widthDp);
        } else {
            path = localPath;
        }

        // Center-crop fills the computed frame, so a picture whose ratio was clamped is cropped
        // rather than letterboxed.
        imageLoader.submitTask(new ImageLoadRequestBuilder()
                .setContext(activity)
                .setUrl(path)
                .setCenterCrop(true)
                .setHeight(heightDp)
                .setWidth(widthDp)
                .setTarget(photoView));

        // 消息状态: 正在发送(上面有个进度条)
        if (data.getStatus() == 1) {
            // While sending, the cover with the progress bar is shown. For example, at density 1 a
            // 62 px wide frame gives a bar of min(60, 62 - 16) = 46 px. The early return skips the
            // line that hides the cover.
            coverLayout.setVisibility(View.VISIBLE);

            uploadProgress.getLayoutParams().width = Math.min(progressWidth, widthDp - progressMargin);

            uploadProgress.setProgress(msgImg.getProgress());

            return;
        }

        // Any status other than sending hides the cover.
        coverLayout.setVisibility(View.GONE);
    }

    /**
     * 计算图片尺寸
     *
     * @param msgImg msgImg
     * @return int[] 宽高
     */
    public final int[] calculateImageSize(MsgImg msgImg) {
        // Returns {width, height} in pixels. If either dimension is 0 the result is the midpoints,
        // 96 x 102 at density 1. Too narrow or too wide ratios get fixed corner sizes. Otherwise
        // the longer side is doubled and clamped, the other side follows the ratio, and if that
        // side falls outside its bounds it is clamped and the first side recomputed.
        int width = msgImg.getWidth();
        int height = msgImg.getHeight();

        int widthDp0HeightDp = (minWidth + maxWidth) / 2;
        int widthDp1HeightDp = (minHeight + maxHeight) / 2;

        if (width != 0 && height != 0) {
            float aspectRatio = width * 1.0f / height;
            // At density 1 a 10 x 100 picture has ratio 0.1, below 0.342, so it becomes 53 x 155.
            if (aspectRatio < minAspectRatio) {
                // 过窄的图片: 最小宽度与最大高度
                widthDp0HeightDp = minWidth;
                widthDp1HeightDp = maxHeight;
            } else if (aspectRatio > maxAspectRatio) {
                // 过宽的图片: 最大宽度与最小高度
                widthDp0HeightDp = maxWidth;
                widthDp1HeightDp = minHeight;
            } else if (width > height) {
                // 横向图片 width > height
                // 输出宽度, 大约为2倍大小
                widthDp0HeightDp = Math.min(maxWidth, Math.max(minWidth, width * 2));
                // 根据宽高比计算输出高度
                widthDp1HeightDp = (int) (widthDp0HeightDp / aspectRatio);
                // Example at density 1: 100 x 50 has ratio 2.0, so the width of 200 clamps to 140
                // and the height 140 / 2.0 = 70 fits, giving 140 x 70.
                if (widthDp1HeightDp > maxHeight) {
                    widthDp1HeightDp = maxHeight;
                    widthDp0HeightDp = (int) (widthDp1HeightDp * aspectRatio);
                } else if (widthDp1HeightDp < minHeight) {
                    widthDp1HeightDp = minHeight;
                    widthDp0HeightDp = (int) (widthDp1HeightDp * aspectRatio);
                }
            } else {
                // 竖向图片 width <= height
                // 输出高度, 大约为2倍大小
                widthDp1HeightDp = Math.min(maxHeight, Math.max(minHeight, height * 2));
                // 根据宽高比计算输出宽度
                widthDp0HeightDp = (int) (widthDp1HeightDp * aspectRatio);
                // Example at density 1: 40 x 100 has ratio 0.4, so the height of 200 clamps to 155
                // and the width 62 fits, giving 62 x 155. A 30 x 60 picture gives 60 x 120 with no
                // clamping.
                if (widthDp0HeightDp > maxWidth) {
                    widthDp0HeightDp = maxWidth;
                    widthDp1HeightDp = (int) (widthDp0HeightDp / aspectRatio);
                } else if (widthDp0HeightDp < minWidth) {
                    widthDp0HeightDp = minWidth;
                    widthDp1HeightDp = (int) (widthDp0HeightDp / aspectRatio);
                }
            }
        }

        return new int[]{widthDp0HeightDp, widthDp1HeightDp};
    }
}

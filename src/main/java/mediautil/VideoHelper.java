/*
 * Reads video files through VideoFrameExtractor to show a first-frame thumbnail, read the
 * duration, save a requested number of frames as JPEG files and compare width with height. Each
 * method opens its own extractor and releases it. Failures are printed rather than thrown, so
 * callers get a fallback value instead. getDuration and extractFrames are synchronized on the
 * class, so the two never run at the same time.
 */
package mediautil;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.media2.VideoFrameExtractor;

import com.library.util.NumberUtil;
import com.melsanor.support.log.UMULog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class VideoHelper {

    /**
     * 加载缩略图,设置到imageView上
     */
    public static void loadThumbnail(String videoPath, ImageView imageView) {
        try {
            VideoFrameExtractor videoHelper = new VideoFrameExtractor(videoPath);
            try {
                Bitmap thumbnail = videoHelper.getFrameAt(0L);
                if (imageView != null && thumbnail != null) {
                    imageView.setImageBitmap(thumbnail);
                }
            } finally {
                videoHelper.release();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 提取视频时长
     */
    public static synchronized long getDuration(String videoPaht) {
        long ret = 0;
        try {
            VideoFrameExtractor videoHelper = new VideoFrameExtractor(videoPaht);
            try {
                ret = NumberUtil.parseLong(videoHelper.extractDuration());
            } finally {
                videoHelper.release();
            }
            UMULog.d("VideoExtHelper", "getDuration : " + ret);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 提取视频帧,输出到outputDir中的jpg文件
     *
     * @return 返回帧的路径
     */
    public static List extractFramesDefault(String videoPath, String outputDir) {
        return extractFrames(videoPath, outputDir, 3);
    }

    /**
     * 提取视频帧,输出到outputDir中的jpg文件
     *
     * @return 返回帧的路径
     */
    public static synchronized List extractFrames(String videoPath, final String outputDir, int count) {
        final List outList = new ArrayList();
        File dir = new File(outputDir);
        // Creates the output directory, with any missing parents, before any frame is written.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        // Declared outside the try so the catch block can release an extractor that opened but
        // then failed.
        VideoFrameExtractor openedHelper = null;
        try {
            VideoFrameExtractor videoHelper = new VideoFrameExtractor(videoPath);
            openedHelper = videoHelper;
            long durationMs = NumberUtil.parseLong(videoHelper.extractDuration());
            videoHelper.extractFrames(0L, durationMs,
                    count, new VideoFrameExtractor.FrameListener() {
                        @Override
                        public void onFrame(Bitmap bitmap) {
                            UMULog.d("VideoExtHelper","callbackFrame");
                            if (null == bitmap) {
                                return;
                            }
                            // Random UUID names keep frames from different calls from overwriting
                            // each other in a shared directory.
                            File file = new File(outputDir, UUID.randomUUID().toString() + ".jpg");
                            if (!file.isFile()) {
                                try {
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                FileOutputStream out = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                                out.close();
                                // The bitmap is recycled and its path added to the list only after
                                // the JPEG is written at quality 100. A write error skips both
                                // steps.
                                bitmap.recycle();
                                outList.add(file.getAbsolutePath());
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBatchComplete() {
                            UMULog.d("VideoExtHelper","release");
                            videoHelper.release();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (openedHelper != null) {
                openedHelper.release();
            }
        }
        UMULog.d("VideoExtHelper","end");
        return outList;
    }

    /**
     * 简单判断横竖屏
     */
    public static boolean isPlaybackFinished(String videoPath) {
        int width;
        int height;
        try {
            VideoFrameExtractor extractor = new VideoFrameExtractor(videoPath);

            try {
                width = extractor.getWidth();
                height = extractor.getHeight();
            } finally {
                extractor.release();
            }

        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }
        return width >= height;
    }
}

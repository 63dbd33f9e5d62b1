/*
 * Shows question or answer images in the pager provided by the base browser. In answer mode the
 * current answer's text appears under the picture; otherwise the caption is empty. The mode, the
 * answer list and the question image path are read in onIntentEvent, written in
 * onSaveInstanceState and read back in onCreate. The menu either deletes the current image or
 * downloads it to a cache file and opens the cropper; a successful crop replaces the pager entry
 * along with the answer attachment or the question image. exitBrowser returns either the answer
 * list or the question image path as resultInfo and finishes with RESULT_OK.
 */
package com.melsanor.activity.common.photo.browse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import logging.Logger2;

import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.melsanor.R;
import com.melsanor.business.common.crop.CropImageActivity;
import com.melsanor.model.AnswerExtend;
import com.melsanor.model.AnswerInfo;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.imagehandler.cropper.CropImageView;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import app.callback3.ObjectCallback;

/**
 * 问题选项图片 浏览
 */
public class QuestionOptionPhotoBrowseActivity extends PhotoBrowseBaseActivity {
    /**
     * Picks which data the menu actions edit and which value goes back under resultInfo; a missing
     * intent extra makes it true.
     */
    private boolean isAnswer = false;// 答题图片
    /**
     * Indexed in step with the pager, so the page index is used directly as the list index.
     */
    private ArrayList<AnswerInfo> answerInfos;// 答题图片
    /**
     * Returned when not in answer mode; it becomes null after a delete.
     */
    private String titleImg;// 问题图片

    private TextView descView;

    @Override
    public void initData() {
        super.initData();
        if (isAnswer) {
            // The size check keeps a short or absent list from throwing: with two answers and
            // currentPage 2, the caption is simply empty.
            descView.setText(answerInfos != null && (answerInfos.size() > currentPage) ? answerInfos.get(currentPage).answerContent : "");
        } else {
            descView.setText("");
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (isAnswer) {
                    // Repeats the guarded lookup from initData for each newly selected page, so
                    // the caption follows the swipe.
                    descView.setText(answerInfos != null && (answerInfos.size() > position) ? answerInfos.get(position).answerContent : "");
                } else {
                    descView.setText("");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // The toolbar has to be installed as the action bar before getSupportActionBar is read and
        // the up arrow is enabled.
        setSupportActionBar(findViewById(com.melsanor.support.ui.R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        descView = findViewById(R.id.tv_desc);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Crop results from the edit action are handled under request code 203; every other
        // request code is left to the base class.
        switch (requestCode) {
            case 203:
                CropImageView.CropResult result = CropImage.getActivityResult(intent);
                // A missing result, uri or path ends handling with nothing changed.
                if (result == null) {
                    break;
                }
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = result.getUri();
                    if (uri == null) {
                        break;
                    }
                    String imgUrl = uri.getPath();
                    if (imgUrl == null) {
                        break;
                    }
                    if (isAnswer) {
                        // Uses the same bounds check as the caption; a null entry leaves the
                        // answer list untouched, but the pager still shows the crop.
                        AnswerInfo answerInfo = answerInfos != null && (answerInfos.size() > currentPage) ? answerInfos.get(currentPage) : null;
                        if (answerInfo != null) {
                            AnswerExtend extend = answerInfo.extend;
                            if (extend == null) {
                                extend = new AnswerExtend();
                                answerInfo.extend = extend;
                            }
                            // A new single-item list replaces any earlier pictures, so the answer
                            // ends up holding exactly the cropped path, with attachmentType set to
                            // "1".
                            extend.picUrl = new ArrayList<>();
                            extend.picUrl.add(imgUrl);
                            extend.attachmentType = "1";
                        }
                    } else {
                        titleImg = imgUrl;
                    }
                    // Writing into imageUrls at the same index and reloading only that page makes
                    // the pager show the cropped file without rebuilding the adapter.
                    imageUrls.set(currentPage, imgUrl);
                    adapter.reloadImage(currentPage);
                } else if (resultCode == 204) {
                    // On this failure code the error is only logged, and only in debug builds; the
                    // image stays as it was.
                    Exception exception = result.getError();
                    if (AppInfo.isDebug()) {
                        Logger2.error(exception.toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Keys match onSaveInstanceState, so the mode and any edits survive the activity being
            // recreated.
            isAnswer = savedInstanceState.getBoolean("key_is_answer", false);
            answerInfos = (ArrayList<AnswerInfo>) savedInstanceState.getSerializable("key_answer_infos");
            titleImg = savedInstanceState.getString("key_title_img");
        }
        WindowInsetsUtil.disableNavigationBarContrast(getWindow());
        setContentView(R.layout.activity_photo_browse_question);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
        // 为 viewPager 和底部描述文本设置 inset padding 监听
        WindowInsetsUtil.setInsetsPaddingListener(viewPager, false, false, false, true, true, false);
        WindowInsetsUtil.setInsetsPaddingListener(descView, false, false, false, true, true, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /*
          编辑图片面板
         */
        getMenuInflater().inflate(R.menu.delete_edit, menu);
        // The titles come from the shared string resources rather than from the menu file.
        menu.findItem(R.id.menu_delete).setTitle(getString(com.melsanor.i18n.R.string.del));
        menu.findItem(R.id.menu_edit).setTitle(getString(com.melsanor.i18n.R.string.Edit));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        isAnswer = intent.getBooleanExtra("isAnswer", true);
        if (isAnswer) {
            // 答题图片
            answerInfos = (ArrayList<AnswerInfo>) intent.getSerializableExtra("answerInfo");
        } else {
            // In question mode the first pager image is taken as the question image; an empty or
            // null list leaves titleImg null.
            if (imageUrls != null && !imageUrls.isEmpty()) {
                // 问题图片
                titleImg = (String) imageUrls.get(0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            exitBrowser();
        } else if (id == R.id.menu_delete) {
            /*
              删除
             */
            if (!isAnswer) {
                // Delete clears only the current mode's data: the question image, or the current
                // answer's picture list and attachment type while the answer itself is kept.
                // exitBrowser then returns the change at once.
                titleImg = null;
            } else {
                if (answerInfos != null && (answerInfos.size() > currentPage)) {
                    AnswerInfo answerInfo = answerInfos.get(currentPage);
                    if (answerInfo != null) {
                        AnswerExtend extend = answerInfo.extend;
                        if (extend != null) {
                            extend.picUrl = null;
                            extend.attachmentType = null;
                        }
                    }
                }
            }
            exitBrowser();
        } else if (id == R.id.menu_edit) {
            /*
              编辑
             */
            final String url = (String) imageUrls.get(currentPage);
            // Gives each edit a fresh file named by the current time in milliseconds, with a .jpg
            // extension, under the Pictures cache subdirectory.
            final String targetPath = FileUtil.getCacheSubDirPath(activity, Environment.DIRECTORY_PICTURES).concat(File.separator).concat(String.valueOf(System.currentTimeMillis())).concat(".jpg");
            // The callback receives the local path of the download and starts a rectangular crop
            // with auto zoom and touch guidelines. No request code is set here.
            ImageUtil2.downloadImage(XApplication.getInstance(), url, targetPath, true, new ObjectCallback() {
                @Override
                public void callback(Object o) {
                    // 裁剪
                    String path = (String) o;
                    CropImage.ActivityBuilder builder = CropImage.activity(path)
                            .setAutoZoomEnabled(true)
                            .setCropShape(CropImageView.CropShape.RECTANGLE)
                            .setGuidelines(CropImageView.Guidelines.ON_TOUCH);
                    builder.start(activity, CropImageActivity.class);
                }
            });
        }
        // super runs for every item, including the ones already handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_is_answer", isAnswer);
        outState.putSerializable("key_answer_infos", answerInfos);
        outState.putString("key_title_img", titleImg);
    }

    @Override
    public void exitBrowser() {
        Intent intent = new Intent();
        // The value's type depends on the mode: an ArrayList of AnswerInfo in answer mode,
        // otherwise a String that may be null. The caller must read it with the matching type.
        intent.putExtra("resultInfo", isAnswer ? (Serializable) answerInfos : (Serializable) titleImg);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

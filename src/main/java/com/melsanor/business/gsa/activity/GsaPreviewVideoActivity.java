/*
 * Shows a recorded speech-practice video, lets the user choose a cover from frames pulled out of
 * that video or from a cropped camera shot, and hands the video, cover and template data to
 * `mViewModel.submit`, which reports back through `showUploadProgress`, `uploadFailed` and
 * `uploadSuccess`. `initData` reads the launch extras and either loads a stored `GsaTrainData` by
 * `cache_id` or works from the passed video path, and both routes end in `loadVideoCover`, which
 * fills the grid adapter. `initData` dereferences the header and bottom buttons and the adapter,
 * so it needs `initListener` to have created them first. Re-recording either opens the record
 * screen with request code 40001, whose result refreshes the covers, or returns the current
 * `cache_id` to the caller and closes.
 */
package com.melsanor.business.gsa.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;

import logging.Logger2;

import com.library.tmv.vm.UMUDataBindingActivity;
import com.library.util.AppInfo;
import com.library.util.OS;
import com.library.view.dialog.GsaUploadDialog;
import com.melsanor.business.common.course.ImageCoverParam;
import com.melsanor.business.common.crop.CropImageActivity;
import com.melsanor.i18n.R;
import com.melsanor.business.gsa.adpater.GsaPreviewVideoAdapter;
import com.melsanor.business.gsa.databinding.GsaPreviewVideoBusinessLayoutBinding;
import com.melsanor.business.gsa.gsadao.GsaTrainData;
import com.melsanor.business.gsa.presenter.GsaPreviewVideoPresenter;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.imagehandler.cropper.CropImageView;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.player.VideoMediaPlayer;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import java.io.File;
import java.util.List;

import app.router3.RouterHelper;

import app.progress2.RecyclerViewUtil;

import org.greenrobot.eventbus.EventBus;

import app.common.ImageCompressor;

import app.gsa.files.CachePaths;
import app.gsa.files.UploadFailDialog;

import app.evbeto.GsaTrainDataCache;

import mediautil.VideoHelper;

import app.data2.TextHolder;
import app.data2.PairHolder;

import course.cover.CourseCoverHelper;

import gsa.GsaTrainDataParams;
import gsa.GsaVideoTaskParams;

/**
 * 小U演说,视频录制完成后的预览界面
 */
public class GsaPreviewVideoActivity extends UMUDataBindingActivity<GsaPreviewVideoPresenter, GsaPreviewVideoBusinessLayoutBinding> {
	private static final String TAG = "GsaPreviewVideoA";

	private TextView headLeftTextView;
	private TextView headRightTextView;
	private Filled2ButtonGroup bottomButtonGroup;
	private UmuButton tvBottomLeft;
	private UmuButton tvBottomRight;

	private GsaPreviewVideoAdapter adapter;

	private VideoMediaPlayer playerView;
	/**
	 * 视频缓存地址
	 */
	private String videoPath;
	/**
	 * 小U演说张模板ID
	 */
	private String tempId;
	/**
	 * 小U演说任务来源，是从什么地方触发的录制任务
	 */
	private String source;
	/**
	 * 视频录制 时长
	 */
	private long duration;
	/**
	 * 录制前的图片模式需要 传递的参数
	 */
	private String template_title;//模板标题
	private List<String> recodeImgArray;//模板图片
	/**
	 * Filled from the "max_period" extra and only passed through unchanged to `submit`.
	 */
	private String minRecordDuring;//模板时长

	/**
	 * 训练模式，来自 train_mode
	 */
	private String mModel;

	/**
	 * Set in `onDestroy` and read on both the worker and the UI thread of the frame-extraction
	 * task, so frames that arrive after the screen is gone are dropped.
	 */
	private boolean isDestroy = false;
	/**
	 * input: cache_id ->db
	 * 小U演说数据入库数据
	 */
	private GsaTrainData gsaTrainData;

	@Override
	public void initData() {
		/**
		 *小U演说张模板ID
		 */
		tempId = getIntent().getStringExtra("template_id");
		/**
		 * 小U演说任务来源
		 */
		source = getIntent().getStringExtra("source");
		/**
		 * 视频录制本地缓存地址 【录制后会返回最新的地址】
		 */
		videoPath = getIntent().getStringExtra("video_path");
		// Defaults to 0 when the extra is absent, and is replaced by "record_time" from a 40001
		// re-record result.
		duration = getIntent().getLongExtra("record_time",0);
		String cacheId = getIntent().getStringExtra("cache_id");

		//模板说明标题
		template_title = getIntent().getStringExtra("template_title");
		recodeImgArray = getIntent().getStringArrayListExtra("template_images");
		minRecordDuring = getIntent().getStringExtra("max_period");
        // `train_mode` is an int extra, defaulting to 1, and is kept as text, so a mode of 2
        // becomes "2".
        mModel = String.valueOf(getIntent().getIntExtra("train_mode",1));
		UMULog.d(TAG, "Params: " + tempId + " *** " +cacheId+" *** "+ videoPath + " *** " + source + " *** " + duration + " *** " + mModel + " *** ");
		// With a `cache_id` and source "record", the stored record's own video and covers are used
		// and submit is relabelled as resubmit. With a `cache_id` and any other source, frames are
		// extracted from the intent's video. Without a `cache_id`, source "record" is treated as a
		// data error, and any other source extracts frames.
		if (!TextUtils.isEmpty(cacheId)) {
			if(!TextUtils.isEmpty(source) && source.equals("record")){
				//从录制界面进来
				loadDBInfo(cacheId,true);
				headRightTextView.setText(getString(R.string.ushow_resubmit));
				tvBottomRight.setText(getString(R.string.ushow_resubmit));
			}else{
				loadDBInfo(cacheId,false);
			}
		} else {
			//cacheId 为空
			if(!TextUtils.isEmpty(source) && source.equals("record")){
				Toast.makeText(getApplicationContext(), getString(R.string.ushow_data_error), Toast.LENGTH_SHORT).show();
				finish();
			}else{
				loadVideoCover(true,videoPath, null, null, false);
			}
		}
	}

	/**
	 * A missing cache entry shows an error and finishes. Otherwise `gsaTrainData` is kept for
	 * `submit` and re-recording in both branches. Only the record branch swaps `videoPath` for the
	 * stored local path and reuses the stored covers without extracting frames.
	 */
	private void loadDBInfo(String cacheId,boolean isFromRecord) {
		this.gsaTrainData = GsaTrainDataCache.getInstance(getApplicationContext()).queryByCacheId(cacheId);
		if (this.gsaTrainData != null) {
			if (isFromRecord) {
				List<String> imgUrls = this.gsaTrainData.coverArray;
				this.videoPath = this.gsaTrainData.getVideoLocalPath();
				String cover = this.gsaTrainData.getCover();
				loadVideoCover(false,this.videoPath, cover, imgUrls, false);
			} else {
				loadVideoCover(true,this.videoPath, null, null, false);
			}
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.ushow_data_error), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void initListener() {
		initTitleAndBottom();
		// Two columns, where the first and last items span the full width. With 6 items, positions
		// 0 and 5 take both columns and positions 1–4 sit two per row.
		GridLayoutManager glm = new GridLayoutManager(this, 2);
		glm.setOrientation(GridLayoutManager.VERTICAL);
		glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// The lookup only runs during layout, after the adapter exists and has been
				// attached in `loadVideoCover`.
				if (position == 0 || position == getAdapter(GsaPreviewVideoActivity.this).getItemCount() - 1) {
					return 2;
				} else {
					return 1;
				}
			}
		});
		mViewBinding.refreshLayout.setLayoutManager(glm);
		RecyclerViewUtil.setAnimationEnabled(mViewBinding.refreshLayout,false);
		adapter = new GsaPreviewVideoAdapter(this);
		// The header and bottom buttons trigger the same two actions, so their labels are also
		// kept in step elsewhere.
		headLeftTextView.setOnClickListener(v -> backAndRecode());
		headRightTextView.setOnClickListener(v -> submit());
		tvBottomLeft.setOnClickListener(v -> backAndRecode());
		tvBottomRight.setOnClickListener(v -> submit());
	}

	private void initTitleAndBottom() {
		// Assumes the layout contains this toolbar, since the action bar obtained from it is used
		// without a null check.
		setSupportActionBar(findViewById(com.melsanor.support.ui.R.id.toolbar));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setTitle("");
		TextView titlelTv = findViewById(com.melsanor.business.gsa.R.id.tv_head_title);
		titlelTv.setText(getString(R.string.ushow_preview_video));
		headLeftTextView = findViewById(com.melsanor.business.gsa.R.id.tv_head_left);
		headRightTextView = findViewById(com.melsanor.business.gsa.R.id.tv_head_right);
		bottomButtonGroup = findViewById(com.melsanor.business.gsa.R.id.button_group);
		tvBottomLeft = bottomButtonGroup.getLeftButton();
		tvBottomRight = bottomButtonGroup.getRightButton();
		tvBottomLeft.setText(getString(R.string.homework_bt_video_rerecording));
		headLeftTextView.setText(getString(R.string.homework_bt_video_rerecording));
		headRightTextView.setText(getString(R.string.Submit));
		tvBottomRight.setText(getString(R.string.Submit));
	}

	@Override
	public void showProgressDialog() {
		// Both this method and `showUploadProgress` fetch the dialog from `mBaseView` with the
		// same arguments. Only this method calls `show()`, so progress updates alone do not open
		// it.
		GsaUploadDialog dialog = mBaseView.getUploadDialog(this, false);
		dialog.setHintText(getString(R.string.ushow_upload_dialog_hint));
		dialog.showContent(getString(R.string.ushow_uploading_video_file));
		dialog.show();
	}

	/**
	 * 显示上传进度
	 */
	public void showUploadProgress(int progress) {
		UMULog.e(TAG, "showUploadProgress " + progress);
		GsaUploadDialog dialog = mBaseView.getUploadDialog(this, false);
		dialog.setHintText(getString(R.string.ushow_upload_dialog_hint));
		dialog.setProgress(progress);
		dialog.showContent(getString(R.string.ushow_uploading_video_file));
	}

	/**
	 * 上传失败,显示重新提交按钮
	 */
	public void uploadFailed(String cacheId) {
		// Reloads `gsaTrainData` for the failed cache entry so that the retry, which runs the full
		// `submit` validation again, sends the stored record.
		mBaseView.dismissUploadDialog();
		headRightTextView.setText(getString(R.string.ushow_resubmit));
		tvBottomRight.setText(getString(R.string.ushow_resubmit));

		this.gsaTrainData = GsaTrainDataCache.getInstance(getApplicationContext()).queryByCacheId(cacheId);
		UploadFailDialog.showUploadFailDialog(GsaPreviewVideoActivity.this, () -> {
			submit();
		});
	}

	/**
	 * 上传成功
	 */
	public void uploadSuccess(String taskId,String videoUrl, String gsaId, String total,String videoId) {
		mBaseView.dismissUploadDialog();
		// IxdaLixActivity finishes itself on this text event. The pair carries gsaId and total
		// to any subscriber.
		EventBus.getDefault().post(new TextHolder("action_finish_pre_page"));
		// The event is posted before navigating and finishing, so a subscriber has received it
		// before this screen closes.
		EventBus.getDefault().post(new PairHolder(gsaId, total));

		//调用router
		RouterHelper.dispatchUriWithProvider(GsaPreviewVideoActivity.this, "umu://gsa/training-record/detail",
				new GsaVideoTaskParams().setId(gsaId).setTime(videoId).setTaskId(taskId).setVideoUrl(videoUrl));
		finish();
	}

	/**
	 * With an empty `videoPath` nothing is set up and `playerView` stays null, which makes the
	 * resume, pause and destroy hooks skip the player.
	 */
	public void initPlayer(VideoMediaPlayer playerView) {
		if (!TextUtils.isEmpty(videoPath)) {
			this.playerView = playerView;
			playerView.initPlayer();
			playerView.playFromStart(videoPath, null, null, false, null);
			playerView.setFullVisibility(false);
		}
	}

	/**
	 * Does nothing when the path is empty or the file is missing or zero-length. `fromLocal`
	 * extracts frames off the UI thread while hiding the list and buttons behind a progress bar.
	 * Otherwise the given covers are shown directly. `refreshAdapter` is true once the adapter is
	 * already attached (after re-recording), so only a data refresh is needed then. When it is
	 * false, the adapter is attached to the list.
	 */
	private void loadVideoCover(boolean fromLocal,String videoPath,String cover,List<String> imgList,boolean refreshAdapter){
		if(!TextUtils.isEmpty(videoPath)){
			File file = new File(videoPath);
			if(file.exists() && file.isFile() && file.length() > 0){
				// Logs the length of the path string, not the size of the file.
				UMULog.e(TAG,"loadVideoCover "+videoPath.length());

				if(fromLocal){
					mBaseView.showProgressBar();
					mViewBinding.refreshLayout.setVisibility(View.INVISIBLE);
					bottomButtonGroup.setVisibility(View.INVISIBLE);

					OS.async(() ->{
						// 从视频中提取关键帧作为候选封面
						List<String> list = VideoHelper.extractFramesDefault(videoPath, CachePaths.getPicSlicesDir(getApplicationContext()));

						UMULog.d(TAG, list != null ? ("size: " + list.size()) : "isEmpty");

						// This early return also skips `hideProgressBar`, which is only called on
						// the UI thread below.
						if(isDestroy){
							return;
						}

						OS.runOnUiThread(() -> {
							mBaseView.hideProgressBar();
							// The progress bar is hidden before this check, so it also goes away
							// when the screen is finishing.
							if (isFinishing() || isDestroy) {
								return;
							}
							mViewBinding.refreshLayout.setVisibility(View.VISIBLE);
							bottomButtonGroup.setVisibility(View.VISIBLE);

							// When extraction yields nothing, the adapter keeps whatever items it
							// already had. Otherwise the first frame becomes the selected cover.
							if(list != null && !list.isEmpty()){
								String item = list.get(0);
								adapter.setItemsAndSelect(item,list);
							}

							if(refreshAdapter){
								adapter.notifyDataSetChanged();
							}else{
								mViewBinding.refreshLayout.setAdapter(adapter);
							}
						});
					});

				}else{
					mViewBinding.refreshLayout.setVisibility(View.VISIBLE);
					bottomButtonGroup.setVisibility(View.VISIBLE);
					// The stored cover is preselected among the stored cover list.
					if(imgList != null && !imgList.isEmpty()){
						adapter.setItemsAndSelect(cover,imgList);
					}

					if(refreshAdapter){
						adapter.notifyDataSetChanged();
					}else{
						mViewBinding.refreshLayout.setAdapter(adapter);
					}
				}
			}
		}
	}

	/**
	 * 提交上传
	 */
	private void submit() {
		// Checks in order: a cover is selected, the cover file exists with non-zero length, and
		// the video path is set with a non-empty file. For example, if a selected cover was
		// deleted from the cache, the user gets the choose-cover toast and nothing is sent.
		List<String> imgUrls = adapter.getItems();
		if(imgUrls != null){
			for (String url : imgUrls) {
				UMULog.e(TAG, "imgUrls : " + url);
			}
		}
		String coverUrl = adapter.getSelectedItem();
		if (TextUtils.isEmpty(coverUrl)) {
			Toast.makeText(getApplicationContext(), getString(R.string.choose_cover_2), Toast.LENGTH_SHORT).show();
		} else {
			File file = new File(coverUrl);
			if (file.exists() && file.isFile() && file.length() > 0) {
				if (!TextUtils.isEmpty(videoPath)) {
					File videoFile = new File(videoPath);
					if (videoFile.exists() && videoFile.isFile() && videoFile.length() > 0) {
						UMULog.d(TAG, "tempId: " + tempId);
						UMULog.d(TAG, "mModel: " + mModel);
						// `gsaTrainData` is null here when the screen was opened without a
						// `cache_id`.
						mViewModel.submit(this.gsaTrainData,tempId,source,videoPath,coverUrl,imgUrls,duration,minRecordDuring,template_title,mModel,recodeImgArray);
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.ushow_defect_video), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.ushow_defect_video), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.choose_cover_2), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void backAndRecode() {
		// Any running upload is cancelled first in both branches.
		mViewModel.cancelUpload();
		if (!TextUtils.isEmpty(source) && source.equals("record")) {
			// This screen stays open, and the new recording comes back through `onActivityResult`
			// under 40001.
			RouterHelper.dispatchUriWithProviderCode(this, "umu://umu/gsa/jump_to_gsa_record", new GsaTrainDataParams().setSource(source).setTrainData(this.gsaTrainData), 40001);
		} else {
			Intent intent = new Intent();
			// Passes back the view model's `cache_id` when it has one, so the caller can store it.
			String cache_id = mViewModel.getCacheId();

			if (!TextUtils.isEmpty(cache_id)) {
				intent.putExtra("cache_id", cache_id);
			}
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public int setLayoutResID() {
		return com.melsanor.business.gsa.R.layout.gsa_preview_video_business_layout;
	}

	/**
	 * Static accessor used by the span lookup to read the current item count.
	 */
	public static GsaPreviewVideoAdapter getAdapter(GsaPreviewVideoActivity activity) {
		return activity.adapter;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (playerView != null) {
			playerView.resumePlayer();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (playerView != null) {
			playerView.pausePlayer();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Flags the background frame task before releasing the player.
		isDestroy = true;
		if (playerView != null) {
			playerView.release();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looks up the root view after `super.onCreate`, so it relies on the layout having been
		// set there.
		PadLayoutUtil.adjustRootLight(findViewById(com.melsanor.business.gsa.R.id.root));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Result of re-recording: resets the adapter's player flag, takes the new path and
			// duration, and re-extracts frames into the already attached adapter.
			case 40001:
				if (resultCode == RESULT_OK) {
					if (adapter != null) {
						adapter.setPlayerInited( false);
					}
					videoPath = data.getStringExtra("video_path");
					duration = data.getLongExtra("record_time", 0);
					loadVideoCover(true,videoPath, null, null, true);
				}
				break;
			// A camera photo path is opened in the cropper at the cover aspect ratio, and the crop
			// comes back under 101.
			case 100:
				if (data != null) {
					final String picPath = data.getStringExtra("SYSTEM_CAMERA_IMAGE");
					if (!TextUtils.isEmpty(picPath)) {
						ImageCoverParam param = CourseCoverHelper.getCoverParam(this);
						CropImage.activity(picPath)
								.setAutoZoomEnabled(true)
								.setCropShape(CropImageView.CropShape.RECTANGLE)
								.setAspectRatio(param.getW(), param.getH())
								.setFixAspectRatio(true)
								.setGuidelines(CropImageView.Guidelines.ON_TOUCH)
								.requestCode(101)
								.start(this, CropImageActivity.class);
					}
				}
				break;
			// A successful crop is compressed into a new random JPG in the cache and added as the
			// first cover. Result code 204 carries the crop error, which is logged only in debug
			// builds.
			case 101:
				final CropImageView.CropResult result = CropImage.getActivityResult(data);
				if (result != null) {
					if (resultCode == RESULT_OK) {
						final Uri mCropImageUri = result.getUri();
						if (mCropImageUri != null) {
							String temp = CachePaths.createRandomJpgPath(getApplicationContext());
							String resultPath = new ImageCompressor.ImageCompressBuilder(this)
									.setSourcePath(mCropImageUri.getPath())
									.compressTo(temp)
									.getResultPath();
							UMULog.e("pic path", resultPath);
							if (!TextUtils.isEmpty(resultPath) && adapter != null) {
								adapter.addItemAtHead(resultPath);
							}
						}
					} else if (resultCode == 204) {
						final Exception error = result.getError();
						if (AppInfo.isDebug()) {
							Logger2.error(error.toString());
						}
					}
				}
				break;
		}
	}

}

/*
 * Lets the user pick photos from the device's albums. The subclass supplies gridAdapter,
 * maxPhotoCount and selectedPaths. initData resets the lists and asks for read permission. Once
 * permission is granted, a worker thread queries the media store and groups images by parent
 * folder. It then posts the results to the UI thread, which appends them to the shared lists and
 * hands those to the grid adapter and the folder popup adapter. Folder index -1 means all photos,
 * and popup list position p selects folder p-1. initView must run before initData, because
 * initData writes to directoryTextView.
 */
package com.melsanor.activity.common.photo.select;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog3.DialogHelper;
import app.util.screen.DensityUtils;

import com.library.base.BaseActivity;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.adapter.PhotoChooseGridBaseAdapter;
import com.melsanor.business.widget.recycle.SpacesItemDecoration;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.ImageDirectoryInfo;
import com.melsanor.model.ImageInfo;
import com.melsanor.model.SingleImageDirectories;
import com.melsanor.util.MediaQueryUtil;
import com.melsanor.util.NavigationUtil;

import imageload.ImageLoadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permission.PermissionGroups;
import permission.PermissionRequester;

import selection.AlbumDirectoryAdapter;

public abstract class PhotoChooseBaseActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Read by checkPhotoLimit against selectedPaths.size(). Neither field is assigned in this
     * class, so a subclass must set both before the limit is checked.
     */
    public int maxPhotoCount;
    public ArrayList selectedPaths;

    /**
     * Set only by appendImageData after it accepts non-null lists. Until then, taps on the folder
     * button do nothing.
     */
    public boolean dataLoaded;
    public boolean permissionToastShown;
    /**
     * -1 selects all photos. Any other value indexes imageDirectories, which is one less than the
     * popup list position.
     */
    public int currentDirectoryIndex;
    /**
     * Both lists are created in initData and grown only by appendImageData. The same instances are
     * handed to the grid and folder adapters.
     */
    public ArrayList allImages;
    public ArrayList imageDirectories;

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public TextView directoryTextView;
    public PopupWindow directoryPopup;
    public ListView directoryListView;

    public AlbumDirectoryAdapter directoryAdapter;
    public PhotoChooseGridBaseAdapter gridAdapter;

    /**
     * Scans the list in order and compares each directoryPath case-insensitively, so
     * "/sdcard/DCIM" matches "/SDCARD/dcim". Returns the images of the first match, or null when
     * the list is null or nothing matches. Every element must be a SingleImageDirectories.
     */
    public static ImageDirectoryInfo findImageDirectory(ArrayList directories, String path) {
        if (directories == null) {
            return null;
        }

        for (Object data : directories) {
            SingleImageDirectories directory = (SingleImageDirectories) data;
            if (directory.directoryPath.equalsIgnoreCase(path)) {
                return directory.images;
            }
        }
        return null;
    }

    /**
     * Hook called by initData after the lists are created and before permission is requested. It
     * does nothing by default.
     */
    public void onPrepareData() {

    }

    @Override
    public void initData() {
        allImages = new ArrayList();
        imageDirectories = new ArrayList();

        onPrepareData();

        // Starts on "all photos" with the folder button disabled. onImagesLoaded re-enables the
        // button once data arrives.
        currentDirectoryIndex = -1;
        directoryTextView.setText(getString(com.melsanor.i18n.R.string.all_pic));
        directoryTextView.setEnabled(false);
        requestAlbumPermission();
    }

    @Override
    public void initListener() {
        directoryTextView.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (activity.isFinishing()) {
                    return;
                }
                // Image requests run while the grid is idle or being dragged, and pause during a
                // fling's settling phase to avoid loading images that scroll past.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoadManager.resumeRequests(activity);
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    ImageLoadManager.pauseRequests(activity);
                }
            }
        });

        onKeyBack(new BaseActivity.OnKeyBackListener() {
            @Override
            public void onBack() {
                cancelAndFinish();
            }
        });
    }

    @Override
    public void initView() {
        toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        directoryTextView = findViewById(R.id.tv_choose_image_directory);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dpToPx(activity, 4.0F), 4));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_choose_image_directory) {
            // Subclasses turn the folder popup off by overriding isDirectoryPickerEnabled.
            if (!isDirectoryPickerEnabled()) {
                return;
            }

            if (!dataLoaded) {
                return;
            }

            // The popup is built lazily on the first click after loading, so its adapter receives
            // the already filled imageDirectories. A second click while it is showing closes it.
            if (directoryPopup == null) {
                createDirectoryPopup();
            }
            if (directoryPopup.isShowing()) {
                directoryPopup.dismiss();
                return;
            }
            directoryPopup.showAsDropDown(toolbar);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 in the popup is "all photos", so position 3 selects folder index 2.
        // Re-tapping the current entry skips the refresh but still closes the popup.
        if (currentDirectoryIndex != position - 1) {
            currentDirectoryIndex = position - 1;
            updateDirectorySelection();
        }
        if (directoryPopup != null && directoryPopup.isShowing()) {
            directoryPopup.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The first Up press closes an open popup and the next one cancels the screen. The event
        // is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            if (directoryPopup != null && directoryPopup.isShowing()) {
                directoryPopup.dismiss();
            } else {
                cancelAndFinish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void createDirectoryPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_album, null);
        directoryListView = contentView.findViewById(R.id.lv_directories);
        // The adapter gets the same imageDirectories list that appendImageData fills, and this
        // activity handles its row clicks through onItemClick.
        directoryAdapter = new AlbumDirectoryAdapter(this);
        directoryAdapter.setDirectories(imageDirectories);
        directoryListView.setAdapter(directoryAdapter);
        directoryListView.setOnItemClickListener(this);

        directoryPopup = NavigationUtil.createFullScreenPopup(activity, contentView);
        directoryPopup.setOutsideTouchable(true);
        directoryPopup.setFocusable(true);
        directoryPopup.getContentView().setOnTouchListener(null);
    }

    /**
     * Groups an image under its parent folder, so "/a/b/c.jpg" goes to the entry for "/a/b",
     * created on first sight. With isAllDir, a new folder is inserted first and the image goes to
     * index 0. Otherwise both are appended in arrival order. A null list is ignored.
     */
    public static void addImageToDirectories(ArrayList imageDirectories, String path, long time, long mediaStoreId, boolean isAllDir) {
        if (imageDirectories == null) {
            return;
        }

        String directoryPath = new File(path).getParent();
        ImageDirectoryInfo albumDirectoryInfo = findImageDirectory(imageDirectories, directoryPath);
        if (albumDirectoryInfo == null) {
            albumDirectoryInfo = new ImageDirectoryInfo();
            SingleImageDirectories singleImageDirectories = new SingleImageDirectories();
            singleImageDirectories.images = albumDirectoryInfo;
            singleImageDirectories.directoryPath = directoryPath;

            if (isAllDir) {
                imageDirectories.add(0, singleImageDirectories);
            } else {
                imageDirectories.add(singleImageDirectories);
            }
        }

        if (isAllDir) {
            albumDirectoryInfo.addImage(0, path, time, mediaStoreId);
        } else {
            albumDirectoryInfo.addImage(path, time, mediaStoreId);
        }
    }

    /**
     * When TeacherUtil.canReadPhoto() is false, the method returns without requesting anything.
     * Otherwise the system permission flow runs and reports to onPermissionResult.
     */
    public final void requestAlbumPermission() {
        if (!TeacherUtil.canReadPhoto()) {
            // 未获得权限时只提示一次
            if (!permissionToastShown) {
                permissionToastShown = true;
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.has_no_permission_album_read));
            }
            return;
        }
        PermissionRequester.request(activity, PermissionGroups.readAlbum(), this::onPermissionResult);
    }

    public final void onPermissionResult(boolean granted) {
        // Loading happens off the main thread. A denial does nothing, so dataLoaded stays false
        // and the folder button stays disabled.
        if (granted) {
            new Thread(() -> {
                loadImagesFromDevice();
            }).start();
        }

    }

    /**
     * Runs on the worker thread and builds only local lists, leaving the fields untouched. Field
     * and view updates happen in onImagesLoaded via runOnUiThread. isAllDir is false, so folders
     * keep the query order.
     */
    public final void loadImagesFromDevice() {
        final ArrayList allImages = MediaQueryUtil.getImages();
        final ArrayList imageDirectories = new ArrayList();
        int imageSize = allImages.size();
        for (int i = 0; i < imageSize; i++) {
            ImageInfo imageInfo = (ImageInfo) allImages.get(i);
            addImageToDirectories(imageDirectories, imageInfo.path, imageInfo.date, imageInfo.id, false);
        }
        runOnUiThread(() -> onImagesLoaded(allImages, imageDirectories));
    }

    /**
     * Runs on the UI thread. The folder button is enabled here rather than in appendImageData, so
     * an override of appendImageData cannot skip it.
     */
    public final void onImagesLoaded(List images, ArrayList singleImageDirectories) {
        appendImageData(images, singleImageDirectories);
        directoryTextView.setEnabled(true);
    }

    /**
     * Appends rather than replaces, so a second call adds its images and folders again. Null input
     * leaves everything unchanged, including dataLoaded. An override must keep setting dataLoaded,
     * or the folder popup never opens.
     */
    public void appendImageData(List images, ArrayList singleImageDirectories) {
        if (images == null || singleImageDirectories == null) {
            return;
        }

        allImages.addAll(images);
        imageDirectories.addAll(singleImageDirectories);

        gridAdapter.setData(allImages, imageDirectories);
        gridAdapter.update();

        dataLoaded = true;

        // The folder adapter exists only after the popup has been opened once. Before that,
        // createDirectoryPopup passes it the list itself.
        if (directoryAdapter != null) {
            directoryAdapter.setDirectories(imageDirectories);
        }
    }

    public boolean isDirectoryPickerEnabled() {
        return true;
    }

    /**
     * Returns true and shows a notice when the selection is already full: with maxPhotoCount 9 and
     * 9 selected paths, it returns true. Callers treat true as "do not add".
     */
    public boolean checkPhotoLimit() {
        if (selectedPaths.size() >= maxPhotoCount) {
            DialogHelper.showConfirm(activity,
                    getString(com.melsanor.i18n.R.string.note),
                    getString(com.melsanor.i18n.R.string.photo_count_limit_once, maxPhotoCount), "",
                    getString(com.melsanor.i18n.R.string.OK));
            return true;
        }
        return false;
    }

    /**
     * Called only from onItemClick, so the popup and directoryListView already exist. It scrolls
     * to the top, titles the button with the folder's last path segment, moves the check mark and
     * filters the grid.
     */
    public final void updateDirectorySelection() {
        recyclerView.scrollToPosition(0);

        if (currentDirectoryIndex == -1) {
            directoryTextView.setText(getString(com.melsanor.i18n.R.string.all_pic));
        } else {
            SingleImageDirectories singleImageDirectories = (SingleImageDirectories) imageDirectories.get(currentDirectoryIndex);
            directoryTextView.setText(new File(singleImageDirectories.directoryPath).getName());
        }

        // The visible check image carries the tag "picked", so it is cleared before the new one is
        // marked.
        View previousSelectDirectory = directoryListView.findViewWithTag("picked");
        if (previousSelectDirectory != null) {
            previousSelectDirectory.setVisibility(View.GONE);
            previousSelectDirectory.setTag(null);
        }
        // Popup rows are found by a tag equal to the list position (index + 1): folder index 2
        // looks up tag 3. Two getParent steps reach the row that holds iv_directory_check.
        View currentSelectDirectory = (View) directoryListView.findViewWithTag(currentDirectoryIndex + 1).getParent().getParent();
        if (currentSelectDirectory != null) {
            View imageView = currentSelectDirectory.findViewById(R.id.iv_directory_check);
            imageView.setVisibility(View.VISIBLE);
            imageView.setTag("picked");
        }
        gridAdapter.selectDirectory(currentDirectoryIndex);
    }

    /**
     * Every exit through back or Up goes through here, so the caller always receives
     * RESULT_CANCELED.
     */
    private void cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}

package com.melsanor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base adapter of the photo choose grid.
 */
public abstract class PhotoChooseGridBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Images from local-media */
    public ArrayList allImages;

    /** Image dirs */
    public ArrayList directories;

    /** Current directory index. */
    public int directoryIndex;

    /** Store selected views. */
    public HashMap selectedViews;

    /** RecyclerView */
    public RecyclerView recyclerView;


    /**
     * 数据设置入口
     *
     * @param images ArrayList[ImageInfo]。
     * @param dir    ArrayList[SingleImageDirectories]
     */
    public void setData(ArrayList images, ArrayList dir) {
        this.allImages = images;
        this.directories = dir;
    }

    /**
     * Select directory.
     *
     * @param index int
     */
    public void selectDirectory(final int index) {
        // Changing directory clears the stored badges through update(), because every holder is
        // about to be rebound. It then scrolls back to the first cell.
        this.directoryIndex = index;
        update();
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 更新界面
     */
    public void update() {
        if (selectedViews != null) {
            // Entries point at holders that notifyDataSetChanged will rebind. Keeping them would
            // let renumbering rewrite badges that now show other images.
            selectedViews.clear();
        }
        notifyDataSetChanged();
    }
}

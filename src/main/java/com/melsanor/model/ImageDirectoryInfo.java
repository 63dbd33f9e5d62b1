package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one album of the photo picker, newest added in front when asked: path, time
 * taken and MediaStore id of each.
 */
public class ImageDirectoryInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<String> paths = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();
    private final List<Long> ids = new ArrayList<>();

    public void addImage(String path, long time, long mediaStoreId) {
        addImage(paths.size(), path, time, mediaStoreId);
    }

    public void addImage(int index, String path, long time, long mediaStoreId) {
        paths.add(index, path);
        times.add(index, time);
        ids.add(index, mediaStoreId);
    }

    public int getImageCounts() {
        return paths.size();
    }

    public String getImagePath(int position) {
        return position >= 0 && position < paths.size() ? paths.get(position) : null;
    }

    public long getImageTime(int position) {
        return times.get(position);
    }

    public long getImageId(int position) {
        return ids.get(position);
    }
}

/*
 * List adapter for a photo picker's album menu. Row 0 summarises all images across the
 * directories, and each following row shows one directory. setDirectories replaces the list and
 * refreshes it. getView fills in each row's name, image count, a cover taken from the first image,
 * and a check mark that follows the activity's currentDirectoryIndex, where -1 means the
 * all-images row.
 */
package selection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.source.AuthGatewayFactory;

import com.melsanor.R;
import com.melsanor.activity.common.photo.select.PhotoChooseBaseActivity;
import com.melsanor.model.SingleImageDirectories;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册列表
 */
public class AlbumDirectoryAdapter extends BaseAdapter {

    public final PhotoChooseBaseActivity activity;
    public final LayoutInflater inflater;
    /**
     * Must be set through setDirectories before the list asks for a count. Rows index into this
     * list with an offset of one.
     */
    public ArrayList<SingleImageDirectories> directories;

    public AlbumDirectoryAdapter(PhotoChooseBaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * 改变数据集合
     */
    public void setDirectories(ArrayList<SingleImageDirectories> directories) {
        this.directories = directories;
        this.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Row 0 and the directory rows are reported as separate view types, so recycled views are
        // only reused within the same kind of row.
        return 2;
    }

    @Override
    public int getCount() {
        // An empty list shows no rows, not even the all-images row. Otherwise one extra row is
        // added; for example, 3 directories give 4 rows.
        if (directories.size() == 0) return 0;
        return directories.size() + 1;//第一项为全部图片
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are identified by position only.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        else return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder viewHolder = null;
        // A recycled view without a holder tag is treated like a missing one and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_list_view_album_directory, null);
            viewHolder = new AlbumViewHolder();
            viewHolder.picImage = (ImageView) convertView.findViewById(R.id.iv_directory_pic);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_directory_name);
            viewHolder.checkImage = (ImageView) convertView.findViewById(R.id.iv_directory_check);
            viewHolder.numsText = (TextView) convertView.findViewById(R.id.tv_directory_nums);
            convertView.setTag(viewHolder);
        }
        viewHolder = (AlbumViewHolder) convertView.getTag();
        viewHolder.position = position;
        viewHolder.nameText.setTag(position);
        String imagePath;
        if (getItemViewType(position) == 0) {
            viewHolder.nameText.setText(activity.getString(com.melsanor.i18n.R.string.all_pic));
            // Sums the image counts over every directory; for example, directories of 12 and 30
            // images show 42 through the photo_size plural. The cover is the first image of the
            // first directory.
            int total = 0;
            for (SingleImageDirectories directory : directories) {
                total += directory.images.getImageCounts();
            }
            viewHolder.numsText.setText(
                    activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.photo_size, total, total));
            imagePath = directories.get(0).images.getImagePath(0);

            // currentDirectoryIndex -1 marks the all-images row as current. The check view's tag
            // is "picked" exactly when it is shown.
            if (activity.currentDirectoryIndex == -1) {
                viewHolder.checkImage.setTag("picked");
                viewHolder.checkImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkImage.setTag(null);
                viewHolder.checkImage.setVisibility(View.INVISIBLE);
            }

        } else {
            // Row n shows directory n - 1; for example, row 2 shows the second directory. Its name
            // is the last segment of directoryPath.
            int nums = directories.get(position - 1).images.getImageCounts();
            viewHolder.numsText.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.photo_size, nums, nums));
            if (activity.currentDirectoryIndex == position - 1) {
                viewHolder.checkImage.setTag("picked");
                viewHolder.checkImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkImage.setTag(null);
                viewHolder.checkImage.setVisibility(View.INVISIBLE);
            }

            File directory = new File(directories.get(position - 1).directoryPath);
            viewHolder.nameText.setText(directory.getName());

            imagePath = directories.get(position - 1).images.getImagePath(0);
        }

        // The cover is loaded again on every bind, into the possibly recycled ImageView.
        AuthGatewayFactory.create().loadImage(activity,imagePath,viewHolder.picImage);
        return convertView;
    }

    public class AlbumViewHolder {
        public int position;
        public ImageView picImage;
        public TextView nameText;
        public ImageView checkImage;
        public TextView numsText;

    }
}

/*
 * Lists the country areas for a picker screen. The row whose area equals the current selection
 * shows a check icon, and each row shows fields a and c as "a +c". Tapping a row puts that area
 * into the result Intent under "resultArea", sets RESULT_OK and closes the activity. Rows are
 * inflated without a parent and then given full width and a fixed height taken from a dimension
 * resource.
 */
package com.melsanor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.activity.home.profile.bind.CountryAreaSelectActivity;
import com.melsanor.model.CountryArea;

import java.util.ArrayList;

public class CountryAreaSelectAdapter extends RecyclerView.Adapter<CountryAreaSelectAdapter.AreaViewHolder> {
    public final LayoutInflater inflater;
    /**
     * The area already chosen, compared with equals on every bind; a null value matches no row, so
     * every icon stays hidden.
     */
    public final CountryArea      area;
    public final CountryAreaSelectActivity activity;
    public final ArrayList<CountryArea> areas;

    public CountryAreaSelectAdapter(CountryAreaSelectActivity activity, CountryArea area, ArrayList<CountryArea> areas) {
        this.activity = activity;
        this.area = area;
        this.areas = areas;

        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than causing an exception.
        return areas == null ? 0 : areas.size();
    }

    @Override
    public void onBindViewHolder(
            @NonNull AreaViewHolder viewHolder,
            @SuppressLint("RecyclerView") int position) {
        CountryArea countryArea = areas.get(position);
        viewHolder.selectIcon.setVisibility(
                countryArea.equals(area) ? View.VISIBLE : View.GONE
        );
        // A c value of 44 makes the row read "<a> +44".
        viewHolder.nameView.setText(String.format("%s +%s", countryArea.a, countryArea.c));
        // A new listener is created on each bind and captures this row's area, so a recycled row
        // view sends the area it currently shows.
        viewHolder.itemView.setOnClickListener(new CountryAreaClickListener(countryArea));
    }

    @NonNull
    @Override
    public AreaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the root's layout params, which is why they are set
        // explicitly on the next line.
        View view = inflater.inflate(R.layout.adapter_country_area_select, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.item_normal_height))
        );
        return new AreaViewHolder(view);
    }

    public class CountryAreaClickListener implements View.OnClickListener {
        public final CountryArea area;

        public CountryAreaClickListener(CountryArea Area) {
            this.area = Area;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            // The cast only works if CountryArea implements Parcelable; otherwise the tap throws
            // ClassCastException.
            intent.putExtra("resultArea", (Parcelable) area);
            // The result must be set before finish so the calling activity receives it.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    public static final class AreaViewHolder extends RecyclerView.ViewHolder {
        public final TextView  nameView;
        public final ImageView selectIcon;

        public AreaViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_area);
            selectIcon = (ImageView) view.findViewById(R.id.iv_select);
        }
    }
}

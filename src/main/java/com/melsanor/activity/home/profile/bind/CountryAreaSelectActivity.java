/*
 * Lists country and area codes passed in through the intent and highlights the current one.
 * onIntentEvent reads the requestArea and requestAreas extras. initView sets up the toolbar and a
 * vertical list with dividers. initData hands the activity itself, the selected area and the list
 * to CountryAreaSelectAdapter, so it needs both of the other steps to have run first.
 */
package com.melsanor.activity.home.profile.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.BasePage;
import com.melsanor.R;
import com.melsanor.adapter.CountryAreaSelectAdapter;
import com.melsanor.business.widget.recycle.DividerItemDecoration;
import com.melsanor.model.CountryArea;
import com.melsanor.util.PadLayoutUtil;

import java.util.ArrayList;

public class CountryAreaSelectActivity extends BaseActivity implements BasePage {

    public CountryArea selectedArea;
    public ArrayList<CountryArea> areas;

    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_area_select);
        PadLayoutUtil.applyScrollInsets(recyclerView);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Relies on onIntentEvent having set selectedArea and areas and on initView having
        // assigned recyclerView; a null areas list is passed to the adapter as is.
        CountryAreaSelectAdapter adapter = new CountryAreaSelectAdapter(this, selectedArea, areas);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(com.melsanor.i18n.R.string.bind_phone_area));

        recyclerView = findViewById(R.id.recyclerView);
        //设置分隔符
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Items are stacked by the LinearLayoutManager set above, with a divider decoration
        // between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(activity));
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);

        // Either extra may be missing, in which case the field is null.
        selectedArea = intent.getParcelableExtra("requestArea");
        areas = intent.getParcelableArrayListExtra("requestAreas");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow closes the screen; other items fall through to the base class.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.melsanor.homepage.homepage.component.entry.view;

import android.view.ViewGroup;

import com.melsanor.homepage.homepage.component.entry.model.HomePageEntryStyle;

/** The entry module on a pad: twice the phone's shortcuts per row. */
public class HomePageEntryPadViewHolder extends HomePageEntryPhoneViewHolder {

    public HomePageEntryPadViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int getColumns(HomePageEntryStyle style) {
        return super.getColumns(style) * 2;
    }
}

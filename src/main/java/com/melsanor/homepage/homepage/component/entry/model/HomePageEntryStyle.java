package com.melsanor.homepage.homepage.component.entry.model;

import com.melsanor.homepage.homepage.model.HomePageStyle;

import java.io.Serializable;

/**
 * How the entry module draws its shortcuts, from its module style: the text and background
 * colours and how many shortcuts a row holds (show_num, 4 when not set).
 */
public class HomePageEntryStyle implements Serializable {
    public static final int DEFAULT_COLUMNS = 4;

    public final String textColor;
    public final String backgroundColor;
    public final int columns;

    public HomePageEntryStyle(HomePageStyle.HomePageModuleStyle moduleStyle) {
        this.textColor = moduleStyle.txtColor;
        this.backgroundColor = moduleStyle.bgColor;
        this.columns = moduleStyle.showNum > 0 ? moduleStyle.showNum : DEFAULT_COLUMNS;
    }
}

package com.melsanor.homepage.homepage.component.text.model;

import com.melsanor.homepage.homepage.model.HomePageStyle;

import java.io.Serializable;

/**
 * The text module's colours from its module style: title, content, background and the label
 * (button) colour. Any of them may be null or empty, and then the layout's colour stays.
 */
public class HomePageTextStyle implements Serializable {
    public final String titleColor;
    public final String contentColor;
    public final String bgColor;
    public final String btnColor;

    public HomePageTextStyle(HomePageStyle.HomePageModuleStyle moduleStyle) {
        titleColor = moduleStyle.titleColor;
        contentColor = moduleStyle.contentColor;
        bgColor = moduleStyle.bgColor;
        btnColor = moduleStyle.btnColor;
    }
}

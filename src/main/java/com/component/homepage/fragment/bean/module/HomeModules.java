package com.component.homepage.fragment.bean.module;

import java.io.Serializable;
import java.util.List;

/** The modules of a category page, in order, with the page view id the server gave them. */
public class HomeModules implements Serializable {
    public String pvId;
    public List<HomeModule> modules;
}

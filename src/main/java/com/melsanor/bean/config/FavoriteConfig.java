package com.melsanor.bean.config;

import java.util.List;
import java.util.Map;

public class FavoriteConfig {
    public String isHaveFavorite;
}

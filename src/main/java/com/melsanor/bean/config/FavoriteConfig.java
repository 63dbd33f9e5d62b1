package com.melsanor.bean.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteConfig implements Serializable {
    public String isHaveFavorite;
}

/*
 * Maps an integer course style value to a Skin constant, gives the style's localized display name
 * through the top context, and tells whether the style is one of the gamified ones. of() is the
 * way in for raw values: null or 0 fall back to NORMAL, and any value that matches no constant
 * becomes UNKNOW.
 */
package com.melsanor.course.common;

import androidx.annotation.NonNull;

import com.library.base.XApplication;
import com.melsanor.i18n.R;

/**
 * 课程样式枚举类
 */
public enum Skin {

    UNKNOW(-1),
    /**
     * 经典、默认
     */
    NORMAL(1),
    /**
     * 简约
     */
    MINI(2),
    /**
     * 天空
     */
    SKY(3),
    /**
     * 星空
     */
    UNIVERSE(4);

    private final int value;

    Skin(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The null check runs first, so a null Integer is never unboxed. For example, of(3) returns
     * SKY, of(7) returns UNKNOW, and of(-1) also returns UNKNOW because it matches that constant's
     * own value.
     */
    public static @NonNull Skin of(Integer value) {
        if(value == null || value == 0) {
            return NORMAL;
        }
        for(Skin item : values()) {
            if(item.value == value) {
                return item;
            }
        }
        return UNKNOW;
    }

    /**
     * 获取课程样式的名字
     */
    public String getName() {
        int resId;
        // UNKNOW and NORMAL both fall to the default branch, so they share the default style name.
        switch (this) {
            case MINI:
                resId = R.string.skin_mini;
                break;

            case SKY:
                resId = R.string.skin_sky;
                break;

            case UNIVERSE:
                resId = R.string.skin_universe;
                break;

            default:
                resId = R.string.skin_default;
                break;
        }
        return XApplication.getTopContext().getString(resId);
    }

    /**
     * 是否是游戏化课程
     * @return true: 天空 || 星空
     */
    public boolean isGamificationSkin() {
        return this == SKY || this == UNIVERSE;
    }
}

package com.melsanor.business.widget;

public final class R$attr {
    private R$attr() {}

    /**
     * Same id as the single entry of R$styleable.ElementIconView.
     */
    public static int element_type = 2130969196;

    /**
     * 在 SingleTagFlowLayout 内部单行 TAG 的对齐方式
     */
    public static int single_gravity = 2130970139;
}

/*
 * Enumerates three certificate kinds, each pairing a numeric type code with the string resource
 * used as its tab label. getEntries exposes the constants in declaration order.
 */
package com.melsanor.course.detail.certificate.common;

import com.melsanor.i18n.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CertificateType {
    Learning(1, R.string.group_certificate),
    Enterprise(2, R.string.enterprise_certificate),
    CAET(3, R.string.caet_certificate);

    /**
     * Built once from values(), so getEntries returns the same shared list of Learning, Enterprise
     * and CAET on every call.
     */
    private static final EnumEntries<CertificateType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int type;
    private final int tabResId;

    CertificateType(int type, int tabResId) {
        this.type = type;
        this.tabResId = tabResId;
    }

    public static EnumEntries<CertificateType> getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return type;
    }

    /**
     * tab 的展示文案资源 id
     */
    public final int getTabResId() {
        return tabResId;
    }
}

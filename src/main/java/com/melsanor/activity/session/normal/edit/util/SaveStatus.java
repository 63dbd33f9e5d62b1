/*
 * Lists the three outcomes of a save: Success, Failed and GivenUp, plus a Kotlin-style entries
 * list built from values().
 */
package com.melsanor.activity.session.normal.edit.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SaveStatus {
    Success,
    Failed,
    GivenUp;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}

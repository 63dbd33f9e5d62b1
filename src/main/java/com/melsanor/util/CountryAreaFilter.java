/*
 * Filters a list result in place: subclasses supply codes through getExcludedCodes, and onResult
 * drops every CountryArea whose p equals one of them, logging the size before and after.
 */
package com.melsanor.util;

import com.melsanor.model.CountryArea;
import com.melsanor.support.log.UMULog;

import java.util.Iterator;
import java.util.List;

public abstract class CountryAreaFilter implements ListResultCallback {
    @Override
    public void onResult(List result) {
        int[] codes = getExcludedCodes();
        if (result != null && !result.isEmpty() && codes != null && codes.length >= 1) {
            UMULog.e("CountryArea", "pre remove num : " + result.size());
            // Removal goes through the iterator so the list can shrink during the walk; every
            // element must be a CountryArea, and the break removes an element once even if its
            // code is listed twice.
            for (Iterator<CountryArea> it = result.iterator(); it.hasNext();) {
                CountryArea countryArea = it.next();
                for (int code : codes) {
                    if (countryArea.p == code) {
                        it.remove();
                        break;
                    }
                }
            }
            UMULog.e("CountryArea", "after remove num : " + result.size());
        }
    }

    public abstract int[] getExcludedCodes();
}

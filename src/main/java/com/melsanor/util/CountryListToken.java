/*
 * Gson TypeToken that lets JsonUtil parse a List of CountryArea.
 */
package com.melsanor.util;

import com.google.gson.reflect.TypeToken;
import com.melsanor.model.CountryArea;

import java.util.List;

class CountryListToken extends TypeToken<List<CountryArea>> {
}

/*
 * Named Gson TypeToken that captures the generic type List<HomeSessionsInfo>.
 */
package com.component.homepage.api.hot;

import com.component.homepage.fragment.bean.module.HomeSessionsInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SessionsInfoTypeToken extends TypeToken<List<HomeSessionsInfo>> {}

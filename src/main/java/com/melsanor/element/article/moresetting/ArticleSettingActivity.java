/*
 * Binds the shared more-settings screen to the article element by returning its route URL and
 * settings key.
 */
package com.melsanor.element.article.moresetting;

import com.melsanor.element.common.moresetting.base.MoreSettingActivity;

public final class ArticleSettingActivity extends MoreSettingActivity {

	@Override
	public String getUrl() {
		return "umu://elementArticleMoreSetting";
	}

	@Override
	public String getMoreSettingKey() {
		return "elementArticleMoreSetting";
	}

}

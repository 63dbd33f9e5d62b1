/*
 * Binds the keyword-enabled more-settings screen to the document element by returning its route
 * URL and settings key.
 */
package com.melsanor.element.document.moresetting;

import com.melsanor.element.common.moresetting.withkeywords.WithKeywordsActivity;

public final class DocumentSettingActivity extends WithKeywordsActivity {

	@Override
	public String getUrl() {
		return "umu://element/document-more-setting";
	}

	@Override
	public String getMoreSettingKey() {
		return "elementDocumentSetting";
	}

}

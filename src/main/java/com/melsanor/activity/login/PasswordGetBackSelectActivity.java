/*
 * Password recovery menu offering three routes: by phone, by email, or through support. initView
 * fills each section's texts and sets its row click handler. The phone and email rows open their
 * recovery flows. The support row opens a web page when VersionTypeHelper.isCo() is true and an
 * email composer otherwise. Between onCreate and onDestroy the screen is subscribed to EventBus
 * and closes on either PasswordGetBackFinishEvent or EmptyRecordF.
 */
package com.melsanor.activity.login;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.RtlUtil;
import com.library.util.StringUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.R;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.view.text.TextTagUtil;
import com.view.text.config.Type;

import app.common.SupportContact;

import app.event.EmptyRecordF;
import app.event.PasswordGetBackFinishEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import app.util.screen.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.tag.TagConfig;

public class PasswordGetBackSelectActivity extends LoginOrRegisterBaseActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_password_get_back_select);
		PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));
		// Registered here and unregistered in onDestroy. Both event handlers below depend on this
		// registration.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PasswordGetBackFinishEvent event) {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow closes the menu, and super still receives the item.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The three sections are filled independently, and each one binds its own row's click
	 * listener.
	 */
	@Override
	public void initView() {
		Toolbar toolbar = (Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(com.melsanor.i18n.R.string.account_retrieve_password));

		initPhoneSection();
		initEmailSection();
		initSupportSection();
	}

	public final void onEmailClick(View view) {
		NavigationUtil.goPasswordGetBackByEmail(activity);
	}

	public final void onPhoneClick(View view) {
		NavigationUtil.goPasswordGetBackByPhone(activity);
	}

	public final void onSupportClick(View view) {
		openSupportPage();
	}

	/**
	 * For isCo versions, opens a fixed web page in the in-app browser. All other versions open an
	 * email composer addressed to the SupportContact support address, passing null for the two
	 * remaining arguments.
	 */
	public final void openSupportPage() {
		if (VersionTypeHelper.isCo()) {
			String url = "https://tayori.com/faq/FAQ_ID_PLACEHOLDER/detail/ARTICLE_ID_PLACEHOLDER/";
			NavigationUtil.openWebPage(activity, url, "", false);
		} else {
			NavigationUtil.sendEmail(activity, new String[]{SupportContact.getSupportEmail()},
					null, null);
		}
	}

	/**
	 * The whole rl_email row is the click target, not just the text views.
	 */
	public final void initEmailSection() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_email_title);
		titleTextView.setText(getString(com.melsanor.i18n.R.string.account_password_get_back_with_email_title));
		TextView contentTextView = (TextView) findViewById(R.id.tv_email_content);
		contentTextView.setText(getString(com.melsanor.i18n.R.string.account_password_get_back_with_email_content));
		findViewById(R.id.rl_email).setOnClickListener(this::onEmailClick);

		TextView emailText = (TextView) findViewById(R.id.account_passport_get_back);
		emailText.setText(getString(com.melsanor.i18n.R.string.account_password_get_back));
	}

	/**
	 * The texts match what openSupportPage does: isCo versions show plain strings for the web
	 * route, and the others embed the support email address, styled through linkifySupportText.
	 */
	public final void initSupportSection() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_support_title);
		titleTextView.setText(getString(com.melsanor.i18n.R.string.account_password_get_back_with_support_title));
		TextView contentTextView = (TextView) findViewById(R.id.tv_support_content);
		TextView sendEmailTextView = (TextView) findViewById(R.id.account_send_email);
		if (VersionTypeHelper.isCo()) {
			contentTextView.setText(getString(com.melsanor.i18n.R.string.reset_pwd_by_support_desc_jp));
			sendEmailTextView.setText(getString(com.melsanor.i18n.R.string.account_send_email_jp));
		} else {
			contentTextView.setText(linkifySupportText(getString(com.melsanor.i18n.R.string.account_password_get_back_with_support_content_1,
					SupportContact.getSupportEmail())));
			sendEmailTextView.setText(getString(com.melsanor.i18n.R.string.account_send_email_1));
		}
		findViewById(R.id.rl_support).setOnClickListener(this::onSupportClick);
	}

	/**
	 * Builds one ClickableSpan that is used for its styling: SubColor and no underline.
	 * StringUtil.replaceSpan applies that list of styles to content. On any exception the plain
	 * content is returned, so the text still shows, just unstyled.
	 */
	public final CharSequence linkifySupportText(String content) {
		ArrayList<CharacterStyle> characterStyles = new ArrayList<>();
		ClickableSpan span = new ClickableSpan() {
			@Override
			public void onClick(View view) {
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(ContextCompat.getColor(XApplication.getInstance(), com.melsanor.support.ui.R.color.SubColor));
				ds.setUnderlineText(false);
			}
		};
		characterStyles.add(span);
		try {
			return StringUtil.replaceSpan(content, characterStyles);
		} catch (Exception e) {
			e.printStackTrace();
			return content;
		}
	}

	/**
	 * Only when isCn is true, a "recommend" text tag is attached to the title. The tag has 2dp top
	 * padding and bottom spacing, 6dp side padding, a 4dp corner radius, 12sp text and a
	 * BrandNormal background.
	 */
	public final void initPhoneSection() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_phone_title);
		titleTextView.setText(getString(com.melsanor.i18n.R.string.account_password_get_back_with_phone_title));
		if (VersionTypeHelper.isCn()) {
			BaseActivity activity = this.activity;
			// 标题上添加“推荐”标签
			TagConfig config = new TagConfig(Type.TEXT);
			config.setText(getString(com.melsanor.i18n.R.string.recommend));
			int dp2px = DensityUtils.dpToPx(activity, 2f);
			int dp6Pix = DensityUtils.dpToPx(activity, 6f);
			config.setPaddingTop(dp2px);
			config.setSpacingBottom(dp2px);
			config.setPaddingLeft(dp6Pix);
			config.setPaddingRight(dp6Pix);
			config.setBackgroundColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.BrandNormal));
			config.setRadius(DensityUtils.dpToPx(activity, 4f));
			config.setTextSize((float) DensityUtils.spToPx(activity, 12f));
			// The position equals the title's length, so the tag is placed after the last
			// character.
			config.setPosition(titleTextView.getText().length());
			// RTL layouts take the 10dp as the right margin; other layouts as the left margin.
			if (RtlUtil.isRtl()) {
				config.setMarginRight(DensityUtils.dpToPx(activity, 10f));
			} else {
				config.setMarginLeft(DensityUtils.dpToPx(activity, 10f));
			}
			TextTagUtil.applyTagConfig(titleTextView, config);
		}
		// The content text and row click are set on every version, whether or not the tag was
		// added.
		TextView contentTextView = (TextView) findViewById(R.id.tv_phone_content);
		contentTextView.setText(getString(com.melsanor.i18n.R.string.account_password_get_back_with_phone_content));
		TextView phoneText = (TextView) findViewById(R.id.tv_password_get_back);
		phoneText.setText(getString(com.melsanor.i18n.R.string.account_password_get_back));
		findViewById(R.id.rl_phone).setOnClickListener(this::onPhoneClick);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EmptyRecordF event) {
		finish();
	}
}

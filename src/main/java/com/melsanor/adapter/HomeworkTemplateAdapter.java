/*
 * Lists homework templates in up to three sections, enterprise, mine and system, each led by a
 * header row. Templates arrive through setTemplates, which sorts them into three source lists, or
 * through addMyTemplate. Either way, buildDisplayItems flattens the lists into displayItems of
 * header and card entries and refreshes the view. Tapping a card opens the template. Non-system
 * cards can be swiped to reveal a delete button, which confirms, calls the delete API and rebuilds
 * the sections on success.
 */
package com.melsanor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.util.AppInfo;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.evaluate.enterprise.edit.EvaluateEntEditActivity;
import com.melsanor.activity.session.normal.edit.homework.HomeworkTemplateListActivity;
import com.melsanor.http.api.body.template.ApiTemplateDelete;
import com.melsanor.model.AdapterItem;
import com.melsanor.model.template.TemplateData;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.SwipeMenuLayout;
import com.melsanor.util.NavigationUtil;

import java.util.ArrayList;
import java.util.List;

import app.common.TimeFormat;

/**
 * 作业模板列表
 */
public class HomeworkTemplateAdapter extends RecyclerView.Adapter {

	public final LayoutInflater inflater;
	public final HomeworkTemplateListActivity activity;
	/**
	 * Flattened rows rebuilt from the three source lists; each element is an AdapterItem whose
	 * type "0" marks a header and "1" a template card.
	 */
	public List displayItems;
	public List myTemplates;
	public List umuTemplates;
	public List enterpriseTemplates;

	public HomeworkTemplateAdapter(HomeworkTemplateListActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.displayItems = new ArrayList();
		this.myTemplates = new ArrayList();
		this.umuTemplates = new ArrayList();
		this.enterpriseTemplates = new ArrayList();
	}

	@Override
	public int getItemCount() {
		return displayItems == null ? 0 : displayItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		AdapterItem item = (AdapterItem) displayItems.get(position);
		// Header entries map to view type 1 (TitleViewHolder2) and everything else to view type 0
		// (CardViewHolder).
		if ("0".equals(item.type)) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * 新增一个模板
	 */
	public void addMyTemplate(TemplateData template) {
		if (template == null) {
			return;
		}

		// Inserting at index 0 puts the new template at the top of the My Templates section.
		myTemplates.add(0, template);
		buildDisplayItems();
	}

	/**
	 * 组装显示列表
	 */
	public final void buildDisplayItems() {
		// Cleared and fully rebuilt on every call, so it always mirrors the three source lists.
		// Example: 1 enterprise, 2 mine and 0 system templates give 5 rows: header, enterprise
		// card, header, then two cards of mine.
		displayItems.clear();

		// 从上到下是 企业、我的、系统 顺序
		// 企业模板
		if (!enterpriseTemplates.isEmpty()) {
			AdapterItem header = new AdapterItem();
			header.type = "0";
			header.object = new HeaderData(
					activity.getString(com.melsanor.i18n.R.string.enterprise_Templates),
					activity.getString(com.melsanor.i18n.R.string.homework_evaluation_using_enterprise_templates));
			displayItems.add(header);

			for (Object object : enterpriseTemplates) {
				AdapterItem item = new AdapterItem();
				item.type = "1";
				item.object = object;
				displayItems.add(item);
			}
		}

		// 我的模板
		if (!myTemplates.isEmpty()) {
			AdapterItem header = new AdapterItem();
			header.type = "0";
			header.object = new HeaderData(
					activity.getString(com.melsanor.i18n.R.string.My_Templates),
					"");
			displayItems.add(header);

			for (Object object : myTemplates) {
				AdapterItem item = new AdapterItem();
				item.type = "1";
				item.object = object;
				displayItems.add(item);
			}
		}

		// 系统模板
		if (!umuTemplates.isEmpty()) {
			AdapterItem header = new AdapterItem();
			header.type = "0";
			header.object = new HeaderData(
					activity.getString(com.melsanor.i18n.R.string.homework_eva_umu_templates, AppInfo.getCustomAppNameOrUmu()),
					"");
			displayItems.add(header);
			for (Object object : umuTemplates) {
				AdapterItem item = new AdapterItem();
				item.type = "1";
				item.object = object;
				displayItems.add(item);
			}
		}

		notifyDataSetChanged();
	}

	public void setTemplates(List datas) {
		// Null or empty input returns early, keeping the previous lists and rows.
		if (datas == null || datas.isEmpty()) {
			return;
		}
		umuTemplates.clear();
		enterpriseTemplates.clear();
		myTemplates.clear();

		for (Object obj : datas) {
			TemplateData template = (TemplateData) obj;
			// System is tested first, so a template that reports both system and enterprise goes
			// into the system list.
			if (template.isSystemMould()) {
				// system template
				umuTemplates.add(template);
			} else if (template.isEnterpriseMould()) {
				enterpriseTemplates.add(template);
			} else {
				// mine template
				myTemplates.add(template);
			}
		}
		buildDisplayItems();
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		if (type == 0) {
			// template card View
			CardViewHolder viewHolder = (CardViewHolder) holder;
			Object object = ((AdapterItem) displayItems.get(position)).object;
			if (object instanceof TemplateData) {
				TemplateData template = (TemplateData) object;
				viewHolder.titleView.setText(template.title);

				// Only type "3" templates show their description and have swipe-to-delete
				// disabled; all others show their creation date instead.
				boolean isSystemTemplate = "3".equals(template.type);
				if (isSystemTemplate) {
					viewHolder.descView.setText(template.desc);
				} else {
					// create_ts holds seconds; multiplying by 1000 gives the milliseconds passed
					// to formatDateOf, so 1,000 becomes 1,000,000.
					long addTime = NumberUtil.parseLong(template.create_ts) * 1000;
					viewHolder.descView.setText(TimeFormat.formatDateOf(addTime) + " " + activity.getString(com.melsanor.i18n.R.string.add));
				}

				String detail = TemplateData.getStatisticsString(activity, template.paragraph_num, template.question_num);
				viewHolder.detailView.setText(detail);

				// The row view's tag carries the bound template.
				viewHolder.itemView.setTag(object);

				// New listeners are created on each bind, so they capture the template this holder
				// currently shows.
				viewHolder.deleteView.setOnClickListener(new DeleteClickListener(template));
				viewHolder.cardView.setOnClickListener(new EditClickListener(template));

				viewHolder.swipeLayout.setSwipeEnable(isSystemTemplate ? false : true);
			}

		} else if (type == 1) {
			// title
			TitleViewHolder2 viewHolder = (TitleViewHolder2) holder;
			Object object = ((AdapterItem) displayItems.get(position)).object;
			if (object instanceof HeaderData) {
				HeaderData data = (HeaderData) object;
				viewHolder.titleView.setText(data.title);

				if (TextUtils.isEmpty(data.subtitle)) {
					viewHolder.contentView.setVisibility(View.GONE);
				} else {
					viewHolder.contentView.setVisibility(View.VISIBLE);
					viewHolder.contentView.setText(data.subtitle);
				}
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case 0:
				return new CardViewHolder(inflater.inflate(R.layout.adapter_homework_template_card, parent, false));
			case 1:
				return new TitleViewHolder2(inflater.inflate(R.layout.adapter_homework_template_title, parent, false));
		}
		return null;
	}

	/**
	 * 删除点击事件
	 */
	public final class DeleteClickListener implements View.OnClickListener {
		public final TemplateData template;

		public DeleteClickListener(TemplateData template) {
			this.template = template;
		}

		@Override
		public void onClick(View v) {
			// Nothing is deleted until the positive button is pressed, which calls
			// onDeleteConfirmed.
			new MaterialDialog.Builder(activity)
					.content(activity.getString(com.melsanor.i18n.R.string.dialog_title_delete_template))
					.positiveText(activity.getString(com.melsanor.i18n.R.string.OK))
					.negativeText(activity.getString(com.melsanor.i18n.R.string.Cancel))
					.onPositive(this::onDeleteConfirmed)
					.show();
		}

		public final void onDeleteConfirmed(MaterialDialog materialDialog, DialogAction dialogAction) {
			deleteTemplate();
		}

		public void deleteTemplate() {
			if (template == null) {
				return;
			}
			ApiTemplateDelete body = new ApiTemplateDelete();
			body.isTemplate = true;
			body.id = template.id;

			ApiAgent.request(body.buildApiObj(), new ApiCallback() {
				@Override
				public void start() {
					// The progress bar shows while the request runs and is hidden in end.
					activity.showProgressBar();
				}

				@Override
				public void end() {
					activity.hideProgressBar();
				}

				@Override
				public void success(String url, String params, ApiObj apiObj) {
					// Skips the list update when the activity is closing.
					if (activity.isFinishing()) {
						return;
					}
					// My and enterprise templates are searched for the removed entry before the
					// sections are rebuilt.
					myTemplates.remove(template);
					enterpriseTemplates.remove(template);
					buildDisplayItems();
				}

				@Override
				public void failure(String url, String params, String errorMsg) {
				}
			});
		}
	}

	/**
	 * template点击事件
	 */
	public final class EditClickListener implements View.OnClickListener {
		public final TemplateData template;

		public EditClickListener(TemplateData template) {
			this.template = template;
		}

		@Override
		public void onClick(View v) {
			// Enterprise templates open the enterprise editor by id and title; all others go to
			// the evaluation question screen with the whole template.
			boolean spinner = template.isEnterpriseMould();
			if (spinner) {
				EvaluateEntEditActivity.startWithId(activity, template.id, template.title);
			} else {
				// 点击template
				NavigationUtil.goEvaluateQuestionFromTemplate(activity, template);
			}
		}
	}

	public final static class TitleViewHolder2 extends RecyclerView.ViewHolder {
		public final View rootView;
		public final TextView titleView;
		public final TextView contentView;

		public TitleViewHolder2(View itemView) {
			super(itemView);
			this.rootView = itemView;
			titleView = itemView.findViewById(R.id.tv_title);
			contentView = itemView.findViewById(R.id.tv_content);
		}
	}

	public static final class HeaderData {
		public final String title;
		public final String subtitle;

		/**
		 * The content parameter is stored as subtitle.
		 */
		public HeaderData(String title, String content) {
			this.title = title;
			this.subtitle = content;
		}
	}

	/**
	 * 模板card
	 */
	public final static class CardViewHolder extends RecyclerView.ViewHolder {
		public final TextView titleView;
		public final TextView descView;
		public final TextView detailView;
		public final View cardView;
		public final SwipeMenuLayout swipeLayout;
		public final TextView deleteView;

		public CardViewHolder(View itemView) {
			super(itemView);

			// 删除事件
			deleteView = itemView.findViewById(R.id.tv_delete);
			deleteView.setText(itemView.getContext().getString(com.melsanor.i18n.R.string.del));

			titleView = itemView.findViewById(R.id.tv_mould_title);
			descView = itemView.findViewById(R.id.tv_mould_content);
			detailView = itemView.findViewById(R.id.tv_mould_detail);

			// 点击事件属性
			cardView = itemView.findViewById(R.id.rl_card);

			// The swipe menu reveals the delete view; onBindViewHolder enables or disables swiping
			// per row.
			swipeLayout = itemView.findViewById(R.id.swipeMenuLayout);
		}
	}
}

/*
 * Continues a homework save after the file uploads finish. A failed upload ends the save through
 * onSaveFailed. Otherwise, images without a resource id are registered before binding. Meanwhile
 * the element and its setup are saved in one request list, whose success starts the keyword,
 * resource and teacher-setup stages.
 */
package com.melsanor.activity.session.normal.edit.homework;

import android.text.TextUtils;

import app.callback3.ObjectCallback;
import app.mvp.SuccessCallback2;

import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.http.api.body.ApiElementSave;
import com.melsanor.http.api.body.ApiElementSetupSave;
import com.melsanor.http.api.body.resource.ApiResourceSave;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiObj;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeworkSaveCallback implements ObjectCallback {
	public final HomeworkEditModel model;
	public final SuccessCallback2 callback;
	public final List<ResourceBaseBean> resourceItems;
	public final List<ResourceBaseBean> resourceList;
	public final ElementBean elementBean;
	public final ElementSetupBean elementSetup;
	public final List<KeywordTag> keywordTagList;

	public HomeworkSaveCallback(HomeworkEditModel model, SuccessCallback2 callback, List<ResourceBaseBean> resourceItems, List<ResourceBaseBean> resourceList, ElementBean elementBean, ElementSetupBean elementSetup, List<KeywordTag> keywordTagList) {
		this.model = model;
		this.callback = callback;
		this.resourceItems = resourceItems;
		this.resourceList = resourceList;
		this.elementBean = elementBean;
		this.elementSetup = elementSetup;
		this.keywordTagList = keywordTagList;
	}

	/**
	 * The argument is the upload result; null counts as failure.
	 */
	public void onUploadFinished(Boolean isSuccess) {
		if (isSuccess == null || !isSuccess) {
			model.onSaveFailed(callback);
			return;
		}

		// Stored so saveResources can send their ids as unbind lists.
		model.resourceItems = resourceItems;
		ApiResourceSave apiResourceSave = new ApiResourceSave();
		if (resourceList != null && !resourceList.isEmpty()) {
			apiResourceSave.resourceItems = new ArrayList<>();
			for (ResourceBaseBean baseBean : resourceList) {
				if (baseBean instanceof ResourceImageBean) {
					ResourceImageBean resourceImageBean = (ResourceImageBean) baseBean;
					if (!TextUtils.isEmpty(resourceImageBean.resource_id)) {
						continue;
					}
					// Images without a type default to 8, the image type saveResources binds.
					if (baseBean.resource_type <= 0) {
						baseBean.resource_type = 8;
					}
					apiResourceSave.resourceItems.add(baseBean);
					String path = resourceImageBean.localPath;
					if (!TextUtils.isEmpty(path)) {
						File file = new File(path);
						// A missing file leaves the bean in the request, only without a size.
						if (!file.exists()) {
							continue;
						}
						resourceImageBean.file_size = String.valueOf(file.length());
					}
				}
			}
		}

		if (apiResourceSave.resourceItems != null && !apiResourceSave.resourceItems.isEmpty()) {
			ApiAgent.request(apiResourceSave.buildApiObj(), new SaveResourceCallback(this));
		} else {
			// With no new images, resourceList is set and saveResources runs at once. This runs
			// alongside the element save below, whose success calls saveResources again.
			model.resourceList = resourceList;
			if (model.resourceList == null) {
				model.resourceList = new ArrayList<>();
			}
			model.saveResources(callback);
		}

		ApiElementSave apiElementSave = new ApiElementSave();
		apiElementSave.setElement(elementBean);
		ApiElementSetupSave apiElementSetupSave = new ApiElementSetupSave();
		apiElementSetupSave.setElement(elementBean);
		apiElementSetupSave.parent_type = "4";
		apiElementSetupSave.elementSetup = elementSetup;

		//保存作业
		ArrayList<ApiObj> requestList = new ArrayList<>();
		requestList.add(apiElementSave.buildApiObj());
		requestList.add(apiElementSetupSave.buildApiObj());
		ApiAgent.requestList(requestList, new SaveElementCallback(this));
	}

	@Override
	public void callback(Object arg) {
		onUploadFinished((Boolean) arg);
	}
}

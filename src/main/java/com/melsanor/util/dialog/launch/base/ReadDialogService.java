package com.melsanor.util.dialog.launch.base;

import okhttp3.ResponseBody;

import httpannotation.Api;
import httpannotation.FormField;
import httpannotation.GetRequest;
import httpannotation.Post;
import httpcore.ApiCall;

/**
 * Fetches unread launch dialogs and reports one as read by object type and id.
 */
public interface ReadDialogService {

    @Api
    @Post("up/readDialog")
    ApiCall<ResponseBody> reportDialogRead(@FormField("obj_type") String obj_type, @FormField("obj_id") String obj_id);

    @GetRequest("up/getunreaddialogs")
    ApiCall<ResponseBody> getUnreadDialogs();

}

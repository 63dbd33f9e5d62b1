package app.analytics;

import com.melsanor.business.network.log.UploadActionResponse;

import lw.e;
import sz.c_2;
import sz.o_2;

public interface ActionLogApi {

    /**
     * Called from LogReporter.reportToApi with page_type and action_type.
     */
    @sz.e
    @o_2("v1/stat/log")
    e<UploadActionResponse> uploadAction(@c_2("page_type") String pageType, @c_2("action_type") String actionType);

}

package app.push;

import java.util.Map;

import app.homework.result.ResponseBodyWrapper;

/**
 * Both endpoints receive the map built by JPushHelper.buildRegistrationParams.
 */
public interface PushRegistrationApi {

    @sz.e
    @sz.o_2("jpush/obtainregistrationid")
    lw.e<ResponseBodyWrapper> obtainRegistrationId(@sz.d Map<String, Object> params);

    @sz.e
    @sz.o_2("jpush/unbindregistrationid")
    lw.e<ResponseBodyWrapper> unbindRegistrationId(@sz.d Map<String, Object> params);

}

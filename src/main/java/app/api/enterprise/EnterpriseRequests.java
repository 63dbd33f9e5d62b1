/*
 * Static entry points for enterprise calls. Each one builds the EnterpriseService proxy from the
 * shared RetrofitClient for one host and wraps the returned Observable with
 * RxSchedulers.applySchedulersCompat.
 */
package app.api.enterprise;

import com.library.util.HostUtil;

import io.reactivex.rxjava3.core.Observable;
import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;

public abstract class EnterpriseRequests {
	
	public static Observable activateEnterprise(String enterpriseId) {
    	return RxSchedulers.applySchedulersCompat(
    			RetrofitClient.getInstance(HostUtil.HOST_API).getService(EnterpriseService.class).activateEnterprise(enterpriseId));
    }
	
	/**
	 * Unlike the other two calls, this one targets HOST_API_NEW, which matches the versioned v1
	 * path declared in EnterpriseService.
	 */
	public static Observable rejectEnterpriseJoin(String enterpriseId) {
		return RxSchedulers.applySchedulersCompat(
				RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(EnterpriseService.class).rejectEnterpriseJoin(enterpriseId));
	}
	
	public static Observable setMessageStatus(String messageId, String status) {
		return RxSchedulers.applySchedulersCompat(
				RetrofitClient.getInstance(HostUtil.HOST_API).getService(EnterpriseService.class).setMessageStatus(messageId, status));
	}
};

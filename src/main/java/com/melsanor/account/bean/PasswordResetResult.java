/*
 * Carries the JSON code and status of a change-password call. Its two static methods post to the
 * same endpoint through the shared Retrofit client for the new API host. Both return an Observable
 * of this type, and success() reads the returned code.
 */
package com.melsanor.account.bean;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import java.io.Serializable;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 密码重置实体
 */
public class PasswordResetResult implements Serializable {

    @SerializedName("code")
    private int code;

    @SerializedName("status")
    private int status;

    /**
     * Sends the token in the old_password form field, alongside the new password.
     */
    public static Observable<PasswordResetResult> resetPassword(String token, String newPassword) {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(ChangePasswordApi.class).changePasswordWithOld(token, newPassword);
    }

    public static Observable<PasswordResetResult> setPassword(String newPassword) {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(ChangePasswordApi.class).changePassword(newPassword);
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only code is checked and status plays no part, so a code of 0 counts as success whatever
     * status holds.
     */
    public boolean success(){
        return this.code == 0;
    }

    /**
     * Both methods post form-encoded fields to one path and differ only in whether old_password is
     * sent.
     */
    public interface ChangePasswordApi {

        @FormUrlEncoded
        @POST("v1/user/change-password")
        Observable<PasswordResetResult> changePassword(@Field("new_password") String newPassword);

        @FormUrlEncoded
        @POST("v1/user/change-password")
        Observable<PasswordResetResult> changePasswordWithOld(@Field("old_password") String token, @Field("new_password") String newPassword);
    }

}

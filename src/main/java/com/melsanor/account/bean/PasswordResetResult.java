package com.melsanor.account.bean;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import java.io.Serializable;

import lw.e;

import sz.c_2;
import sz.o_2;

/**
 * 密码重置实体
 */
public class PasswordResetResult implements Serializable {

    @SerializedName("code")
    private int code;

    @SerializedName("status")
    private int status;

    /**
     * The token argument is sent under the name old_password. setPassword sends only new_password
     * to the same path.
     */
    public static e<PasswordResetResult> resetPassword(String token, String newPassword) {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(ChangePasswordApi.class).changePasswordWithOld(token, newPassword);
    }

    public static e<PasswordResetResult> setPassword(String newPassword) {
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
     * Only code 0 counts as success, and status is not consulted.
     */
    public boolean success(){
        return this.code == 0;
    }

    public interface ChangePasswordApi {

        @sz.e
        @o_2("v1/user/change-password")
        e<PasswordResetResult> changePassword(@c_2("new_password") String newPassword);

        @sz.e
        @o_2("v1/user/change-password")
        e<PasswordResetResult> changePasswordWithOld(@c_2("old_password") String token, @c_2("new_password") String newPassword);
    }

}

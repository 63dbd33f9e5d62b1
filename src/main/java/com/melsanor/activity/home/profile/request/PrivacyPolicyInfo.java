package com.melsanor.activity.home.profile.request;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of v1/user/private-policy-check-info: 1 while the user still has to approve the
 * privacy policy, 0 once approved.
 */
public class PrivacyPolicyInfo {
    @SerializedName("need_approve")
    public int needApprove;
}

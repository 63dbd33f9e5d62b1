package com.melsanor.activity.home.profile.request;

/**
 * The answer of v1/user/private-policy-check-info. No caller reads its fields yet.
 */
public class PrivacyPolicyInfo {
}

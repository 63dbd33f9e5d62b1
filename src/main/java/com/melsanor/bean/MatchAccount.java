/*
 * Represents one matched account entry that is a user, a group, a class or a department, chosen by
 * account_type. responseJson fills the common fields and then only the fields of that type.
 * resultJSONObj writes back the type with the identifier that type needs. equals and hashCode key
 * on the same per-type identifier, so entries can be deduplicated in sets and maps. The object is
 * Parcelable, and writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.library.util.Res;

import org.json.JSONException;
import org.json.JSONObject;

import te.ContentHolder;

import app.json.JsonResponseCallback;

public class MatchAccount implements Parcelable, JsonResponseCallback, ContentHolder {
    /**
     * show string
     */
    public String showAccount;

    public String account;

    @Res.AssignType
    public String account_type;

    public String is_exist;

    public String is_sug;

    public String group_name;

    public String user_group_id;

    public String avatar;

    public String email;

    public String phone;

    public String login_name;

    public String umu_id;

    public String user_name;

    /**
     * 班级id
     */
    public String class_id;

    /**
     * 部门id
     */
    public String department_id;


    /**
     * Only the exact string "1" counts as existing; null, empty or any other value gives false.
     */
    public boolean accountExist() {
        return "1".equals(is_exist);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MatchAccount matchAccount = (MatchAccount) obj;
        // Both sides must carry the same non-empty account_type, so with an empty or null type two
        // distinct objects never compare equal. Any type other than user, group, class or
        // department also ends in false.
        if (TextUtils.isEmpty(account_type) || !account_type.equals(matchAccount.account_type)) {
            return false;
        }

        // For users the umu_id check runs only when this object's umu_id is non-empty; otherwise
        // equality rests on account alone. For example, with equal accounts, this umu_id ""
        // against "7" matches, while "7" against "8" does not.
        if ("user".equals(account_type)) {
            if (!TextUtils.isEmpty(umu_id) && !umu_id.equals(matchAccount.umu_id)) {
                return false;
            }
            return !TextUtils.isEmpty(account) && account.equals(matchAccount.account);
        } else if ("group".equals(account_type)) {
            return !TextUtils.isEmpty(user_group_id) && user_group_id.equals(matchAccount.user_group_id);
        } else if ("class".equals(account_type)) {
            return !TextUtils.isEmpty(class_id) && class_id.equals(matchAccount.class_id);
        } else return "department".equals(account_type) && !TextUtils.isEmpty(department_id) && department_id.equals(matchAccount.department_id);

    }

    @Override
    public String getContent() {
        // Returns account as the ContentHolder text, whatever account_type is.
        return account;
    }

    @Override
    public int hashCode() {
        // The hash uses account_type and the field that equals compares for that type.
        String key = account;
        // For users and any unknown type the key stays account, which lines up with the user
        // branch of equals because umu_id is not hashed.
        if ("group".equals(account_type)) {
            key = user_group_id;
        } else if ("class".equals(account_type)) {
            key = class_id;
        } else if ("department".equals(account_type)) {
            key = department_id;
        }
        int result = key != null ? key.hashCode() : 0;
        // Example: a group with user_group_id "12" hashes to 31 * "12".hashCode() +
        // "group".hashCode(); a null key or null type contributes 0.
        result = 31 * result + (account_type != null ? account_type.hashCode() : 0);
        return result;
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // is_sug falls back to "0" when absent; the other strings use optString's default.
            is_sug = jsonObject.optString("is_sug", "0");
            is_exist = jsonObject.optString("is_exist");
            account = jsonObject.optString("account");
            account_type = jsonObject.optString("account_type");
            // Only the fields of the parsed type are assigned, so fields that belong to other
            // types keep whatever values they held before this call.
            if ("group".equals(account_type)) {
                user_group_id = jsonObject.optString("user_group_id");
                group_name = jsonObject.optString("group_name");
            } else if ("user".equals(account_type)) {
                avatar = jsonObject.optString("avatar");
                email = jsonObject.optString("email");
                phone = jsonObject.optString("phone");
                login_name = jsonObject.optString("login_name");
                umu_id = jsonObject.optString("umu_id");
                user_name = jsonObject.optString("user_name");
            } else if ("department".equals(account_type)) {
                department_id = jsonObject.optString("department_id");
            } else if ("class".equals(account_type)) {
                class_id = jsonObject.optString("class_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account_type", account_type);
            jsonObject.put("account", account);
            if ("user".equals(account_type)) {
                // A null umu_id is written as an empty string, so the umu_id key is always present
                // for users.
                jsonObject.put("umu_id", umu_id == null ? "" : umu_id);
            } else if ("group".equals(account_type)) {
                // The group identifier is sent under two keys, group_id and user_group_id, with
                // the same value.
                jsonObject.put("group_id", user_group_id);
                jsonObject.put("user_group_id", user_group_id);
            } else if ("class".equals(account_type)) {
                jsonObject.put("class_id", class_id);
            } else if ("department".equals(account_type)) {
                jsonObject.put("department_id", department_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fifteen strings in fixed order, matched one for one by MatchAccount(Parcel). showAccount
        // travels only through the parcel, never through JSON.
        dest.writeString(this.showAccount);
        dest.writeString(this.account);
        dest.writeString(this.account_type);
        dest.writeString(this.is_exist);
        dest.writeString(this.is_sug);
        dest.writeString(this.group_name);
        dest.writeString(this.user_group_id);
        dest.writeString(this.avatar);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.login_name);
        dest.writeString(this.umu_id);
        dest.writeString(this.user_name);
        dest.writeString(this.class_id);
        dest.writeString(this.department_id);
    }

    public MatchAccount() {
    }

    public MatchAccount(Parcel in) {
        this.showAccount = in.readString();
        this.account = in.readString();
        this.account_type = in.readString();
        this.is_exist = in.readString();
        this.is_sug = in.readString();
        this.group_name = in.readString();
        this.user_group_id = in.readString();
        this.avatar = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.login_name = in.readString();
        this.umu_id = in.readString();
        this.user_name = in.readString();
        this.class_id = in.readString();
        this.department_id = in.readString();
    }

    public static final Creator<MatchAccount> CREATOR = new Creator<MatchAccount>() {
        @Override
        public MatchAccount createFromParcel(Parcel source) {
            return new MatchAccount(source);
        }

        @Override
        public MatchAccount[] newArray(int size) {
            return new MatchAccount[size];
        }
    };
}

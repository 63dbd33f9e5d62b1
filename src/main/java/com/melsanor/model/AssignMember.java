package com.melsanor.model;

/**
 * A person or class a session is assigned to: the account typed in, its type ("user" or "class"),
 * the id the server found for it, whether such an account exists, and its avatar and level.
 */
public class AssignMember extends UserAchievement {

    private static final long serialVersionUID = 1L;

    public String id;
    public String account;
    public String account_type;
    public String class_id;
    public String avatar;
    /** "1" when the server knows the account. */
    public String is_exist;
    /** "update" once the member was checked again with the server. */
    public String operation;

    public String getImageUrl() {
        return avatar;
    }

    public boolean isExist() {
        return "1".equals(is_exist);
    }

    public void setUpdate() {
        operation = "update";
    }
}

package account;

import com.melsanor.constants.TeacherUtil;

/**
 * The logged-in account as the upload, GSA and permission code asks for it: the user's id (the
 * teacher id the uploads are filed under), the account id, and the enterprise (eid) whose settings
 * apply to it.
 */
public final class AccountStore {

    private AccountStore() {
    }

    public static String getUserId() {
        return TeacherUtil.getTeacherId();
    }

    public static String getAccountId() {
        return TeacherUtil.getAccountId();
    }

    /** The current account's enterprise id, the key its enterprise settings are loaded by. */
    public static String getCurrent() {
        return AccountHelper.getAccountEid();
    }

    public static String getInstance() {
        return getCurrent();
    }

    /**
     * Whether avatars fall back to the one plain custom avatar (AvatarUtils' "isSaas" mode) rather
     * than the coloured letter avatars: the account is on the USE (sales enablement) platform.
     */
    public static boolean isCustomAvatarEnabled() {
        return com.melsanor.dao.Teacher.isOnUSE();
    }
}

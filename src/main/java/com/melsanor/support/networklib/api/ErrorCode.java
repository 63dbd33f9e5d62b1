package com.melsanor.support.networklib.api;

/**
 * Error codes of the server's replies that the client acts on.
 */
public abstract class ErrorCode {

    public abstract static class Account {
        /**
         * The codes of a login (or check) whose password must be reset first: LoginActivity opens
         * the password reset page with the code, and PasswordResetActivity picks its tip by it
         * (101 and 102 password setting, 103 password invalid, 104 and 105 change on first login).
         */
        public static final int RESET_PASSWORD_FIRST = 101;
        public static final int RESET_PASSWORD_LAST = 105;

        public static boolean needResetPassword(int code) {
            return code >= RESET_PASSWORD_FIRST && code <= RESET_PASSWORD_LAST;
        }
    }
}

package com.melsanor.support.networklib.api;

/**
 * Error codes of the server's replies that the client acts on.
 */
public abstract class ErrorCode {

    public abstract static class Account {
        // Account codes sit in the 500xx range beside the MFA ones (50044, 50051, 50052 in
        // MFAManager.AuthenticationType).
        /**
         * The password must be reset before the account can be used: the token is cleared.
         */
        public static final int NEED_RESET_PASSWORD = 50045;
        /**
         * The password has expired and must be reset.
         */
        public static final int PASSWORD_EXPIRED = 50046;

        public static boolean needResetPassword(int code) {
            return code == NEED_RESET_PASSWORD || code == PASSWORD_EXPIRED;
        }
    }
}

/*
 * Static facade that hands encryption, decryption and MD5 to one shared AESClient, which
 * getInstance initialises on first use. encrypSafe returns the original string when encryption
 * yields null.
 */
package com.library.util.aes256;

/**
 * 加密工具类
 */
public class AESUtil {

    public static String encrypSafe(String originStr) {
        String originFromat = getInstance().encryp(originStr);
        if (null == originFromat) {
            return originStr;
        }
        return originFromat;
    }


    public static String encryp(String originStr) {
        return getInstance().encryp(originStr);
    }


    public static String decryp(String decryStr) {
        return getInstance().decryp(decryStr);
    }

    public static String getMD5(byte[] bytes) {
        return getInstance().getMD5(bytes);
    }

    private static AESClient aesClient;

    /**
     * The holder creates the client; init runs only on the call that finds the field still null.
     */
    public static AESClient getInstance() {
        if (aesClient == null) {
            aesClient = InnerClass.getAesClient();
            aesClient.init();
        }
        return aesClient;
    }


    public static class InnerClass {
        private static final AESClient aesClient = new AESClient();

        private InnerClass() {}

        public static AESClient getAesClient() {
            return aesClient;
        }
    }

}

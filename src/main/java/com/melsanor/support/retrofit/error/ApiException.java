/*
 * Unchecked exception that keeps a raw JSON string next to a fixed message and shows that string
 * in toString.
 */
package com.melsanor.support.retrofit.error;

public class ApiException extends RuntimeException {
    public String jsonData;

    public ApiException(String jsonData) {
        super("ApiException");
        this.jsonData = jsonData;
    }

    @Override
    public String toString() {
        return "ApiException{" +
                "jsonData='" + jsonData + '\'' +
                '}';
    }
}

/*
 * Holds an error code and message as final strings; the int constructor stores the code as its
 * decimal text, and toString quotes both fields.
 */
package app.error;

public class ErrorInfo {
    public final String errorCode;
    public final String errorMsg;

    public ErrorInfo(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public ErrorInfo(int errorCode, String errorMsg) {
        this(String.valueOf(errorCode), errorMsg);
    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}

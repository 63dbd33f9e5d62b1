// Stand-in for the JPush SDK's CustomMessage (JPush is not served): a pushed message.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String message;
    public String extra;
}

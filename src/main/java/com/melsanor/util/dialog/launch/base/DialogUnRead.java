package com.melsanor.util.dialog.launch.base;

/**
 * An unread launch dialog from up/getunreaddialogs: its type (a DialogReadType value) and its
 * data as a JSON string, which the dialog parses in bind.
 */
public class DialogUnRead {
    public String type;
    public String data;
}

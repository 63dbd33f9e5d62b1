package app.group;

import android.app.Activity;
import com.melsanor.util.ActionClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogUtil {
    public static void showCancelable(Activity a0, String a1, String a2, String a3, String a4, boolean a5, Object a6, Object a7) {
        
    }
    public static void showTwoButtonDialog(Activity a0, String a1, String a2, Object a3, String a4, Object a5, ActionClickListener a6) {
        
    }
    public static void showTwoButtonDialog(Activity a0, String a1, String a2, String a3, String a4, Object a5, OnClickListener a6) {
        
    }
    public static void showTwoButtonDialog(Activity a0, String a1, String a2, String a3, String a4, OnClickListener a5, OnClickListener a6) {
        
    }
}

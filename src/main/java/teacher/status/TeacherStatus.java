package teacher.status;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherStatus {
    public static String getExpireDate() {
        return null;
    }
    public static String getTeacherStatusText() {
        return null;
    }
    public static boolean isBasicUser() {
        return false;
    }
    public static boolean isExpiredPaidUser() {
        return false;
    }
    public static boolean isRenewalWindow() {
        return false;
    }
    public static boolean isTeamExpired() {
        return false;
    }
}

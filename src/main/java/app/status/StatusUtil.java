package app.status;

public abstract class StatusUtil {

    /**
     * This method is use to judge the status whether is 4.
     **/
    public static boolean isStatusFour(String status) {
        return "4".equals(status);
    }
}

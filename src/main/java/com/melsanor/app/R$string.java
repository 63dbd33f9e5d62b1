/*
 * Holds twelve int ids as public static fields and has a private constructor, so it is used only
 * through the class name. The fields are not final, so each read takes the current value at run
 * time, and an assignment anywhere would be seen by every reader.
 */
package com.melsanor.app;

public final class R$string {

    public static int asset_statements = 2131952182;

    /**
     * The two crashlytics ids are adjacent, 2131952348 and 2131952349.
     */
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131952348;

    public static int com_google_firebase_crashlytics_version_control_info = 2131952349;

    public static int default_web_client_id = 2131952491;

    public static int gcm_defaultSenderId = 2131952977;

    public static int google_api_key = 2131952985;

    public static int google_app_id = 2131952986;

    public static int google_crash_reporting_api_key = 2131952987;

    public static int google_storage_bucket = 2131952990;

    /**
     * com.melsanor.app.update.R$string declares this name with the same value.
     */
    public static int gradle_app_name = 2131952991;

    public static int project_id = 2131954139;

    public static int umu_app_name = 2131954848;

    private R$string() {}
}

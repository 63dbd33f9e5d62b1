/*
 * Gson model carrying the is_assessment value as a nullable Integer.
 */
package enterprise.config;

import com.google.gson.annotations.SerializedName;

public final class AssessmentConfig {

    @SerializedName("is_assessment")
    private Integer isAssessment;

}

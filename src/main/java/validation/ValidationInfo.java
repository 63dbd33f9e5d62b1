/*
 * Input for one validation run, plus the result flags the validators fill in. Each flag starts
 * false, so a run that stops early reports every check it never reached as invalid, and isValid
 * needs all three flags true.
 */
package validation;

import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;

public class ValidationInfo {
    public ValidationResult result = new ValidationResult();

    public String language;
    public ResourceAIAudioInfo.AIAudioSettingData settings;
    public String url;
    public String text;
    /** The avatar preview video made for the current settings, if any. */
    public String previewVideoUrl;

    public static class ValidationResult {
         public boolean urlValid;
         public boolean settingsValid;
         public boolean textValid;

        public boolean isValid() {
            return urlValid && settingsValid && textValid;
        }
    }
}

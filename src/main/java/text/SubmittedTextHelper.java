/*
 * Builds the localized submitted phrase for an element type by formatting content into one of
 * several string resources from the top context. PHOTO, QUESTIONNAIRE, a null type and any
 * unlisted type share one resource. EXAM and IN share another, and TALK, QUESTION and GAME share a
 * third. HOMEWORK and RAFFLE each have their own.
 */
package text;

import com.library.base.XApplication;
import com.library.constants.ElementType;
import com.melsanor.i18n.R;

public abstract class SubmittedTextHelper {
    public static String getSubmittedText(ElementType elementType, String content) {
        // Checked before the switch, because switching on a null enum throws NullPointerException.
        if (elementType == null) {
            return XApplication.getTopContext().getString(R.string.submitted_session_medium_submitted_a, content);
        }
        switch (elementType) {
            case PHOTO: {
                return XApplication.getTopContext().getString(R.string.submitted_session_medium_submitted_a, content);
            }
            case EXAM: {
                return XApplication.getTopContext().getString(R.string.submitted_session_medium_submitted_their, content);
            }
            case IN: {
                return XApplication.getTopContext().getString(R.string.submitted_session_medium_submitted_their, content);
            }
            case TALK: {
                return XApplication.getTopContext().getString(R.string.submitted_session_medium_participated_in_a, content);
            }
            case QUESTIONNAIRE: {
                return XApplication.getTopContext().getString(R.string.submitted_session_medium_submitted_a, content);
            }
            case QUESTION: {
                return XApplication.getTopContext().getString(R.string.submitted_session_medium_participated_in_a, content);
            }
            case HOMEWORK: {
                return XApplication.getTopContext().getString(R.string.submitted_session_medium_submitted_an, content);
            }
            case GAME: {
                return XApplication.getTopContext().getString(R.string.submitted_session_medium_participated_in_a, content);
            }
            case RAFFLE: {
                return XApplication.getTopContext().getString(R.string.submitted_session_medium_participated_in, content);
            }
            // Covers every ElementType constant not listed above.
            default: {
                return XApplication.getTopContext().getString(R.string.submitted_session_medium_submitted_a, content);
            }
        }
    }
}

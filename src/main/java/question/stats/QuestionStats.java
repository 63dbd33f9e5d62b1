/*
 * Counts questions by type and returns the counts as two decimal strings: paragraph, then other. A
 * question counts as paragraph when its info's domType is "paragraph". Entries without info are
 * skipped, so one paragraph, one other and one info-less entry give ["1","1"]. A null or empty
 * list gives ["0","0"].
 */
package question.stats;

import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;

import java.util.List;

public abstract class QuestionStats {
    public static String[] countTypes(List list) {
        int paragraphCount = 0;
        int otherCount = 0;
        if (list != null && !list.isEmpty()) {
            for (QuestionData q : (List<QuestionData>) list) {
                QuestionInfo info = q.questionInfo;
                if (info != null) {
                    if ("paragraph".equals(info.domType)) {
                        paragraphCount++;
                    } else {
                        otherCount++;
                    }
                }
            }
        }

        return new String[]{String.valueOf(paragraphCount), String.valueOf(otherCount)};
    }
}

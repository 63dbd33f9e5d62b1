/*
 * Reports whether the PDF watermark starts switched on, using the current Teacher's pdfWatermark
 * settings, and returns false when the Teacher or those settings are null.
 */
package app.pdfwatermark;

import com.melsanor.dao.Teacher;
import com.melsanor.model.EnterpriseInfo;

public abstract class PdfWatermarkUtil {

    public static final boolean isWatermarkDefaultOpen() {
        Teacher self = Teacher.newInstance();
        if (self != null) {
            EnterpriseInfo.PdfWatermark pdfWatermark = self.pdfWatermark;
            return pdfWatermark != null && pdfWatermark.isDefaultOpen;
        }
        return false;
    }

}

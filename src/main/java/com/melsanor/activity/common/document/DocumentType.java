/*
 * Fixed table pairing each supported document MIME type with a list icon drawable. getMimeTypes
 * supplies the default MIME filter for the local document picker, and the constant names are
 * matched against upper-cased file extensions to choose an icon.
 */
package com.melsanor.activity.common.document;

import com.melsanor.R;

public enum DocumentType {
    PPT("application/vnd.ms-powerpoint", R.drawable.documents_ppt),
    PPTX("application/vnd.openxmlformats-officedocument.presentationml.presentation", R.drawable.documents_ppt),
    DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document", R.drawable.documents_doc),
    XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", R.drawable.documents_xls),
    XLS("application/vnd.ms-excel", R.drawable.documents_xls),
    DOC("application/msword", R.drawable.documents_doc),
    PDF("application/pdf", R.drawable.documents_pdf),
    XLSM("application/vnd.ms-excel.sheet.macroenabled.12", R.drawable.documents_xls),
    TXT("text/plain", R.drawable.documents_txt),
    ;
    private final String mimeType;
    private final int imgResId;

    DocumentType(String mimeType, int imgResId) {
        this.mimeType = mimeType;
        this.imgResId = imgResId;
    }

    /**
     * Returns a new array in declaration order, so PPT's type comes first and TXT's last.
     */
    public static String[] getMimeTypes() {
        DocumentType[] values = DocumentType.values();
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i].mimeType;
        }
        return result;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getMimeType() {
        return mimeType;
    }
}

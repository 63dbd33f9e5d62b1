/*
 * Lets the user pick one document from the system file picker, checks its MIME type and copies it
 * into an app cache folder. onCreate reads the allowed MIME types and the rejection text from the
 * intent, falling back to the DocumentType list and a string resource. It then opens the picker
 * under request code 10010. onActivityResult checks the returned item and hands the copy to a
 * background thread. copyToDocuments returns to the UI thread to finish, with a LocalDocumentBean
 * result or with none.
 */
package com.melsanor.activity.common.document;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.library.base.BaseActivity;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.melsanor.activity.session.normal.show.homework.student.document.bean.LocalDocumentBean;
import com.melsanor.i18n.R;
import com.melsanor.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Choose attachment from local system
 */
public class DocumentLocalChooseActivity extends BaseActivity {

    /**
     * Filled in onCreate before the picker opens; onActivityResult matches the picked file's MIME
     * type against it.
     */
    public String[] allowedMimeTypes;
    /**
     * Text shown when the picked file is rejected; the file name is put in front of it when one is
     * known.
     */
    public String unsupportedTypeToast;
    @Override
    public boolean isOrientationLocked() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Must match the request code passed to startActivityForResult in onCreate.
        if (requestCode == 10010) {
            // With no returned intent or URI there is nothing to copy, so the activity closes
            // without setting a result.
            if (data == null) {
                finish();
                return;
            }

            Uri uri = data.getData();

            if(uri == null) {
                finish();
                return;
            }

            DocumentFile documentFile = DocumentFile.fromSingleUri(activity, uri);
            String fileName = documentFile != null ? documentFile.getName() : null;
            String mime = documentFile != null ? documentFile.getType() : null;
            // DocumentFile may give no type, so the content resolver is asked next; if both are
            // empty the file is rejected.
            if (TextUtils.isEmpty(mime)) {
                mime = getContentResolver().getType(uri);
            }

            boolean checkOk = false;
            if (!TextUtils.isEmpty(mime)) {
                for (String allowedMimeType : allowedMimeTypes) {
                    if (allowedMimeType.equalsIgnoreCase(mime)) {
                        checkOk = true;
                        break;
                    }
                }
            }

            if (!checkOk) {
                String msg = unsupportedTypeToast;

                // For example, a rejected "notes.zip" shows "notes.zip " followed by the toast
                // text.
                if (!TextUtils.isEmpty(fileName)) {
                    msg = fileName + " " + msg;
                }
                ToastUtil.showText(msg);
                finish();
                return;
            }

            showProgressBar();
            // A provider that gives no display name yields a name made of the current millisecond
            // count, with no extension.
            String finalFileName = TextUtils.isEmpty(fileName) ? String.valueOf(System.currentTimeMillis()) : fileName;
            // The copy is kept off the main thread; the progress bar stays up until the activity
            // finishes.
            OS.async(() -> copyToDocuments(finalFileName, uri));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] allowedMimeTypesFromIntent = getIntent().getStringArrayExtra("extra_allowed_mime_types");
        // A null or empty array from the intent falls back to every DocumentType MIME type.
        allowedMimeTypes = (allowedMimeTypesFromIntent != null && allowedMimeTypesFromIntent.length > 0)
                ? allowedMimeTypesFromIntent
                : DocumentType.getMimeTypes();

        String unsupportedTypeToastFromIntent = getIntent().getStringExtra("extra_unsupported_type_toast_text");
        unsupportedTypeToast = TextUtils.isEmpty(unsupportedTypeToastFromIntent)
                ? getString(R.string.document_type_error)
                : unsupportedTypeToastFromIntent;

        //启动系统文件选择器
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/*");
        // The picker is filtered by this list, and the chosen file is checked against the same
        // list in onActivityResult.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, allowedMimeTypes);
        // Asks the picker to offer only content already on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        activity.startActivityForResult(intent, 10010);
    }

    public final void finishWithResult(LocalDocumentBean bean) {
        // With a null bean no result is set, so the caller receives the default canceled result.
        if (bean != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("request_local_select_document_data", bean);
            setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    /**
     * Runs on a background thread. An existing file with the same name in the documents directory
     * is overwritten. Copy errors are logged, and the activity then finishes with no result.
     */
    public final void copyToDocuments(String name, Uri uri) {
        // 只保留文件名部分，避免路径穿越
        String dest = FileUtil.getCacheSubDirPath(activity, Environment.DIRECTORY_DOCUMENTS) + File.separator + new File(name).getName();
        // For example, a name of "a/b/report.pdf" becomes "report.pdf" in the documents cache
        // folder.
        File destFile = new File(dest);

        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = getContentResolver().openInputStream(uri);
            // Opening the output stream truncates any existing file of the same name.
            output = new FileOutputStream(destFile);
            int length;
            byte[] buffer = new byte[1024];
            // Reads up to 1024 bytes at a time until read returns -1 at end of stream.
            while (-1 != (length = input.read(buffer))) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            OS.runOnUiThread(() -> finishWithResult(null));
            // The finally block still closes both streams before this return takes effect.
            return;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        FileInputStream fileInputStream = null;

        LocalDocumentBean bean = null;

        try {
            fileInputStream = new FileInputStream(destFile);
            // On a freshly opened file stream, available() is used as the file size; a zero-length
            // copy leaves the bean null, so the activity finishes with no result.
            if (fileInputStream.available() > 0) {
                // The modification time is formatted as, for example, "2020-01-05 09:30".
                String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(destFile.lastModified()));
                bean = new LocalDocumentBean(destFile.getName(), fileInputStream.available(), dateStr, false, destFile.getAbsolutePath());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        LocalDocumentBean finalBean = bean;
        OS.runOnUiThread(() -> finishWithResult(finalBean));
    }
}

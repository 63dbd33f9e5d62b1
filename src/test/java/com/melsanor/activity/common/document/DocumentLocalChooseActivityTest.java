package com.melsanor.activity.common.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.library.base.XApplication;
import com.melsanor.activity.session.normal.show.homework.student.document.bean.LocalDocumentBean;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import app.callbacks.Toggle;
import stubserver.MainLooper;

/** Choosing a document on the device: the system picker's file is checked, copied and handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DocumentLocalChooseActivityTest {

    /** A document provider holding one file, notes.pdf. */
    public static class Documents extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals("_display_name") ? "notes.pdf"
                        : projection[i].equals("mime_type") ? "application/pdf" : null;
            }
            cursor.addRow(row);
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Whether the user allows files in shared storage (RouterInit registers the app's own). */
    public static class SharedStorageOff implements Toggle {
        @Override public boolean isEnabled() { return false; }
    }

    @Test
    public void aPickedPdfIsCopiedAndReturned() throws Exception {
        ServiceLoader.put(Toggle.class, "/GET_USER_RELATIVE_ACTION", SharedStorageOff.class, true);
        Robolectric.buildContentProvider(Documents.class).create("test.documents");
        Uri uri = Uri.parse("content://test.documents/notes.pdf");
        byte[] content = "%PDF-1.4 eight pages of notes".getBytes("UTF-8");
        DocumentLocalChooseActivity activity = Robolectric.buildActivity(DocumentLocalChooseActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        MainLooper.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        LocalDocumentBean bean = (LocalDocumentBean) shadow.getResultIntent().getSerializableExtra("request_local_select_document_data");
        assertEquals("notes.pdf", bean.getName());
        assertEquals("pdf", bean.getExt());
        assertArrayEquals(content, Files.readAllBytes(new File(bean.getPath()).toPath()));
    }
}

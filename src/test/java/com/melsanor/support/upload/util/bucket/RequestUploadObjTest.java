package com.melsanor.support.upload.util.bucket;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** An upload request serializes with the storage path a finished upload set on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestUploadObjTest {

    @Test
    public void serializesAfterTheStoragePathIsSet() throws Exception {
        RequestUploadObj request = new RequestUploadObj();
        request.setTencentResourcePath("photo/2026/desk.jpg");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(request);
        }
        RequestUploadObj copy = (RequestUploadObj) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("photo/2026/desk.jpg", copy.getResourcePath());
    }
}

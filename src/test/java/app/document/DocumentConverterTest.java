package app.document;

import static org.junit.Assert.assertEquals;

import com.library.base.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.docimg.DocToImgApi;
import app.homework.result.ResponseBodyWrapper;
import io.reactivex.rxjava3.core.Observable;
import stubserver.MainLooper;

/** A document's conversion to pictures: the convert call's task, then the status polled until done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class DocumentConverterTest {

    @Test
    public void theStatusIsAskedForTheDocumentThatWasConverted() throws InterruptedException {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        List<List<DocumentConverter.ImageItem>> done = new ArrayList<>();
        DocumentConverter converter = new DocumentConverter();
        converter._api = (DocToImgApi) Proxy.newProxyInstance(DocToImgApi.class.getClassLoader(),
                new Class<?>[]{DocToImgApi.class}, (proxy, method, args) -> {
                    if (method.getName().equals("convertDocToImg")) {
                        return Observable.just(new ResponseBodyWrapper("{\"task_id\":\"t9\"}"));
                    }
                    asked.add((String) args[1]);
                    return Observable.just(new ResponseBodyWrapper(
                            "{\"status\":1,\"img_list\":[{\"url\":\"http://files/r7-1.png\",\"note\":\"Intro\"}]}"));
                });
        converter.uploadDocument("pdf", "r7", "http://files/r7.pdf", new DocumentConverter.Callback2() {
            @Override public void onStart() { }
            @Override public void onPending() { }
            @Override public void onProgress(int progress) { }
            @Override public void onFailure() { }
            @Override public void onComplete() { }
            @Override public void onSuccess(List<DocumentConverter.ImageItem> paths) { done.add(paths); }
        });
        MainLooper.waitFor(() -> !done.isEmpty());

        assertEquals("r7", asked.get(0));
        assertEquals("Intro", done.get(0).get(0).note);
    }
}

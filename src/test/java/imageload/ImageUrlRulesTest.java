package imageload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.library.base.XApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.auth.picture.PicAuthRule;
import app.exam.net.SharedPrefsHelper;
import app.imageurl.AwsUrlParser;
import app.resource2.ResourceItem2;
import app.source.CdnCookieManager;

/** The URL rules of images: resizing through the storage's image endpoint, CDN hosts, signed buckets and CDN cookies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ImageUrlRulesTest {

    @Test
    public void storageImageIsAskedForAtTheWidth() throws Exception {
        String url = ImageUrlRules.appendWidthUrl("https://com.static-cdn.example/a/b.jpg", 300);
        String endpoint = "https://img-com.cloudfront.net.example/";
        assertTrue(url, url.startsWith(endpoint));
        JSONObject request = new JSONObject(new String(Base64.decode(url.substring(endpoint.length()), Base64.DEFAULT)));
        assertEquals("app-com.example", request.getString("bucket"));
        assertEquals("a/b.jpg", request.getString("key"));
        JSONObject resize = request.getJSONObject("edits").getJSONObject("resize");
        assertEquals(300, resize.getInt("width"));
        assertEquals("cover", resize.getString("fit"));

        // Other hosts keep their URL; a trailing "@w_" width hint is dropped.
        assertEquals("https://pics.example.org/p.png", ImageUrlRules.appendWidthUrl("https://pics.example.org/p.png@w_", 300));
    }

    @Test
    public void cosImageKeepsTheOperationsOfItsUrl() {
        // a width and a rotation written after the "@", each its own segment
        assertEquals("https://bucket-cos.example/a/b.jpg?imageMogr2/thumbnail/100x|imageMogr2/rotate/90",
                ImageLoadWorkflow.resolveUrl(new ImageLoadRequestBuilder().setUrl("https://bucket-cos.example/a/b.jpg@w_100|a_90")));
    }

    @Test
    public void storageUrlMovesToItsCdnHost() {
        assertEquals("https://cdn-com.cloudfront.net.example/a/b.jpg?v=2",
                AwsUrlParser.toCdnUrl("https://s3.us-west-2.amazonaws.com/app-com.example/a/b.jpg?v=2"));
        assertTrue(AwsUrlParser.isAwsCdnUrl("https://cdn-com.cloudfront.net.example/a/b.jpg"));
        assertEquals("https://pics.example.org/a/b.jpg", AwsUrlParser.toCdnUrl("https://pics.example.org/a/b.jpg"));
    }

    @Test
    public void resourceInAnAuthBucketIsLoadedSigned() {
        // The resource-authorization config names the buckets that are served signed, with their hosts.
        SharedPrefsHelper.putString("hh_content", "hh_content_result", "{\"authBucket\":[\"umu-res,auth.example.org\"]}");
        // filePath, resourceId (type1), title (id), fileName, md5, thumbUrl, coverUrl ("LocalAuth" asks for signing)
        ResourceItem2 item = new ResourceItem2("https://umu-res.store.example.org/a/b.jpg?x=1", "photo", "u1", null, null, null, "LocalAuth");
        assertEquals("https://auth.example.org/umu-res/a/b.jpg?x=1&id=u1&type1=photo", new PicAuthRule().resolveAuthParams(item));

        item.filePath = "https://other.store.example.org/a/b.jpg";
        assertEquals(item.filePath, new PicAuthRule().resolveAuthParams(item));
        item.coverUrl = null;
        item.filePath = "https://umu-res.store.example.org/a/b.jpg";
        assertEquals(item.filePath, new PicAuthRule().resolveAuthParams(item));
    }

    @Test
    public void cdnCookiesJoinTheRequestCookies() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "_lang=en;CloudFront-Policy=old");
        Map<String, String> cookies = new HashMap<>();
        cookies.put("CloudFront-Policy", "p");
        cookies.put("CloudFront-Signature", "s");
        Map merged = CdnCookieManager.mergeCookies(headers, cookies);
        String cookie = (String) merged.get("Cookie");
        assertTrue(cookie, cookie.contains("_lang=en;"));
        assertTrue(cookie, cookie.contains("CloudFront-Policy=p;") && !cookie.contains("old"));
        assertTrue(cookie, cookie.contains("CloudFront-Signature=s;"));
    }
}

package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.util.aes256.AESUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stub server's account rules that the app's log-in rests on. */
public class StubServerAccountTest {

    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void wrongPasswordAndUnknownAccountAreRefusedWithoutToken() throws IOException {
        JsonObject wrong = call("/passport/account/login", "username=teacher%40example.com&passwd=nope", null);
        assertFalse(wrong.get("status").getAsBoolean());
        assertEquals(StubServer.ERR_WRONG_PASSWORD, wrong.get("error_code").getAsInt());
        assertFalse(wrong.has("token"));

        JsonObject unknown = call("/passport/account/login", "username=nobody%40example.com&passwd=teach-pass-1", null);
        assertEquals(StubServer.ERR_NO_ACCOUNT, unknown.get("error_code").getAsInt());
    }

    @Test
    public void tokenFromLoginOpensProfileUntilLogout() throws IOException {
        // The password goes as the app sends it (HttpRequestData.login): through AESUtil.encrypSafe
        // (as it is: the code holds no transport key).
        String encrypted = AESUtil.encrypSafe("teach-pass-1");
        String passwd = URLEncoder.encode(encrypted, StandardCharsets.UTF_8);
        JsonObject login = call("/passport/account/login", "username=Teacher%40example.com&passwd=" + passwd, null);
        String token = login.get("token").getAsString();

        JsonObject profile = call("/api/profile/userinfo?t=1", null, token);
        assertTrue(profile.get("status").getAsBoolean());
        assertEquals("1001", profile.getAsJsonObject("data").getAsJsonObject("teacher_info").get("umu_id").getAsString());

        call("/passport/account/logout", null, token);
        assertEquals(StubServer.ERR_TOKEN, call("/api/profile/userinfo?t=1", null, token).get("error_code").getAsInt());
    }

    private JsonObject call(String path, String form, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        if (token != null) {
            connection.setRequestProperty("tk", token);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(body).getAsJsonObject();
    }
}

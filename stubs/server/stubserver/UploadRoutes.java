/*
 * Stand-in for the backend's upload endpoints (resource management) and the cloud bucket the app
 * puts files into. The app (UploadHelper, CosCredentialApi) asks "microapi/resourcemgt/preObject"
 * for a storage target, gets a resource id, an object name, a temporary credential and the bucket
 * (os_type COS, bucket_url = this server's /cos/<bucket>), puts the file there (CosUploader), then
 * confirms it with "microapi/resourcemgt/resourceCallback". Files are kept in memory and served
 * back by GET at the same url. Shapes follow BosAuthBean (resource_id, object_name,
 * credential_info{tmp_ak,tmp_sk,session_token,expire_time,start_time},
 * bucket_info{id,name,region,os_type,bucket_url}); the request body is CosAuthBody, {"opts":[{"key","value"}]}.
 * A file at a url is registered as a resource with "v1/resource/save" (ApiResourceSave: the saved
 * resources back, each with its resource_id).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class UploadRoutes {

    static final String BUCKET = "umu-upload";

    /** One resource: who asked for it, where its file goes, and whether it was confirmed. */
    static final class Resource {
        final String id;
        final String owner;
        final String objectName;
        final String token;
        final String fileName;
        boolean confirmed;

        Resource(String id, String owner, String objectName, String token, String fileName) {
            this.id = id;
            this.owner = owner;
            this.objectName = objectName;
            this.token = token;
            this.fileName = fileName;
        }
    }

    private final StubServer server;
    private final Map<String, Resource> resources = new HashMap<>();
    /** The bucket's objects by object name. */
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private int nextId = 5001;

    private UploadRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        UploadRoutes routes = new UploadRoutes(server);
        // POST microapi/resourcemgt/preObject: a new resource and where to put its file.
        server.route("microapi/resourcemgt/preObject", routes::preObject);
        // POST microapi/resourcemgt/preObjectCredential {resource_id, cred_type}: a fresh credential.
        server.route("microapi/resourcemgt/preObjectCredential", r -> {
            Resource resource = routes.resources.get(r.param("resource_id", ""));
            if (resource == null || !resource.owner.equals(r.account.umuId)) {
                return fail(ERR_NOT_FOUND, "No such resource");
            }
            return ok(routes.credential(resource));
        });
        // POST microapi/resourcemgt/resourceCallback {resource_id, media_type, ext, path, file_name}:
        // the file is in the bucket; the resource becomes usable.
        server.route("microapi/resourcemgt/resourceCallback", r -> {
            Resource resource = routes.resources.get(r.param("resource_id", ""));
            if (resource == null || !resource.owner.equals(r.account.umuId)) {
                return fail(ERR_NOT_FOUND, "No such resource");
            }
            if (!routes.objects.containsKey(resource.objectName)) {
                return fail(ERR_PARAM, "The file was not uploaded");
            }
            resource.confirmed = true;
            JsonObject data = new JsonObject();
            data.addProperty("resource_id", resource.id);
            data.addProperty("url", routes.bucketUrl() + "/" + resource.objectName);
            return ok(data);
        });
        // POST v1/resource/save {resource_arr: JSON array of resources (resource_type, url, ...)}:
        // each is registered as a new resource of the caller; the answer lists them with their ids.
        server.route("v1/resource/save", r -> {
            com.google.gson.JsonArray saved = new com.google.gson.JsonArray();
            JsonElement items = com.google.gson.JsonParser.parseString(r.param("resource_arr", "[]"));
            if (!items.isJsonArray()) {
                return fail(ERR_PARAM, "resource_arr must be an array");
            }
            synchronized (routes) {
                for (JsonElement item : items.getAsJsonArray()) {
                    JsonObject one = item.isJsonObject() ? item.getAsJsonObject().deepCopy() : new JsonObject();
                    one.addProperty("resource_id", String.valueOf(routes.nextId++));
                    saved.add(one);
                }
            }
            return ok(saved);
        });
        server.rawRoute("/cos/", routes::bucket);
        // napi/v1/resource/info?resource_id=&resource_type= of an uploaded file (a local document that a document session
        // takes, SessionCreateSelectDocumentActivity; a local video): its name, size, url, pages and a video's length, as
        // ResourceInfoBean reads them.
        server.route("napi/v1/resource/info", r -> {
            Resource resource = routes.resources.get(r.param("resource_id", ""));
            if (resource == null || !resource.confirmed) {
                return fail(ERR_NOT_FOUND, "This resource does not exist.");
            }
            byte[] file = routes.objects.get(resource.objectName);
            String url = routes.bucketUrl() + "/" + resource.objectName;
            JsonObject info = new JsonObject();
            info.addProperty("resource_id", resource.id);
            info.addProperty("resource_type", r.intParam("resource_type", 2));
            info.addProperty("file_name", resource.fileName.isEmpty()
                    ? resource.objectName.substring(resource.objectName.lastIndexOf('/') + 1) : resource.fileName);
            info.addProperty("file_size", String.valueOf(file.length));
            info.addProperty("url", url);
            info.addProperty("pdf_url", url);
            info.addProperty("status", "in_use");
            info.addProperty("is_deleted", "0");
            info.addProperty("is_recycle", "0");
            info.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            // a recording's or video's length in seconds, from its WAV header (the start's camera app, encoders and videos write WAV)
            if (file.length > 44 && new String(file, 0, 12, java.nio.charset.StandardCharsets.ISO_8859_1).matches("RIFF....WAVE")) {
                java.nio.ByteBuffer head = java.nio.ByteBuffer.wrap(file).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                int seconds = head.getInt(40) / Math.max(1, head.getInt(28));
                info.addProperty("file_duration", String.valueOf(seconds));
                info.addProperty("video_duration", seconds);
            }
            // a PDF's pages: its page objects (/Type /Page, not the /Pages tree)
            info.addProperty("page_count", String.valueOf(java.util.regex.Pattern.compile("/Type\\s*/Page(?![a-z])")
                    .matcher(new String(file, java.nio.charset.StandardCharsets.ISO_8859_1)).results().count()));
            return ok(info);
        });
    }

    String bucketUrl() {
        return server.url() + "/cos/" + BUCKET;
    }

    private JsonObject preObject(StubServer.Request r) {
        Map<String, String> opts = new HashMap<>();
        if (r.json != null && r.json.has("opts") && r.json.get("opts").isJsonArray()) {
            for (JsonElement opt : r.json.getAsJsonArray("opts")) {
                JsonObject o = opt.getAsJsonObject();
                if (o.has("key") && o.has("value") && !o.get("value").isJsonNull()) {
                    opts.put(o.get("key").getAsString(), o.get("value").getAsString());
                }
            }
        }
        String accepted = opts.getOrDefault("accept_os", "");
        if (!("," + accepted + ",").contains(",COS,")) {
            return fail(ERR_PARAM, "No storage this client accepts");
        }
        String mediaType = opts.getOrDefault("media_type", "file");
        String ext = opts.getOrDefault("ext", "");
        String id = String.valueOf(nextId++);
        String objectName = mediaType + "/" + r.account.umuId + "/" + id + (ext.isEmpty() ? "" : "." + ext);
        Resource resource = new Resource(id, r.account.umuId, objectName, UUID.randomUUID().toString(),
                opts.getOrDefault("file_name", ""));
        resources.put(id, resource);
        JsonObject data = new JsonObject();
        data.addProperty("resource_id", id);
        data.addProperty("object_name", objectName);
        data.add("credential_info", credential(resource));
        JsonObject bucket = new JsonObject();
        bucket.addProperty("id", "1");
        bucket.addProperty("name", BUCKET);
        bucket.addProperty("region", "local");
        bucket.addProperty("os_type", "COS");
        bucket.addProperty("bucket_url", bucketUrl());
        data.add("bucket_info", bucket);
        return ok(data);
    }

    private JsonObject credential(Resource resource) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject credential = new JsonObject();
        credential.addProperty("tmp_ak", "ak-" + resource.id);
        credential.addProperty("tmp_sk", "sk-" + resource.id);
        credential.addProperty("session_token", resource.token);
        credential.addProperty("start_time", String.valueOf(now));
        credential.addProperty("expire_time", String.valueOf(now + 1800));
        return credential;
    }

    /** PUT /cos/<bucket>/<object> with the resource's session token stores it; GET serves it back. */
    private void bucket(HttpExchange exchange) throws IOException {
        String prefix = "/cos/" + BUCKET + "/";
        String path = exchange.getRequestURI().getPath();
        String objectName = path.startsWith(prefix) ? path.substring(prefix.length()) : "";
        int status;
        byte[] body = new byte[0];
        if ("PUT".equals(exchange.getRequestMethod())) {
            Resource resource = null;
            synchronized (server.store()) {
                for (Resource r : resources.values()) {
                    if (r.objectName.equals(objectName)) {
                        resource = r;
                    }
                }
            }
            String token = exchange.getRequestHeaders().getFirst("x-cos-security-token");
            byte[] data = exchange.getRequestBody().readAllBytes();
            if (resource == null || !resource.token.equals(token)) {
                status = 403;
            } else {
                objects.put(objectName, data);
                status = 200;
            }
        } else if ("GET".equals(exchange.getRequestMethod()) && objects.containsKey(objectName)) {
            body = objects.get(objectName);
            status = 200;
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

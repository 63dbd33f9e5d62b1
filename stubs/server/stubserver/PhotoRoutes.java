/*
 * Stand-in for the backend's photo wall endpoints. A photo session keeps its photos in the seed
 * under "photos": id, student_id (the author's umu id), nickname, photo_title, status ("0" waiting
 * for review, "1" allowed, "3" blocked), photo_url {source}, and as they are used is_top, likes
 * (the umu ids that liked it), create_time, image_width/height/rotate. A new photo waits for
 * review unless the session's setup has auto_check "1"; the wall lists the allowed ones.
 * - result/photo?session_id=&status= (HttpRequestData.httpPhotoList into PhotoResult) and
 *   photoPublish sessionId, ids, status (1 allow, 3 block): the review area, the teacher's only.
 * - v1/photo/number?elementId= (ApiPhotoNumberGet): the wall's counts as StatisticalShowCountLayout
 *   reads them (commitPictures, likeNum, commitNum, readNum).
 * - v1/photo/list?element_id=&sort_type=(1 most liked, 2 newest)&page=&size= (ApiElementPhotoListGet):
 *   {list: [{photo_info, user_info, like_info}]} as ElementPhotoCartBean reads them, pinned first.
 * - v1/photo/get-set / v1/photo/save-setting elementId, sortType, showType: the wall's view.
 * - v1/photo/save element_id, photo_list [{id, media_id, title, rotate, width, height}]
 *   (ApiElementPhotoListUpload): adds the photos without an id, edits the caller's own;
 *   {success_status, photo_data: [photo_info]} in the same order.
 * - v1/photo/like elementId, photoId, likeType (1 like, 2 take back); v1/photo/like-detail
 *   element_id, photo_id: {list: [LikeUserBean]}.
 * - v1/photo/set actionType (top, un_top, shield: the teacher's; del: the teacher's or author's),
 *   elementId, photoId.
 * - v2/comment/banner-info parent_id, subject_id (ApiNewBannerInfo): {total_normal_count} of the
 *   photo's shown (approved) comments (CommentRoutes keeps them with their subject_id).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.CourseRoutes.canSee;
import static stubserver.CourseRoutes.isTeacher;
import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.Store.str;

final class PhotoRoutes {

    private PhotoRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        // The seed's photos are files of this server (photo_url.source "/img/<id>.jpg"): each a plain
        // one-colour JPEG of its own colour, sent under the server's address.
        for (JsonObject session : store.sessions.values()) {
            for (JsonObject photo : photos(session)) {
                JsonObject url = photo.getAsJsonObject("photo_url");
                String source = str(url, "source");
                if (source.startsWith("/")) {
                    server.file(source.substring(1), jpeg(new java.awt.Color(source.hashCode() & 0xffffff)));
                    url.addProperty("source", server.url() + source);
                }
            }
        }
        // GET api result/photo?session_id=&status=: the session's photos in that review status.
        server.route("result/photo", r -> {
            JsonObject session = store.sessions.get(r.param("session_id", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            JsonArray array = new JsonArray();
            for (JsonObject photo : photos(session)) {
                if (r.param("status", "").equals(str(photo, "status"))) {
                    JsonObject item = photo.deepCopy();
                    item.addProperty("likenumber", likes(photo).size());
                    array.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", array);
            return ok(data);
        });
        server.route("photoPublish", r -> {
            JsonObject session = store.sessions.get(r.param("sessionId", ""));
            JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
            if (group == null || !isTeacher(group, r.account)) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            String status = r.param("status", "");
            if (!"1".equals(status) && !"3".equals(status)) {
                return fail(ERR_PARAM, "Unknown status " + status);
            }
            List<String> ids = Arrays.asList(r.param("ids", "").split(","));
            for (JsonObject photo : photos(session)) {
                if (ids.contains(str(photo, "id"))) {
                    photo.addProperty("status", status);
                }
            }
            return ok(null);
        });
        server.route("v1/photo/number", r -> {
            JsonObject session = wall(store, r.param("elementId", ""), r.account);
            if (session == null) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            int pictures = 0;
            int likes = 0;
            Set<String> authors = new HashSet<>();
            for (JsonObject photo : photos(session)) {
                if ("1".equals(str(photo, "status"))) {
                    pictures++;
                    likes += likes(photo).size();
                    authors.add(str(photo, "student_id"));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("commitPictures", String.valueOf(pictures));
            data.addProperty("likeNum", String.valueOf(likes));
            data.addProperty("commitNum", String.valueOf(authors.size()));
            data.addProperty("readNum", String.valueOf(CourseRoutes.participants(store, session).size()));
            return ok(data);
        });
        server.route("v1/photo/list", r -> {
            JsonObject session = wall(store, r.param("element_id", ""), r.account);
            if (session == null) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject photo : photos(session)) {
                if ("1".equals(str(photo, "status"))) {
                    shown.add(photo);
                }
            }
            Comparator<JsonObject> order = "2".equals(r.param("sort_type"))
                    ? Comparator.comparing((JsonObject p) -> Long.parseLong(time(p))).reversed()
                    : Comparator.comparing((JsonObject p) -> likes(p).size()).reversed();
            shown.sort(Comparator.comparing((JsonObject p) -> !"1".equals(str(p, "is_top"))).thenComparing(order));
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject photo : shown) {
                cards.add(card(store, photo, r.account));
            }
            return ok(page(cards, r));
        });
        server.route("v1/photo/get-set", r -> {
            JsonObject session = wall(store, r.param("elementId", ""), r.account);
            if (session == null) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            return ok(session.has("photo_setting") ? session.get("photo_setting") : new JsonObject());
        });
        server.route("v1/photo/save-setting", r -> {
            JsonObject session = wall(store, r.param("elementId", ""), r.account);
            if (session == null || !isTeacher(store.groups.get(str(session, "group_id")), r.account)) {
                return fail(ERR_NOT_FOUND, "Only the course's teachers set its photo wall.");
            }
            JsonObject setting = new JsonObject();
            setting.addProperty("sortType", r.param("sortType", "1"));
            setting.addProperty("showType", r.param("showType", "2"));
            session.add("photo_setting", setting);
            return ok(true);
        });
        server.route("v1/photo/save", r -> {
            JsonObject session = wall(store, r.param("element_id", ""), r.account);
            if (session == null) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            JsonObject setup = session.has("setup") ? session.getAsJsonObject("setup") : new JsonObject();
            JsonArray saved = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.param("photo_list", "[]")).getAsJsonArray()) {
                JsonObject given = e.getAsJsonObject();
                JsonObject photo = find(session, str(given, "id"));
                if (photo == null) {
                    if (str(given, "media_id").isEmpty()) {
                        return fail(ERR_PARAM, "A photo has no file.");
                    }
                    photo = new JsonObject();
                    photo.addProperty("id", store.newId());
                    photo.addProperty("session_id", str(session, "session_id"));
                    photo.addProperty("student_id", r.account.umuId);
                    photo.addProperty("nickname", r.account.name);
                    photo.addProperty("status", "1".equals(str(setup, "auto_check")) ? "1" : "0");
                    photo.addProperty("create_time", CourseRoutes.now());
                    JsonObject url = new JsonObject();
                    url.addProperty("source", str(given, "media_id"));
                    photo.add("photo_url", url);
                    if (!session.has("photos")) {
                        session.add("photos", new JsonArray());
                    }
                    session.getAsJsonArray("photos").add(photo);
                } else if (!r.account.umuId.equals(str(photo, "student_id"))) {
                    return fail(ERR_NOT_FOUND, "Only its author edits a photo.");
                }
                photo.addProperty("photo_title", str(given, "title"));
                photo.addProperty("image_rotate", str(given, "rotate"));
                photo.addProperty("image_width", str(given, "width"));
                photo.addProperty("image_height", str(given, "height"));
                photo.addProperty("update_time", CourseRoutes.now());
                saved.add(info(photo));
            }
            JsonObject data = new JsonObject();
            data.addProperty("success_status", true);
            data.add("photo_data", saved);
            return ok(data);
        });
        server.route("v1/photo/like", r -> {
            JsonObject session = wall(store, r.param("elementId", ""), r.account);
            JsonObject photo = session == null ? null : find(session, r.param("photoId", ""));
            if (photo == null) {
                return fail(ERR_NOT_FOUND, "This photo does not exist or was deleted.");
            }
            JsonArray likes = likes(photo);
            likes.remove(new com.google.gson.JsonPrimitive(r.account.umuId));
            if ("1".equals(r.param("likeType"))) {
                likes.add(r.account.umuId);
            }
            photo.add("likes", likes);
            return ok(null);
        });
        server.route("v1/photo/like-detail", r -> {
            JsonObject session = wall(store, r.param("element_id", ""), r.account);
            JsonObject photo = session == null ? null : find(session, r.param("photo_id", ""));
            if (photo == null) {
                return fail(ERR_NOT_FOUND, "This photo does not exist or was deleted.");
            }
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement id : likes(photo)) {
                Store.Account who = store.account(id.getAsString());
                JsonObject user = new JsonObject();
                user.addProperty("teacher_id", id.getAsString());
                user.addProperty("user_name", who == null ? "" : who.name);
                user.addProperty("avatar", who == null ? "" : who.avatar);
                user.addProperty("home_url", "");
                users.add(user);
            }
            return ok(page(users, r));
        });
        server.route("v1/photo/set", r -> {
            JsonObject session = wall(store, r.param("elementId", ""), r.account);
            JsonObject photo = session == null ? null : find(session, r.param("photoId", ""));
            if (photo == null) {
                return fail(ERR_NOT_FOUND, "This photo does not exist or was deleted.");
            }
            boolean teacher = isTeacher(store.groups.get(str(session, "group_id")), r.account);
            String action = r.param("actionType", "");
            if (!teacher && !("del".equals(action) && r.account.umuId.equals(str(photo, "student_id")))) {
                return fail(ERR_NOT_FOUND, "Only the course's teachers manage its photos.");
            }
            switch (action) {
                case "top":
                    photo.addProperty("is_top", "1");
                    break;
                case "un_top":
                    photo.addProperty("is_top", "0");
                    break;
                case "shield":
                    photo.addProperty("status", "3");
                    break;
                case "del":
                    session.getAsJsonArray("photos").remove(photo);
                    break;
                default:
                    return fail(ERR_PARAM, "Unknown action " + action);
            }
            return ok(null);
        });
        server.route("v2/comment/banner-info", r -> {
            JsonObject session = wall(store, r.param("parent_id", ""), r.account);
            if (session == null) {
                return fail(ERR_NOT_FOUND, "This session does not exist or was deleted.");
            }
            int count = 0;
            for (JsonObject comment : store.comments) {
                if (r.param("parent_id").equals(str(comment, "parent_id"))
                        && r.param("subject_id", "").equals(str(comment, "subject_id"))
                        && "0".equals(str(comment, "show_parent_id")) && "1".equals(SessionShowRoutes.status(comment))) {
                    count++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("total_normal_count", String.valueOf(count));
            return ok(data);
        });
    }

    /** The session sessionId, if the caller may see its course (null otherwise). */
    private static JsonObject wall(Store store, String sessionId, Store.Account caller) {
        JsonObject session = store.sessions.get(sessionId);
        JsonObject group = session == null ? null : store.groups.get(str(session, "group_id"));
        return group != null && canSee(group, caller) ? session : null;
    }

    /** A 64x48 JPEG of one colour. */
    static byte[] jpeg(java.awt.Color color) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static List<JsonObject> photos(JsonObject session) {
        List<JsonObject> list = new ArrayList<>();
        if (session.has("photos")) {
            for (JsonElement e : session.getAsJsonArray("photos")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject find(JsonObject session, String id) {
        for (JsonObject photo : photos(session)) {
            if (!id.isEmpty() && id.equals(str(photo, "id"))) {
                return photo;
            }
        }
        return null;
    }

    private static JsonArray likes(JsonObject photo) {
        return photo.has("likes") ? photo.getAsJsonArray("likes") : new JsonArray();
    }

    private static String time(JsonObject photo) {
        String time = str(photo, "create_time");
        return time.isEmpty() ? "0" : time;
    }

    /** The photo as ElementPhotoInfoBean reads it. */
    private static JsonObject info(JsonObject photo) {
        JsonObject info = new JsonObject();
        for (String name : new String[] {"id", "photo_title", "status", "is_top", "image_width", "image_height", "image_rotate"}) {
            info.addProperty(name, str(photo, name));
        }
        info.addProperty("likenumber", String.valueOf(likes(photo).size()));
        info.addProperty("create_time", time(photo));
        info.addProperty("update_time", str(photo, "update_time").isEmpty() ? time(photo) : str(photo, "update_time"));
        info.add("photo_url", photo.has("photo_url") ? photo.get("photo_url") : new JsonObject());
        return info;
    }

    /** One wall card as ElementPhotoCartBean reads it: the photo, its author and the caller's like. */
    private static JsonObject card(Store store, JsonObject photo, Store.Account caller) {
        Store.Account author = store.account(str(photo, "student_id"));
        JsonObject user = new JsonObject();
        user.addProperty("umu_id", str(photo, "student_id"));
        user.addProperty("student_id", author == null ? str(photo, "student_id") : author.publicId());
        user.addProperty("teacher_id", str(photo, "student_id"));
        user.addProperty("user_name", author == null ? str(photo, "nickname") : author.name);
        user.addProperty("avatar", author == null ? "" : author.avatar);
        JsonObject like = new JsonObject();
        like.addProperty("like", likes(photo).contains(new com.google.gson.JsonPrimitive(caller.umuId)) ? "1" : "2");
        like.addProperty("like_num", String.valueOf(likes(photo).size()));
        JsonObject card = new JsonObject();
        card.add("photo_info", info(photo));
        card.add("user_info", user);
        card.add("like_info", like);
        return card;
    }
}

/*
 * Stand-in for the backend's GSA (speech practice) endpoints, and the resource binding that files a
 * training's uploaded video and cover under it. A training is created with its template, mode and
 * length ("v1/gsa/save-training"), its video (resource_type 1) and cover (resource_type 6) are
 * bound to it ("v1/resource/bind-upd", parent_type 16 = a GSA training), and a scoring task is
 * added for it ("napi/gsa/add-task"), which needs the training's video bound first. Everything is
 * kept in memory per account. Shapes follow SaveTrainingBody (data.training_id),
 * ApiResourceBindUpd (parent_id, parent_type, bind_resource_ids/unbind_resource_ids as JSON
 * arrays, resource_type) and AddTrainingTaskBody (training_id, video, audio; data.task_id).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.ERR_NOT_FOUND;
import static stubserver.StubServer.ERR_PARAM;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

public final class GsaRoutes {

    /** parent_type of a GSA training in resource binds. */
    static final String PARENT_TRAINING = "16";

    /** One training of an account. */
    public static final class Training {
        public final String id;
        public final String owner;
        public final String templateId;
        public final String mode;
        public final long seconds;
        /** Bound resource ids by resource_type ("1" video, "6" cover). */
        public final Map<String, Set<String>> resources = new HashMap<>();
        public final List<String> tasks = new ArrayList<>();

        Training(String id, String owner, String templateId, String mode, long seconds) {
            this.id = id;
            this.owner = owner;
            this.templateId = templateId;
            this.mode = mode;
            this.seconds = seconds;
        }
    }

    /** Trainings by id. */
    public final Map<String, Training> trainings = new HashMap<>();
    /** Other parents' binds: "type/id/resource_type" to resource ids. */
    private final Map<String, Set<String>> binds = new HashMap<>();
    private int nextTraining = 7001;

    /** The resources of one type bound to a parent other than a training (empty when none). */
    public synchronized Set<String> bound(String parentType, String parentId, String resourceType) {
        return new LinkedHashSet<>(binds.getOrDefault(parentType + "/" + parentId + "/" + resourceType, new LinkedHashSet<>()));
    }
    private int nextTask = 9001;

    static GsaRoutes register(StubServer server) {
        GsaRoutes routes = new GsaRoutes();
        server.gsa = routes;
        server.route("v1/gsa/save-training", r -> {
            String templateId = r.param("template_id", "");
            if (templateId.isEmpty()) {
                return fail(ERR_PARAM, "template_id is required");
            }
            long seconds;
            try {
                seconds = Long.parseLong(r.param("training_time", "0"));
            } catch (NumberFormatException e) {
                return fail(ERR_PARAM, "training_time is not a number");
            }
            synchronized (routes) {
                String id = String.valueOf(routes.nextTraining++);
                routes.trainings.put(id, new Training(id, r.account.umuId, templateId,
                        r.param("training_mode", "1"), seconds));
                JsonObject data = new JsonObject();
                data.addProperty("training_id", id);
                return ok(data);
            }
        });
        server.route("v1/resource/bind-upd", r -> {
            String parentId = r.param("parent_id", "");
            String parentType = r.param("parent_type", "");
            String resourceType = r.param("resource_type", "0");
            List<String> bind = ids(r.param("bind_resource_ids", "[]"));
            List<String> unbind = ids(r.param("unbind_resource_ids", "[]"));
            if (parentId.isEmpty() || bind == null || unbind == null) {
                return fail(ERR_PARAM, "parent_id and the id lists are required");
            }
            synchronized (routes) {
                Set<String> bound;
                if (PARENT_TRAINING.equals(parentType)) {
                    Training training = routes.trainings.get(parentId);
                    if (training == null || !training.owner.equals(r.account.umuId)) {
                        return fail(ERR_NOT_FOUND, "No such training");
                    }
                    bound = training.resources.computeIfAbsent(resourceType, k -> new LinkedHashSet<>());
                } else {
                    bound = routes.binds.computeIfAbsent(parentType + "/" + parentId + "/" + resourceType,
                            k -> new LinkedHashSet<>());
                }
                bound.addAll(bind);
                bound.removeAll(unbind);
                return ok(null);
            }
        });
        server.route("napi/gsa/add-task", r -> {
            synchronized (routes) {
                Training training = routes.trainings.get(r.param("training_id", ""));
                if (training == null || !training.owner.equals(r.account.umuId)) {
                    return fail(ERR_NOT_FOUND, "No such training");
                }
                if (training.resources.getOrDefault("1", new LinkedHashSet<>()).isEmpty()
                        || r.param("video", "").isEmpty()) {
                    return fail(ERR_PARAM, "The training has no video");
                }
                String taskId = String.valueOf(routes.nextTask++);
                training.tasks.add(taskId);
                JsonObject data = new JsonObject();
                data.addProperty("task_id", taskId);
                return ok(data);
            }
        });
        return routes;
    }

    /** A JSON array of ids as text; null when it is not one. */
    private static List<String> ids(String text) {
        try {
            JsonElement parsed = JsonParser.parseString(text);
            if (!parsed.isJsonArray()) {
                return null;
            }
            List<String> ids = new ArrayList<>();
            for (JsonElement id : (JsonArray) parsed) {
                ids.add(id.getAsString());
            }
            return ids;
        } catch (RuntimeException e) {
            return null;
        }
    }
}

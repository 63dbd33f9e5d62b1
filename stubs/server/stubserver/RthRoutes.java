/*
 * Stand-in for the backend's resource-position cards ("RTH" cards: tips and offers shown on pages
 * by view type): the card list (helper/cardlist, read by RthCache into RthData) comes from the
 * seed's "rth_cards"; a card dismissed by its user (helper/sync, card_id) is not listed for them again.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static stubserver.StubServer.ok;
import static stubserver.Store.str;

final class RthRoutes {

    private RthRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        Set<String> dismissed = new HashSet<>();
        // GET api helper/cardlist: the cards the caller has not dismissed, refreshed every call_cycle_time seconds.
        server.route("helper/cardlist", r -> {
            JsonArray cards = new JsonArray();
            for (JsonElement e : store.rthCards) {
                if (!dismissed.contains(r.account.umuId + "/" + str(e.getAsJsonObject(), "id"))) {
                    cards.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("call_cycle_time", "300");
            data.add("card_list", cards);
            return ok(data);
        });
        // POST api helper/sync card_id=: the caller dismisses the card.
        server.route("helper/sync", r -> {
            dismissed.add(r.account.umuId + "/" + r.param("card_id", ""));
            return ok(new JsonObject());
        });
    }
}

/*
 * STAND-IN backend, part of StubServer: notification.php, the stored notifications newest first,
 * a page at a time (offset counts pages of limit rows, as NotificationActivity sends it).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class Notifications {

    static void register(StubServer s) {
        s.register("notification.php", p -> page(s, p));
    }

    private static JsonObject page(StubServer s, Map<String, String> p) {
        if (s.row("users", "userId", p.getOrDefault("user_id", "")) == null) {
            return StubServer.fail("Unknown user");
        }
        int limit;
        int offset;
        try {
            limit = Integer.parseInt(p.getOrDefault("limit", ""));
            offset = Integer.parseInt(p.getOrDefault("offset", ""));
        } catch (NumberFormatException e) {
            return StubServer.fail("Invalid limit or offset");
        }
        if (limit <= 0 || offset < 0) {
            return StubServer.fail("Invalid limit or offset");
        }
        JsonArray all = s.table("notifications");
        JsonArray list = new JsonArray();
        for (long i = (long) offset * limit; i < Math.min(all.size(), (long) (offset + 1) * limit); i++) {
            list.add(all.get(all.size() - 1 - (int) i).deepCopy());
        }
        JsonObject answer = StubServer.ok();
        answer.add("notification_data", list);
        return answer;
    }
}

/*
 * STAND-IN backend, part of StubServer: the wallet endpoints (credits, history, withdrawals), from
 * and into the stored users' balances.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;
import java.util.Map;

class Wallet {

    static void register(StubServer s) {
        s.register("user_balace_update.php", p -> credit(s, p));
        s.register("user_transection.php", p -> history(s, s.rows("wallet_history", "user_id", p.getOrDefault("user_id", "")), balances(s, p)));
        s.register("user_withdrawal_request.php", p -> withdraw(s, p));
        s.register("user_withdrawal_request_list.php", p -> history(s, s.rows("withdrawals", "user_id", p.getOrDefault("user_id", "")), StubServer.ok()));
    }

    /** The user's balance and unclear balance, or null for an unknown user. */
    private static JsonObject balances(StubServer s, Map<String, String> p) {
        JsonObject user = s.row("users", "userId", p.getOrDefault("user_id", ""));
        if (user == null) {
            return null;
        }
        JsonObject answer = StubServer.ok();
        answer.addProperty("balance", StubServer.str(user, "balance"));
        answer.addProperty("unclear_balance", StubServer.str(user, "unclear_balance"));
        return answer;
    }

    /** Newest first, under wallet_history. */
    private static JsonObject history(StubServer s, List<JsonObject> rows, JsonObject answer) {
        if (answer == null) {
            return StubServer.fail("Unknown user");
        }
        JsonArray list = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            list.add(rows.get(i));
        }
        answer.add("wallet_history", list);
        return answer;
    }

    private static double amount(Map<String, String> p) {
        try {
            return Double.parseDouble(p.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject credit(StubServer s, Map<String, String> p) {
        JsonObject user = s.row("users", "userId", p.getOrDefault("user_id", ""));
        double amount = amount(p);
        if (user == null || amount <= 0 || !"success".equals(p.get("status"))) {
            return StubServer.fail("Payment could not be added");
        }
        user.addProperty("balance", StubServer.money(StubServer.money(user, "balance") + amount));
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", StubServer.str(user, "userId"));
        entry.addProperty("transection_id", p.getOrDefault("txnid", ""));
        entry.addProperty("transection_type", "Online");
        entry.addProperty("amount", StubServer.money(amount));
        entry.addProperty("created_at", StubServer.date(new Date()));
        s.table("wallet_history").add(entry);
        JsonObject answer = balances(s, p);
        answer.addProperty("message", "\u20B9" + StubServer.money(amount) + " added to your wallet");
        return answer;
    }

    /** Moves the amount from the balance to the unclear balance and keeps a pending request. */
    private static JsonObject withdraw(StubServer s, Map<String, String> p) {
        JsonObject user = s.row("users", "userId", p.getOrDefault("user_id", ""));
        double amount = amount(p);
        if (user == null || amount <= 0) {
            return StubServer.fail("Please enter valid amount.");
        }
        double balance = StubServer.money(user, "balance");
        if (amount > balance) {
            return StubServer.fail("Your balance is lower than the amount asked for.");
        }
        user.addProperty("balance", StubServer.money(balance - amount));
        user.addProperty("unclear_balance", StubServer.money(StubServer.money(user, "unclear_balance") + amount));
        JsonObject request = new JsonObject();
        request.addProperty("user_id", StubServer.str(user, "userId"));
        request.addProperty("transection_id", "WD" + (2001 + s.table("withdrawals").size()));
        request.addProperty("amount", StubServer.money(amount));
        request.addProperty("created_at", StubServer.date(new Date()));
        request.addProperty("transection_type", "Pending");
        s.table("withdrawals").add(request);
        JsonObject answer = balances(s, p);
        answer.addProperty("message", "Your withdrawal request is submitted.");
        return answer;
    }
}

/*
 * STAND-IN backend, part of StubServer: the match, contest and team endpoints (contests and their
 * joins, a match's players, the users' teams, standings and team points), from and into the
 * stored state. Every answer is worked out at once from memory, so a POST that Volley resends is
 * answered as fast as the first.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Contests {

    static void register(StubServer s) {
        s.register("get_match_contest.php", p -> matchContests(s, p));
        s.register("get_match_players.php", p -> players(s, p));
        s.register("create_teams.php", p -> saveTeam(s, p, null));
        s.register("edit_teams.php", p -> saveTeam(s, p, s.row("teams", "team_id", param(p, "user_teams_id"))));
        s.register("add_teams_in_contest.php", p -> join(s, p));
        s.register("get_all_user_in_contest.php", p -> participants(s, p));
        s.register("get_user_all_participate_contest.php", p -> userContests(s, p));
        s.register("get_ball_by_ball.php", p -> ballByBall(s, p));
        s.register("match_info.php", p -> matchInfo(s, p));
    }

    private static String param(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static String str(JsonObject o, String key) {
        return StubServer.str(o, key);
    }

    /** A contest as the app reads it: the spots left and both name pairs of the prize fields. */
    private static JsonObject contest(StubServer s, JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("left_teams", c.get("total_teams").getAsInt() - s.rows("joins", "contest_id", str(c, "contest_id")).size());
        o.add("winning_amount", c.get("winning_total_amount"));
        o.add("total_winner", c.get("winning_total_user"));
        return o;
    }

    /** The user's teams for the match, in the order they were made ("Team 1", "Team 2", …). */
    private static List<JsonObject> userTeams(StubServer s, String userId, String matchId) {
        List<JsonObject> teams = new ArrayList<>();
        for (JsonObject t : s.rows("teams", "user_id", userId)) {
            if (str(t, "match_id").equals(matchId)) {
                teams.add(t);
            }
        }
        return teams;
    }

    private static String teamName(StubServer s, JsonObject team) {
        return "Team " + (userTeams(s, str(team, "user_id"), str(team, "match_id")).indexOf(team) + 1);
    }

    private static JsonObject matchContests(StubServer s, Map<String, String> p) {
        String matchId = param(p, "match_id");
        String userId = param(p, "userId");
        if (s.row("matches", "match_id", matchId) == null) {
            return StubServer.fail("Match not found");
        }
        JsonArray contests = new JsonArray();
        JsonArray joined = new JsonArray();
        for (JsonObject c : s.rows("contests", "match_id", matchId)) {
            contests.add(contest(s, c));
            for (JsonObject j : s.rows("joins", "contest_id", str(c, "contest_id"))) {
                if (str(j, "user_id").equals(userId)) {
                    joined.add(contest(s, c));
                    break;
                }
            }
        }
        JsonArray teams = new JsonArray();
        for (JsonObject t : userTeams(s, userId, matchId)) {
            List<String> keys = new ArrayList<>();
            List<String> roles = new ArrayList<>();
            for (JsonElement key : t.getAsJsonArray("players")) {
                keys.add(key.getAsString());
                roles.add(str(s.row("players", "players_key", key.getAsString()), "role"));
            }
            List<String> in = new ArrayList<>();
            for (JsonObject j : s.rows("joins", "team_id", str(t, "team_id"))) {
                in.add(str(j, "contest_id"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("team_id", str(t, "team_id"));
            o.addProperty("team_player", String.join(",", keys));
            o.addProperty("player_role", String.join(",", roles));
            o.addProperty("team_captain", str(t, "captain"));
            o.addProperty("team_v_captain", str(t, "vice_captain"));
            o.addProperty("team_in_contest", String.join(",", in));
            teams.add(o);
        }
        JsonObject answer = StubServer.ok();
        answer.add("match_contest", contests);
        answer.add("user_teams", teams);
        answer.add("user_participate_contest", joined);
        return answer;
    }

    private static JsonObject players(StubServer s, Map<String, String> p) {
        JsonObject match = s.row("matches", "match_id", param(p, "match_id"));
        if (match == null) {
            return StubServer.fail("Match not found");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("players")) {
            String team = str(e.getAsJsonObject(), "teams");
            if (team.equals(str(match, "team_a")) || team.equals(str(match, "team_b"))) {
                list.add(e.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("team_a", str(match, "team_a"));
        data.addProperty("team_b", str(match, "team_b"));
        data.add("players", list);
        return StubServer.withData(StubServer.ok(), data);
    }

    /** create_teams.php (existing null) and edit_teams.php: eleven players of the match, C and VC among them. */
    private static JsonObject saveTeam(StubServer s, Map<String, String> p, JsonObject existing) {
        String userId = param(p, "userId");
        JsonObject match = s.row("matches", "match_id", param(p, "match_id"));
        if (s.row("users", "userId", userId) == null || match == null) {
            return StubServer.fail("Invalid user or match");
        }
        if (!str(match, "status").equals("notstarted")) {
            return StubServer.fail("The match has already started");
        }
        if (p.containsKey("user_teams_id") && (existing == null || !str(existing, "user_id").equals(userId))) {
            return StubServer.fail("Team not found");
        }
        JsonArray players;
        try {
            players = JsonParser.parseString(param(p, "player")).getAsJsonArray();
        } catch (RuntimeException e) {
            return StubServer.fail("Please select 11 players");
        }
        Set<String> keys = new HashSet<>();
        for (JsonElement key : players) {
            JsonObject player = s.row("players", "players_key", key.getAsString());
            if (player == null || !(str(player, "teams").equals(str(match, "team_a")) || str(player, "teams").equals(str(match, "team_b")))) {
                return StubServer.fail("Please select 11 players");
            }
            keys.add(key.getAsString());
        }
        String captain = param(p, "captain");
        String viceCaptain = param(p, "vice_captain");
        if (keys.size() != 11 || players.size() != 11) {
            return StubServer.fail("Please select 11 players");
        }
        if (!keys.contains(captain) || !keys.contains(viceCaptain) || captain.equals(viceCaptain)) {
            return StubServer.fail("Please select captain and vice captain.");
        }
        JsonObject team = existing;
        if (team == null) {
            team = new JsonObject();
            team.addProperty("team_id", s.nextId("teams", "team_id"));
            team.addProperty("user_id", userId);
            team.addProperty("match_id", str(match, "match_id"));
            s.table("teams").add(team);
        }
        team.add("players", players);
        team.addProperty("captain", captain);
        team.addProperty("vice_captain", viceCaptain);
        JsonObject answer = StubServer.withData(StubServer.ok(), team.deepCopy());
        answer.addProperty("user_team_id", str(team, "team_id"));
        answer.addProperty("message", "Team saved");
        return answer;
    }

    /**
     * Joins a team to a contest, or to a new one the user makes ("New"): refuses a full contest, a
     * team already in it, a second team in a single-team contest and a balance below the fee,
     * which it takes from the balance.
     */
    private static JsonObject join(StubServer s, Map<String, String> p) {
        String userId = param(p, "userId");
        JsonObject user = s.row("users", "userId", userId);
        JsonObject team = s.row("teams", "team_id", param(p, "user_team_id"));
        if (user == null || team == null || !str(team, "user_id").equals(userId)) {
            return StubServer.fail("Invalid team");
        }
        boolean made = param(p, "contest_id").equals("New");
        JsonObject contest;
        if (made) {
            int fee;
            int size;
            try {
                fee = Integer.parseInt(param(p, "enter_fees"));
                size = Integer.parseInt(param(p, "total_teams"));
            } catch (NumberFormatException e) {
                return StubServer.fail("Invalid contest");
            }
            if (param(p, "contest_name").isEmpty() || fee < 0 || size < 1) {
                return StubServer.fail("Invalid contest");
            }
            contest = new JsonObject();
            contest.addProperty("contest_id", s.nextId("contests", "contest_id"));
            contest.addProperty("match_id", str(team, "match_id"));
            contest.addProperty("contest_name", param(p, "contest_name"));
            contest.addProperty("contest_type", fee > 0 ? "cash" : "free");
            contest.addProperty("enter_fees", fee);
            contest.addProperty("total_teams", size);
            contest.addProperty("winning_total_amount", fee * size);
            contest.addProperty("winning_total_user", 1);
            contest.addProperty("is_multipal_allow", param(p, "multi_allow").equals("1") ? "1" : "0");
            JsonObject slot = new JsonObject();
            slot.addProperty("rank_range", "1");
            slot.addProperty("slot_winner", "1");
            slot.addProperty("winner_amount", String.valueOf(fee * size));
            JsonArray slots = new JsonArray();
            slots.add(slot);
            contest.add("slot", slots);
        } else {
            contest = s.row("contests", "contest_id", param(p, "contest_id"));
            if (contest == null || !str(contest, "match_id").equals(str(team, "match_id"))) {
                return StubServer.fail("Contest not found");
            }
        }
        if (!str(s.row("matches", "match_id", str(team, "match_id")), "status").equals("notstarted")) {
            return StubServer.fail("The match has already started");
        }
        List<JsonObject> joins = s.rows("joins", "contest_id", str(contest, "contest_id"));
        if (joins.size() >= contest.get("total_teams").getAsInt()) {
            return StubServer.fail("Sorry...! Contest is full now");
        }
        for (JsonObject j : joins) {
            if (str(j, "team_id").equals(str(team, "team_id"))) {
                return StubServer.fail("This team has already joined the contest");
            }
            if (str(j, "user_id").equals(userId) && str(contest, "is_multipal_allow").equals("0")) {
                return StubServer.fail("Only one team can join this contest");
            }
        }
        double fee = StubServer.money(contest, "enter_fees");
        double balance = StubServer.money(user, "balance");
        if (balance < fee) {
            return StubServer.fail("Insufficient balance, please add cash");
        }
        if (made) {
            s.table("contests").add(contest);
        }
        user.addProperty("balance", StubServer.money(balance - fee));
        JsonObject join = new JsonObject();
        join.addProperty("user_contest_id", s.nextId("joins", "user_contest_id"));
        join.addProperty("contest_id", str(contest, "contest_id"));
        join.addProperty("user_id", userId);
        join.addProperty("team_id", str(team, "team_id"));
        s.table("joins").add(join);
        if (fee > 0) {
            JsonObject entry = new JsonObject();
            entry.addProperty("user_id", userId);
            entry.addProperty("transection_id", "JN" + str(join, "user_contest_id"));
            entry.addProperty("transection_type", "Joined contest");
            entry.addProperty("amount", StubServer.money(fee));
            entry.addProperty("created_at", StubServer.date(new Date()));
            s.table("wallet_history").add(entry);
        }
        JsonObject answer = StubServer.ok();
        answer.addProperty("message", "You have joined the contest");
        answer.addProperty("contest_id", str(contest, "contest_id"));
        answer.addProperty("balance", str(user, "balance"));
        return answer;
    }

    /** The contest's standings, each with the user's name and the team's "Team N". */
    private static JsonObject participants(StubServer s, Map<String, String> p) {
        JsonObject contest = s.row("contests", "contest_id", param(p, "contest_id"));
        if (contest == null) {
            return StubServer.fail("Contest not found");
        }
        JsonArray list = new JsonArray();
        for (JsonObject entry : s.standings(contest)) {
            entry.addProperty("user_team_id", str(entry, "team_id"));
            entry.addProperty("full_name", str(s.row("users", "userId", str(entry, "user_id")), "name"));
            entry.addProperty("team_name", teamName(s, s.row("teams", "team_id", str(entry, "team_id"))));
            list.add(entry);
        }
        JsonObject answer = StubServer.ok();
        answer.add("user_participate_contest", list);
        return answer;
    }

    /** One element per contest the user joined (of the match, if one is sent), with the teams it joined with. */
    private static JsonObject userContests(StubServer s, Map<String, String> p) {
        String matchId = param(p, "match_id");
        Map<String, JsonObject> byContest = new LinkedHashMap<>();
        for (JsonObject join : s.rows("joins", "user_id", param(p, "userId"))) {
            JsonObject contest = s.row("contests", "contest_id", str(join, "contest_id"));
            JsonObject match = s.row("matches", "match_id", str(contest, "match_id"));
            if (!matchId.isEmpty() && !matchId.equals(str(match, "match_id"))) {
                continue;
            }
            JsonObject e = byContest.get(str(contest, "contest_id"));
            if (e == null) {
                e = new JsonObject();
                for (String key : new String[]{"contest_id", "contest_name", "enter_fees", "winning_total_user", "winning_total_amount"}) {
                    e.addProperty(key, str(contest, key));
                }
                e.add("slot", contest.get("slot"));
                for (String key : new String[]{"match_id", "short_name", "related_name", "status"}) {
                    e.addProperty(key, str(match, key));
                }
                for (JsonObject entry : s.standings(contest)) {
                    if (str(entry, "user_contest_id").equals(str(join, "user_contest_id"))) {
                        e.addProperty("user_contest_id", str(entry, "user_contest_id"));
                        e.addProperty("point", str(entry, "point"));
                        e.addProperty("rank", str(entry, "rank"));
                    }
                }
                e.add("user_teams", new JsonArray());
                byContest.put(str(contest, "contest_id"), e);
            }
            JsonObject team = new JsonObject();
            team.addProperty("team_name", teamName(s, s.row("teams", "team_id", str(join, "team_id"))));
            e.getAsJsonArray("user_teams").add(team);
        }
        JsonArray list = new JsonArray();
        for (JsonObject e : byContest.values()) {
            list.add(e);
        }
        JsonObject answer = StubServer.ok();
        answer.add("user_participate_contest", list);
        return answer;
    }

    /** A joined team's players, roles and points (captain ×2, vice captain ×1.5), rank and total. */
    private static JsonObject ballByBall(StubServer s, Map<String, String> p) {
        JsonObject join = s.row("joins", "user_contest_id", param(p, "user_contest_id"));
        if (join == null) {
            return StubServer.fail("Team not found");
        }
        JsonObject team = s.row("teams", "team_id", str(join, "team_id"));
        List<String> names = new ArrayList<>();
        List<String> roles = new ArrayList<>();
        JsonArray points = new JsonArray();
        for (JsonElement key : team.getAsJsonArray("players")) {
            JsonObject player = s.row("players", "players_key", key.getAsString());
            names.add(str(player, "name"));
            roles.add(str(player, "role"));
            points.add(StubServer.money(s.playerPoints(team, key.getAsString())));
        }
        JsonObject answer = StubServer.ok();
        answer.addProperty("teamPlayers", String.join(",", names));
        answer.addProperty("playersRole", String.join(",", roles));
        answer.add("teamPoint", points);
        answer.addProperty("captain", str(s.row("players", "players_key", str(team, "captain")), "name"));
        answer.addProperty("viceCaptain", str(s.row("players", "players_key", str(team, "vice_captain")), "name"));
        for (JsonObject entry : s.standings(s.row("contests", "contest_id", str(join, "contest_id")))) {
            if (str(entry, "user_contest_id").equals(str(join, "user_contest_id"))) {
                answer.addProperty("rank", str(entry, "rank"));
                answer.addProperty("point", str(entry, "point"));
            }
        }
        return answer;
    }

    /** The match of a contest, for the link a user shares (DeepLinkActivity). */
    private static JsonObject matchInfo(StubServer s, Map<String, String> p) {
        JsonObject contest = s.row("contests", "contest_id", param(p, "contest_id"));
        if (contest == null) {
            return StubServer.fail("Contest not found");
        }
        JsonObject match = s.row("matches", "match_id", str(contest, "match_id"));
        JsonObject data = new JsonObject();
        for (String key : new String[]{"start_date", "team_a", "team_b", "team_a_logo", "team_b_logo", "match_id", "match_key"}) {
            data.addProperty(key, str(match, key));
        }
        data.addProperty("contest_id", str(contest, "contest_id"));
        data.addProperty("enter_fees", str(contest, "enter_fees"));
        return StubServer.withData(StubServer.ok(), data);
    }
}

/*
 * Stand-in for the mobilecore backend's SignalR hub (the app's mobilecore websocket), on the
 * stand-in backend's server under /mobilecore/signalr/, in the SignalR long-polling form the
 * stand-in client speaks: connect (a connection token per connection, with its userId), poll (the
 * messages queued for the connection), send (a hub call {"H", "M", "A", "I"}), abort. It keeps
 * the hub calls it received. A race started (startRace) is announced to every connection as a new
 * leaderboard (NEW_LEADERBOARD_AVAILABLE, type 21); to an at-play query for races (the app's
 * "RecieveEventV1" event whose EventData asks for ChallengeTypes LeaderBoard) it answers, through the
 * hub's "receiveMessage", an AT_PLAY_QUERY_RESPONSE (type 16) with its races (its additional data "A" holds them under "LeaderBoards").
 * It keeps each race's players' scores (addRaceScore): a race's ranks ("TopRanks", best score first)
 * are computed from them, in its races and in the LEADERBOARD_TOP10_UPDATE (type 22) a new score pushes.
 * A race that ends (endRace) rewards its winners (LeaderboardV2 bonuses; the reward itself is
 * fetched through the backend's GenericReward).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class SignalRHub implements HttpHandler {
    /** Per connection token: the userId it connected with, and the messages not yet polled. */
    public final Map<String, String> users = new HashMap<>();
    public final Map<String, List<JSONObject>> queues = new HashMap<>();
    /** The hub calls received, in order. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    public final JSONArray races = new JSONArray();
    /** Per race id, the players' scores: player id -> {PlayerId, MaskedNickname, Score}. */
    public final Map<Integer, Map<Integer, JSONObject>> scores = new HashMap<>();
    public int nextConnection = 1;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            StandInBackend.Request r = new StandInBackend.Request(exchange, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = String.valueOf(route(r, r.path.substring(r.path.lastIndexOf('/') + 1), r.query.get("connectionToken")));
        } catch (StandInBackend.Failure failure) {
            status = failure.status;
            answer = failure.getMessage();
        } catch (JSONException e) {
            status = 400;
            answer = e.getMessage();
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public synchronized JSONObject route(StandInBackend.Request r, String op, String token) throws JSONException, StandInBackend.Failure {
        if (op.equals("connect")) {
            token = "connection-" + nextConnection++;
            users.put(token, r.query.get("userId"));
            queues.put(token, new ArrayList<JSONObject>());
            return new JSONObject().put("C", token).put("M", new JSONArray());
        }
        List<JSONObject> queue = queues.get(token);
        if (queue == null) {
            throw new StandInBackend.Failure(404, "Unknown connection");
        }
        switch (op) {
            case "poll":
                JSONObject answer = new JSONObject().put("C", token).put("M", new JSONArray(queue));
                queue.clear();
                return answer;
            case "send":
                received.add(r.body);
                if ("RecieveEventV1".equals(r.body.optString("M"))) {
                    JSONObject event = new JSONObject(r.body.getJSONArray("A").getJSONObject(0).getString("EventData"));
                    JSONArray types = event.optJSONArray("ChallengeTypes");
                    if (types != null && types.toString().contains("\"LeaderBoard\"")) {
                        for (int i = 0; i < races.length(); i++) {
                            races.getJSONObject(i).put("TopRanks", topRanks(races.getJSONObject(i).getInt("id")));
                        }
                        push(token, new JSONObject().put("type", 16).put("A", new JSONObject().put("LeaderBoards", races)));
                    }
                }
                return new JSONObject();
            case "abort":
                queues.remove(token);
                users.remove(token);
                return new JSONObject();
            default:
                throw new StandInBackend.Failure(404, "Unknown operation");
        }
    }

    /** Queues a message for the connection's hub proxy's "receiveMessage". */
    public synchronized void push(String token, JSONObject message) throws JSONException {
        queues.get(token).add(new JSONObject().put("H", "hubProxy").put("M", "receiveMessage").put("A", new JSONArray().put(message)));
    }

    /** Sets a player's score in a race and pushes the race's new ranks to every connection. */
    public synchronized void addRaceScore(int raceId, int playerId, String nickname, long score) throws JSONException {
        if (!scores.containsKey(raceId)) {
            scores.put(raceId, new HashMap<Integer, JSONObject>());
        }
        scores.get(raceId).put(playerId, new JSONObject().put("LeaderBoardID", raceId).put("PlayerId", playerId).put("MaskedNickname", nickname).put("Score", score));
        JSONArray update = new JSONArray().put(new JSONObject().put("LeaderBoardId", raceId).put("TopRanks", topRanks(raceId)));
        for (String token : queues.keySet()) {
            push(token, new JSONObject().put("type", 22).put("A", update));
        }
    }

    /** The race's players by score, best first, each with its rank (1 up). */
    public synchronized JSONArray topRanks(int raceId) throws JSONException {
        List<JSONObject> rows = new ArrayList<>(scores.containsKey(raceId) ? scores.get(raceId).values() : new ArrayList<JSONObject>());
        rows.sort((a, b) -> Long.compare(b.optLong("Score"), a.optLong("Score")));
        JSONArray ranks = new JSONArray();
        for (JSONObject row : rows) {
            ranks.put(new JSONObject(row.toString()).put("Rank", ranks.length() + 1));
        }
        return ranks;
    }

    /** The rewards of ended races not yet fetched, by the bonus id each winner was told of (GenericReward's ReferenceId). */
    public final Map<Long, JSONObject> raceRewards = new HashMap<>();
    public long nextRaceBonus = 5000;

    /**
     * Ends a race: its winners (the best WinnersCount players by score) each get a reward of coins
     * (10000 for the first, less for each rank after), told over their connections as a LeaderboardV2
     * bonus (ClaimableBonusCreated, type 29); the race is no longer listed.
     */
    public synchronized void endRace(int raceId) throws JSONException {
        JSONObject race = null;
        for (int i = 0; i < races.length(); i++) {
            if (races.getJSONObject(i).getInt("id") == raceId) {
                race = (JSONObject) races.remove(i);
                break;
            }
        }
        JSONArray ranks = topRanks(raceId);
        for (int i = 0; race != null && i < ranks.length() && i < race.optInt("WinnersCount"); i++) {
            JSONObject rank = ranks.getJSONObject(i);
            long bonusId = nextRaceBonus++;
            long amount = 10000 / rank.getInt("Rank");
            raceRewards.put(bonusId, new JSONObject().put("ID", bonusId).put("userId", rank.getInt("PlayerId")).put("RewardType", "RacesV2")
                    .put("TwistsAmount", amount).put("Payload", new JSONObject().put("raceId", raceId).put("RaceRank", rank.getInt("Rank"))
                            .put("LeaderBoardType", race.getString("LeaderBoardTypeCode")).put("ScoringSystem", race.getString("ScoringSystemCode"))));
            for (Map.Entry<String, String> user : users.entrySet()) {
                if (String.valueOf(rank.getInt("PlayerId")).equals(user.getValue())) {
                    push(user.getKey(), new JSONObject().put("type", 29).put("A", new JSONObject().put("bonusId", bonusId)
                            .put("bonusType", "LeaderboardV2").put("bonusValue", amount).toString()));
                }
            }
        }
    }

    /** The points per big win band (win / bet) of a big win race, as its scoring settings name them. */
    public static final String[][] BIG_WIN_POINTS = {{"WBR_0_1", "0"}, {"WBR_1_9", "1"}, {"WBR_10_19", "5"}, {"WBR_20_49", "10"},
            {"WBR_50_99", "25"}, {"WBR_100_Plus", "50"}};

    /**
     * Starts a daily big win race (running since an hour ago, for a day, for the stand-in's games;
     * its scoring system with its points per band, and its ten best players win) and announces it.
     */
    public synchronized void startRace(int id, String name) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        JSONArray scoring = new JSONArray();
        for (String[] band : BIG_WIN_POINTS) {
            scoring.put(new JSONObject().put("Name", band[0]).put("Value", band[1]));
        }
        races.put(new JSONObject().put("id", id).put("LeaderBoardTypeCode", "Daily").put("Name", name)
                .put("StartTime", format.format(new Date(now - 3600000L))).put("EndTime", format.format(new Date(now + 23 * 3600000L)))
                .put("NrgsIds", new JSONArray().put(101).put(102).put(103)).put("ScoringSystemCode", "BigWin")
                .put("ScoringSystemSettings", scoring).put("WinnersCount", 10));
        for (String token : queues.keySet()) {
            push(token, new JSONObject().put("type", 21));
        }
    }
}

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
 * A race that ends (endRace) rewards its winners (LeaderboardV2 bonuses, listed among their claimable
 * bonuses until claimed; the reward itself is fetched and claimed through the backend's GenericReward and Claim).
 * It runs challenges (startChallenge) and answers an at-play query for ChallengesV2 with the
 * player's challenges and counts; a round played counts for them (challengeRound), telling the
 * player's connections of the update and of each milestone reached with its reward.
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
                    if (types != null && types.toString().contains("\"ChallengesV2\"")) {
                        push(token, new JSONObject().put("type", 16).put("A", new JSONObject().put("ChallengesV2", challengesOf(users.get(token)))));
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

    /** The rewards of ended races not yet claimed, by the bonus id each winner was told of (GenericReward's ReferenceId); the winner's claimable bonuses list them. */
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
        startRace(id, name, "BigWin");
    }

    /** The coins a total win race's point takes, as its scoring settings name it. */
    public static final String[][] TOTAL_WIN_POINTS = {{"WinPerScoreRatio", "1000"}};

    /**
     * A daily race of the scoring system given (TotalWin, NrOfSpins, BigWin, WinStreak, ...) with its scoring settings:
     * a big win or total win race's points above, and the settings given as name and value pairs (a NrOfSpins race's
     * points per spin and per win, NOS_Spin and NOS_Win).
     */
    public synchronized void startRace(int id, String name, String scoringSystem, String... settings) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        JSONArray scoring = new JSONArray();
        for (String[] band : "BigWin".equals(scoringSystem) ? BIG_WIN_POINTS : "TotalWin".equals(scoringSystem) ? TOTAL_WIN_POINTS : new String[0][]) {
            scoring.put(new JSONObject().put("Name", band[0]).put("Value", band[1]));
        }
        for (int i = 0; i + 1 < settings.length; i += 2) {
            scoring.put(new JSONObject().put("Name", settings[i]).put("Value", settings[i + 1]));
        }
        races.put(new JSONObject().put("id", id).put("LeaderBoardTypeCode", "Daily").put("Name", name)
                .put("StartTime", format.format(new Date(now - 3600000L))).put("EndTime", format.format(new Date(now + 23 * 3600000L)))
                .put("NrgsIds", new JSONArray().put(101).put(102).put(103)).put("ScoringSystemCode", scoringSystem)
                .put("ScoringSystemSettings", scoring).put("WinnersCount", 10));
        for (String token : queues.keySet()) {
            push(token, new JSONObject().put("type", 21));
        }
    }

    /** The running challenges: id, name, start and end, and their milestones (task, target, reward in twists). */
    public final JSONArray challenges = new JSONArray();
    /** Each player's count per milestone of each challenge: player id -> challenge id -> counts. */
    public final Map<String, Map<Integer, long[]>> challengeCounts = new HashMap<>();

    /**
     * Starts a challenge (running since an hour ago, for a week, in any game) whose
     * milestones are given as (task, target, twists) triples, a task being what a round counts:
     * Spin, TotalStake, TotalWin or WinSpin; every connection is told to fetch the challenges again (CHALLENGE_REFRESH, type 32).
     */
    public synchronized void startChallenge(int id, String name, Object... milestones) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        JSONArray list = new JSONArray();
        for (int i = 0; i + 2 < milestones.length; i += 3) {
            // No games: the app's parser reads a milestone's games under a key it also reads as a number; any game counts.
            list.put(new JSONObject().put("Ordinal", i / 3 + 1).put("MilestoneTypeCode", milestones[i]).put("Target", milestones[i + 1])
                    .put("MilestoneRewards", new JSONObject().put("Twists", milestones[i + 2])));
        }
        challenges.put(new JSONObject().put("ChallengeTemplateId", id).put("Name", name).put("ContentSet", name).put("ChallengeType", "A")
                .put("startDate", format.format(new Date(now - 3600000L))).put("endDate", format.format(new Date(now + 7 * 24 * 3600000L)))
                .put("Milestones", list));
        for (String token : queues.keySet()) {
            push(token, new JSONObject().put("type", 32));
        }
    }

    public long[] counts(String userId, JSONObject challenge) throws JSONException {
        Map<Integer, long[]> player = challengeCounts.computeIfAbsent(userId, user -> new HashMap<>());
        if (!player.containsKey(challenge.getInt("ChallengeTemplateId"))) {
            player.put(challenge.getInt("ChallengeTemplateId"), new long[challenge.getJSONArray("Milestones").length()]);
        }
        return player.get(challenge.getInt("ChallengeTemplateId"));
    }

    /**
     * The player's challenges as the app reads a challenge list: each with the player's count per
     * milestone; the challenge's id also under the empty key, where the app's
     * parser reads it.
     */
    public synchronized JSONArray challengesOf(String userId) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < challenges.length(); i++) {
            JSONObject challenge = new JSONObject(challenges.getJSONObject(i).toString());
            long[] counts = counts(userId, challenge);
            for (int m = 0; m < counts.length; m++) {
                challenge.getJSONArray("Milestones").getJSONObject(m).put("count", counts[m]);
            }
            rows.put(challenge.put("", challenge.getInt("ChallengeTemplateId")));
        }
        return rows;
    }

    /**
     * A round the player played in a game (its stake and win) counts for the current milestone (the
     * first not reached) of each challenge; the player's connections are told of the update
     * (CHALLENGE_USER_UPDATE, type 15), and of each milestone reached with its reward and whether it
     * completes the challenge (CHALLENGE_REWARD_NOTIFICATION, type 14). Returns the twists the
     * milestones reached reward.
     */
    public synchronized long challengeRound(String userId, long stake, long win) throws JSONException {
        long rewarded = 0;
        List<JSONObject> messages = new ArrayList<>();
        for (int i = 0; i < challenges.length(); i++) {
            JSONObject challenge = challenges.getJSONObject(i);
            JSONArray milestones = challenge.getJSONArray("Milestones");
            long[] counts = counts(userId, challenge);
            int m = 0;
            while (m < counts.length && counts[m] >= milestones.getJSONObject(m).getLong("Target")) {
                m++;
            }
            if (m == counts.length) {
                continue;
            }
            JSONObject milestone = milestones.getJSONObject(m);
            String task = milestone.getString("MilestoneTypeCode");
            long by = task.equals("Spin") ? 1 : task.equals("TotalStake") ? stake : task.equals("TotalWin") ? win : win > 0 ? 1 : 0;
            counts[m] = Math.min(milestone.getLong("Target"), counts[m] + by);
            messages.add(new JSONObject().put("type", 15).put("A", new JSONObject().put("challengeId", challenge.getInt("ChallengeTemplateId"))));
            if (counts[m] == milestone.getLong("Target")) {
                long twists = milestone.getJSONObject("MilestoneRewards").getLong("Twists");
                rewarded += twists;
                messages.add(new JSONObject().put("type", 14).put("A", new JSONObject().put("challengeId", challenge.getInt("ChallengeTemplateId"))
                        .put("taskMilestoneIndex", milestone.getInt("Ordinal")).put("taskType", task).put("challengeCompleted", m == counts.length - 1)
                        .put("reward", new JSONObject().put("userId", Integer.parseInt(userId)).put("RewardType", "ChallengeMilestone").put("TwistsAmount", twists)
                                .put("Payload", new JSONObject().put("challengeId", challenge.getInt("ChallengeTemplateId"))))));
            }
        }
        for (Map.Entry<String, String> user : users.entrySet()) {
            if (userId.equals(user.getValue())) {
                for (JSONObject message : messages) {
                    push(user.getKey(), message);
                }
            }
        }
        return rewarded;
    }
}

package com.ixledor.gta.app.usecases;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.Booster;
import unnamed.BoosterInfo;
import unnamed.BoosterList;
import unnamed.ChallengeNotifier;
import unnamed.CompletionCallback;
import unnamed.GameHelpers;
import unnamed.HashtableJsonObject;
import unnamed.ServerResponse;
import unnamed.Localizer;
import unnamed.NrgsApiClient;
import unnamed.ProfileState;
import unnamed.ProgressTask;
import unnamed.ResponseCallback;
import unnamed.TimestampedEntry;

/**
 * The booster steps: the player's running boosters, the boosters the shop sells, and how a
 * booster's type, icon and duration are shown.
 */
public class BoosterUseCases {

    public static final String ICON_XP_BOOSTER = "xpbooster_icon";
    public static final String ICON_TIME_BOOSTER = "timebooster_icon";

    /**
     * Fetches the player's running boosters; each ends its remaining seconds after the answer
     * came. Entries of an unknown type are left out.
     */
    public static ProgressTask<List<Booster>> fetchBoosters(final NrgsApiClient client, Object clock, Object callback, Object config) {
        return new ProgressTask<List<Booster>>() {
            @Override
            public void process(Object input) {
                client.getPlayersBoosters(new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!(response instanceof BoosterList) || response.getStatusCode() != NetworkCallContext.HTTP_OK) {
                            accept(response, null);
                            return;
                        }
                        List<Booster> boosters = new ArrayList<>();
                        List<BoosterInfo> infos = ((BoosterList) response).boosters;
                        long now = System.currentTimeMillis();
                        if (infos != null) {
                            for (BoosterInfo info : infos) {
                                Booster.BoosterType type = Booster.BoosterType.fromValue(info.boosterTypeId);
                                if (type != null) {
                                    boosters.add(new Booster(type, info.percentage, now + info.timeRemainingInSeconds * 1000L));
                                }
                            }
                        }
                        resolve(boosters);
                    }
                }, null);
            }
        };
    }

    /**
     * Loads the boosters the shop sells into the profile (id, price, type, percentage and
     * duration in minutes of each).
     */
    public static CompletionCallback createBoosterTask(final NrgsApiClient client, final ProfileState profile, Object settings, Object callback, Object config) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                client.getBoosters(new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!(response instanceof HashtableJsonObject) || response.getStatusCode() != NetworkCallContext.HTTP_OK) {
                            accept(response, null);
                            return;
                        }
                        Object list = ((HashtableJsonObject) response).getTable().get("boosters");
                        List<TimestampedEntry> items = new ArrayList<>();
                        if (list instanceof Vector) {
                            for (Object o : (Vector) list) {
                                if (o instanceof Hashtable) {
                                    items.add(toItem((Hashtable) o));
                                }
                            }
                        }
                        profile.setBoosters(items.toArray(new TimestampedEntry[0]));
                        resolve(null);
                    }
                }, null);
            }
        };
    }

    /** A shop booster: name the id, score the price, sortOrder the type, size the percentage, timestamp the minutes. */
    public static TimestampedEntry toItem(Hashtable table) {
        String id = String.valueOf(table.get("id"));
        TimestampedEntry item = new TimestampedEntry(id, id);
        item.setScore(toNumber(table.get("price")).doubleValue());
        item.setSortOrder(toNumber(table.get("typeId")).intValue());
        item.setSize(toNumber(table.get("percentage")).intValue());
        item.setTimestamp(toNumber(table.get("durationInMinutes")).longValue());
        return item;
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            return value != null ? Double.valueOf(value.toString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A booster that ran out while the expiry screen can't show is queued for the lobby; the
     * screen request queue shows it there unless another booster of the type runs by then.
     */
    public static void onBoosterExpired(AppStateRouter router, Booster.BoosterType type) {
        ChallengeNotifier notifier = router.getModelsProvider().getAccountModel();
        notifier.postMessage(ChallengeNotifier.NotificationType.BOOSTER_EXPIRED, type, ChallengeNotifier.QueueTarget.LOBBY);
    }

    /** The type of a reward's booster: its type number or type name; null when neither. */
    public static Booster.BoosterType toBoosterType(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Booster.BoosterType.fromValue(Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            for (Booster.BoosterType type : Booster.BoosterType.values()) {
                if (type.name().equalsIgnoreCase(value.trim())) {
                    return type;
                }
            }
            return null;
        }
    }

    /** The icon of a booster type (a BoosterType, its number or its name); null when unknown. */
    public static String getBoosterImage(Object type) {
        Booster.BoosterType t = type instanceof Booster.BoosterType ? (Booster.BoosterType) type
                : type instanceof Number ? Booster.BoosterType.fromValue(((Number) type).intValue())
                : type != null ? toBoosterType(type.toString()) : null;
        if (t == Booster.BoosterType.Xp) {
            return ICON_XP_BOOSTER;
        } else if (t == Booster.BoosterType.TimeBonus) {
            return ICON_TIME_BOOSTER;
        }
        return null;
    }

    /** A duration in minutes as days or hours, e.g. "2 DAYS". */
    public static String formatDuration(Localizer localizer, long minutes) {
        return GameHelpers.formatSecondsAdaptive(minutes * 60L, localizer.localize("loc_day").toUpperCase(),
                localizer.localize("loc_days").toUpperCase(), localizer.localize("loc_hour").toUpperCase(),
                localizer.localize("loc_hours").toUpperCase(), true);
    }
}

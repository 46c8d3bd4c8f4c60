/*
 * Turns a successful response whose "__content__" vector holds campaign entries into LobbyData
 * items, one for each hashtable in an entry's "actions" vector. The inherited value getters read
 * from whichever hashtable is current, so the code swaps in the campaign or action hashtable,
 * reads from it and then restores the saved values. Each read must happen between the swap and the
 * restore. Entries that are not hashtables, entries without an actions vector and actions that are
 * not hashtables are skipped. campaigns stays null when the result failed or the content vector is
 * absent.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class CampaignResponse extends ContentResponse {
    public Vector<LobbyData> campaigns;

    public CampaignResponse(Hashtable hashtable, Hashtable hashtable2, int n) {
        super(hashtable, hashtable2, n);
        if (!result.isSuccess()) {
            return;
        }
        Vector vector = this.getVectorOrDefault("__content__", null);
        if (vector == null) {
            return;
        }
        this.campaigns = new Vector<>();
        for (Object object : vector) {
            if (!(object instanceof Hashtable)) continue;
            Hashtable entry = (Hashtable) object;
            Object actions = entry.get("actions");
            if (!(actions instanceof Vector)) continue;
            for (Object action : (Vector) actions) {
                if (!(action instanceof Hashtable)) continue;
                Hashtable actionValues = (Hashtable) action;
                LobbyData data = new LobbyData();
                // The campaign fields are read again for each action, so an entry with three
                // actions gives three items that share campaignId, scheduledTime and endTime.
                Object campaign = entry.get("campaign");
                if (campaign instanceof Hashtable) {
                    // read the campaign fields, then restore the current values
                    Hashtable savedValues = this.getValues();
                    this.setValues((Hashtable) campaign);
                    data.campaignId = this.getDouble("id", null);
                    data.scheduledTime = this.getStringIgnoreCaseOrDefault("scheduledTime", null);
                    data.endTime = this.getStringIgnoreCaseOrDefault("endTime", null);
                    this.setValues(savedValues);
                }
                Hashtable savedValues = this.getValues();
                this.setValues(actionValues);
                data.type = LobbyEntryType.fromValue(this.getStringIgnoreCaseOrDefault("type", null));
                // Game ids arrive as Doubles and are joined with ", "; for example [12.0, 7.0]
                // gives "12.0, 7.0", and entries that are not Doubles are left out.
                Vector games = this.getVectorIgnoreCaseOrDefault("Games", null);
                if (games != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < games.size(); ++i) {
                        Object game = games.get(i);
                        if (!(game instanceof Double)) continue;
                        Double gameId = (Double) game;
                        StringBuilder item = new StringBuilder();
                        item.append(gameId);
                        if (games.size() > 1 && i + 1 != games.size()) {
                            item.append(", ");
                        }
                        builder.append(item.toString());
                    }
                    data.games = builder.toString();
                }
                // The values must be restored before the next action, because the next campaign
                // read also saves and restores whatever is current.
                this.setValues(savedValues);
                this.campaigns.add(data);
            }
        }
    }
    /**
     * Lets callers build this response type from raw values, errors and a response code.
     */
    public static final ObjectFactory<Hashtable> FACTORY = new ObjectFactory<Hashtable>(){

        @Override
        public ServerResponse create(Hashtable hashtable, Hashtable hashtable2, int n) {
            return new CampaignResponse(hashtable, hashtable2, n);
        }
    };

}

package unnamed;

import java.util.Hashtable;
import java.util.List;

/**
 * A consent's state (consent): whether the player accepted its latest version, that version, and
 * the version of the player's last answer.
 */
public class ConsentResponse extends HashtableJsonObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new ConsentResponse(body, headers, code);
        }
    };

    public Boolean granted;
    public String currentVersion;
    public String acceptedVersion;
    public List items;
    public String documentId;
    /** When the player gave the last answer (ISO-8601, UTC). */
    public String date;

    public ConsentResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        if (result.isSuccess()) {
            granted = getOptionalBoolean("hasAcceptedLatestVersion", null);
            currentVersion = getStringOrDefault("consentLatestVersion", null);
            items = getVectorOrDefault("items", null);
            documentId = getStringOrDefault("documentId", null);
            Hashtable last = getOptionalHashtable("lastKnownConsent", null);
            if (last != null) {
                acceptedVersion = new HttpHeaders(last).getStringOrDefault("consentVersion", null);
                date = new HttpHeaders(last).getStringOrDefault("consentDateUtc", null);
            }
        }
    }
}

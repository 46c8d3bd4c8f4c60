package unnamed;

import java.util.List;

/**
 * The player's answer to one policy (terms, data privacy, marketing profiling): whether it is
 * granted, the policy's current version and the one accepted, the consented items and the
 * document's id.
 */
public class ConsentRecord {
    public Boolean granted;
    public final String currentVersion;
    public final String acceptedVersion;
    public final List items;
    public final String documentId;
    /** When the player gave the last answer (ISO-8601, UTC); null when unknown. */
    public String date;

    public ConsentRecord(Boolean granted, String currentVersion, String acceptedVersion, List items, String documentId) {
        this.granted = granted;
        this.currentVersion = currentVersion;
        this.acceptedVersion = acceptedVersion;
        this.items = items;
        this.documentId = documentId;
    }

    public Boolean getGranted() {
        return granted;
    }

    public void setGranted(Boolean granted) {
        this.granted = granted;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getAcceptedVersion() {
        return acceptedVersion;
    }

    public List getItems() {
        return items;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getDate() {
        return date;
    }
}

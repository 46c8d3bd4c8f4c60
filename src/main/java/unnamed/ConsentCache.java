package unnamed;

/**
 * The consents the consent page edits before they are sent: terms (GTC, DPP), newsletter and
 * profiling. Observers follow them by key.
 */
public class ConsentCache extends DataModel {
    public static final String MODEL_KEY = "ConsentCache";
    public static final String GTC = "gtcData";
    public static final String DPP = "dppData";
    public static final String NEWSLETTER = "offersData";
    public static final String PROFILING = "consentData";

    public ConsentCache() {
        super(MODEL_KEY, null);
        add(GTC, ConsentRecord.class);
        add(DPP, ConsentRecord.class);
        add(NEWSLETTER, Boolean.class);
        add(PROFILING, ConsentRecord.class);
    }

    public ConsentRecord getGtcConsent() {
        return get(GTC);
    }

    public void setGtcConsent(ConsentRecord value) {
        beginTransaction().put(GTC, value).commit();
    }

    public ConsentRecord getDppConsent() {
        return get(DPP);
    }

    public void setDppConsent(ConsentRecord value) {
        beginTransaction().put(DPP, value).commit();
    }

    public Boolean getNewsletterConsent() {
        return get(NEWSLETTER);
    }

    public void setNewsletterConsent(Boolean value) {
        beginTransaction().put(NEWSLETTER, value).commit();
    }

    public ConsentRecord getProfilingConsent() {
        return get(PROFILING);
    }

    public void setProfilingConsent(ConsentRecord value) {
        beginTransaction().put(PROFILING, value).commit();
    }
}

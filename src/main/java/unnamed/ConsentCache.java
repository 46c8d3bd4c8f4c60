package unnamed;

/**
 * The consents the consent page edits before they are sent: terms (GTC, DPP), newsletter and
 * profiling, under the GdprModel's keys that observers (the policy update) follow.
 */
public class ConsentCache extends GdprModel {
    public static final String GTC = GTC_DATA;
    public static final String DPP = DPP_DATA;
    public static final String NEWSLETTER = MARKETING;
    public static final String PROFILING = MP_DATA;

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

/*
 * Holds consent state in a DataModel under the key "GdprController": three ConsentRecord entries
 * and a marketing flag, each registered with its type in the constructor. The getters cast the
 * stored value directly and supply no default, so they return whatever get yields for an unset
 * key. Each setter writes one key and commits it.
 */
package unnamed;

public class GdprModel extends DataModel {
    public static final String MODEL_KEY = "GdprController";
    /**
     * Constant names and stored keys differ: DPP_DATA is stored as "offersData" and MP_DATA as
     * "consentData", and these match getOffersData and getConsentData.
     */
    public static final String DPP_DATA = "offersData";
    public static final String GTC_DATA = "gtcData";
    public static final String MP_DATA = "consentData";
    public static final String MARKETING = "marketing";


    public GdprModel() {
        super(MODEL_KEY, null);
        add(GTC_DATA, ConsentRecord.class);
        add(DPP_DATA, ConsentRecord.class);
        add(MP_DATA, ConsentRecord.class);
        add(MARKETING, Boolean.class);
    }

    public ConsentRecord getOffersData() {
        return (ConsentRecord) get(DPP_DATA);
    }

    public ConsentRecord getGtcData() {
        return (ConsentRecord) get(GTC_DATA);
    }

    public ConsentRecord getConsentData() {
        return (ConsentRecord) get(MP_DATA);
    }

    public Boolean getMarketing() {
        return (Boolean) get(MARKETING);
    }

    public void setOffersData(ConsentRecord offersData) {
        beginTransaction().set(DPP_DATA, offersData).commit();
    }

    public void setGtcData(ConsentRecord gtcData) {
        beginTransaction().set(GTC_DATA, gtcData).commit();
    }

    public void setConsentData(ConsentRecord consentData) {
        beginTransaction().set(MP_DATA, consentData).commit();
    }

    public void setMarketing(Boolean marketing) {
        beginTransaction().set(MARKETING, marketing).commit();
    }
}

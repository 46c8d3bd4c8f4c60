/*
 * Builds a list of claimable bonuses from a response already parsed into Hashtables. The
 * constructor reads the "claimableBonuses" array, sets error code 2 when the base result failed or
 * the array is missing, and passes each Hashtable entry to parseBonus. Entries that are not
 * Hashtables, or for which parseBonus returns null, are skipped without error, so the list can be
 * shorter than the input. A bonus needs a known bonusType, an id and a value, while expirationDate
 * and referenceId may be absent.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class ClaimableBonuses extends ResponseObject {


    /**
     * Lets generic response handling build this type from the data table, the meta table and the
     * HTTP status code.
     */
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable data, Hashtable meta, int code) {
            return new ClaimableBonuses(data, meta, code);
        }
    };

    public Vector<ClaimableBonus> bonuses = new Vector<>();

    public ClaimableBonuses(Hashtable jsonRoot, Hashtable jsonMeta, int httpCode) {
        super(jsonRoot, jsonMeta, httpCode);

        Vector claimableBonuses = getVectorIgnoreCase("claimableBonuses");

        // On failure the bonus list stays empty and the shared result carries error code 2.
        if(!result.isSuccess() || claimableBonuses == null) {
            result.setErrorCode(2);
            return;
        }


        for (Object claimableBonusObjToParse : claimableBonuses) {

            if (!(claimableBonusObjToParse instanceof Hashtable)) {
                continue;
            }

            ClaimableBonus bonus = parseBonus((Hashtable) claimableBonusObjToParse);

            if (bonus != null) {
                bonuses.add(bonus);
            }
        }

    }

    public static ClaimableBonus parseBonus(Hashtable jsonObj) {

        PropertyTable root = new PropertyTable(jsonObj);

        final String rawType = root.getStringIgnoreCaseOrDefault("bonusType", null);
        final ClaimableBonus.Type bonusType = ClaimableBonus.Type.parse(rawType);

        // Every required field is checked against both the table's success state and null, and any
        // failure drops the whole bonus rather than filling in a default.
        if(!root.getRoot().isSuccess() || bonusType == null) {
            return null;
        }

        final Long id = root.getOptionalLong("id", null);

        if(!root.getRoot().isSuccess() || id == null) {
            return null;
        }

        final Long value = root.getOptionalLong("value", null);

        if(!root.getRoot().isSuccess() || value == null) {
            return null;
        }

        final String rawDate = root.getStringIgnoreCaseOrDefault("expirationDate", null);
        // The date is optional: a missing or unparseable value leaves expirationDate null but the
        // bonus is still kept.
        final Date expirationDate = parseDate(rawDate);

        ClaimableBonus claimableBonus = new ClaimableBonus();

        claimableBonus.type = bonusType;
        claimableBonus.expirationDate = expirationDate;
        claimableBonus.id = id;
        claimableBonus.amount = value;
        // referenceId is optional and defaults to null, and the success state is not checked after
        // reading it.
        claimableBonus.referenceId = root.getOptionalLong("referenceId", null);

        return claimableBonus;
    }

    public static Date parseDate(String rawDate) {
        if(rawDate == null) {
            return null;
        }

        // Neither format sets a time zone, so both parse in the JVM default zone.
        DateFormat millisecondFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        final DateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date expirationDate;
        try {
            // The format without milliseconds is tried first, and the millisecond format is used
            // only if that one throws ParseException.
            expirationDate = secondFormat.parse(rawDate);
        } catch (ParseException e) {
            //fall back to the format with milliseconds
            try {
                expirationDate = millisecondFormat.parse(rawDate);
            } catch (ParseException eMilli) {
                return null;
            }
        }

        return expirationDate;
    }
}

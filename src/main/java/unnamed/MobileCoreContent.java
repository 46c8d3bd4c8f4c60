/*
 * Loads localized "what's new" and social-promotion texts from a backend and writes them into a
 * news view model. Each fetch builds an async chain: a first step builds a query filter on
 * translation keys by prefix, limited to the session language or "en", URL-encodes it and
 * completes with it, and a fetcher step calls loadTranslations and, on HTTP 200, reads the
 * per-language tables and fills the view. For what's new, getVersionVariants yields the current
 * version plus up to two earlier ".0" versions, mapped to the CURRENT, LAST and OLD slots. Entries
 * are expected as "[button]content"; backend errors are logged and handed to accept.
 */
package unnamed;

import com.ixledor.gta.app.usecases.SocialBackendUseCases;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

public class MobileCoreContent {


    private static final String MOBILE_CORE_NEWS_PREFIX = "whatsNew_";
    private static final String MOBILE_CORE_SOCIAL_PROMO_PREFIX = "socialPromotion_";

    /**
     * Fallback language, queried beside the session language and tried when the session-language
     * table has no usable entry.
     */
    private static final String DEFAULT_LANG = "en";

    /**
     * Stops at the first version variant that has no entry, leaving later slots unset.
     */
    public static CompletionCallback fetchWhatsNew(final AppContext session, final AppNewsModel view) {
        return fetchWhatsNewFiltered(session, view, false);
    }

    public static CompletionCallback fetchWhatsNewFiltered(final AppContext session, final AppNewsModel view, final boolean keepSearching) {
        return AsyncChain.self(new ProgressTask<String>() {
            @Override
            public void process(Object arg) {
                String language = session.getSessionInfo().getLanguageCode();
                String[] newsLinks = getVersionVariants(session);
                // For version "2.3.1" the variants are 2.3.1, 2.3.0 and 2.2.0, so keys starting
                // with whatsNew_ plus any of the three match; an "undefined" variant simply
                // matches keys starting with whatsNew_undefined.
                String link = "(startswith(Key,'" + MOBILE_CORE_NEWS_PREFIX + newsLinks[0] + "')"
                        + " or startswith(Key,'" + MOBILE_CORE_NEWS_PREFIX + newsLinks[1] + "')"
                        + " or startswith(Key,'" + MOBILE_CORE_NEWS_PREFIX + newsLinks[2] + "'))"
                        + " and (Language_ShortCode eq '" + language + "'"
                        + " or Language_ShortCode eq '" + DEFAULT_LANG + "')";
                try {
                    // UnsupportedEncodingException is checked, so it must be caught; the fallback
                    // uses the single-argument overload with the platform default encoding.
                    link = URLEncoder.encode(link, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    link = URLEncoder.encode(link);
                }
                complete(link);
            }
        }).then(new WhatsNewFetcher(session, view, keepSearching)).toTask();
    }

    public static class WhatsNewFetcher extends AsyncChain<String, Object> {

        public final AppContext session;
        public final AppNewsModel view;
        public final boolean keepSearching;

        public WhatsNewFetcher(AppContext session, AppNewsModel view, boolean keepSearching) {
            this.session = session;
            this.view = view;
            this.keepSearching = keepSearching;
        }

        @Override
        public void process(String filter) {
            // A null filter is sent as the literal "undefined".
            SocialBackendUseCases.loadTranslations(session, filter != null ? filter : "undefined",
                    new BackendRequest.RequestCallback<Hashtable<String, Hashtable<String, String>>>() {
                @Override
                public void onResult(int code, Hashtable<String, Hashtable<String, String>> result, Object cancelled, String errorMsg) {
                    if (code == HttpsURLConnection.HTTP_OK) {
                        String translationLanguage = session.getSessionInfo().getLanguageCode();
                        // Either table may be null; applyWhatsNewText returns false for a null
                        // table, which moves on to the fallback or ends the search.
                        Hashtable<String, String> localizationFilter = result.get(translationLanguage);
                        Hashtable<String, String> fallbackFilter = result.get(DEFAULT_LANG);
                        final String[] versions = getVersionVariants(session);

                        // Index 0 fills CURRENT, 1 fills LAST, anything later OLD. Each version
                        // tries the session language first, then "en". With versions 2.3.1, 2.3.0,
                        // 2.2.0 and no entry for 2.3.1 in either table, keepSearching false stops
                        // at once; true still tries 2.3.0 and 2.2.0.
                        for (int i = 0; i < versions.length; i++) {
                            VersionSlot slot = i == 0 ? VersionSlot.CURRENT : (i == 1 ? VersionSlot.LAST : VersionSlot.OLD);
                            if (applyWhatsNewEntry(session, view, localizationFilter, versions[i], slot)) {
                                continue;
                            }
                            if (applyWhatsNewEntry(session, view, fallbackFilter, versions[i], slot)) {
                                continue;
                            }
                            if (keepSearching) {
                                continue;
                            }
                            break;
                        }
                        // Completes even if no slot was filled.
                        complete();
                    } else {
                        Logger.log("Error while fetching for filter '" + filter + "'\n ErrorMessage: " + errorMsg);
                        accept(cancelled, errorMsg);
                    }
                }
            }, null);
        }
    }

    /**
     * Works on the text before the first dot, between the dots and after the last dot. "2.3.1"
     * gives {2.3.1, 2.3.0, 2.2.0}; "2.3.0" gives {2.3.0, 2.2.0, 2.1.0}; "2.1.0" gives {2.1.0,
     * 2.0.0, undefined} because a middle of "1" skips the third; "2.0.4", "2.3" or "2" leave both
     * extras undefined. A non-numeric middle reaching Integer.valueOf throws
     * NumberFormatException.
     */
    public static String[] getVersionVariants(AppContext session) {
        String version = session.getSessionInfo().getVersion();
        int firstPos = version.indexOf('.');
        int lastPos = version.lastIndexOf('.');
        String secondVersion = "undefined", thirdVersion = "undefined";
        if (firstPos < lastPos) {
            if (!version.substring(firstPos + 1, lastPos).equals("0")) {
                if (version.substring(lastPos + 1).equals("0")) {
                    int minor = Integer.valueOf(version.substring(firstPos + 1, lastPos));
                    secondVersion = version.substring(0, firstPos + 1) + String.valueOf(minor - 1) + ".0";
                } else {
                    secondVersion = version.substring(0, lastPos) + ".0";
                }
                if (!version.substring(firstPos + 1, lastPos).equals("1")) {
                    int firstPos2 = secondVersion.indexOf('.');
                    int lastPos2 = secondVersion.lastIndexOf('.');
                    if (firstPos2 < lastPos2) {
                        int major = Integer.valueOf(secondVersion.substring(firstPos2 + 1, lastPos2));
                        thirdVersion = secondVersion.substring(0, (firstPos2 + 1)) + String.valueOf(major - 1) + ".0";
                    }
                }
            }
        }
        String[] out = {version, secondVersion, thirdVersion};
        return out;
    }

    /**
     * Selects which button and content pair of the view receives a what's-new entry.
     */
    public enum VersionSlot {

        CURRENT, LAST, OLD;

        public static VersionSlot[] allSlots() {
            VersionSlot[] slots = {CURRENT, LAST, OLD};
            return slots;
        }
    }

    public static boolean applyWhatsNewEntry(AppContext session, AppNewsModel view, Hashtable localizationFilter,
                                             String version, VersionSlot slot) {
        return applyWhatsNewText(session, view, localizationFilter, version, slot);
    }

    /**
     * Returns true only when a matching, well-formed entry was written to the view; a null table,
     * no matching key or a malformed text returns false.
     */
    public static boolean applyWhatsNewText(AppContext session, AppNewsModel view, Hashtable<String, String> localizationFilter,
                                            String version, VersionSlot slot) {
        if (localizationFilter == null) {
            return false;
        }
        String appVersion = session.getSessionInfo().getVersion();
        final String platform = session.getSessionInfo().getPlatform().name();
        String whatsNewText = null;
        final String finalVersion = version;

        //defining priorities for fallback search in localizationFilter
        Vector priorities = new Vector<String>() {
            {
                // Most specific key first. For version "2.3.0", appVersion "2.3.1" and platform P:
                // whatsNew_2.3.0_2.3.1_P, whatsNew_2.3.0_2.3.1, whatsNew_2.3.0_2.3,
                // whatsNew_2.3.0_P, whatsNew_2.3.0.
                add(MOBILE_CORE_NEWS_PREFIX + finalVersion + "_" + appVersion + "_" + platform);
                add(MOBILE_CORE_NEWS_PREFIX + finalVersion + "_" + appVersion);
                // Needs appVersion to contain a dot; lastIndexOf returns -1 otherwise and
                // substring throws.
                add(MOBILE_CORE_NEWS_PREFIX + finalVersion + "_" + appVersion.substring(0, appVersion.lastIndexOf(".")));
                add(MOBILE_CORE_NEWS_PREFIX + finalVersion + "_" + platform);
                add(MOBILE_CORE_NEWS_PREFIX + finalVersion);
            }
        };

        // The first key present in the table wins; later keys are not read.
        Iterator iter = priorities.iterator();
        while (iter.hasNext()) {
            whatsNewText = localizationFilter.get((String) iter.next());
            if (whatsNewText != null) {
                break;
            }
        }

        if (whatsNewText != null) {
            int firstPos = whatsNewText.indexOf('[');
            int lastPos = whatsNewText.indexOf(']');
            // The text must start with '[' and have a non-empty button: "[New]Faster loading"
            // gives button "New" and content "Faster loading", while "[]x" or "New]x" are
            // rejected.
            if (firstPos == 0 && lastPos > 1 && lastPos + 1 <= whatsNewText.length()) {
                switch (slot) {
                    case CURRENT:
                        view.setCurrentVersionButton(whatsNewText.substring(firstPos + 1, lastPos));
                        view.setCurrentVersionContent(whatsNewText.substring(lastPos + 1));
                        break;
                    case LAST:
                        view.setLastVersionButton(whatsNewText.substring(firstPos + 1, lastPos));
                        view.setLastVersionContent(whatsNewText.substring(lastPos + 1));
                        break;
                    case OLD:
                        view.setOldVersionButton(whatsNewText.substring(firstPos + 1, lastPos));
                        view.setOldVersionContent(whatsNewText.substring(lastPos + 1));
                        break;
                }
                return true;
            } else {
                // A malformed text counts as not found, so the caller goes on to the fallback
                // table or next version.
                Logger.log("Cannot find valid button text for " + MOBILE_CORE_NEWS_PREFIX + version + " in mobile core!");
            }
        }
        return false;
    }


    // SOCIAL PROMOTION

    public static CompletionCallback fetchSocialPromotion(final AppContext session, final AppNewsModel view) {
        // First step completes with a two-element array {encoded filter, version} or ends the
        // chain through accept(null, null).
        return AsyncChain.self(new ProgressTask<String[]>() {
            @Override
            public void process(Object arg) {
                // Uses the last entry parsed from the stored versions setting, not the session
                // version.
                ArrayList<String> versionsRaw = GameHelpers.parseTimeStampedStrings(session.getAppSettings().getVersionsRaw());

                if (versionsRaw != null) {
                    String version = versionsRaw.get(versionsRaw.size() - 1);
                    String language = session.getSessionInfo().getLanguageCode();
                    // Exact key match, unlike the prefix search used for what's new.
                    String link = "Key eq '" + MOBILE_CORE_SOCIAL_PROMO_PREFIX + version + "'"
                            + " and (Language_ShortCode eq '" + language + "'"
                            + " or Language_ShortCode eq '" + DEFAULT_LANG + "')";
                    try {
                        link = URLEncoder.encode(link, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        link = URLEncoder.encode(link);
                    }
                    complete(new String[]{link, version});
                } else {
                    accept(null, null);
                }
            }
        }).then(new SocialPromotionFetcher(session, view)).toTask();
    }

    public static class SocialPromotionFetcher extends AsyncChain<String[], Object> {

        public final AppContext session;
        public final AppNewsModel view;

        public SocialPromotionFetcher(AppContext session, AppNewsModel view) {
            this.session = session;
            this.view = view;
        }

        @Override
        public void process(String[] filterPair) {
            String filter = filterPair[0];
            final String appVersion = filterPair[1];
            SocialBackendUseCases.loadTranslations(session, filter != null ? filter : "undefined",
                    new BackendRequest.RequestCallback<Hashtable<String, Hashtable<String, String>>>() {
                @Override
                public void onResult(int code, Hashtable<String, Hashtable<String, String>> result, Object cancelled, String errorMsg) {
                    if (code == HttpsURLConnection.HTTP_OK) {
                        String translationLanguage = session.getSessionInfo().getLanguageCode();
                        Hashtable<String, String> localizationFilter = result.get(translationLanguage);
                        // Falls back to the "en" table; if neither exists the chain ends through
                        // accept(null, null) without touching the view.
                        if (localizationFilter == null) {
                            localizationFilter = result.get(DEFAULT_LANG);
                            if (localizationFilter == null) {
                                accept(null, null);
                                return;
                            }
                        }
                        String whatsNewText = localizationFilter.get(MOBILE_CORE_SOCIAL_PROMO_PREFIX + appVersion);
                        int firstPos = whatsNewText.indexOf('[');
                        int lastPos = whatsNewText.indexOf(']');
                        // Three accepted shapes: "[Hi]Join us" sets only "Join us", text with no
                        // brackets is used whole, and anything else, such as "Join [us]", is
                        // logged and ends through accept(null, null).
                        if (firstPos == 0 && lastPos > 1 && lastPos + 1 <= whatsNewText.length()) {
                            view.setSocialPromotionContent(whatsNewText.substring(lastPos + 1));
                        } else if (firstPos == -1 && lastPos == -1) {
                            view.setSocialPromotionContent(whatsNewText);
                        } else {
                            Logger.log("Cannot find valid button text for " + MOBILE_CORE_SOCIAL_PROMO_PREFIX + appVersion + " in mobile core!");
                            accept(null, null);
                            return;
                        }
                        complete();
                    } else {
                        Logger.log("Error while fetching for filter '" + filter + "'\n ErrorMessage: " + errorMsg);
                        accept(cancelled, errorMsg);
                    }
                }
            }, null);
        }
    }

}

/*
 * Supplies canned responses for the API client's endpoints. Each public static factory builds a
 * new MockResponse from three parts: a body, an empty header Hashtable and a third argument that
 * is 200 everywhere except validateExternalShopPurchase, where it is 201. Most bodies are nested
 * hashtableOf maps and anonymous Vector lists passed through JsonUtils.toJson; the rest are
 * literal JSON or HTML text, some with single quotes swapped for double quotes before use.
 * getMockResponse maps each NrgsApiClient.NrgsEndpoint to one factory, returns null for any
 * endpoint it does not list, and hands its data argument only to sendPasswordResetEmail and
 * checkNicknameAvailable. No state is kept between calls, so factories can run in any order; only
 * checkNicknameAvailable varies its output, through Random.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import static unnamed.Hashtables.hashtableOf;

/**
 * The class declares no fields, so every factory builds its maps, lists and strings again on each
 * call. Two calls never hand out the same mutable map or list, and editing one returned response
 * cannot change what a later call returns.
 */
public class MockResponses {

    /**
     * Wraps one country map under the key "country". Integer fields such as minAgeToRegister 16
     * and phoneCallCode 43 are int literals that autobox to Integer before JsonUtils.toJson sees
     * them. The same Austria values are repeated by hand in getCountries, getPersonalSettings and
     * getGeoIp, with different href prefixes, and nothing ties the copies together, so an edit
     * here must be repeated there to keep them matching.
     */
    public static MockResponse getCountryAt() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "country", hashtableOf(
                                "href", "/starvegas-es/nrgs/(appid)/(lang)/api/countries-v1/at",
                                "code", "AT",
                                "iso3", "AUT",
                                "name", "Austria",
                                "minAgeToRegister", 16,
                                "minAgeNoParentalConsent", 18,
                                "phoneCallCode", 43
                        )
                )), new Hashtable<String, String>(), 200);
    }

    /**
     * hashtableOf is called with no key/value pairs, so the body is the serialized form of a map
     * with no entries. getMockResponse uses this factory for PAYOUT_SET, and closePlayerAccount
     * builds the same body.
     */
    public static MockResponse getEmptyObject() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf()), new Hashtable<String, String>(), 200
        );
    }

    /**
     * The value under "countries" is a list of wrappers, each holding one country map under its
     * own "country" key, rather than a list of bare country maps. A consumer has to unwrap two
     * levels to reach a country code.
     */
    public static MockResponse getCountries() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "countries", new Vector() {{
                            // The outer braces declare an anonymous subclass of the raw Vector and
                            // the inner braces are its instance initializer. These add calls
                            // therefore run while the list is being constructed, before
                            // JsonUtils.toJson receives it. Because the enclosing method is
                            // static, the anonymous class captures no outer instance.
                            add(hashtableOf(
                                    "country", hashtableOf(
                                            "href", "/nrgs/(appid)/(lang)/api/countries-vMocked/at",
                                            "code", "AT",
                                            "iso3", "AUT",
                                            "name", "Austria",
                                            "minAgeToRegister", 16,
                                            "minAgeNoParentalConsent", 18,
                                            "phoneCallCode", 43
                                    )
                            ));
                            // The second entry has the same field set as the first. Only href
                            // suffix, code, iso3, name and phoneCallCode differ, so the two
                            // entries can be told apart by code.
                            add(hashtableOf(
                                    "country", hashtableOf(
                                            "href", "/nrgs/(appid)/(lang)/api/countries-vMocked/de",
                                            "code", "DE",
                                            "iso3", "GER",
                                            "name", "Germany",
                                            "minAgeToRegister", 16,
                                            "minAgeNoParentalConsent", 18,
                                            "phoneCallCode", 49
                                    )
                            ));
                        }}
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * The birthday is an ISO-8601 UTC timestamp string with a zero time of day, not a date object.
     * parentalConsent is a plain boolean false. getMockResponse returns this for
     * PERSONALSETTINGS_BIRTHDAY_GET, and getBirthdaySaved answers the matching setter.
     */
    public static MockResponse getBirthday() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "birthday", "1986-03-21T00:00:00Z",
                        "parentalConsent", false
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * The body is written as literal text so that errorCode and errorMessage can carry JSON null
     * directly beside isAvailable true. The tabs and line breaks are whitespace only and do not
     * change the parsed values.
     */
    public static MockResponse getCrmBonuses() {
        return new MockResponse("{\n" +
                "\t\"isAvailable\": true,\n" +
                "\t\"errorCode\": null,\n" +
                "\t\"errorMessage\": null\n" +
                "}", new Hashtable<String, String>(), 200);
    }

    /**
     * Gives only a confirmation message, and the text is identical to getPersonalSettingsSaved.
     * Editing one does not change the other, since each builds its own map.
     */
    public static MockResponse getBirthdaySaved() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf("message", "Your data has been saved ;)")),
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * Answers CRM_BONUSES_SET with id and value both 0 and bonusType as a string. Like
     * getCrmBonuses, it is hand-written text rather than a serialized map.
     */
    public static MockResponse setCrmBonuses() {
        return new MockResponse("{\n" +
                "\t\"id\": 0,\n" +
                "\t\"value\": 0,\n" +
                "\t\"bonusType\": \"Link\"\n" +
                "}", new Hashtable<String, String>(), 200);
    }

    /**
     * A full profile map. It holds three newsletter booleans, name and address strings, and a
     * nested country map matching the Austria entry in getCountries. phonePrefix is an int while
     * phoneNumber and zip are strings, so leading zeros in those two would survive.
     * securityQuestion is a one-entry map whose key is the question text and whose value is the
     * answer, not separate question and answer fields.
     */
    public static MockResponse getPersonalSettings() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "newsletter", true,
                        "newsletterSMS", false,
                        "newsletterSnailMail", false,
                        "firstName", "Sheldon",
                        "lastName", "Cooper",
                        "birthday", "1984-01-01T00:00:00Z",
                        "isMale", true,
                        "country", hashtableOf(
                                "href", "/nrgs/(appid)/(lang)/api/countries-vMocked/at",
                                "code", "AT",
                                "iso3", "AUT",
                                "name", "Austria",
                                "minAgeToRegister", 16,
                                "minAgeNoParentalConsent", 18,
                                "phoneCallCode", 43
                        ),
                        "zip", "1070",
                        "city", "Vienna",
                        "street", "Samplestreet 1",
                        "phoneNumber", "123456",
                        "phonePrefix", 332,
                        "parentalConsent", false,
                        "securityQuestion", hashtableOf(
                                "What's my pet's name", "HansiBurli"
                        )
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Takes no parameter, so getMockResponse returns this same currency for CURRENCIES_CODE
     * whatever code the caller asked for. The wrapper key "currency" mirrors the "country" wrapper
     * used by getCountryAt.
     */
    public static MockResponse getCurrencyGbp() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "currency", hashtableOf(
                                "href", "/nrgs/(appid)/(lang)/api/currencies-vMocked/eur",
                                "code", "GBP",
                                "name", "Pound sterling",
                                "symbol", "e"
                        )
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Returned for PERSONALSETTINGS_SET. It gives back only a message map and does not echo the
     * submitted settings, so a caller that re-reads the settings still gets the fixed values of
     * getPersonalSettings.
     */
    public static MockResponse getPersonalSettingsSaved() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf("message", "Your data has been saved ;)")),
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * Two currency maps, each wrapped under "currency" inside the "currencies" list. The anonymous
     * Vector is filled by its initializer in the order shown, and a Vector keeps that order when
     * iterated.
     */
    public static MockResponse getCurrencies() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "currencies", new Vector() {{
                            add(hashtableOf(
                                "currency", hashtableOf(
                                    "href", "/nrgs/(appid)/(lang)/api/currencies-vMocked/eur",
                                    "code", "EUR",
                                    "name", "Euro",
                                    "symbol", "s"
                                )
                            ));
                            add(hashtableOf(
                                "currency", hashtableOf(
                                    "href", "/nrgs/(appid)/(lang)/api/currencies-vMocked/eur",
                                    "code", "GBP",
                                    "name", "Pound sterling",
                                    "symbol", "s"
                                )
                            ));
                        }}
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * funMoney is the int 200, not a double, unlike the money fields in getUserState. A consumer
     * that reads it as a floating value must accept an integer in the JSON.
     */
    public static MockResponse getFunMoneyBalance() {
        return new MockResponse(
                JsonUtils.toJson((hashtableOf("funMoney",200))),
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * lastUsedPaymentTypeId is built from the same PaymentMethod constant's toString as the first
     * list entry's id. A client that looks up the last-used type in paymentTypes therefore finds a
     * match. lastDepositAmount and the pay-in limits are double literals, so they serialize with a
     * fractional part.
     */
    public static MockResponse getDepositSettings(){
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "lastDepositAmount", 200.0,
                        "lastUsedPaymentTypeId", PaymentMethod.ADYENCC.toString(),
                        "paymentTypes", new Vector() {{
                            // The first payment type: enabled, not shown in a popup, pay-in range
                            // 30.0 to 500.0, with a nested bonus map. The bonus map holds
                            // campaignId 22, a depositAmountMultiplier of 10 as an int and
                            // maxBonus 10000.0 as a double. The userMessage text is set even
                            // though isEnabled is true.
                            add(hashtableOf(
                                    "id", PaymentMethod.ADYENCC.toString(),
                                    "isOpenInPopup", false,
                                    "isEnabled", true,
                                    "sortOrder", 1,
                                    "payInMaxMoney", 500.0,
                                    "payInMinMoney", 30.0,
                                    "lastUsedDate", "2015-06-22T15:57:33.6276223Z",
                                    "name", "Adyen",
                                    "shortDescription", "Short",
                                    "longDescription", "This is a long description",
                                    "payoutDescription", "A nice payout",
                                    "userMessage", "Month deposit limit of this payment type is EUR 900 and it is exceeded with currently deposited EUR 905.",
                                    "bonus", hashtableOf(
                                            "campaignId", 22,
                                            "description", "Deposit Bonus",
                                            "depositAmountMultiplier", 10,
                                            "minDepositAmount", 100.0,
                                            "maxBonus", 10000.0,
                                            "expiryDate", "2015-07-30T23:57:33.6276223Z"
                                    )
                            ));
                            // Differs from the first entry only in id and name. Both entries carry
                            // sortOrder 1, so sorting by that field leaves the two tied and their
                            // order is whatever the sort keeps.
                            add(hashtableOf(
                                    "id", PaymentMethod.ZONG.toString(),
                                    "isOpenInPopup", false,
                                    "isEnabled", true,
                                    "sortOrder", 1,
                                    "payInMaxMoney", 500.0,
                                    "payInMinMoney", 30.0,
                                    "lastUsedDate", "2015-06-22T15:57:33.6276223Z",
                                    "name", "Zong",
                                    "shortDescription", "Short",
                                    "longDescription", "This is a long description",
                                    "payoutDescription", "A nice payout",
                                    "userMessage", "Month deposit limit of this payment type is EUR 900 and it is exceeded with currently deposited EUR 905.",
                                    "bonus", hashtableOf(
                                            "campaignId", 22,
                                            "description", "Deposit Bonus",
                                            "depositAmountMultiplier", 10,
                                            "minDepositAmount", 100.0,
                                            "maxBonus", 10000.0,
                                            "expiryDate", "2015-07-30T23:57:33.6276223Z"
                                    )
                            ));
                        }}
                )), new Hashtable<String, String>(), 200);
    }

    /**
     * Returns one value of each kind a custom-data reader may meet: an int under "number", a
     * double under "float" and a string under "string". PLAYER_CUSTOM_DATA_SET is answered by
     * setPlayerCustomData.
     */
    public static MockResponse getPlayerCustomData()
    {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "number", 23,
                        "float", 3.4,
                        "string", "anyString"
                )
                ), new Hashtable<String, String>(), 200);
    }

    /**
     * depositId is the int 5678. getPurchase answers PURCHASE with the same field name but the
     * value 123, so the two endpoints can be told apart by that id.
     */
    public static MockResponse setDeposit() {
        return new MockResponse(JsonUtils.toJson(hashtableOf("depositId",5678)), new Hashtable<String,String>(), 200);
    }

    /**
     * new String() has length zero, so this response carries no body text at all. Most other
     * setters here return the two-character object "{}" instead.
     */
    public static MockResponse setPlayerCustomData() {
        return new MockResponse(new String(), new Hashtable<String,String>(), 200);
    }

    /**
     * Written with single quotes so the Java literal needs no escaped double quotes. The rule that
     * follows from the swap below is that no value in this text may contain an apostrophe, because
     * it would become a double quote too.
     */
    public static MockResponse getDocumentUploadSettings() {
        String documentUploadSettings =
            "{" +
            "'maxFiles': 1," +
            "'maxFileSize': 1048576," +
            "'contentTypes': ['image/png','image/jpeg','application/pdf']" +
            "}";

        // Every ' becomes " before the body is used. For example 'maxFiles': 1 turns into
        // "maxFiles": 1, and the contentTypes array becomes a list of three double-quoted strings.
        documentUploadSettings = documentUploadSettings.replace("'", "\"");
        return new MockResponse(documentUploadSettings, new Hashtable<String,String>(), 200);
    }

    /**
     * Returns the literal "{}" for PLAYER_GAMES_PACKAGES_PACKAGE_ACCEPT. rejectGamePackage returns
     * the same text, so the two outcomes cannot be told apart by body.
     */
    public static MockResponse acceptGamePackage() {
        return new MockResponse("{}", new Hashtable<String, String>(), 200);
    }

    /**
     * new Hashtable() is a raw, empty map, so the body is whatever JsonUtils.toJson writes for a
     * map with no entries. It answers DOCUMENTUPLOAD.
     */
    public static MockResponse uploadDocument() {
        return new MockResponse(JsonUtils.toJson(new Hashtable()), new Hashtable<String, String>(), 200);
    }

    /**
     * Placeholder values for one game package: every count and amount is 0 and both currency
     * fields hold the literal word string. These values exist only to give each field the right
     * JSON type.
     */
    public static MockResponse getGamePackage() {
        return new MockResponse(
            "{\n" +
            "  \"roundsPlayed\": 0,\n" +
            "  \"roundsTotal\": 0,\n" +
            "  \"wonAmount\": 0,\n" +
            "  \"currencyCode\": \"string\",\n" +
            "  \"currencySymbol\": \"string\"\n" +
            "}", new Hashtable<String, String>(), 200);
    }

    /**
     * Two document types under "documentTypes". typeId is an int here (1 and 2), while
     * getDocuments gives typeId as a string, so code handling both must accept either form.
     */
    public static MockResponse getDocumentTypes() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf("documentTypes", new Vector() {{
                    add(hashtableOf("typeId", 1, "typeName", "Passport"));
                    add(hashtableOf("typeId", 2,"typeName", "Personal ID Card"));
                }})),
                new Hashtable<String,String>(), 200);
    }

    /**
     * Same "{}" body as acceptGamePackage, and mapped to PLAYER_GAMES_PACKAGES_PACKAGE_REJECT.
     */
    public static MockResponse rejectGamePackage() {
        return new MockResponse("{}", new Hashtable<String, String>(), 200);
    }

    /**
     * A single document entry in the "documents" list, built inline by the anonymous Vector's
     * initializer in the same way as the other lists in this class.
     */
    public static MockResponse getDocuments() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf("documents", new Vector() {{
                    // files is passed as a Java String array, not a Vector, so this body relies on
                    // JsonUtils.toJson turning arrays into JSON lists. getDailyBonusValues relies
                    // on the same thing with an Integer array. state and typeId are plain strings.
                    add(hashtableOf("typeId", "personalIdCard", "state", "dataProvided", "date", "2015-07-24T09:25:19.791904Z", "files", new String[] {"MyIdCardFront.pdf", "MyIdCardBack.pdf"}));
                }})),
            new Hashtable<String, String>(), 200);
    }

    /**
     * The body's top level is a JSON array, not an object, so a reader for PLAYER_GAMES_PACKAGES
     * must expect a list first. The wageringCap object nests its own amount and currency fields
     * inside each package.
     */
    public static MockResponse getPlayerGamePackages() {
        return new MockResponse(
                "[\n" +
                "  {\n" +
                "    \"packageId\": 0,\n" +
                "    \"action\": \"PromptUser\",\n" +
                "    \"roundsAmount\": 0,\n" +
                "    \"expirationDate\": \"2018-10-16T08:41:14.832Z\",\n" +
                "    \"wageringCap\": {\n" +
                "      \"amount\": 0,\n" +
                "      \"currencyCode\": \"string\",\n" +
                "      \"currencySymbol\": \"string\"\n" +
                "    }\n" +
                "  }\n" +
                "]", new Hashtable<String, String>(), 200);
    }

    /**
     * Returns an HTML fragment rather than JSON. Code that handles DPP has to treat the body as
     * markup text, the same way as getGtc and getMarketingProfiling.
     */
    public static MockResponse getDataPrivacyPolicy() {
        return new MockResponse(
                "<h3>\n" +
                        "    Data Privacy Policy article(s)</h3>\n" +
                        "<h4>\n" +
                        "    A. Scope</h4>\n",
                new Hashtable<String, String>(), 200);
    }

    /**
     * Two levels with increasing thresholds. Bronze starts at fromPoints 0, and Silber, level 2,
     * starts at 3000 with pointsFactor 1.5 and bonusMoneyAward 30. The first level's pointsFactor
     * is the integer 1 while the second is the decimal 1.5, so a reader must accept both number
     * forms.
     */
    public static MockResponse getPlayerLevels() {
        return new MockResponse(
                "{\n" +
                        "    \"levels\": [\n" +
                        "        {\n" +
                        "            \"name\": \"Bronze\",\n" +
                        "            \"level\": 1,\n" +
                        "            \"fromPoints\": 0,\n" +
                        "            \"pointsFactor\": 1,\n" +
                        "            \"bonusMoneyAward\": 0\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"Silber\",\n" +
                        "            \"level\": 2,\n" +
                        "            \"fromPoints\": 3000,\n" +
                        "            \"pointsFactor\": 1.5,\n" +
                        "            \"bonusMoneyAward\": 30\n" +
                        "        }\n" +
                        "    ]\n" +
                        "}"
                , new Hashtable<String, String>(), 200);
    }

    /**
     * Returns the literal "{}" for FAVOURITE_GAMES_DELETE. setFavouriteGames gives the same text,
     * and neither changes what getFavouriteGames returns.
     */
    public static MockResponse deleteFavouriteGames() {
        return new MockResponse("{}", new Hashtable<String, String>(), 200);
    }

    /**
     * Like getPlayerGamePackages, the top level is a JSON array. The one package lists gameIds 109
     * and 127, has roundsLeft and roundsTotal both 0, and uses string values for state and
     * stakeMoneyType.
     */
    public static MockResponse getPlayerPackages() {
        return new MockResponse(
                "[\n" +
                "  {\n" +
                "    \"id\": 0,\n" +
                "    \"gameIds\": [\n" +
                "      109, 127\n" +
                "    ],\n" +
                "    \"roundsLeft\": 0,\n" +
                "    \"roundsTotal\": 0,\n" +
                "    \"state\": \"New\",\n" +
                "    \"expirationDate\": \"2018-10-16T08:41:14.824Z\",\n" +
                "    \"stakeMoneyType\": \"RealMoney\"\n" +
                "  }\n" +
                "]", new Hashtable<String, String>(), 200);
    }

    /**
     * Four favourite ids, 1, 20, 43 and 57, under "favouriteGameIds". The list stays the same
     * after set or delete calls, because those factories do not touch it.
     */
    public static MockResponse getFavouriteGames() {
        return new MockResponse(
            "{\n" +
            "\t\"favouriteGameIds\": [\n" +
            "\t\t1,\n" +
            "\t\t20,\n" +
            "\t\t43,\n" +
            "\t\t57\n" +
            "\t]\n" +
            "}", new Hashtable<String, String>(), 200);
    }

    /**
     * One booster with boosterTypeId, percentage and timeRemainingInSeconds all 0. Its start and
     * expire timestamps are the same instant.
     */
    public static MockResponse getPlayerBoosters() {
        return new MockResponse(
                "{\n" +
                "  \"playerBoosters\": [\n" +
                "    {\n" +
                "      \"boosterTypeId\": 0,\n" +
                "      \"percentage\": 0,\n" +
                "      \"startDateUtc\": \"2019-03-27T13:36:07.936Z\",\n" +
                "      \"expireDateUtc\": \"2019-03-27T13:36:07.936Z\",\n" +
                "      \"timeRemainingInSeconds\": 0\n" +
                "    }\n" +
                "  ]\n" +
                "}",
            new Hashtable<String, String>(), 200);
    }

    /**
     * Returns the literal "{}" and ignores whatever favourites were sent, since getMockResponse
     * passes no data here.
     */
    public static MockResponse setFavouriteGames() {
        return new MockResponse("{}", new Hashtable<String, String>(), 200);
    }

    /**
     * Builds the same empty-map body as getEmptyObject for PLAYERS_ME_ACCOUNT_CLOSE. CLOSE_ACCOUNT
     * is routed to the separate closeAccount, which uses a raw new Hashtable() instead.
     */
    public static MockResponse closePlayerAccount() {
        return new MockResponse(JsonUtils.toJson(hashtableOf()), new Hashtable<String, String>(), 200);
    }

    /**
     * The only factory besides checkNicknameAvailable that reads the data argument getMockResponse
     * forwards. The result is a single message map.
     */
    public static MockResponse sendPasswordResetEmail(Object data) {
        // Used when data is not a String. For example, a null or an Integer 5 both yield a message
        // ending in "sent to unknown".
        String email = "unknown";
        // instanceof is false for null, so null data never reaches the cast. Only a String value
        // replaces the default, and it is placed into the %s slot unchanged.
        if(data instanceof String) {
            email = (String)data;
        }

        return new MockResponse(
                JsonUtils.toJson(hashtableOf("message",String.format("An email with instructions was sent to %s", email)))
                , new Hashtable<String, String>(), 200);
    }

    /**
     * Answers PURCHASE with depositId 123. The field name matches setDeposit, so a shared reader
     * can parse both.
     */
    public static MockResponse getPurchase() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf("depositId", 123)),
                new Hashtable<String, String>(), 200
        );
    }


    /**
     * Returns the literal "{}" for GAME_SESSIONS_UNFINISHED_CLOSE_FUN. The two sessions listed by
     * getUnfinishedFunSessions stay unchanged afterwards.
     */
    public static MockResponse closeUnfinishedFunSessions() {
        return new MockResponse("{}", new Hashtable<String, String>(), 200);
    }

    /**
     * The list is a generic Vector<Integer> filled by its initializer, so the ints 100, 51 and 45
     * are autoboxed. A Vector keeps insertion order, so the body lists them in that order, and the
     * key rankedGameIds suggests position is the rank.
     */
    public static MockResponse getRecommendedGames() {
        String obj = JsonUtils.toJson(hashtableOf("rankedGameIds", new Vector<Integer>() {{
            add(100);
            add(51);
            add(45);
        }}));

        return new MockResponse(obj, new Hashtable<String, String>(), 200);
    }

    public static MockResponse getUnfinishedFunSessions() {
        return new MockResponse(
            "{\n" +
                "  /* The player's unfinished fun-money game sessions. */\n" +
                "  \"sessions\": [\n" +
                "    {\n" +
                "      \"id\": 12345,\n" +
                "      \"game\": {\n" +
                "        \"gameId\": 98,\n" +
                "        \"gameName\": \"Golden Poker Deluxe\"\n" +
                "      }\n" +
                "      /* The fun money in the session wallet. */,\n" +
                "      \"funMoney\": 76543210\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 9326,\n" +
                "      \"game\": {\n" +
                "        \"gameId\": 762,\n" +
                "        \"gameName\": \"Diamond Fruits\"\n" +
                "      }\n" +
                "      /* The fun money in the session wallet. */,\n" +
                "      \"funMoney\": 652384\n" +
                "    }\n" +
                "  ]\n" +
                "}",
            new Hashtable<String, String>(), 200);
    }

    /**
     * The three balance maps are consistent. Real money goes from 1000.0 before to 1010.0 after,
     * the 10.0 voucher added. Fun and bonus money stay 0, so totalMoney equals realMoney in each
     * map. Changing the voucher value means updating the after balance to keep that sum.
     */
    public static MockResponse redeemVoucher() {
        String reedemVoucherResult = JsonUtils.toJson(hashtableOf(
                "voucherValue", hashtableOf(
                        "realMoney", 10.0,
                        "funMoney", 0,
                        "bonusMoney", 0,
                        "totalMoney", 10.0
                ),
                "userBalanceBeforeVoucher", hashtableOf(
                        "realMoney", 1000.0,
                        "funMoney", 0,
                        "bonusMoney", 0,
                        "totalMoney", 1000.0
                ),
                "userBalanceAfterVoucher", hashtableOf(
                        "realMoney", 1010.0,
                        "funMoney", 0,
                        "bonusMoney", 0,
                        "totalMoney", 1010.0
                )
        ));
        return new MockResponse(reedemVoucherResult, new Hashtable<String, String>(), 200);
    }

    /**
     * Answers GAMES_ID with one fixed game, whatever id was requested, since no data is passed in.
     * The tags list is an anonymous Vector holding three strings.
     */
    public static MockResponse getGameById()
    {
        return new MockResponse(JsonUtils.toJson(hashtableOf("Game", hashtableOf(
                "id", 12,
                "href", "/nrgs/(appid)/(lang)/api/games-v1/12",
                "name", "Slot deluxe",
                "tags", new Vector(){{
                    add("Casino");
                    add("Slot");
                    add("Skill");
                }}

                ))), new Hashtable<String, String>(), 200);
    }

    /**
     * Returns the serialized form of an empty raw Hashtable, the same body as upgradeAnonymous and
     * setConsent.
     */
    public static MockResponse registerFun(){
        return new MockResponse(
                JsonUtils.toJson(new Hashtable()), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Two games under "games", each with id, href, name, a tags list and a navigation map whose
     * items list holds one map. The header map here is new Hashtable<>() with inferred type
     * arguments; it is just as empty as the explicitly typed ones elsewhere.
     */
    public static MockResponse getGames()
    {
        return new MockResponse(
                JsonUtils.toJson(
                        hashtableOf("games", new Vector(){
                            {
                                // First game, id 12, with three tags. The same id, href, name and
                                // tags appear in getGameById under a different wrapper key.
                                add(hashtableOf(   "id", 12,
                                        "href", "/nrgs/(appid)/(lang)/api/games-v1/12",
                                        "name", "Slot deluxe",
                                        "tags", new Vector(){
                                            {
                                                add("Casino");
                                                add("Slot");
                                                add("Skill");
                                            }
                                        },
                                        "navigation", hashtableOf(
                                                "name", "Casino",
                                                "items", new Vector(){
                                                    {
                                                        // This item is an anonymous raw Hashtable filled by
                                                        // put in its initializer, not by hashtableOf. Being
                                                        // raw, it takes Object keys and values, so the
                                                        // compiler does not check their types.
                                                        add(
                                                                new Hashtable(){{
                                                                    put("name", "Slot");
                                                            }}
                                                        );
                                                    }
                                                }
                                        )

                                ));

                                // Second game, id 56, with the single tag "Slot". Its navigation
                                // map has the name "Book" but holds the same single "Slot" item as
                                // the first game.
                                add(hashtableOf(   "id", 56,
                                         "href", "/nrgs/(appid)/(lang)/api/games-v1/56",
                                         "name", "Book deluxe",
                                         "tags", new Vector(){
                                            {
                                                add("Slot");
                                            }
                                        },
                                        "navigation", hashtableOf(
                                                "name", "Book",
                                                "items", new Vector(){
                                                    {
                                                        add(
                                                                new Hashtable(){{
                                                                    put("name", "Slot");
                                                                }}
                                                        );
                                                    }
                                                }
                                        )
                                        ));
                            }
                        })
                )
                ,new Hashtable<>(), 200
        );
    }

    /**
     * Returns the same fixed token string as registerAnonymous, so REGISTERMOBILE and
     * ANONYMOUSREGISTER yield identical bodies.
     */
    public static MockResponse registerMobile() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf("token", "2E5A7EF6-EA5A-44BA-9D16-FF87F7F164CD")),
            new Hashtable<String, String>(), 200
        );
    }

    /**
     * minBet 50 and maxBet 300 are ints. getXpLevelDetails gives different per-level bet ranges,
     * so nothing here keeps the two sources in agreement.
     */
    public static MockResponse getGamesSettings() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf("minBet", 50, "maxBet", 300)), new Hashtable<String, String>(), 200
        );
    }

    // Returns the canned response for the given endpoint, or null if the endpoint has none.
    public static MockResponse getMockResponse(NrgsApiClient.NrgsEndpoint endpoint, Object data) {
        // A switch on an enum throws NullPointerException when endpoint is null, before any case
        // is tried. Every case returns at once, so no case falls through to the next one. A
        // constant with no case leaves the switch and reaches the final return.
        switch(endpoint) {
            case ANONYMOUSREGISTER:
                return registerAnonymous();
            case ANONYMOUSSTATUS:
                return getAnonymousStatus();
            case ANONYMOUSUPGRADE:
                return upgradeAnonymous();
            case AUTH_ANONYMOUS_LOGIN:
                return loginAnonymous();
            case AUTH_AUTOLOGIN:
                return loginAutologin();
            case AUTH_LOGIN:
                return login();
            case ACCOUNTS_PAYOUT:
                return getPayoutAccounts();
            case ACCOUNT_GET:
                return getAccount();
            case ACCOUNT_SET:
                return setAccount();
            case BONUSCAMPAIGNS:
                return getBonusCampaigns();
            case CHANGEPASSWORD:
                return changePassword();
            case CHANGE_EMAIL_GET:
                return getChangeEmail();
            case CHANGE_EMAIL_SET:
                return setChangeEmail();
            case COUNTRIES:
                return getCountries();
            case COUNTRIES_CODE:
                return getCountryAt();
            case COUNTRIES_CODE_REGIONS:
                return getCountryRegions();
            case CURRENCIES:
                return getCurrencies();
            case CURRENCIES_CODE:
                return getCurrencyGbp();
            case DEPOSIT_GET:
                return getDepositSettings();
            case DEPOSIT_SET:
                return setDeposit();
            case DOCUMENTS:
                return getDocuments();
            case DOCUMENTUPLOAD:
                return uploadDocument();
            case DOCUMENTUPLOAD_GET_SETTINGS:
                return getDocumentUploadSettings();
            case DOCUMENT_PER_COUNTRY:
                return getDocumentTypes();
            // data is forwarded as received, so the e-mail text in the message depends on the
            // caller passing a String.
            case INIT_RESET_PASSWORD:
                return sendPasswordResetEmail(data);
            case GAMES:
                return getGames();
            case GAMES_ID:
                return getGameById();
            case GEOIP:
                return getGeoIp();
            case GTC:
                return getGtc();
            case IBAN_GET:
                return getIban();
            case IBAN_SET:
                return setIban();
            case INVITATIONS_EMAILS:
                return getInvitationEmails();
            case INVITATION_TOKEN:
                return getInvitationToken();
            case INVITED_PLAYERS:
                return getInvitedPlayers();
            case LANGUAGES:
                return getLanguages();
            case LANGUAGES_CODE:
                return getLanguage();
            case LAST_PLAYED_GAMES:
                return getLastPlayedGames();
            case FAVOURITE_GAMES_GET:
                return getFavouriteGames();
            case FAVOURITE_GAMES_SET:
                return setFavouriteGames();
            case FAVOURITE_GAMES_DELETE:
                return deleteFavouriteGames();
            case LATEST_WINNERS:
                return getLatestWinners();
            case LIMITS_GET:
                return getLimits();
            case LIMITS_SET:
                return setLimits();
            case LIMITS_UPDATE:
                return updateLimit();
            case LIMITS_DELETE:
                return deleteLimit();
            case AUTH_LOGOUT:
                return logout();
            case MARKETING_SETTINGS_GET:
                return getMarketingSettings();
            case MARKETING_SETTINGS_SET:
                return setMarketingSettings();
            case MOST_PLAYED_GAMES:
                return getMostPlayedGames();
            // data is forwarded here as well. checkNicknameAvailable expects a Vector holding a
            // prefix and a count and ignores any other shape.
            case NICKNAMEAVAILABLE:
                return checkNicknameAvailable(data);
            case NOTIFICATIONS_COUNT:
                return getNotificationsCount();
            case NOTIFICATIONS_GET:
                return getNotifications();
            case NOTIFICATIONS_SET:
                return setNotifications();
            case PAYMENT_TYPES_PAYOUT:
                return getPayoutPaymentTypes();
            case PAYMENT_TYPES_PURCHASE:
                return getPurchasePaymentTypes();
            // PAYOUT_SET has no factory of its own and reuses the empty-object body.
            case PAYOUT_SET:
                return getEmptyObject();
            case PERSONALSETTINGS_GET:
                return getPersonalSettings();
            case PERSONALSETTINGS_SET:
                return getPersonalSettingsSaved();
            case PERSONALSETTINGS_BIRTHDAY_GET:
                return getBirthday();
            case PERSONALSETTINGS_BIRTHDAY_SET:
                return getBirthdaySaved();
            // Reaches the only factory whose third argument is 201 rather than 200.
            case VALIDATE_EXTERNAL_SHOP_PURCHASE:
                return validateExternalShopPurchase();
            case PLAYER_LEVELS:
                return getPlayerLevels();
            case REDEEM_VOUCHER:
                return redeemVoucher();
            case CONFIRM_EMAIL:
                return confirmEmail();
            case REGISTERFUN:
                return registerFun();
            case CLOSE_ACCOUNT:
                return closeAccount();
            case REGISTERMOBILE:
                return registerMobile();
            case RESPONSIBLE_GAMING_BLOCK_PERIOD_GET:
                return getResponsibleGamingBlockPeriod();
            case RESPONSIBLE_GAMING_BLOCK_PERIOD_SET:
                return setResponsibleGamingBlockPeriod();
            case SECURITY_QUESTIONS:
                return getSecurityQuestions();
            case SECURITY_QUESTION_SET:
                return setSecurityQuestion();
            case SECURITY_QUESTION_UPDATE:
                return updateSecurityQuestion();

            case STARTGAME:
                return startGame();
            case TRANSACTIONSCASH:
                return getCashTransactions();
            case TRANSACTIONSFUN:
                return getFunTransactions();
            case TRANSACTIONS_PURCHASES:
                return getPurchaseTransactions();
            case USERSTATE:
                return getUserState();
            case VAT_PROOF:
                return getVatProof();

            case PAYMENT_STATISTICS:
                return getPaymentStatistics();
            case TIME_BONUS_VALUES:
                return getTimeBonusValues();
            case TIME_BONUS_COLLECT:
                return collectTimeBonus();
            case SHOP_BONUS_VALUES:
                return getShopBonusValues();
            case SHOP_BONUS_COLLECT:
                return collectShopBonus();
            case JACKPOTS:
                return getJackpots();
            case DAILY_BONUS_COLLECT:
                return collectDailyBonus();
            case DAILY_BONUS_VALUES:
                return getDailyBonusValues();
            case PLAYER_CUSTOM_DATA_GET:
                return getPlayerCustomData();
            case PLAYER_CUSTOM_DATA_SET:
                return setPlayerCustomData();

            case HEALTH_CHECK:
                return getHealthCheck();
            case GAME_SESSIONS_UNFINISHED_FUN:
                return getUnfinishedFunSessions();
            case GAMES_START_URLS:
                return getGameStartUrls();
            case CLAIMABLE_BONUSES_VALUES:
                return getClaimableBonuses();
            case CLAIMABLE_BONUSES_CLAIM_BONUS:
                return claimBonus();
            case CLAIMABLE_BONUSES_CLAIM_BONUSES:
                return claimBonuses();
            case CRM_BONUSES_SET:
                return setCrmBonuses();
            case CRM_BONUSES_GET:
                return getCrmBonuses();
            case JWT_AUTHENTICATION_TOKEN:
                return getJwtAuthenticationToken();
            case XP_LEVEL_DETAILS:
                return getXpLevelDetails();
            case BOOSTERS:
                return getBoosters();
            case COINPACKS:
                return getCoinpacks();
            case TIMED_COINPACKS:
                return getTimedCoinpacks();
            case VIP_STATUS:
                return getVipStatus();
            case VIP_LOGIN:
                return getVipLogin();
            case DPP:
                return getDataPrivacyPolicy();
            case MP:
                return getMarketingProfiling();
            case CONSENT_GET:
                return getConsent();
            case CONSENT_SET:
                return setConsent();

            case GAMES_SETTINGS:
                return getGamesSettings();
            case RECOMMENDED_GAMES:
                return getRecommendedGames();
            case PLAYER_PACKAGES:
                return getPlayerPackages();
            case PLAYER_GAMES_PACKAGES:
                return getPlayerGamePackages();
            case GAME_SESSIONS_UNFINISHED_CLOSE_FUN:
                return closeUnfinishedFunSessions();
            case PLAYER_GAMES_PACKAGES_PACKAGE:
                return getGamePackage();
            case PLAYER_GAMES_PACKAGES_PACKAGE_ACCEPT:
                return acceptGamePackage();
            case PLAYER_GAMES_PACKAGES_PACKAGE_REJECT:
                return rejectGamePackage();
            case PURCHASE:
                return getPurchase();
            case PLAYERS_BOOSTERS:
                return getPlayerBoosters();
            case STAMP_CARD:
                return getStampCard();
            case VIDEO_BONUSES:
                return getVideoBonuses();
            case PLAYER_BALANCE_FUN:
                return getFunMoneyBalance();
            case PLAYERS_ME_ACCOUNT_CLOSE:
                return closePlayerAccount();
        }
        // Reached only for endpoint constants that have no case above, so callers must be ready
        // for a null response.
        return null;
    }

    public static MockResponse getGameStartUrls() {
        return new MockResponse(
            "{\n" +
                "  /* List of pairs: gameId, startUrl (url is empty if we could not build it) */\n" +
                "  \"games\": [\n" +
                "    {\n" +
                "      /* Game identifier */\n" +
                "      \"id\": 1\n" +
                "      /* Url to start game. Empty if we could not build it */,\n" +
                "      \"url\": \"http://absolute.com/relative\"\n" +
                "    },\n" +
                "    {\n" +
                "      /* Game identifier */\n" +
                "      \"id\": 2\n" +
                "      /* Url to start game. Empty if we could not build it */,\n" +
                "      \"url\": \"\"\n" +
                "    }\n" +
                "  ]\n" +
                "}",
            new Hashtable<String, String>(), 200
        );
    }

    /**
     * period is the int 0, returned whatever period was last set, since
     * setResponsibleGamingBlockPeriod keeps nothing.
     */
    public static MockResponse getResponsibleGamingBlockPeriod() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "period", 0
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Same country values as getCountryAt, but as literal indented JSON and with a different href
     * prefix. It answers GEOIP.
     */
    public static MockResponse getGeoIp() {
        return new MockResponse(
                "{\n" +
                        "    \"country\": {\n" +
                        "        \"href\": \"/gametwist/nrgs/(appid)/(lang)/api/countries-v1/at\",\n" +
                        "        \"code\": \"AT\",\n" +
                        "        \"iso3\": \"AUT\",\n" +
                        "        \"name\": \"Austria\",\n" +
                        "        \"minAgeToRegister\": 16,\n" +
                        "        \"minAgeNoParentalConsent\": 18,\n" +
                        "        \"phoneCallCode\": 43\n" +
                        "    }\n" +
                        "}",
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * Returns an empty raw map. The requested block period is not stored, so a later get still
     * reports 0.
     */
    public static MockResponse setResponsibleGamingBlockPeriod() {
        return new MockResponse(
                JsonUtils.toJson(new Hashtable()), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Like getDataPrivacyPolicy and getMarketingProfiling, the body is an HTML heading fragment
     * rather than JSON.
     */
    public static MockResponse getGtc() {
        return new MockResponse(
                "<h3>\n" +
                        "    I. General Terms and Conditions (GTCs)</h3>\n" +
                        "<h4>\n" +
                        "    A. Scope</h4>\n",
                new Hashtable<String, String>(), 200);
    }

    /**
     * One message map. updateSecurityQuestion delegates here, so any change to this text changes
     * both endpoints' responses.
     */
    public static MockResponse setSecurityQuestion() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "message", "Security question and answer have been changed."
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Two fields for HEALTH_CHECK: a version string and isDatabaseConnectionAvailable true. The
     * version is a dotted string, not a number.
     */
    public static MockResponse getHealthCheck() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf("version", "12.234.5656", "isDatabaseConnectionAvailable", true)),
                new Hashtable<String,String>(), 200);
    }

    /**
     * Delegates rather than building its own map, so SECURITY_QUESTION_SET and
     * SECURITY_QUESTION_UPDATE always return identical bodies.
     */
    public static MockResponse updateSecurityQuestion() {
        return setSecurityQuestion();
    }

    /**
     * Every account field, including the numeric-looking bankCode, is a string. Any leading zeros
     * added to those values would survive serialization.
     */
    public static MockResponse getAccount() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "accountHolder", "Tester Shelly",
                        "accountNumber", "10000000fsdfsdf001",
                        "bankCode", "100000001",
                        "bankName", "Bank of the Lords",
                        "bankCountry", "AT"
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Three string fields: accountNumber, iban and bic. IBAN_SET is answered by setIban with a
     * message only, so this body never changes.
     */
    public static MockResponse getIban() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "accountNumber", "tester",
                        "iban", "HU42107000792360480150000005",
                        "bic", "ATBAATWWXXX")), new Hashtable<String, String>(), 200
        );
    }

    /**
     * securityQuestions is an object keyed by question ids, each mapped to the question text, not
     * a list. A consumer iterates its keys to build choices.
     */
    public static MockResponse getSecurityQuestions() {
        return new MockResponse(
                "{\n" +
                        "  \"securityQuestions\": {\n" +
                        "    \"squestion_fathers_first_name\": \"What is your father's first name?\",\n" +
                        "    \"squestion_favourite_actor\": \"Who is your favourite actor?\",\n" +
                        "    \"squestion_favourite_food_as_child\": \"What was your favourite food as a child?\",\n" +
                        "    \"squestion_favourite_musician\": \"What is the name of your favourite musician?\"\n" +
                        "  }\n" +
                        "}",
            new Hashtable<String, String>(), 200
        );
    }

    /**
     * Same message text as setIban, each built in its own map.
     */
    public static MockResponse setAccount() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf("message", "Update was successfully.")), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Mirrors setAccount. The submitted IBAN is not kept, so getIban keeps returning its fixed
     * values.
     */
    public static MockResponse setIban() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf("message", "Update was successfully.")), new Hashtable<String, String>(), 200
        );
    }

    /**
     * awardedBonusAmount is the long 500L. collectTimeBonus returns the same value, while
     * collectDailyBonus uses the int 342.
     */
    public static MockResponse collectShopBonus() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf("awardedBonusAmount", 500L)), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Two payout accounts, ids 1234 and 5678, each with a masked display string that keeps only
     * its first and last four characters readable.
     */
    public static MockResponse getPayoutAccounts() {
        return new MockResponse(
            JsonUtils.toJson(hashtableOf("paymentAccounts", new Vector() {{
                add(hashtableOf("id",1234, "display","5***********1111"));
                add(hashtableOf("id",5678, "display","5***********1299"));
            }})), new Hashtable<String, String>(), 200
        );
    }

    /**
     * One short token string for INVITATION_TOKEN, written as literal JSON.
     */
    public static MockResponse getInvitationToken()
    {
        return new MockResponse(
        "{\n" +
                "    \"token\": \"d1Jgbw\"\n" +
                "}",
        new Hashtable<String, String>(), 200
        );
    }

    /**
     * shopBonusValue is the long 500L and matches collectShopBonus's awarded amount. The interval
     * is in minutes and the next availability in milliseconds, so a reader must not mix their
     * units.
     */
    public static MockResponse getShopBonusValues() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "shopBonusIntervalInMinutes", 10,
                        "nextShopBonusAvailableInMilliseconds", 1000000,
                        "availabilityNextBonus", "waiting",
                        "shopBonusValue", 500L
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Gives the same token string as registerMobile. Anonymous upgrade and status are answered by
     * their own factories.
     */
    public static MockResponse registerAnonymous() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf("token", "2E5A7EF6-EA5A-44BA-9D16-FF87F7F164CD")),
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * The literal "{}", with no list field.
     */
    public static MockResponse getInvitationEmails() {
        return new MockResponse(
                "{}",
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * collectedStamps 10 of requiredStamps 20, so 20 − 10 = 10 stamps remain. timeToEndInSeconds
     * is 100, and bonusAmount is the int 10000.
     */
    public static MockResponse getStampCard() {
        return new MockResponse(
            JsonUtils.toJson(hashtableOf(
                "collectedStamps", 10,
                "requiredStamps", 20,
                "bonusAmount", 10000,
                "expireAt", "2019-09-18T12:38:00.892Z",
                "timeToEndInSeconds", 100
            )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * playerId is a boxed Long made with the Long constructor. The other three fields are strings,
     * with playerMode set to "anonymous".
     */
    public static MockResponse getAnonymousStatus() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "anonymousAccountStatus","available",
                        "registrationStatus","open",
                        "playerId", new Long(123),
                        "playerMode", "anonymous")),
                new Hashtable<String, String>(), 200
        );
    }

    public static MockResponse getInvitedPlayers() {
        return new MockResponse("{\n" +
                "  /* List of players who accepted invitations from the currently logged in player. */\n" +
                "  \"invitedPlayers\": [\n" +
                "    {\n" +
                "      /* Nickname of a player who accepted the invitation from the currently logged in player. */\n" +
                "      \"nickname\": \"M***edNickName\"\n" +
                "      /* TRUE, if the bonus for inviting the player with the nickname above has been awarded to the currently logged in player. */,\n" +
                "      \"isBonusAwarded\": false\n" +
                "      /* The invitation was sent to this email address, and the player also registered with this email address. */,\n" +
                "      \"email\": \"test@email.com\"\n" +
                "      /* The date when the invited player registered (in UTC). */,\n" +
                "      \"registrationDate\": \"1970-01-01T00:00:01Z\"\n" +
                "    },\n" +
                "    {\n" +
                "      /* Nickname of a player who accepted the invitation from the currently logged in player. */\n" +
                "      \"nickname\": \"H***roller4567\"\n" +
                "      /* TRUE, if the bonus for inviting the player with the nickname above has been awarded to the currently logged in player. */,\n" +
                "      \"isBonusAwarded\": true\n" +
                "      /* The date when the invited player registered (in UTC). */,\n" +
                "      \"registrationDate\": \"3002-01-01T02:03:04Z\"\n" +
                "    }\n" +
                "  ]\n" +
                "}",
                new Hashtable<String, String>(), 200);
    }

    /**
     * params is an empty Hashtable<String, String>, so the body carries an empty parameter object
     * next to gameStartUrl.
     */
    public static MockResponse startGame() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "gameStartUrl", "https://sample.com/launch.html",
                        "params", new Hashtable<String,String>())),
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * Same empty raw map as registerFun. Nothing about the account is changed, so
     * getAnonymousStatus still reports the anonymous mode afterwards.
     */
    public static MockResponse upgradeAnonymous() {
        return new MockResponse(
                JsonUtils.toJson(new Hashtable()), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Four jackpots, each with a decimal per-second increment. Some maxWinnableAmount values
     * exceed the int range: 100302818222 is well above 2147483647, so a reader must parse these as
     * long or wider.
     */
    public static MockResponse getJackpots() {
        return new MockResponse(
                "{\n" +
                        "\t\"jackpots\": [{\n" +
                        "\t\t\t\"gameId\": 97,\n" +
                        "\t\t\t\"amountIncrementPerSec\": 0.0066,\n" +
                        "\t\t\t\"maxWinnableAmount\": 100302818222\n" +
                        "\t\t},\n" +
                        "\t\t{\n" +
                        "\t\t\t\"gameId\": 12228,\n" +
                        "\t\t\t\"amountIncrementPerSec\": 1.0884,\n" +
                        "\t\t\t\"maxWinnableAmount\": 333311383352\n" +
                        "\t\t},\n" +
                        "\t\t{\n" +
                        "\t\t\t\"gameId\": 12678,\n" +
                        "\t\t\t\"amountIncrementPerSec\": 15.7554,\n" +
                        "\t\t\t\"maxWinnableAmount\": 107401507\n" +
                        "\t\t},\n" +
                        "\t\t{\n" +
                        "\t\t\t\"gameId\": 13364,\n" +
                        "\t\t\t\"amountIncrementPerSec\": 194.1443,\n" +
                        "\t\t\t\"maxWinnableAmount\": 3608173490\n" +
                        "\t\t}\n" +
                        "\t]\n" +
                        "}",
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * Same awardedBonusAmount of 500L as collectShopBonus.
     */
    public static MockResponse collectTimeBonus() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf("awardedBonusAmount", 500L)),
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * Returns only accessToken and refreshToken. loginAutologin and login add an autoLoginToken,
     * and login also adds wasAlreadyLoggedIn.
     */
    public static MockResponse loginAnonymous() {
        return new MockResponse(
                "{\n" +
                "  \"accessToken\": \"345345345\",\n" +
                "  \"refreshToken\": \"567567567567\"\n" +
                "}",
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * The literal "{}", with no token field inside.
     */
    public static MockResponse getJwtAuthenticationToken() {
        return new MockResponse(
        "{}",
        new Hashtable<String, String>(), 200
        );
    }

    /**
     * The next bonus is given twice, once as an "hh:mm:ss" string and once as a millisecond count,
     * and the two values are independent. timedBonusValue and timedBonusBaseValue are longs;
     * boosterPercentage is the int 0.
     */
    public static MockResponse getTimeBonusValues() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "nextTimedBonusAvailableIn", "03:28:53",
                        "nextTimedBonusAvailableInMilliseconds", 1000000,
                        "availabilityNextBonus", "waiting",
                        "timedBonusValue", 500L,
                        "timedBonusBaseValue", 450L,
                        "boosterPercentage", 0
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Three fixed token strings for AUTH_AUTOLOGIN, written as literal JSON.
     */
    public static MockResponse loginAutologin() {
        return new MockResponse(
                "{\n" +
                "  \"accessToken\": \"12312123\",\n" +
                "  \"refreshToken\": \"234234234\",\n" +
                "  \"autoLoginToken\": \"456456456\"\n" +
                "}",
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * The Spanish entry wrapped under "language". It is identical to the second entry of
     * getLanguages and is returned whatever code was requested.
     */
    public static MockResponse getLanguage() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "language", hashtableOf(
                            "href", "/starvegas-es/nrgs/(appid)/(lang)/api/languages-v1/es",
                            "code", "ES",
                            "name", "Spanish"
                        )
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Three coinpacks with increasing price, twists and promotionPercentage. The key is spelled
     * campaigId exactly, so readers must use that spelling. Unlike getCoinpacks, there is no
     * lastPurchasedCoinpackId.
     */
    public static MockResponse getTimedCoinpacks() {
        return new MockResponse(
        "{\n" +
                "  \"coinpacks\": [\n" +
                "    {\n" +
                "      \"id\": \"CoinpackId1\",\n" +
                "      \"price\": 1.0,\n" +
                "      \"twists\": 15000,\n" +
                "      \"tier\": \"L\",\n" +
                "      \"campaigId\": 111,\n" +
                "      \"promotionPercentage\": 50\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": \"CoinpackId2\",\n" +
                "      \"price\": 10.0,\n" +
                "      \"twists\": 16000,\n" +
                "      \"tier\": \"XL\",\n" +
                "      \"campaigId\": 111,\n" +
                "      \"promotionPercentage\": 60\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": \"CoinpackId3\",\n" +
                "      \"price\": 100.0,\n" +
                "      \"twists\": 17000,\n" +
                "      \"tier\": \"XXL\",\n" +
                "      \"campaigId\": 111,\n" +
                "      \"promotionPercentage\": 70\n" +
                "    }\n" +
                "  ]\n" +
                "}",
        new Hashtable<String, String>(), 200
        );
    }

    /**
     * The only login body with wasAlreadyLoggedIn, set to true, beside three token strings.
     */
    public static MockResponse login() {
        return new MockResponse(
                "{\n" +
                "  \"accessToken\": \"890890890890890890\",\n" +
                "  \"refreshToken\": \"678678678678678678678\",\n" +
                "  \"autoLoginToken\": \"456456456456456456456456456\",\n" +
                "  \"wasAlreadyLoggedIn\": true\n" +
                "}",
            new Hashtable<String, String>(), 200
        );
    }

    /**
     * Two language wrappers in the "languages" list. The Spanish one repeats getLanguage's values,
     * so edits must be made in both places.
     */
    public static MockResponse getLanguages() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "languages", new Vector() {{
                            add(hashtableOf(
                                    "language", hashtableOf(
                                            "href", "/starvegas-es/nrgs/(appid)/(lang)/api/languages-v1/de",
                                            "code", "DE",
                                            "name", "German"
                                    )
                            ));
                            add(hashtableOf(
                                    "language", hashtableOf(
                                            "href", "/starvegas-es/nrgs/(appid)/(lang)/api/languages-v1/es",
                                            "code", "ES",
                                            "name", "Spanish"
                                    )
                            ));
                        }}
                )), new Hashtable<String, String>(), 200
        );
    }

    public static MockResponse getCashTransactions() {
        String str = "{'transactions': [" +
                "{" +
                "'realMoney': 15.0," +
                "'realMoneyBefore': 125.0," +
                "'totalMoneyBefore': 125.0," +
                "'levelPoints': 0," +
                "'bonusMoney': 0.0," +
                "'bonusMoneyBefore': 10.0," +
                "'totalMoney': 15.0," +
                "'currencyCode': 'EUR'," +
                "'currencySymbol': '\u20ac'," +
                "'date': '2014-01-20T08:27:30Z'," +
                "'entityId': 172107," +
                "'externalParticipantId': 'ext-part-id'," +
                "'externalSessionId': 'ext-sess-id'," +
                "'gameId': 22," +
                "'replayAvailable': false," +
                "'transactionId': 555045201," +
                "'transactionTypeId': 31," +
                "'transactionTypeName': 'Payout Cancelled'" +
                "}," +
                "{" +
                "'realMoney': 5.0," +
                "'realMoneyBefore': 145.0," +
                "'totalMoneyBefore': 155.0," +
                "'levelPoints': 125," +
                "'bonusMoney': 12.5," +
                "'bonusMoneyBefore': 10.0," +
                "'totalMoney': 17.5," +
                "'currencyCode': 'USD'," +
                "'currencySymbol': '$'," +
                "'date': '2014-01-16T15:20:05Z'," +
                "'entityId': 6007179," +
                "'externalParticipantId': 'ext-part-id'," +
                "'externalSessionId': 'ext-sess-id'," +
                "'gameId': 13," +
                "'replayAvailable': false," +
                "'transactionId': 555044279," +
                "'transactionTypeId': 44," +
                "'transactionTypeName': 'Bonus Money'" +
                "}" +
                "]}";

        // Turns every ' into ", making keys and string values double-quoted, for example 'EUR'
        // becomes "EUR".
        str = str.replace("'", "\"");

        return new MockResponse(str, new Hashtable<String, String>(), 200);
    }

    /**
     * The literal "{}" for AUTH_LOGOUT. The login factories are unaffected and keep returning
     * their tokens.
     */
    public static MockResponse logout() {
        return new MockResponse(
                "{}",new Hashtable<String, String>(), 200);
    }

    /**
     * One entry with gameId 123 and a last start timestamp string.
     */
    public static MockResponse getLastPlayedGames() {
        return new MockResponse(
                "{\n" +
                        "  \"lastPlayedGames\": [\n" +
                        "    {\n" +
                        "      \"gameId\": 123,\n" +
                        "      \"lastStartDate\": \"2015-07-15T14:54:38.66Z\"\n" +
                        "    }\n" +
                        "  ]\n" +
                        "}",
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * The two entries chain. The second's funMoneyBefore 5800808.18 plus its funMoney 49986.0
     * gives 5850794.18, which is the first entry's funMoneyBefore. The first then subtracts all of
     * that, leaving 0. transactionId 4202933181 is above the int maximum 2147483647, so it must be
     * read as a long.
     */
    public static MockResponse getFunTransactions() {
        String str = "{'transactions': [" +
                "{" +
                "'funMoney': -5850794.18," +
                "'funMoneyBefore': 5850794.18," +
                "'date': '2014-02-03T15:26:05Z'," +
                "'entityId': 217922," +
                "'transactionId': 4202933181," +
                "'transactionTypeId': 73," +
                "'transactionTypeName': 'Casino Buy In'" +
                "}," +
                "{" +
                "'funMoney': 49986.0," +
                "'funMoneyBefore': 5800808.18," +
                "'date': '2014-02-03T14:40:19Z'," +
                "'entityId': 217893," +
                "'transactionId': 4202933162," +
                "'transactionTypeId': 75," +
                "'transactionTypeName': 'Casino Cash Out'" +
                "}" +
                "]}";

        // Same quote swap as getCashTransactions. None of the values contains an apostrophe, so
        // the swap only touches delimiters.
        str = str.replace("'", "\"");

        return new MockResponse(str, new Hashtable<String, String>(), 200);
    }

    /**
     * Two campaigns, each with pointsCollected 50 of targetPoints 100. Both carry id 1, so code
     * that keys campaigns by id keeps only one of them. The second lacks expirationDateActive, so
     * that field must be treated as optional.
     */
    public static MockResponse getBonusCampaigns() {
        String str = "{'campaigns': [{" +
                "'id': 1," +
                "'name': 'Some bonus campaign'," +
                "'pointsCollected': 50," +
                "'targetPoints': 100," +
                "'bonusMoneyAwarded': 1000.0," +
                "'startDate': '2015-04-30T10:33:10.5381593Z'," +
                "'expirationDateActive': '2015-05-30T10:33:10.5381593Z'," +
                "'isActive': true" +
                "},{" +
                "'id': 1," +
                "'name': 'Some bonus campaign with no expiration'," +
                "'pointsCollected': 50," +
                "'targetPoints': 100," +
                "'bonusMoneyAwarded': 1000.0," +
                "'startDate': '2015-04-30T10:33:10.5381593Z'," +
                "'isActive': true" +
                "}]" +
                "}";

        // Turns the single-quoted text into double-quoted JSON before it is handed to the
        // response.
        str = str.replace("'", "\"");

        return new MockResponse(str, new Hashtable<String, String>(), 200);
    }

    /**
     * winInProvidedCurrency values are decimals while winInPlayerCurrency values are whole
     * numbers, so a reader must accept both number forms. Each winner carries only the first
     * letter of the last name.
     */
    public static MockResponse getLatestWinners() {
        return new MockResponse(
                "{\n" +
                        "    \"latestWinners\": [\n" +
                        "        {\n" +
                        "            \"nickname\": \"John9876\",\n" +
                        "            \"firstName\": \"Johnny\",\n" +
                        "            \"lastNameFirstLetter\": \"A\",\n" +
                        "            \"isMale\": true,\n" +
                        "            \"gameId\": 1,\n" +
                        "            \"winInProvidedCurrency\": 1369296.34,\n" +
                        "            \"winInPlayerCurrency\": 1000000,\n" +
                        "            \"playerCurrencyCode\": \"GBP\",\n" +
                        "            \"winTimeStamp\": \"2015-03-27T14:41:14.999Z\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"nickname\": \"asdf0987\",\n" +
                        "            \"firstName\": \"Martha\",\n" +
                        "            \"lastNameFirstLetter\": \"B\",\n" +
                        "            \"isMale\": false,\n" +
                        "            \"gameId\": 2,\n" +
                        "            \"winInProvidedCurrency\": 451758.75,\n" +
                        "            \"winInPlayerCurrency\": 2000000,\n" +
                        "            \"playerCurrencyCode\": \"RON\",\n" +
                        "            \"winTimeStamp\": \"2015-03-27T14:41:15.218Z\"\n" +
                        "        }\n" +
                        "    ]\n" +
                        "}",
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * Three empty arrays and five XP booster purchases, each with boosterTypeId 4 and a duration
     * of 10 or 1 minutes. The transaction ids fit within the int range, unlike those in
     * getFunTransactions.
     */
    public static MockResponse getPurchaseTransactions() {
        String str = "{\n" +
            "  \"coinpacks\": [],\n" +
            "  \"timedCoinpacks\": [],\n" +
            "  \"timeBoosters\": [],\n" +
            "  \"xpBoosters\": [\n" +
            "    {\n" +
            "      \"transactionId\": 1401428768,\n" +
            "      \"paidDate\": \"2019-05-15T08:14:17.24Z\",\n" +
            "      \"itemId\": \"booster_11_xp_s\",\n" +
            "      \"boosterTypeId\": 4,\n" +
            "      \"durationInMinutes\": 10\n" +
            "    },\n" +
            "    {\n" +
            "      \"transactionId\": 1401428763,\n" +
            "      \"paidDate\": \"2019-05-15T08:10:10.73Z\",\n" +
            "      \"itemId\": \"booster_9_xp_xxs\",\n" +
            "      \"boosterTypeId\": 4,\n" +
            "      \"durationInMinutes\": 1\n" +
            "    },\n" +
            "    {\n" +
            "      \"transactionId\": 1401428758,\n" +
            "      \"paidDate\": \"2019-05-15T08:04:08.217Z\",\n" +
            "      \"itemId\": \"booster_9_xp_xxs\",\n" +
            "      \"boosterTypeId\": 4,\n" +
            "      \"durationInMinutes\": 1\n" +
            "    },\n" +
            "    {\n" +
            "      \"transactionId\": 1401428757,\n" +
            "      \"paidDate\": \"2019-05-15T08:02:45.92Z\",\n" +
            "      \"itemId\": \"booster_9_xp_xxs\",\n" +
            "      \"boosterTypeId\": 4,\n" +
            "      \"durationInMinutes\": 1\n" +
            "    },\n" +
            "    {\n" +
            "      \"transactionId\": 1401428201,\n" +
            "      \"paidDate\": \"2019-05-14T10:41:46.22Z\",\n" +
            "      \"itemId\": \"booster_9_xp_xxs\",\n" +
            "      \"boosterTypeId\": 4,\n" +
            "      \"durationInMinutes\": 1\n" +
            "    }\n" +
            "  ]\n" +
            "}";

        // The text already uses double quotes, so this replace leaves it unchanged. Any apostrophe
        // later added to a value would still be turned into a double quote.
        str = str.replace("'", "\"");

        return new MockResponse(str, new Hashtable<String, String>(), 200);
    }

    /**
     * awardedBonusAmount is the int 342 here, against 500L in the time and shop bonus collectors.
     * A reader must accept both int and long values.
     */
    public static MockResponse collectDailyBonus() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf("awardedBonusAmount", 342)),
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * A cancelled daily limit of 100.0 with a createdDate and a message, but no activeFromDate,
     * unlike the active limits in getLimits and setLimits.
     */
    public static MockResponse deleteLimit() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "state", "cancelled",
                        "period", "day",
                        "limit", 100.0,
                        "createdDate", "2015-07-31T14:29:12.2250266Z",
                        "message", "Limit was changed."
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * The balance map adds up as totalMoney 30.5 = realMoney 10.5 + bonusMoney 20.0. funMoney
     * 100.0 is left out of that total. The state is "banned" with stateReason written exactly as
     * "selfExlusion", which readers must match character for character. geoIpCountry is Germany
     * while the profile elsewhere is Austria.
     */
    public static MockResponse getUserState()
    {
        return new MockResponse(JsonUtils.toJson(
                hashtableOf("nickname", "shelly",
                        "isRealMoneyPlayer", true,
                        "balance", hashtableOf("realMoney", 10.5,
                                "funMoney", 100.0,
                                "bonusMoney", 20.0,
                                "totalMoney", 30.5),
                        "currency", hashtableOf("href", "/nrgs/(appid)/(lang)/api/currencies-vMocked/eur",
                                "code", "EUR",
                                "name", "Euro",
                                "symbol", "E"),
                        "levelPoints", 555,
                        "lastLoginSuccess", "2015-03-16T01:38:00.7881902Z",
                        "level", hashtableOf("name", "Level 2",
                                "level", 2,
                                "fromPoints", 234,
                                "pointsFactor", 345.0,
                                "bonusMoneyAward", 123.0),
                        "languageCode", "EN",
                        "hasConfirmedEmail", true,
                        "hasAcceptedGtc", true,
                        "documentState", "confirmed",
                        "isSecurityAnswerSet", true,
                        "state", "banned",
                        "stateReason", "selfExlusion",
                        "isBirthDayProvided", true,
                        "userId", "user-id",
                        "geoIpCountry", hashtableOf("href", "/nrgs/(appid)/(lang)/api/countries-vMocked/de",
                                "code", "DE",
                                "iso3", "DEU",
                                "name", "Germany",
                                "minAgeToRegister", 16,
                                "minAgeNoParentalConsent", 18,
                                "phoneCallCode", 49)
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Four gamble values in an Integer array. Read as a zero-based index, winningIndex 2 selects
     * 312, while index 3 would be 456. Any change to the array must keep winningIndex within 0 to
     * 3.
     */
    public static MockResponse getDailyBonusValues() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "bonusGambleValues",new Integer[] {
                                23,
                                34,
                                312,
                                456
                        },
                        "winningIndex", 2
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * One active monthly limit, with limit as the int 1 while the other limit factories use
     * doubles such as 10.0 and 100.0. setLimits returns the same fields as a bare map, not wrapped
     * in a list.
     */
    public static MockResponse getLimits() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "limits", new Vector() {{
                            add(hashtableOf(
                                    "state", "active",
                                    "period", "month",
                                    "limit", 1,
                                    "activeFromDate", "2015-07-31T14:29:12.2250266Z",
                                    "createdDate", "2015-07-31T14:29:12.2250266Z"
                            ));
                        }}
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * The only factory that passes 201 instead of 200 as the third argument. The body is the
     * literal "{}".
     */
    public static MockResponse validateExternalShopPurchase() {
        return new MockResponse("{}", new Hashtable<String, String>(), 201);
    }

    /**
     * Three boosters, with comments embedded in the text and commas placed after them, so a
     * comment-tolerant reader is needed. Prices are decimals, and percentage and durationInMinutes
     * are positive ints.
     */
    public static MockResponse getBoosters() {
        return new MockResponse(
                "{\n" +
                "  \"boosters\": [\n" +
                "    {\n" +
                "      /* Booster shop item ID. */\n" +
                "      \"id\": \"booster_3\"\n" +
                "      /* Price in player's currency. */,\n" +
                "      \"price\": 100.99\n" +
                "      /* Booster type ID. */,\n" +
                "      \"typeId\": 9\n" +
                "      /* Percentage to be applied on base boosted value. Always positive. */,\n" +
                "      \"percentage\": 500\n" +
                "      /* Time duration the booster has an effect after it was assigned to the player. Always positive. */,\n" +
                "      \"durationInMinutes\": 183\n" +
                "    },\n" +
                "    {\n" +
                "      /* Booster shop item ID. */\n" +
                "      \"id\": \"booster_23\"\n" +
                "      /* Price in player's currency. */,\n" +
                "      \"price\": 10.99\n" +
                "      /* Booster type ID. */,\n" +
                "      \"typeId\": 8\n" +
                "      /* Percentage to be applied on base boosted value. Always positive. */,\n" +
                "      \"percentage\": 501\n" +
                "      /* Time duration the booster has an effect after it was assigned to the player. Always positive. */,\n" +
                "      \"durationInMinutes\": 813\n" +
                "    },\n" +
                "    {\n" +
                "      /* Booster shop item ID. */\n" +
                "      \"id\": \"booster_123\"\n" +
                "      /* Price in player's currency. */,\n" +
                "      \"price\": 1.99\n" +
                "      /* Booster type ID. */,\n" +
                "      \"typeId\": 7\n" +
                "      /* Percentage to be applied on base boosted value. Always positive. */,\n" +
                "      \"percentage\": 502\n" +
                "      /* Time duration the booster has an effect after it was assigned to the player. Always positive. */,\n" +
                "      \"durationInMinutes\": 381\n" +
                "    }\n" +
                "  ]\n" +
                "}",
                new Hashtable<String, String>(), 200);
    }

    /**
     * A bare limit map matching the list entry in getLimits. Nothing is stored, so a following
     * getLimits call is unaffected.
     */
    public static MockResponse setLimits() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "state", "active",
                        "period", "month",
                        "limit", 1,
                        "activeFromDate", "2015-07-31T14:29:12.2250266Z",
                        "createdDate", "2015-07-31T14:29:12.2250266Z"
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * The three country claims are FR, AT and DE, all different. That agrees with
     * vatProofDetermined false and the couldNotDetermineFromAvailableData status.
     */
    public static MockResponse getVatProof() {
        return new MockResponse(
                "{\n" +
                "    \"vatProofDetermined\": false,\n" +
                "    \"vatCountryStatus\": \"couldNotDetermineFromAvailableData\",\n" +
                "    \"availableVatClaims\": {\n" +
                "        \"countryCodeFromIp\": \"FR\",\n" +
                "        \"countryCodeFromAddress\": \"AT\",\n" +
                "        \"countryCodeFromPhone\": \"DE\"\n" +
                "    }\n" +
                "}",
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * One email field for CHANGE_EMAIL_GET. setChangeEmail does not update it, so this value never
     * changes.
     */
    public static MockResponse getChangeEmail() {
        return new MockResponse(
                "{\n" +
                        "    \"email\": \"users@email.com\"\n" +
                        "}",
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * A daily limit of 10.0 with activeFromDate and a message. Its state stays active, unlike
     * deleteLimit's cancelled state.
     */
    public static MockResponse updateLimit() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "state", "active",
                        "period", "day",
                        "limit", 10.0,
                        "activeFromDate", "2015-07-31T14:29:12.2250266Z",
                        "createdDate", "2015-07-31T14:29:12.2250266Z",
                        "message", "Limit was changed."
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * One entry in "videobonuses"; the key is all lower case. The two date fields are plain
     * numbers (12345), not timestamp strings.
     */
    public static MockResponse getVideoBonuses() {
        return new MockResponse("{\n" +
            "\t\"videobonuses\": [{\n" +
            "\t\t\"bonusId\": 1234,\n" +
            "\t\t\"bonusTypeId\": 1,\n" +
            "\t\t\"bonusValue\": 1234,\n" +
            "\t\t\"playerXpLevel\": 1,\n" +
            "\t\t\"adsProviderOfferId\": 1234,\n" +
            "\t\t\"calculationDateUtc\": 12345,\n" +
            "\t\t\"collectionDateUtc\": 12345\n" +
            "\t}]\n" +
            "}",
        new Hashtable<String, String>(), 200);
    }

    /**
     * Returns a fixed confirmation message as literal JSON.
     */
    public static MockResponse setChangeEmail() {
        return new MockResponse(
                "{\n" +
                        "  \"message\": \"Your email was successfully changed.\"\n" +
                        "}",
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * The GET factory for marketing settings returns a message map with no settings fields.
     */
    public static MockResponse getMarketingSettings() {
        return new MockResponse(
                "{\n" +
                        "  \"message\": \"Your settings has been saved.\"\n" +
                        "}",
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * vipLevel "None" with points and pointsNeeded both 0. getVipStatus carries no pointsNeeded
     * field.
     */
    public static MockResponse getVipLogin() {
        String str = JsonUtils.toJson(hashtableOf(
                "vipLevel","None",
                "points" ,0,
                "pointsNeeded",0,
                "expireDate", "2018-03-26T10:16:29.250Z"
            )
        );

        return new MockResponse(str, new Hashtable<String, String>(), 200);
    }


    /**
     * A message map only; no token or session value is returned.
     */
    public static MockResponse changePassword() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "message", "Your password was successfully changed."
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * The body for MARKETING_SETTINGS_SET is a fixed message map written as literal JSON.
     */
    public static MockResponse setMarketingSettings() {
        return new MockResponse(
                "{\n" +
                        "  \"message\": \"Your email was successfully changed.\"\n" +
                        "}",
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * Same vipLevel "None" as getVipLogin but with points 1234 and a different expireDate string.
     */
    public static MockResponse getVipStatus() {
        String str = JsonUtils.toJson(hashtableOf(
            "vipLevel","None",
            "points" ,1234,
            "expireDate", "2018-02-02T09:58:04.269Z"
        ));

        return new MockResponse(str, new Hashtable<String, String>(), 200);
    }

    /**
     * newBalance 4500 equals the value of the single claimable bonus in getClaimableBonuses.
     */
    public static MockResponse claimBonus() {
        return new MockResponse(
            "{\n" +
            "\t\"newBalance\": 4500\n" +
            "}",
            new Hashtable<String, String>(), 200
        );
    }

    /**
     * One entry, gameId 123 at rank 1. It shares that id with getLastPlayedGames.
     */
    public static MockResponse getMostPlayedGames() {
        return new MockResponse(
                "{\n" +
                "  \"mostPlayedGames\": [\n" +
                "    {\n" +
                "      \"gameId\": 123,\n" +
                "      \"rank\": 1\n" +
                "    }\n" +
                "  ]\n" +
                "}",
            new Hashtable<String, String>(), 200
        );
    }

    /**
     * currentLevelXP 23 of currentLevelMaxXP 50 leaves 50 − 23 = 27 XP in this level. The next
     * level's bet range, 2 to 30, is lower than the current 10 to 100. Both defaults lie inside
     * their ranges.
     */
    public static MockResponse getXpLevelDetails() {
        return new MockResponse(
                "{\n" +
                "  \"currentLevel\": 1,\n" +
                "  \"currentLevelXP\": 23,\n" +
                "  \"currentLevelMaxXP\": 50,\n" +
                "  \"nextLevelMaxXP\": 70,\n" +
                "  \"currentLevelBetSettings\": {\n" +
                "    \"minBet\": 10,\n" +
                "    \"maxBet\": 100,\n" +
                "    \"defaultBet\": 30\n" +
                "  },\n" +
                "  \"nextLevelBetSettings\": {\n" +
                "    \"minBet\": 2,\n" +
                "    \"maxBet\": 30,\n" +
                "    \"defaultBet\": 5\n" +
                "  }\n" +
                "}",
                new Hashtable<String, String>(), 200);
    }

    /**
     * Reports newBalance 4500 and claimedBonusIds [0]. That id differs from the claimable bonus id
     * 274 in getClaimableBonuses.
     */
    public static MockResponse claimBonuses() {
        return new MockResponse(
                "{\n" +
                        "\t\"newBalance\": 4500,\n" +
                        "\t\"claimedBonusIds\": [0]\n" +
                        "}",
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * An HTML fragment for MP, built the same way as the privacy policy and terms bodies.
     */
    public static MockResponse getMarketingProfiling() {
        return new MockResponse(
                "<h3>\n" +
                        "    Marketing Profiling article(s)</h3>\n" +
                        "<h4>\n" +
                        "    A. Scope</h4>\n",
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * One claimable bonus, id 274 of type startMoney, worth 4500.
     */
    public static MockResponse getClaimableBonuses() {
        return new MockResponse(
                "{\n" +
                        "\t\"claimableBonuses\": [\n" +
                        "\t\t{\n" +
                        "\t\t\t\"id\": 274,\n" +
                        "\t\t\t\"bonusType\": \"startMoney\",\n" +
                        "\t\t\t\"value\": 4500,\n" +
                        "\t\t\t\"expirationDate\": \"2018-09-21T14:27:42.749Z\"\n" +
                        "\t\t}\n" +
                        "\t]\n" +
                        "}",
                new Hashtable<String, String>(), 200
        );
    }

    /**
     * Builds a list of suggested nicknames from an optional prefix and count taken from data, and
     * always reports isAvailable true whatever was asked.
     */
    public static MockResponse checkNicknameAvailable(Object data) {
        // Stays the empty literal unless the first parameter is a String, so suggestions can end
        // up as bare numbers with no prefix.
        String suggestedNick = "";
        // Zero unless a count string is parsed, so any input of the wrong shape produces no
        // suggestions.
        int numberOfSuggestedNicks = 0;

        // Expects a Vector of [nickname prefix, number of suggestions as a string]
        if(data instanceof Vector) {
            Vector params = (Vector)data;

            // Both elements are required. A Vector holding only a prefix is ignored entirely, and
            // extra elements beyond the second are never read.
            if(params.size() > 1) {
                Object nick = params.get(0);
                if(nick instanceof String) {
                    suggestedNick = (String)nick;
                }

                Object numberOfNicks = params.get(1);
                if(numberOfNicks instanceof String) {
                    // Integer.valueOf throws NumberFormatException for text such as "three" or "
                    // 3". That exception passes up through getMockResponse to its caller. "-2"
                    // parses, and the loop below then adds nothing.
                    Integer num = java.lang.Integer.valueOf((String)numberOfNicks);
                    if(num != null) {
                        numberOfSuggestedNicks = num;
                    }
                }
            }
        }

        // Starts empty, so a count of 0 or below serializes as an empty list, not an absent field.
        Vector<String> nicknames = new Vector<String>();
        if(numberOfSuggestedNicks > 0) {
            // A new, unseeded Random on each call, so two calls with the same input give different
            // names, and tests cannot compare exact suggestions.
            Random rand = new Random();
            for(int i = 0; i < numberOfSuggestedNicks; ++i) {
                // nextInt() covers the whole int range, negatives included. For example, prefix
                // "neo" with a draw of -17 gives "neo-17". Repeated draws are not filtered, so
                // duplicate suggestions are possible.
                nicknames.add(String.format("%s%d", suggestedNick, rand.nextInt()));
            }
        }

        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "isAvailable", true,
                        "suggestedNicknames", nicknames
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Answers CLOSE_ACCOUNT with an empty raw map. PLAYERS_ME_ACCOUNT_CLOSE goes to
     * closePlayerAccount instead.
     */
    public static MockResponse closeAccount() {
        return new MockResponse(
            JsonUtils.toJson(new Hashtable()),
            new Hashtable<String, String>(), 200
        );
    }

    /**
     * count is 23, and nothing links it to the single entry getNotifications returns.
     */
    public static MockResponse getNotificationsCount() {
        return new MockResponse(
                "{\n" +
                "\"count\": 23\n" +
                "}",
            new Hashtable<String, String>(), 200
        );
    }

    /**
     * The same three coinpacks as getTimedCoinpacks plus lastPurchasedCoinpackId. Its value
     * "LastCoinpackId" matches none of the listed ids, so a lookup by that id finds nothing.
     */
    public static MockResponse getCoinpacks() {
        return new MockResponse(
        "{\n" +
                "  \"coinpacks\": [\n" +
                "    {\n" +
                "      \"id\": \"CoinpackId1\",\n" +
                "      \"price\": 1.0,\n" +
                "      \"twists\": 15000,\n" +
                "      \"tier\": \"L\",\n" +
                "      \"campaigId\": 111,\n" +
                "      \"promotionPercentage\": 50\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": \"CoinpackId2\",\n" +
                "      \"price\": 10.0,\n" +
                "      \"twists\": 16000,\n" +
                "      \"tier\": \"XL\",\n" +
                "      \"campaigId\": 111,\n" +
                "      \"promotionPercentage\": 60\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": \"CoinpackId3\",\n" +
                "      \"price\": 100.0,\n" +
                "      \"twists\": 17000,\n" +
                "      \"tier\": \"XXL\",\n" +
                "      \"campaigId\": 111,\n" +
                "      \"promotionPercentage\": 70\n" +
                "    }\n" +
                "  ],\n" +
                "  \"lastPurchasedCoinpackId\": \"LastCoinpackId\"\n" +
                "}",
        new Hashtable<String, String>(), 200
        );
    }

    /**
     * One level-up notification. Its parameters map mixes a number and a string, so readers must
     * not assume a single value type.
     */
    public static MockResponse getNotifications() {
        return new MockResponse(
                "{\n" +
                        "    \"notifications\": [\n" +
                        "        {\n" +
                        "            \"id\": 12345,\n" +
                        "            \"type\": \"level-up\",\n" +
                        "            \"message\": \"Some text message\",\n" +
                        "            \"date\": \"2015-07-23T09:04:19.2340892+00:00\",\n" +
                        "            \"parameters\": {\n" +
                        "                \"parameter1\": 123,\n" +
                        "                \"parameter2\": \"value\"\n" +
                        "            }\n" +
                        "        }\n" +
                        "    ]\n" +
                        "}",  new Hashtable<String, String>(), 200
        );
    }

    /**
     * The body is a zero-length string, so there is no JSON object to parse.
     */
    public static MockResponse confirmEmail() {
        return new MockResponse("", new Hashtable<String,String>(), 200);
    }

    /**
     * The literal "{}" for NOTIFICATIONS_SET. The notification list does not change.
     */
    public static MockResponse setNotifications() {
        return new MockResponse("{}", new Hashtable<String, String>(), 200);
    }

    /**
     * The last known consent is version 1.0, accepted, while the latest version is 1.1. That is
     * why hasAcceptedLatestVersion is false even though wasAccepted is true. The text contains
     * comment blocks with commas after them.
     */
    public static MockResponse getConsent() {
        return new MockResponse("{\n" +
            "  /* Whether the player has accepted the latest version of the consent for the site */\n" +
            "  \"hasAcceptedLatestVersion\": false\n" +
            "  /* The last version of the consent for the site */,\n" +
            "  \"consentLatestVersion\": \"1.1\"\n" +
            "  /* Information about the last consent to which the player has provided an answer (if ever given, otherwise null / missing) */,\n" +
            "  \"lastKnownConsent\": {\n" +
            "    /* Version of consent for which we have an answer from the player (accepted or rejected) */\n" +
            "    \"consentVersion\": \"1.0\"\n" +
            "    /* Date and time the player has provided an answer to this consent (accepted or rejected) */,\n" +
            "    \"consentDateUtc\": \"2018-02-14T10:44:48.5353677Z\"\n" +
            "    /* Whether the consent has been accepted or not */,\n" +
            "    \"wasAccepted\": true\n" +
            "  }\n" +
            "}",
        new Hashtable<String,String>(), 200);
    }

    /**
     * Two int counters: numberOfPurchases 2 and numberOfDeposits 5.
     */
    public static MockResponse getPaymentStatistics() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "numberOfPurchases", 2,
                        "numberOfDeposits", 5
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Returns an empty raw map. The consent is not stored, so getConsent still reports the older
     * version afterwards.
     */
    public static MockResponse setConsent() {
        return new MockResponse(
                JsonUtils.toJson(new Hashtable()), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Repeats the two payment-type entries of getDepositSettings, built separately, plus
     * potentialBonusLostAmount 200.0. Editing one copy does not change the other.
     */
    public static MockResponse getPayoutPaymentTypes() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "potentialBonusLostAmount", 200.0,
                        "paymentTypes", new Vector() {{
                            add(hashtableOf(
                                    "id", PaymentMethod.ADYENCC.toString(),
                                    "isOpenInPopup", false,
                                    "isEnabled", true,
                                    "sortOrder", 1,
                                    "payInMaxMoney", 500.0,
                                    "payInMinMoney", 30.0,
                                    "lastUsedDate", "2015-06-22T15:57:33.6276223Z",
                                    "name", "Adyen",
                                    "shortDescription", "Short",
                                    "longDescription", "This is a long description",
                                    "payoutDescription", "A nice payout",
                                    "userMessage", "Month deposit limit of this payment type is EUR 900 and it is exceeded with currently deposited EUR 905.",
                                    "bonus", hashtableOf(
                                            "campaignId", 22,
                                            "description", "Deposit Bonus",
                                            "depositAmountMultiplier", 10,
                                            "minDepositAmount", 100.0,
                                            "maxBonus", 10000.0,
                                            "expiryDate", "2015-07-30T23:57:33.6276223Z"
                                    )
                            ));
                            add(hashtableOf(
                                    "id", PaymentMethod.ZONG.toString(),
                                    "isOpenInPopup", false,
                                    "isEnabled", true,
                                    "sortOrder", 1,
                                    "payInMaxMoney", 500.0,
                                    "payInMinMoney", 30.0,
                                    "lastUsedDate", "2015-06-22T15:57:33.6276223Z",
                                    "name", "Zong",
                                    "shortDescription", "Short",
                                    "longDescription", "This is a long description",
                                    "payoutDescription", "A nice payout",
                                    "userMessage", "Month deposit limit of this payment type is EUR 900 and it is exceeded with currently deposited EUR 905.",
                                    "bonus", hashtableOf(
                                            "campaignId", 22,
                                            "description", "Deposit Bonus",
                                            "depositAmountMultiplier", 10,
                                            "minDepositAmount", 100.0,
                                            "maxBonus", 10000.0,
                                            "expiryDate", "2015-07-30T23:57:33.6276223Z"
                                    )
                            ));
                        }}
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Two region maps under "countryRegions", each with a region code string and a name, filled in
     * order by the anonymous Vector's initializer.
     */
    public static MockResponse getCountryRegions() {
        return new MockResponse(
                JsonUtils.toJson(hashtableOf(
                        "countryRegions", new Vector() {{
                            add(hashtableOf(
                                    "regionCode", "ES-05",
                                    "name", "Cantabria"
                            ));
                            add(hashtableOf(
                                    "code", "ES-03",
                                    "name", "Asturias"
                            ));
                        }}
                )), new Hashtable<String, String>(), 200
        );
    }

    /**
     * Literal text with comment blocks and commas placed after them. The first type is enabled and
     * has no userMessage. The second is disabled, carries the userMessage, and lacks payInMaxMoney
     * and lastUsedDate, so readers must treat those fields as optional. sortOrder is 1 and 5.
     */
    public static MockResponse getPurchasePaymentTypes() {
        return new MockResponse(
                "{\n" +
                "  /* Last purchased item id. */\n" +
                "  \"lastPurchasedItemId\": \"200-twists-package\"\n" +
                "  /* List of available payment types. */,\n" +
                "  \"paymentTypes\": [\n" +
                "    {\n" +
                "      \"id\": \"IosAppStore\",\n" +
                "      \"isOpenInPopup\": true\n" +
                "      /* If payment type is disabled, please refer to UserMessage for a reason. */,\n" +
                "      \"isEnabled\": true\n" +
                "      /* When payment types are part of a list, they can be ordered according to the SortOrder. */,\n" +
                "      \"sortOrder\": 1\n" +
                "      /* Consolidated min amount to deposit in player currency. */,\n" +
                "      \"payInMinMoney\": 0.0\n" +
                "      /* Consolidated max amount to deposit in player currency. */,\n" +
                "      \"payInMaxMoney\": 500.0\n" +
                "      /* Last time this payment has been used to make a purchase (may be missing). */,\n" +
                "      \"lastUsedDate\": \"2019-02-19T10:43:27.3913078Z\",\n" +
                "      \"name\": \"Adyen\",\n" +
                "      \"shortDescription\": \"short description\",\n" +
                "      \"longDescription\": \"long description\",\n" +
                "      \"payoutDescription\": \"payout description\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": \"daoPay\",\n" +
                "      \"isOpenInPopup\": false\n" +
                "      /* If payment type is disabled, please refer to UserMessage for a reason. */,\n" +
                "      \"isEnabled\": false\n" +
                "      /* When payment types are part of a list, they can be ordered according to the SortOrder. */,\n" +
                "      \"sortOrder\": 5\n" +
                "      /* Contains the explanation why the payment type id disabled else null. */,\n" +
                "      \"userMessage\": \"Month deposit limit of this payment type is EUR 900 and it is exceeded with currently deposited EUR 905.\"\n" +
                "      /* Consolidated min amount to deposit in player currency. */,\n" +
                "      \"payInMinMoney\": 0.0,\n" +
                "      \"name\": \"DaoPay\",\n" +
                "      \"shortDescription\": \"short description\",\n" +
                "      \"longDescription\": \"long description\",\n" +
                "      \"payoutDescription\": \"payout description\"\n" +
                "    }\n" +
                "  ],\n" +
                "  \"lastUsedPaymentTypeId\": \"adyenCc\"\n" +
                "}",
            new Hashtable<String, String>(), 200);
    }
}

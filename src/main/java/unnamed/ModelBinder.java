/*
 * Copies server response objects into a UserModel, one setter per field. Each apply method does
 * nothing when its source is null, and the ones returning boolean return true exactly when the
 * source was non-null. applyConfig is the broad one: it writes the player's identity and status
 * fields, then passes the balance (only on request), currency and geo-IP country to the smaller
 * helpers. applyTable and applyLayout both write the country code from different sources, so the
 * order in which callers run them decides the stored value.
 */
package unnamed;

import java.util.Vector;

public class ModelBinder {

    /**
     * Copies only the auto-login token; applySession does the same for a login response.
     */
    public static boolean applyAccount(final AccountResponse account, UserModel user) {
        if (account != null) {
            user.setAutoLoginToken(account.token);
            return true;
        }
        return false;
    }

    public static void applyProfile(final UserModel user, final PlayerBalanceResponse balance) {
        // All four balance amounts are copied as they come; a null balance leaves the previous
        // amounts in place.
        if (balance != null) {
            user.setRealMoney(balance.realMoney);
            user.setFunMoney(balance.funMoney);
            user.setBonusMoney(balance.bonusMoney);
            user.setTotalMoney(balance.totalMoney);
        }
    }

    public static void applySettings(final UserModel user, final CurrencyInfo currency) {
        if (currency != null) {
            user.setCurrencyCode(currency.code);
            user.setCurrencyName(currency.name);
            user.setCurrencySymbol(currency.symbol);
        }
    }

    public static void applyLayout(final UserModel user, final CountryInfo country) {
        if (country != null) {
            // The country code comes from the country's code field here, whereas applyTable takes
            // it from its country's name field.
            user.setCountryCode(country.code);
            user.setCountry(country.name);
            user.setCountryIso3Code(country.iso3);
            user.setMinAgeToRegister(country.minAgeToRegister);
            user.setMinAgeNoParentalConsent(country.minAgeNoParentalConsent);
            user.setPhoneCallCode(country.phoneCallCode);
        }
    }

    public static boolean applySession(final DefaultJsonResponse login, UserModel user) {
        if (login != null) {
            user.setAutoLoginToken(login.token);
            return true;
        }
        return false;
    }

    public static boolean applyItems(final NotificationsResponse notifications, UserModel user) {
        if (notifications != null) {
            // Notifications are copied in list order into a fresh array; a response without a list
            // still sets an empty array and returns true, replacing any earlier notifications.
            Vector<VipNotification> out = new Vector<VipNotification>();
            if (notifications.notifications != null) {
                for (final NotificationData data : notifications.notifications) {
                    out.add(new VipNotification(data.notificationId, data.type, data.title, data.body, data.parameters));
                }
            }
            user.setNotifications(out.toArray(new VipNotification[out.size()]));
            return true;
        }
        return false;
    }

    public static void applyTable(final PersonalDetails account, UserModel user) {
        if (account != null) {
            user.setFirstName(account.firstName);
            user.setLastName(account.lastName);
            user.setBirthday(account.birthday);
            user.setMale(account.male);
            user.setReceivingNewsletterSms(account.receivingNewsletterSms);
            user.setReceivingNewsletterSnailMail(account.receivingNewsletterSnailMail);
            // Country fields change only when the details carry a country, its name becoming the
            // country code and its value the country name; every other field is copied as it
            // comes, null included.
            if (account.country != null) {
                user.setCountryCode(account.country.name);
                user.setCountryName(account.country.value);
            }
            user.setZipCode(account.zipCode);
            user.setCity(account.city);
            user.setStreet(account.street);
            user.setParentConsent(account.parentConsent);
            user.setPhoneNumber(account.phoneNumber);
            user.setPhonePrefix(account.phonePrefix);
            user.setRegistrationDate(account.registrationDate);
        }
    }

    public static boolean applyConfig(final PlayerInfo player, UserModel user, boolean withProfile) {
        if (player != null) {
            String userId = user.getUserId();
            // Each field below is written only when the stored value is null or differs, e.g. a
            // stored nickname equal to the player's is left as is and its setter is not called.
            if (userId == null || !userId.equals(player.userId)) {
                user.setUserId(player.userId);
            }
            String nickname = user.getNickname();
            if (nickname == null || !nickname.equals(player.nickname)) {
                user.setNickname(player.nickname);
            }
            Boolean realMoneyPlayer = user.getRealMoneyPlayer();
            if (realMoneyPlayer == null || realMoneyPlayer != player.realMoneyPlayer) {
                user.setRealMoneyPlayer(player.realMoneyPlayer);
            }
            Integer levelPoints = user.getLevelPoints();
            if (levelPoints == null || !levelPoints.equals(player.levelPoints)) {
                user.setLevelPoints(player.levelPoints);
            }
            String lastLoginSuccess = user.getLastLoginSuccess();
            if (lastLoginSuccess == null || !lastLoginSuccess.equals(player.lastLoginSuccess)) {
                user.setLastLoginSuccess(player.lastLoginSuccess);
            }
            String languageCode = user.getLanguageCode();
            if (languageCode == null || !languageCode.equals(player.languageCode)) {
                user.setLanguageCode(player.languageCode);
            }
            Boolean hasConfirmedEmail = user.getHasConfirmedEmail();
            if (hasConfirmedEmail == null || hasConfirmedEmail != player.emailConfirmed) {
                user.setHasConfirmedEmail(player.emailConfirmed);
            }
            String documentState = user.getDocumentState();
            if (documentState == null || !documentState.equals(player.documentState)) {
                user.setDocumentState(player.documentState);
            }
            Boolean securityAnswerSet = user.getSecurityAnswerSet();
            if (securityAnswerSet == null || securityAnswerSet != player.securityAnswerSet) {
                user.setSecurityAnswerSet(player.securityAnswerSet);
            }
            String sessionState = user.getState();
            // A null state on the player always leads to a write that sets the stored state to
            // null; otherwise the state is compared by its toString form.
            if (sessionState == null || player.state == null || !sessionState.equals(player.state.toString())) {
                user.setState(player.state != null ? player.state.toString() : null);
            }
            String sessionReason = user.getStateReason();
            if (sessionReason == null || !sessionReason.equals(player.stateReason)) {
                user.setStateReason(player.stateReason);
            }
            Boolean birthDayProvided = user.getBirthDayProvided();
            if (birthDayProvided == null || birthDayProvided != player.birthDayProvided) {
                user.setBirthDayProvided(player.birthDayProvided);
            }
            // Balances are copied only when withProfile is set, while currency and geo-IP country
            // are always passed on, each helper skipping a null value.
            if (withProfile) {
                applyProfile(user, player.balance);
            }
            applySettings(user, player.currency);
            applyLayout(user, player.geoIpCountry);
            return true;
        }
        return false;
    }

    public static boolean applyRoster(final PlayerLevel level, UserModel user) {
        if (level != null) {
            // Experience and its maximum are set only when upgradeLevel returns true, while the
            // next level's maximum is set every time.
            if (user.upgradeLevel(level.currentLevel)) {
                user.setExperienceAndMaxXp(level.currentLevelXP, level.currentLevelMaxXP);
            }
            user.setNextLevelMaxXp(level.nextLevelMaxXP);
            // Each bet value is copied only when present, so a missing value keeps what the model
            // already had.
            if (level.currentLevelBetSettings != null) {
                if (level.currentLevelBetSettings.defaultBetValue != null) {
                    user.setDefaultBetValue(level.currentLevelBetSettings.defaultBetValue);
                }
                if (level.currentLevelBetSettings.minBetValue != null) {
                    user.setMinBetValue(level.currentLevelBetSettings.minBetValue);
                }
                if (level.currentLevelBetSettings.maxBetValue != null) {
                    user.setMaxBetValue(level.currentLevelBetSettings.maxBetValue);
                }
            }
            if (level.nextLevelBetSettings != null) {
                if (level.nextLevelBetSettings.defaultBetValue != null) {
                    user.setNextLevelDefaultBetValue(level.nextLevelBetSettings.defaultBetValue);
                }
                if (level.nextLevelBetSettings.minBetValue != null) {
                    user.setNextLevelMinBetValue(level.nextLevelBetSettings.minBetValue);
                }
                if (level.nextLevelBetSettings.maxBetValue != null) {
                    user.setNextLevelMaxBetValue(level.nextLevelBetSettings.maxBetValue);
                }
            }

            // A missing rewardFactor keeps the stored one, while levelUpBonus is always
            // overwritten.
            if (level.rewardFactor != null) {
                user.setRewardFactor(level.rewardFactor);
            }
            user.setLevelUpBonus(level.levelUpBonus);
            return true;
        }
        return false;
    }
}

/*
 * Decides whether the marketing-profiling consent reminder is due, and builds asynchronous tasks
 * that read and write the player's consents and marketing settings through the API client. Every
 * network task follows one pattern. It issues a single request and completes with the typed
 * response only when the status is HTTP OK. Otherwise it hands the response and its error message
 * to accept. Appliers copy a fetched response into UserModel, and chains join a fetch to its
 * applier with then or group several chains with allOf. The ConsentRecord predicates at the end
 * decide which consents still have to be requested.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

/**
 * Consent eligibility checks and consent request chains.
 */
public class PolicyService {

    /**
     * Determines if a user should be shown the marketing-profiling consent reminder.
     *
     * @param userModel          the user model
     * @param bonusState         the bonus model containing challenge progress
     * @param bonusRoundInfo     the round info for leaderboard points
     * @param gameId             the current game ID
     * @param appConfig          application settings
     * @param challengeNotifier  the notifier holding the startup count
     */
    public static boolean isEligible(UserModel userModel,
                                     BonusState bonusState,
                                     BonusRoundInfo bonusRoundInfo,
                                     int gameId,
                                     AppConfig appConfig,
                                     ChallengeNotifier challengeNotifier) {

        // This path fires only when the startup count equals the configured value exactly. Because
        // the count must be positive, a configured value of 0 never triggers it.
        int loginCount = challengeNotifier.getStartupCount();
        int consentLogin = appConfig.getConsentStart();
        if (loginCount > 0 && loginCount == consentLogin) {
            return true;
        }

        int purchases = userModel.getNumPurchases();
        int purchaseConsent = appConfig.getConsentPurchase();
        // The first purchase always qualifies; after that only the configured count matches. For
        // example, with purchaseConsent 5, purchases 1 or 5 return true and 4 or 6 fall through.
        if (purchases == 1 || (purchases > 0 && purchases == purchaseConsent)) {
            return true;
        }

        // The challenge path needs an active challenge whose game list contains the current game.
        Challenge activeChallenge = bonusState.getActiveChallenge();
        if (activeChallenge != null) {
            int completedLevels = bonusState.getCompletedMilestoneCount();
            int levelThreshold = appConfig.getConsentChallenge();
            // Milestones must be exactly 1 or reach the threshold. For example, with threshold 3,
            // counts 1, 3 and 4 pass and 2 fails.
            if ((completedLevels == 1 || completedLevels >= levelThreshold) &&
                    activeChallenge.gameIds != null && activeChallenge.gameIds.contains(gameId)) {
                return true;
            }
        }

        // Last trigger: nonzero leaderboard points at or above the threshold. With threshold 100,
        // 0 gives false and 150 gives true; with threshold 0, any positive score passes.
        long score = bonusRoundInfo.getGainedPoints();
        int scoreThreshold = appConfig.getConsentLeaderboard();
        return score != 0L && score >= scoreThreshold;
    }

    /**
     * Extended eligibility check that also considers the user's existing MP consent status
     * and whether a reminder is due.
     *
     * @param userModel           the user model
     * @param bonusState          the bonus model
     * @param bonusRoundInfo      the round info
     * @param gameId              current game ID
     * @param appConfig           application settings
     * @param reminderPreferences reminder preferences
     * @param challengeNotifier   the notifier holding the startup count
     */
    public static boolean isEligibleWithFlags(UserModel userModel,
                                              BonusState bonusState,
                                              BonusRoundInfo bonusRoundInfo,
                                              int gameId,
                                              AppConfig appConfig,
                                              ConsentReminderPreferences reminderPreferences,
                                              ChallengeNotifier challengeNotifier) {
        ConsentRecord mpRecord = userModel.getMpConsent();
        // A missing record or an unset granted flag counts as not consented.
        boolean alreadyConsented = mpRecord != null && mpRecord.getGranted() != null && mpRecord.getGranted();
        boolean canRemind = reminderPreferences.isAvailable();
        // An existing grant or unavailable reminders end the check before any of the triggers in
        // isEligible are evaluated.
        if (alreadyConsented || !canRemind) {
            return false;
        }
        return isEligible(userModel, bonusState, bonusRoundInfo, gameId, appConfig, challengeNotifier);
    }

    /** Whether the lobby shows the consent reminder: the check of isEligibleWithFlags. */

    public static ProgressTask createAfterCallback(final ConsentCallback callback,
                                                 final AppConfig appConfig,
                                                 final ConsentInfo consentInfo) {
        return new ProgressTask() {
            @Override
            public void process(Object ignored) {
                // With no callback, or with the Google consent setting off, the task completes at
                // once. Otherwise completion waits for the callback to report back, and the
                // Boolean it reports is not used.
                if (callback != null && appConfig.isShowGoogleUserConsent()) {
                    callback.onConsentError(new SuccessCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            complete();
                        }
                    }, consentInfo);
                } else {
                    complete();
                }
            }
        };
    }

    /**
     * Returns the definitions for whatever still has to be asked, or null when nothing does.
     */
    public static ConsentDefinitions buildRequestConfig(UserModel userModel) {
        ConsentDefinitions.Builder builder;

        boolean gtcGranted = isConsentGranted(userModel.getGtcConsent());
        // Header-and-accept mode is set when either general terms or data privacy lacks a granted
        // record.
        if (gtcGranted && isConsentGranted(userModel.getDppConsent())) {
            builder = null;
        } else {
            builder = new ConsentDefinitions.Builder();
            builder.setAcceptMode(ConsentDefinitions.AcceptMode.HEADER_AND_ACCEPT);
        }

        // MarketingProfiling is checked if not already set or if the current version differs from the accepted version
        if (!hasConsentValue(userModel.getMpConsent()) || hasVersionChanged(userModel.getMpConsent())) {
            // The builder is still null here when terms and privacy are both granted, so the
            // result then carries only check mode.
            if (builder == null) {
                builder = new ConsentDefinitions.Builder();
            }
            builder.setCheckMode(ConsentDefinitions.CheckMode.CHECK);
        }

        // Example: terms and privacy granted, and MP complete with equal versions, gives null. The
        // same case with MP accepted at version "2" while current is "3" gives definitions with
        // check mode only.
        return builder != null ? builder.build() : null;
    }

    /**
     * Fetches consent bonus data for the given game.
     */
    public static ProgressTask<ConsentBonusParsers> createProfileCallback(final MobileCoreClient nrgsClient, final int gameId) {
        return new ProgressTask<ConsentBonusParsers>() {
            @Override
            public void process(Object input) {
                // Requests bonus data for gameId; the response arrives later in onResponse.
                nrgsClient.fetchConsentBonus(gameId, new ResponseCallback() {

                    @Override
                    public void onResponse(ServerResponse response) {
                        String error = null;
                        ConsentBonusParsers bonusResponse = null;
                        // A response of another type reaches accept with a null error. A typed
                        // response with a non-OK status carries its own error message.
                        if (response instanceof ConsentBonusParsers) {
                            bonusResponse = (ConsentBonusParsers) response;
                            if (bonusResponse.getStatusCode() == NetworkCallContext.HTTP_OK) {
                                complete(bonusResponse);
                                return;
                            }
                            error = bonusResponse.getErrorMessage();
                        }
                        accept(response, error);
                    }

                }, null);
            }
        };
    }

    public static ProgressTask<ConsentResponse> createPolicyCallback(final NrgsApiClient nrgsClient, final ConsentType policyType) {
        return new ProgressTask<ConsentResponse>() {
            @Override
            public void process(Object input) {
                // Reads the current state of one policy; the input passed to process is ignored.
                nrgsClient.getConsent(policyType, new ResponseCallback() {

                    @Override
                    public void onResponse(ServerResponse response) {
                        String error = null;
                        ConsentResponse consentResponse = null;
                        if (response instanceof ConsentResponse) {
                            consentResponse = (ConsentResponse) response;
                            if (consentResponse.getStatusCode() == NetworkCallContext.HTTP_OK) {
                                complete(consentResponse);
                                return;
                            }
                            error = consentResponse.getErrorMessage();
                        }
                        accept(response, error);
                    }

                }, null);
            }
        };
    }

    public static CompletionCallback createPolicyChain(final NrgsApiClient nrgsClient, final UserModel userModel, final ConsentType policyType) {
        // Reads one policy from the server, then stores it in the matching UserModel field.
        return AsyncChain.self(createPolicyCallback(nrgsClient, policyType)).then(createPolicyApplier(userModel, policyType)).toTask();
    }

    public static AsyncChain<ConsentResponse, Object> createPolicyApplier(final UserModel userModel, final ConsentType policyType) {
        return new AsyncChain<ConsentResponse, Object>() {

            @Override
            public void process(ConsentResponse response) {
                // A null response leaves the model untouched, but complete still runs so the chain
                // can go on.
                if (response != null) {
                    ConsentRecord consent = new ConsentRecord(
                            response.granted,
                            response.currentVersion,
                            response.acceptedVersion,
                            response.items,
                            response.documentId
                    );
                    // The date is not a constructor argument, so it is copied separately.
                    consent.date = response.date;
                    switch (policyType) {
                        case DataPrivacyPolicy:
                            userModel.setDppConsent(consent);
                            break;
                        case MarketingProfiling:
                            userModel.setMpConsent(consent);
                            break;
                        case GeneralTerms:
                            userModel.setGtcConsent(consent);
                            break;
                        // Consent types other than these three are not stored.
                        default:
                            break;
                    }
                }
                complete();
            }

        };
    }

    public static ProgressTask<HashtableJsonObject> createConsentCallback(final NrgsApiClient nrgsClient, final ConsentType policyType, final boolean granted) {
        return new ProgressTask<HashtableJsonObject>() {
            @Override
            public void process(Object input) {
                // Sends the grant decision for one policy; the result is the raw JSON reply.
                nrgsClient.setConsent(policyType, granted, new ResponseCallback() {

                    @Override
                    public void onResponse(ServerResponse response) {
                        String error = null;
                        HashtableJsonObject consentResponse = null;
                        if (response instanceof HashtableJsonObject) {
                            consentResponse = (HashtableJsonObject) response;
                            if (consentResponse.getStatusCode() == NetworkCallContext.HTTP_OK) {
                                complete(consentResponse);
                                return;
                            }
                            error = consentResponse.getErrorMessage();
                        }
                        accept(response, error);
                    }

                }, null);
            }
        };
    }

    public static CompletionCallback createConsentChain(final ConsentType policyType, final NrgsApiClient nrgsClient, final UserModel userModel, final boolean granted) {
        // The steps run in this order: set the consent, read it back, then store it. The model
        // therefore holds the state the server returns, not the local granted argument.
        return createConsentCallback(nrgsClient, policyType, granted).then(createPolicyCallback(nrgsClient, policyType)).then(createPolicyApplier(userModel, policyType)).toTask();
    }

    public static CompletionCallback createPrivacyChain(NrgsApiClient nrgsClient, UserModel userModel) {
        return createPolicyChain(nrgsClient, userModel, ConsentType.DataPrivacyPolicy);
    }

    public static ProgressTask<HashtableJsonObject> createPrivacyCallback(NrgsApiClient nrgsClient, boolean granted) {
        return createConsentCallback(nrgsClient, ConsentType.DataPrivacyPolicy, granted);
    }

    public static AsyncChain<Object, Object[]> createPrivacyAndTermsChain(NrgsApiClient nrgsClient, UserModel userModel) {
        // Groups the terms and privacy read-and-store chains into one step.
        return AsyncChain.allOf(createTermsChain(nrgsClient, userModel), createPrivacyChain(nrgsClient, userModel));
    }

    public static AsyncChain<Object, HashtableJsonObject> createTermsPipeline(NrgsApiClient nrgsClient, boolean granted) {
        // Accepts the terms and then sends the privacy decision. The terms reply is handed on as
        // input, which the privacy task does not read.
        return createTermsCallback(nrgsClient).then(createPrivacyCallback(nrgsClient, granted));
    }

    public static CompletionCallback createTermsChain(NrgsApiClient nrgsClient, UserModel userModel) {
        return createPolicyChain(nrgsClient, userModel, ConsentType.GeneralTerms);
    }

    public static ProgressTask<HashtableJsonObject> createTermsCallback(NrgsApiClient nrgsClient) {
        // General terms are only ever sent as granted.
        return createConsentCallback(nrgsClient, ConsentType.GeneralTerms, true);
    }

    public static CompletionCallback createMarketingChain(NrgsApiClient nrgsClient, UserModel userModel) {
        // Reads and stores the marketing-profiling consent.
        return createPolicyChain(nrgsClient, userModel, ConsentType.MarketingProfiling);
    }

    public static ProgressTask<HashtableJsonObject> createMarketingCallback(NrgsApiClient nrgsClient, boolean granted) {
        return createConsentCallback(nrgsClient, ConsentType.MarketingProfiling, granted);
    }

    public static ProgressTask<MarketingSettingsResponse> createProfileFetch(final NrgsApiClient nrgsClient) {
        return new ProgressTask<MarketingSettingsResponse>() {
            @Override
            public void process(Object input) {
                // Fetches the marketing settings; the HTTP-OK check is the same as in the other
                // fetch tasks.
                nrgsClient.getMarketingSettings(new ResponseCallback() {

                    @Override
                    public void onResponse(ServerResponse response) {
                        String error = null;
                        MarketingSettingsResponse profileResponse = null;
                        if (response instanceof MarketingSettingsResponse) {
                            profileResponse = (MarketingSettingsResponse) response;
                            if (profileResponse.getStatusCode() == NetworkCallContext.HTTP_OK) {
                                complete(profileResponse);
                                return;
                            }
                            error = profileResponse.getErrorMessage();
                        }
                        accept(response, error);
                    }

                }, null);
            }
        };
    }

    public static CompletionCallback createProfileChain(NrgsApiClient nrgsClient, UserModel userModel) {
        // Fetches the marketing settings and then copies them into the model.
        return createProfileFetch(nrgsClient).then(createProfileApplier(userModel)).toTask();
    }

    public static AsyncChain<MarketingSettingsResponse, Object> createProfileApplier(final UserModel userModel) {
        return new AsyncChain<MarketingSettingsResponse, Object>() {

            @Override
            public void process(MarketingSettingsResponse profileResponse) {
                if (profileResponse != null) {
                    // Only the newsletter flag is taken from the settings response.
                    userModel.setReceivingNewsletter(profileResponse.receivingNewsletter);
                }
                complete();
            }

        };
    }

    public static ProgressTask<MarketingResponse> createMarketingFetch(final NrgsApiClient nrgsClient, final boolean enabled) {
        return new ProgressTask<MarketingResponse>() {
            @Override
            public void process(Object input) {
                // Writes the marketing flag; the typed reply completes the task only on HTTP OK.
                nrgsClient.setMarketingSettings(enabled, new ResponseCallback() {

                    @Override
                    public void onResponse(ServerResponse response) {
                        String error = null;
                        MarketingResponse activityResponse = null;
                        if (response instanceof MarketingResponse) {
                            activityResponse = (MarketingResponse) response;
                            if (activityResponse.getStatusCode() == NetworkCallContext.HTTP_OK) {
                                complete(activityResponse);
                                return;
                            }
                            error = activityResponse.getErrorMessage();
                        }
                        accept(response, error);
                    }

                }, null);
            }

        };
    }

    public static ProgressTask<MarketingResponse> createMarketingFetchWrapper(NrgsApiClient nrgsClient, boolean enabled) {
        // Passes its arguments straight to createMarketingFetch.
        return createMarketingFetch(nrgsClient, enabled);
    }

    public static boolean isConsentGranted(ConsentRecord consent) {
        // A null record or an unset flag counts as not granted, so no unboxing of null occurs.
        return consent != null && consent.getGranted() != null && consent.getGranted();
    }

    public static boolean hasConsentValue(ConsentRecord consent) {
        // A record counts as answered only when the granted flag is set and the record is
        // complete. A refused but complete record also counts.
        return consent != null && consent.getGranted() != null && hasCompleteConsent(consent);
    }

    public static boolean hasCompleteConsent(ConsentRecord consent) {
        // Complete means a document id, a non-empty item list and an accepted version are all
        // present.
        return consent != null && consent.getDocumentId() != null && hasConsentItems(consent) && consent.getAcceptedVersion() != null;
    }

    public static boolean hasConsentItems(ConsentRecord consent) {
        return consent != null && consent.getItems() != null && !consent.getItems().isEmpty();
    }

    /**
     * A missing version on either side counts as unchanged. For example, "2" against "3" returns
     * true, while "2" against null returns false.
     */
    public static boolean hasVersionChanged(ConsentRecord consent) {
        boolean changed = false;
        if (consent != null) {
            String currentVersion = consent.getCurrentVersion();
            String acceptedVersion = consent.getAcceptedVersion();
            if (currentVersion != null && acceptedVersion != null && !currentVersion.equals(acceptedVersion)) {
                changed = true;
            }
        }
        return changed;
    }



    /** True for a granted consent that tells when it was given. */
    public static boolean hasAcceptedDate(ConsentRecord consent) {
        // The grant is checked first, so an ungranted record returns false even when it has a
        // date.
        return isConsentGranted(consent) && consent.getDate() != null;
    }

    /** What the player still has to be asked; null when nothing. */

    /** The general terms and the data privacy policy, as the player accepted them. */

    /** The marketing profiling consent. */

    /** The player's policies and consents, read anew. */
    public static CompletionCallback createConsentTask(NrgsApiClient nrgsClient, UserModel userModel) {
        // Refreshes terms, privacy and marketing-profiling consents into UserModel as one combined
        // task.
        return AsyncChain.allOf(createPrivacyAndTermsChain(nrgsClient, userModel), createMarketingChain(nrgsClient, userModel)).toTask();
    }

    /** After a welcome bonus (its opt-in changed the consents): the policies and consents anew. */




    /** Accepts the general terms and sends the data privacy decision. */


}

/*
 * Reward helpers that wrap MobileCoreClient calls in AsyncChain objects. No request is sent until
 * the chain's process runs. A response resolves the chain only on HTTP OK and when it has the
 * expected parsed type with a valid result. Otherwise accept receives the response and an error
 * message: first the parser's message, then the one ErrorMapper gives for the status code. String
 * inputs that do not parse become -1.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

public class RewardUtils {
    // Reward type constants
    public static final String REWARD_TYPE_CHALLENGE_MILESTONE = "ChallengeMilestone";
    public static final String REWARD_TYPE_RACES_SCORE = "RacesV2";

    // Parse integer from string, returns -1 if invalid
    public static int parseAmount(String amountStr) {
        // Example: "12" gives 12; "x" or null gives -1, since Integer.parseInt throws
        // NumberFormatException for both.
        return parseIntOrDefault(amountStr);
    }

    // Check if reward is valid (has user and type)
    public static boolean isValidReward(Reward reward) {
        return hasRewardPayload(reward);
    }

    // Claim reward with async response handling
    public static AsyncChain<Object, ClaimResult> claimMilestoneReward(
            final AppContext context, final long userId, final int rewardType) {

        // Client and error mapper are captured when the chain is built, not when it runs.
        final MobileCoreClient api = context.getMobileCoreClient();
        final ErrorMapper errorUtils = context.getDiskSettings();

        return new AsyncChain<Object, ClaimResult>() {
            @Override
            public void process(final Object input) {
                api.claimGenericReward(userId, rewardType, new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        String errorMsg = null;
                        int statusCode = response.getStatusCode();
                        // Starts from the HTTP status; a response of any other type can never
                        // resolve and always ends in accept.
                        boolean success = statusCode == NetworkCallContext.HTTP_OK;

                        // Parse response-specific error messages
                        if (response instanceof GenericRewardClaimParsers) {
                            GenericRewardClaimParsers parsed = (GenericRewardClaimParsers) response;
                            // Both an OK status and a SUCCESS result are needed to resolve.
                            success = success && ClaimResult.SUCCESS.equals(parsed.result);

                            if (success) {
                                resolve(parsed.result);
                                return;
                            }
                            // The parser's message may still be null, which falls through to the
                            // status-based message.
                            errorMsg = parsed.getErrorMessage();
                        }

                        // Fallback to typed error message
                        if (errorMsg == null) {
                            // Message looked up by status code, with RewardUtils as the type key.
                            errorMsg = errorUtils.resolveTyped(statusCode, RewardUtils.class);
                        }

                        accept(response, errorMsg);
                    }
                }, null);
            }
        };
    }

    // Claim reward with string-based reward type
    public static AsyncChain<Object, ClaimResult> claimMilestoneRewardById(
            final AppContext context, final long userId, final String rewardTypeStr) {

        // A non-numeric string is sent on as reward type -1.
        return claimMilestoneReward(context, userId, parseIntOrDefault(rewardTypeStr));
    }

    // Request reward with validation
    public static AsyncChain<Object, Reward> claimRacesReward(
            final AppContext context, final long userId, final String amountStr, final long challengeId) {

        final MobileCoreClient api = context.getMobileCoreClient();
        final ErrorMapper errorUtils = context.getDiskSettings();

        return new AsyncChain<Object, Reward>() {
            @Override
            public void process(final Object input) {
                // amountStr is parsed only when process runs; an invalid value is sent as -1.
                api.requestGenericReward(userId, parseAmount(amountStr), challengeId,
                        new ResponseCallback() {
                            @Override
                            public void onResponse(ServerResponse response) {
                                String errorMsg = null;
                                int statusCode = response.getStatusCode();
                                boolean success = statusCode == NetworkCallContext.HTTP_OK;

                                if (response instanceof GenericRewardParsers) {
                                    GenericRewardParsers parsed = (GenericRewardParsers) response;
                                    // Needs an OK status and a reward that passes
                                    // hasRewardPayload.
                                    success = success && isValidReward(parsed.reward);

                                    if (success) {
                                        resolve(parsed.reward);
                                        return;
                                    }
                                    errorMsg = parsed.getErrorMessage();
                                }

                                if (errorMsg == null) {
                                    errorMsg = errorUtils.resolveTyped(statusCode, RewardUtils.class);
                                }

                                accept(response, errorMsg);
                            }
                        }, null);
            }
        };
    }

    // Check if reward has valid payload (user and type)
    public static boolean hasRewardPayload(Reward reward) {
        // Example: a reward with userId 0, or with rewardType null or "", is rejected.
        return reward != null &&
                reward.userId != 0 &&
                reward.rewardType != null &&
                !reward.rewardType.isEmpty();
    }

    // Parse integer or return -1 on error
    public static int parseIntOrDefault(String str) {
        // Only NumberFormatException is caught, which covers null, empty and out-of-range strings.
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

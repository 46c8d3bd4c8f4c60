package unnamed;

/**
 * A consent the player gives or withdraws: the privacy policy, the general terms, marketing
 * profiling.
 */
public enum ConsentType {
    DataPrivacyPolicy,
    GeneralTerms,
    MarketingProfiling
}

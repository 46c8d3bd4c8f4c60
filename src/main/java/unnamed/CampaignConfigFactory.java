package unnamed;

/**
 * Local CRM answers for campaign types switched to local: the app ships none, so the client
 * answers nothing for them.
 */
public final class CampaignConfigFactory {
    private CampaignConfigFactory() {
    }

    public static MockResponse create(CrmClient.CampaignType type, Object extras) {
        return null;
    }
}

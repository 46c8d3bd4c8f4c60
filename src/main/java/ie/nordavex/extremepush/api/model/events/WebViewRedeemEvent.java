package ie.nordavex.extremepush.api.model.events;

/**
 * Posted when an in-app web view redeems an action (its id).
 */
public class WebViewRedeemEvent {
    public final String mActionId;

    public WebViewRedeemEvent(String actionId) {
        this.mActionId = actionId;
    }
}

/*
 * Request for paymentStatistics v1, carrying the player's token, sent on the payments channel.
 */
package unnamed;

public class PaymentStatisticsRequest extends ApiRequest {
    public PaymentStatisticsRequest(String token) {
        super("paymentStatistics", "v1");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.payments);
    }
}

/*
 * A periodic sender registered under the timer name "PongSender" whose messages are the payload
 * bytes wrapped directly as a Packet.
 */
package unnamed;

public class PongSender extends PeriodicSender {
    private static final String TIMER_NAME = "PongSender";

    public PongSender(NetworkContext networkContext,
                      ByteSource byteSource) {
        super(networkContext, TIMER_NAME, byteSource);
    }

    @Override
    public Packet buildMessage(byte[] payload) {
        return Packet.fromBytes(payload);
    }
}

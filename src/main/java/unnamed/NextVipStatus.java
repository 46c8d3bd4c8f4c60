package unnamed;

import java.util.Hashtable;

/**
 * The VIP status response of the vip status call (the login call answers a VipStatus); the same
 * fields, read the same way.
 */
public class NextVipStatus extends VipStatus {

    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable responseHeaders, Hashtable responseData, int serverResponseCode) {
            return new NextVipStatus(responseHeaders, responseData, serverResponseCode);
        }
    };

    public NextVipStatus(Hashtable responseHeaders, Hashtable responseData, int serverResponseCode) {
        super(responseHeaders, responseData, serverResponseCode);
    }
}

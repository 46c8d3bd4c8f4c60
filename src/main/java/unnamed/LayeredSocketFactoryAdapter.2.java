package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

@Deprecated
public class LayeredSocketFactoryAdapter extends SocketFactoryAdapter implements LayeredSocketFactory3 {

     public final LayeredSocketFactory2 delegate;

     public LayeredSocketFactoryAdapter(LayeredSocketFactory2 delegate) {
         super(delegate);
         this.delegate = delegate;
     }

    @Override
    public Socket createLayeredSocket(Socket socket, String str, int i, KeyValueStore4 httpParams) throws IOException, UnknownHostException {
        // The params argument is not used, and the last argument passed is always true.
        return this.delegate.createSocket(socket, str, i, true);
    }
}

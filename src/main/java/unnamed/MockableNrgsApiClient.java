package unnamed;

import java.util.Hashtable;

/**
 * The game backend's client in mock mode: the endpoints in its mock data answer with the given
 * responses. Without mock data only the built-in mocks are left.
 */
public class MockableNrgsApiClient extends NrgsApiClient {

    public MockableNrgsApiClient(ApiConfig deviceInfo, HttpClient transport) {
        super(deviceInfo, transport);
    }

    public void setMockData(Hashtable<NrgsEndpoint, MockResponse> responses) {
        this.responseOverrides = responses;
    }
}

package unnamed;

import java.util.BitSet;

/**
 * The mobilecore client in mock mode: the endpoints flagged in its mock data answer from the
 * local mock responses. Without mock data every call goes to the server.
 */
public class MockableMobileCoreClient extends MobileCoreClient {

    public MockableMobileCoreClient(String primaryUrl, String url, String url2, String clientId, HttpClient httpClient) {
        super(primaryUrl, url, url2, clientId, httpClient);
    }

    public void setMockData(BitSet mockedEndpoints) {
        this.mockedEndpoints = mockedEndpoints;
        setMockEnabled(mockedEndpoints != null);
    }
}

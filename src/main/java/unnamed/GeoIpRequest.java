package unnamed;

public class GeoIpRequest extends ApiRequest {
    /**
     * Asks where the given address is and what may be played there; an empty address means the
     * caller's own, and the route then names none.
     */
    public GeoIpRequest(String ip, String version) {
        super("geoip", version);
        if (!ip.isEmpty()) {
            setUrl(getUrl() + "/" + ip);
        }
    }
}

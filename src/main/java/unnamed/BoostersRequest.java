package unnamed;

public class BoostersRequest extends ApiRequest {
    public BoostersRequest(String token) {
        super("boosters", "v1");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}

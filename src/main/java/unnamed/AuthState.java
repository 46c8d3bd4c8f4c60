package unnamed;

/**
 * What the nrgs client keeps of the last login or registration.
 */
public class AuthState {
    public String email;
    public String deviceId;
    public String username;
    public String password;
    public boolean stayLoggedIn;
    public String deviceDetails;
}

/*
 * Callback that receives either a user name and password, or an error message.
 */
package unnamed;

public interface CredentialsRequestCallback {
    void onCredentialsRequestSuccess(String userName, String password);

    void onCredentialsRequestFailed(String error);
}

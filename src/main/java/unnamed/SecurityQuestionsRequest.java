/*
 * Requests v1 securityQuestions with the token sent in the X-nrgs-token header.
 */
package unnamed;

public class SecurityQuestionsRequest extends ApiRequest {
    public SecurityQuestionsRequest(String token) {
        super("securityQuestions", "v1");
        addHeader("X-nrgs-token", token);
    }
}

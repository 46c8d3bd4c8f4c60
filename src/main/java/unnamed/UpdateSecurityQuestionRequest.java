/*
 * Builds a "securityQuestions" v1 request: a PUT JSON body with question, answer and password,
 * plus the token header.
 */
package unnamed;

public class UpdateSecurityQuestionRequest extends ApiRequest {
    public UpdateSecurityQuestionRequest(String question, String answer, String password, String token) {
        super("securityQuestions", "v1");
        setJsonBody("PUT", "question", question, "answer", answer, "password", password);
        addHeader("X-nrgs-token", token);
    }
}

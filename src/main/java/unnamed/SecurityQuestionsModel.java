/*
 * Model under a fixed key that stores one String array property and exposes it under two pairs of
 * accessor names.
 */
package unnamed;

/**
 * Data object to hold the security questions
 */
public class SecurityQuestionsModel extends DataModel {

	/** The property key for the security questions */
	private static final String PROPERTY_SECURITY_QUESTIONS = "security_questions";
	public static final String MODEL_KEY = "NrgsUserFun";

	public SecurityQuestionsModel(ConfigSource configSource) {
		super(MODEL_KEY, configSource);
		// The property is registered with its type before any get or put.
		add(PROPERTY_SECURITY_QUESTIONS, String[].class);
	}

	public String[] getSecurityQuestions() {
		return (String[]) get(PROPERTY_SECURITY_QUESTIONS);
	}

	public void setSecurityQuestions(String[] securityQuestions) {
		// Each set opens and commits its own transaction.
		beginTransaction().put(PROPERTY_SECURITY_QUESTIONS, securityQuestions).commit();
	}

	public String[] getItems() {
		return getSecurityQuestions();
	}

	public void setOptions(String[] options) {
		setSecurityQuestions(options);
	}
}

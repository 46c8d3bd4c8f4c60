package unnamed;

/**
 * The state of the player's anonymous account or registration (anonymous/status).
 */
public enum AccountStatus {
    AVAILABLE, NONE, OPEN, CLOSED;

    /**
     * The constant whose name matches the text, case ignored; null for null or an unknown text.
     */
    public static AccountStatus fromValue(String value) {
        for (AccountStatus item : values()) {
            if (item.name().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * A registered (non-guest) account is linked. The user model is read from the model store.
     */
    public static boolean isLinked(StateContext context) {
        UserModel userModel = (UserModel) DataModel.getRootModel().getModel(UserModel.MODEL_KEY);
        return userModel != null && !userModel.isGuestUser();
    }
}

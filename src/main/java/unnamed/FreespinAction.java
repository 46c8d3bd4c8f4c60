package unnamed;

/**
 * What a free-spins package asks the client to do, as the server names it in the package's
 * "action" field.
 */
public final class FreespinAction {
    /** The package is offered to the player, who accepts or rejects it (FREE_SPINS_USER_CONFIRMATION). */
    public static final FreespinAction PROMPT_USER = new FreespinAction("PromptUser");

    public final String value;

    public FreespinAction(String value) {
        this.value = value;
    }

    /** The action of that name; null when the package names none. */
    public static FreespinAction fromValue(String value) {
        return value != null ? new FreespinAction(value) : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FreespinAction && value.equals(((FreespinAction) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}

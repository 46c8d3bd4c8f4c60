package unnamed;

/**
 * Something with a label that can be switched between active and inactive.
 */
public interface Activatable {
    String getLabel();

    void setActive(boolean active);

    boolean isActive();
}

package unnamed;

/**
 * Asks the state machine to pop to the next state of another category (a modal state handles it
 * itself).
 */
public class StateCategoryEvent extends BaseRecord {
}

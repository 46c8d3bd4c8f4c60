package unnamed;

/** A campaign's call to action: the action URL its button runs (CrmActionUseCases.parseActionUrl). */
public interface CallToAction {
    String getActionUrl();
}

package unnamed;

/**
 * A component that makes its models when it is initialized and opens the registration.
 */
public interface ComponentLifecycle extends Component {
    void createModels();

    void openRegister(ActionDispatcher listener);

    @Override
    default void initialize() {
        createModels();
    }
}

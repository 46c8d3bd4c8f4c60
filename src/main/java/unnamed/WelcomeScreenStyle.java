package unnamed;

/**
 * The welcome screen's style: it draws its own full-screen background and rows, so it keeps the
 * default panel kind and colours.
 */
public class WelcomeScreenStyle extends StyleBuilder {
}

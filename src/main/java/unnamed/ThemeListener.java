package unnamed;

/**
 * What a view hears of its theme's loading (onResult, onError), and the selected index of a
 * value selector.
 */
public interface ThemeListener extends ResultListener6 {
    int getSelection(int id);
}

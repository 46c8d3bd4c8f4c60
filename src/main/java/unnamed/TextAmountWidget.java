package unnamed;

/**
 * A text that shows an amount; start counts the number in it up from zero.
 */
public interface TextAmountWidget extends TextWidget {
    void start();
}

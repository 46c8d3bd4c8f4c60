package unnamed;

public interface TextInputView extends ViewController
{

    /**
     * Sets the text of the input identified by field.
     */
    void setText(int field, String value);

    /**
     * Shows an html document in the item identified by field; views without web content ignore it.
     */
    default void setDocument(int field, String html) {
    }

}

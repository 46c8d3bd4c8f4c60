package unnamed;

public interface TextInputView extends ViewController
{

    /**
     * Sets the text of the input identified by field.
     */
    void setText(int field, String value);

}

package unnamed;

/**
 * Builds styled text from appended pieces and spans; the constants are the markup tags it
 * recognises.
 */
public interface TextStyleRenderer extends TextWidget {

    void appendText(String text);

    void newLine();

    void appendSpans(SuccessCallback<String> callback);

    void setFontScale(float flag, int start);

    void setSize(int type, float value);

    void setShadow(int shadowType, float shadowAlpha, float shadowBlurRadius, float shadowOffsetX);

    void setColorAt(int value, int type);

    void setFlag(int fontScale, boolean fontAttr);

    void setGradient(int[] colors, float[] positions, float angle);

    /** The colour of the text under its gradient. */
    void setInternalTextColor(int textColor);

    /**
     * Image and link tags take a value after the equals sign and are finished with TAG_END or
     * TAG_CLOSE.
     */
    String TAG_IMAGE_START = "<image=";

    String TAG_CLOSE = "/>";
    String TAG_END = ">";
    String TAG_START = "<";

    String TAG_BOLD_START = "<b>";
    String TAG_BOLD_END = "</b>";

    String TAG_HIGHLIGHT_START = "<highlight>";
    String TAG_HIGHLIGHT_END = "</highlight>";

    String TAG_LINK_START = "<link=";
    String TAG_LINK_END = "</link>";
    String TAG_LINKCOLOR_START = "<linkColor>";
    String TAG_LINKCOLOR_END = "</linkColor>";

    /** Places this text below the given one, margin apart (its next line), as a box's addChildWithWeight does. */
    default void addChildWithWeight(ViewWidget previous, double margin, boolean maintainSize) { alignBelow(previous, margin, maintainSize); }
}

/*
 * Adds only a string form listing the text, nativeViewGlue, hint, enabled and visible fields
 * inherited from ButtonInfoBase.
 */
package unnamed;

/**
 * Specifies the button information object. 
 */
public class ButtonInfo extends ButtonInfoBase
{
    /**
     * @see ButtonInfoBase#ButtonInfoBase(String, String)
     */
    public ButtonInfo(String text, String hint)
    {
        super(text, hint);
    }

    @Override
    public String toString()
    {
        return "ButtonInfo [text=" + text + ", nativeViewGlue=" + nativeViewGlue + ", hint=" + hint + ", enabled=" + enabled + ", visible=" + visible
                + "]";
    }
}

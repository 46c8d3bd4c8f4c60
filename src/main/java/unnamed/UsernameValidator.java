package unnamed;

/**
 * getLabel and isActive use different rules. getLabel checks only the text length (3 to 13
 * inclusive), while isActive asks the validator.
 */
public class UsernameValidator implements FieldValidator
{
	public int key;
	public LabelSource source;
	public String fallbackText;
	public String validText;
	public boolean lastResult;
	public TextValidator validator;
	/**
	 * @param key the key into the label source.
	 * @param source the label source to validate against.
	 * @param fallback the text used when the source text is missing or not 3 to 13 characters long.
	 * @param validText the text used when the source text is 3 to 13 characters long.
	 */
	public UsernameValidator(int key, LabelSource source, TextValidator validator, String fallback, String validText)
	{
		this.key = key;
		this.source = source;
		this.fallbackText = fallback;
		this.validText = validText;
		this.validator = validator;
	}
	/**
	 * Returns the label text.
	 */
	@Override
	public String getLabel()
	{
		String s = source.getLabel(key);
		// A null text counts as not valid. Example: "abc" gives validText, "ab" gives
		// fallbackText.
		if (s != null && 3 <= s.length() && s.length() <= 13)
		{
			return validText;
		}
		return fallbackText;
	}
	/** Returns true if the validator accepts the label source's text. */
	@Override
	public boolean isActive()
	{
		// Reads the source again on every call. lastResult only holds the outcome of the latest
		// call.
		return lastResult = validator.isValidUsername(source.getLabel(key));
	}
	/**
	 * Does nothing.
	 */
	@Override
	public void setActive(boolean active)
	{
		
	}
}

/*
 * Extends Cookie with setters, each of which takes a single value.
 */
package unnamed;

import java.util.Date;

public interface UiListener extends Cookie
{
	public void setEnabled(boolean value);
	public void setExpiry(Date value);
	public void setDomain(String value);
	public void setPort(int value);
	public void setPath(String value);
	public void setValue(String value);
}

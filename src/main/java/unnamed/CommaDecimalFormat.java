package unnamed;

import java.text.DecimalFormatSymbols;

/**
 * The decimal separator follows the default locale, or is a period where the locale uses a comma; grouping is always a comma.
 */
public class CommaDecimalFormat extends NumberFormatSettings {
	@Override
	public String decimalSeparator() {
		DecimalFormatSymbols ds = new DecimalFormatSymbols();
		char sep = ds.getDecimalSeparator();
		return sep == ',' ? "." : String.valueOf(sep);
	}

	@Override
	public String groupSeparator() {
		return ",";
	}
}

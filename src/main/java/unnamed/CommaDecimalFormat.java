package unnamed;

import java.text.DecimalFormatSymbols;

/**
 * The decimal separator follows the default locale; grouping is always a comma.
 */
public class CommaDecimalFormat extends NumberFormatSettings {
	@Override
	public String decimalSeparator() {
		DecimalFormatSymbols ds = new DecimalFormatSymbols();
		return String.valueOf(ds.getDecimalSeparator());
	}

	@Override
	public String groupSeparator() {
		return ",";
	}
}

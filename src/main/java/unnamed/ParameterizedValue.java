/*
 * Read access to a named, kinded value and its parameters, by index or name.
 */
package unnamed;

public interface ParameterizedValue {
    NamedValue getParameter(int i2);

    NamedValue findParameter(String str);

    String getName();

    NamedValue[] getParameters();

    String getValue();

    int getKind();
}

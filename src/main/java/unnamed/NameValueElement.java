/*
 * Immutable header pair whose name must be non-null and whose value may be null. getElements
 * parses the value into parameterized elements, or returns an empty array when the value is null.
 * toString formats the pair through the shared HeaderFormatter.
 */
package unnamed;

import cz.msebera.android.httpclient.ParseException;

import java.io.Serializable;

public class NameValueElement implements Header, Cloneable, Serializable
{
    private static final long serialVersionUID = -5427236326487562174L;
    public final String name;
    public final String value;

    public NameValueElement( String name, String value )
    {
        this.name = ArgChecks.notNull( name, "Name" );
        this.value = value;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getValue()
    {
        return value;
    }

    @Override
    public ParameterizedValue[] getElements() throws ParseException
    {
        return value != null ? HeaderValueParser.parseElements( value, null ) : new ParameterizedValue[0];
    }


    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone copies the two field references, and both fields are final Strings.
        return super.clone();
    }

    @Override
    public String toString()
    {
        return HeaderFormatter.INSTANCE.formatHeader( null, this ).toString();
    }
}

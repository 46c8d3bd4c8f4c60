/*
 * Holds an immutable header-style element made of a required name, an optional value and an
 * ordered parameter list. toString renders it as "name=value; param; param". The constructors
 * replace null parameters with an empty array, so every method can loop without null checks.
 * equals and hashCode both cover the name, the value and the parameters in order. getParameters
 * hands out a copy of the array.
 */
package unnamed;

/**
 * An element with a name, an optional value and a list of parameters.
 */
public class ParsedHeaderElement implements ParameterizedValue, Cloneable
{
	public final String			name;
	public final String			value;
	public final NamedValue[]	parameters;

	public ParsedHeaderElement(String name, String value)
	{
		this(name, value, null);
	}

	public ParsedHeaderElement(String name, String value, NamedValue[] parameters)
	{
		super();
		this.name = ArgumentCheck.checkNotNull(name, "Name");
		this.value = value;
		if (parameters != null)
		{
			this.parameters = parameters;
		}
		else
		{
			// An empty array in place of null keeps getKind, findParameter, hashCode and toString
			// free of null checks.
			this.parameters = new NamedValue[0];
		}
	}

	public int getKind()
	{
		// This returns the number of parameters, which is 0 when none were given.
		return this.parameters.length;
	}

	@Override
	public NamedValue getParameter(int index)
	{
		// An index outside 0 to getKind()-1 throws ArrayIndexOutOfBoundsException.
		return this.parameters[index];
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Object.clone copies shallowly, so the clone shares the parameters array.
		return super.clone();
	}

	/**
	 * Returns the first parameter whose name matches ignoring case, or null.
	 */
	public NamedValue findParameter(String name)
	{
		ArgumentCheck.checkNotNull(name, "Name");
		for (NamedValue param : this.parameters)
		{
			// Matching ignores case. When names repeat, the earliest parameter in the array wins.
			if (param.getName().equalsIgnoreCase(name))
			{
				return param;
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}
		if (object instanceof ParsedHeaderElement)
		{
			ParsedHeaderElement that = (ParsedHeaderElement)object;
			// Unlike findParameter, the name comparison here is case-sensitive, and the parameter
			// order matters.
			return this.name.equals(that.name)
					&& Objects2.isEqual(this.value, that.value)
					&& Objects2.isArrayEqual(this.parameters, that.parameters);
		}
		else
		{
			return false;
		}
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	@Override
	public NamedValue[] getParameters()
	{
		// this.parameters must not be null, see constructor
		return this.parameters.clone();
	}

	@Override
	public String getValue()
	{
		return this.value;
	}

	@Override
	public int hashCode()
	{
		int hash = 17;
		hash = Objects2.combineHash(hash, this.name);
		hash = Objects2.combineHash(hash, this.value);
		for (NamedValue param : this.parameters)
		{
			hash = Objects2.combineHash(hash, param);
		}
		return hash;
	}

	@Override
	public String toString()
	{
		final StringBuilder buffer = new StringBuilder();
		buffer.append(this.name);
		if (this.value != null)
		{
			buffer.append("=");
			buffer.append(this.value);
		}
		for (NamedValue parameter : this.parameters)
		{
			buffer.append("; ");
			// For example, name "a", value "b" and one parameter give "a=b; " followed by that
			// parameter's toString.
			buffer.append(parameter);
		}
		return buffer.toString();
	}
}

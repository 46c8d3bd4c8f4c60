/*
 * Identifies a user by a non-null name as a java.security Principal. Equality and hashing use only
 * the name, so same-named instances match as keys.
 */
package unnamed;

import java.io.Serializable;
import java.security.Principal;

public final class UserPrincipal implements Principal, Serializable
{
  private static final long serialVersionUID = -2266305184969850467L;

  public final String name;

  public UserPrincipal(final String name)
  {
    // Rejects null here, so every later use of name sees a value.
    ArgumentValidator.notNull(name, "User name");
    this.name = name;
  }

  @Override
  public boolean equals(final Object o)
  {
    if (this == o)
      return true;
    else if (!(o instanceof UserPrincipal))
      return false;
    else
    {
      UserPrincipal other = (UserPrincipal)o;
      return Objects2.isEqual(name, other.name);
    }
  }

  @Override
  public String getName() { return name; }

  @Override
  public int hashCode() {
    return Objects2.combineHash(17, name);
  }

  @Override
  public String toString() {
    return "[principal: " + name + "]";
  }
}

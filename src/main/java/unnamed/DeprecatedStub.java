/*
 * Declares a deprecated public class with no fields or methods.
 */
package unnamed;

@Deprecated
public class DeprecatedStub {

}

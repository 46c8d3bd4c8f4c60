/*
 * Sealed base with no members, so only classes in this package and module can extend it.
 */
package unnamed

sealed class ConsentBase

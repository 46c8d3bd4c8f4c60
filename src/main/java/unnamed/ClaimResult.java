/*
 * Enumerates three claim outcomes: ERROR, ALREADY_CLAIMED and SUCCESS.
 */
package unnamed;

public enum ClaimResult
{
  ERROR,  ALREADY_CLAIMED,  SUCCESS;

  private ClaimResult() {}
}

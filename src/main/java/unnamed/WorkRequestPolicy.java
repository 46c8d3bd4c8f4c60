/*
 * Two-value enum choosing whether a work request runs as non-expedited work or is dropped.
 */
package unnamed;

public enum WorkRequestPolicy {
  RUN_AS_NON_EXPEDITED_WORK_REQUEST,
  DROP_WORK_REQUEST
}

/*
 * Three states whose ordinals follow declaration order: active 0, upcoming 1, completed 2.
 */
package unnamed;

public enum ChallengeStatus
{
  active,  upcoming,  completed;
}

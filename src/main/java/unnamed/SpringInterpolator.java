/*
 * Simulates a damped spring that pulls position toward target. getInterpolation feeds the input
 * elapsed since its previous call into step, which integrates velocity and position in sub-steps.
 * reset sets every parameter and restarts the input clock. Flag bits can make position bounce off
 * 0 and 1.
 */
package unnamed;

public class SpringInterpolator implements SpringMotion {
  private static final double UNSET = Double.MAX_VALUE;

  public double target;
  public double stiffness;
  public double mass;
  public float inertia;
  public double damping = 0.5;

  public float position;
  public float velocity;
  public boolean settled = false;

  public float threshold;
  public float lastInput;
  public int flags = 0;

  @Override
  public boolean isSettled() {
    final double diff = position - target;
    final double energy = (double) velocity * velocity * inertia + stiffness * diff * diff;
    // Uses the displacement equivalent to kinetic plus spring energy, sqrt((inertia·v² + k·d²)/k).
    // For example, v 0, d 0.01 and k 100 give sqrt(0.01/100) = 0.01, which counts as settled when
    // threshold is at least 0.01.
    return Math.sqrt(energy / stiffness) <= threshold;
  }

  public final void step(final double elapsedTime) {
    final double k = stiffness;
    final double c = damping;
    // Stiffer springs or longer frames get more sub-steps. For example, k/inertia 100 and
    // elapsedTime 0.1 give 1 + 9/(4·10·0.1) = 3.25, which truncates to 3 sub-steps of about 0.033
    // each.
    final int multiplier = (int) (1 + 9 / (4 * Math.sqrt(k / inertia) * elapsedTime));
    final double dt = elapsedTime / multiplier;
    for (int i = 0; i < multiplier; i++) {
      // velocity estimated at the middle of the sub-step
      final double midVelocity = velocity + (-k * (position - target) - velocity * c) / inertia * dt / 2;
      // Re-evaluates the acceleration at the position half a sub-step ahead, moving at
      // midVelocity, which gives a second-order velocity change.
      final double deltaVelocity = (-(position + dt * midVelocity / 2 - target) * k - midVelocity * c) / inertia * dt;
      final float oldVelocity = velocity;
      velocity = (float) (oldVelocity + deltaVelocity);
      // Position advances with the mean of the old and the new velocity over the sub-step.
      position = (float) (position + (oldVelocity + deltaVelocity / 2) * dt);
      if (flags > 0) {
        // Bit 1 reflects position and velocity at 0, and bit 2 reflects them at 1. For example,
        // position 1.1 with bit 2 set becomes 0.9 with its velocity negated. Flags of zero or
        // below skip both checks.
        if (position < 0 && (flags & 1) == 1) {
          position = -position;
          velocity = -velocity;
        }
        if (position > 1 && (flags & 2) == 2) {
          position = 2 - position;
          velocity = -velocity;
        }
      }
    }
  }

  public void reset(float value, float target, float mass, float inertia, float stiffness, float damping, float epsilon, int flags) {
    this.target = target;
    this.damping = damping;
    settled = false;
    position = value;
    this.mass = mass;
    this.stiffness = stiffness;
    this.inertia = inertia;
    threshold = epsilon;
    this.flags = flags;
    // Zeroing lastInput makes the next getInterpolation step by its whole input value.
    lastInput = 0;
  }

  @Override
  public float getInterpolation(float input) {
    step(input - lastInput);
    lastInput = input;
    return position;
  }

  @Override
  public float getCurrentVelocity() {
    return 0;
  }
}

/*
 * Record holding one immutable int value; of(value) is a shorthand for the constructor.
 */
package unnamed;

public class GameUpdateEvent extends BaseRecord {

  public final int value;

  public GameUpdateEvent(int value) {
    this.value = value;
  }

  public static GameUpdateEvent of(int value) {
    return new GameUpdateEvent(value);
  }
}

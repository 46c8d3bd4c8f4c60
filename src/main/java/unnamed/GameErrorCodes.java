/*
 * Holds a START_GAME code taken once from IdGenerator at class initialization.
 */
package unnamed;

public class GameErrorCodes {

   public static final int START_GAME = IdGenerator.nextId();

   public GameErrorCodes() {
   }

}

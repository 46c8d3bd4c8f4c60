/*
 * Lazily created shared instance; getInstance calls disable on every call, including the first,
 * and getMessageType reports 1.
 */
package unnamed;

public class SharedStateHandler extends BaseRecord {
   public static SharedStateHandler instance;

   public static SharedStateHandler getInstance() {
      if (instance == null) {
         instance = new SharedStateHandler();
      }
      instance.disable();
      return instance;
   }

   @Override
   public int getMessageType() {
      return 1;
   }
}

package unnamed;

public interface EventCallback {
   /**
    * Called with one JsonElement2 value per call.
    */
   void handle(JsonElement2 value);
}

package unnamed;

import com.google.gson.JsonElement;

public interface EventCallback {
   /**
    * Called with one JsonElement value per call.
    */
   void handle(JsonElement value);
}

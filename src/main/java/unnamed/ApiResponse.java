/*
 * Holds a raw response string and a numeric code, plus a parsed body attached later through
 * setData, so the typed getters see null data until then.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponse {

  public String rawResponse;

  public Object data;

  public int code;

  public ApiResponse(String rawResponse, int code) {
    this.rawResponse = rawResponse;
    this.code = code;
  }

  /**
   * Returns null when data is not a JSONArray, unlike getJsonObject, which falls back to an empty
   * object.
   */
  public JSONArray getJsonArray() {
    Object obj = this.data;
    if (obj instanceof JSONArray) {
      return (JSONArray) obj;
    }
    return null;
  }

  /**
   * Yields error.message with a period appended when it is not blank; any exception, such as error
   * not being an object, yields the empty string.
   */
  public String getErrorMessage() {
    String str = "";
    try {
      JSONObject jsonObject = getJsonObject();
      if (jsonObject != null && jsonObject.has("error") && jsonObject.getJSONObject("error").has("message")) {
        str = jsonObject.getJSONObject("error").getString("message");
        if (str != null && str.trim().length() > 0) {
          str = str + ".";
        }
      }
    } catch (Exception ignored) {
    }
    return str;
  }

  public JSONObject getJsonObject() {
    Object obj = this.data;
    if (obj instanceof JSONObject) {
      return (JSONObject) obj;
    }
    return new JSONObject();
  }

  public int getCode() {
    return this.code;
  }

  public void setData(Object obj) {
    this.data = obj;
  }
}

/*
 * Fills a chat user's typing flag and nickname from JSON text; a parse failure is only logged,
 * leaving unassigned fields unchanged.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Represents a user for chat.
 */
public class ChatUserInfo {

    public boolean typing;
    public String nickname;

    public ChatUserInfo(String jsonObject){
        parseJson(jsonObject);
    }

    public void parseJson(String jsonObject){
        try {
            JSONObject json = new JSONObject(jsonObject);
            // optBoolean yields false when "typing" is absent or not a boolean.
            typing = json.optBoolean("typing");
            nickname = SupportJsonUtils.getString("nickname", json);
        }catch(Exception e){
            SupportSdkLogger.logError("Error Parsing JSON");
        }
    }

}

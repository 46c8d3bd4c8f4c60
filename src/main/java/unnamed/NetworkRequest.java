/*
 * Collects a request's name, URL, body and headers; both constructors go through the setters, so
 * the name is always trimmed. Headers live in one flat Vector as name, value pairs at even and odd
 * indexes, each side passed through encodeValue first, and adding a name already present
 * overwrites its value instead of adding a second pair.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Vector;

public class NetworkRequest {

    public static final String HEAD="HEAD";
    public static final String DELETE="DELETE";
    public static final String POST="POST";
    public static final String PUT="PUT";
    public static final String GET="GET";

    public static final Charset ASCII_CHARSET = Charset.forName("US-ASCII");

    public String name;
    public String url;
    /**
     * Holds alternating name and value entries. It stays null until the first addHeader call.
     */
    public Vector headers;
    public String body;

    public NetworkRequest(String url, String name) {
        this(url, name, null);
    }

    public NetworkRequest(String url, String name, String body) {
        this.setName(name);
        this.setUrl(url);
        this.setBody(body);
    }

    //把非ASCII字符替换为'?'
    public final String encodeValue(String value){
        // Null or empty input is returned unchanged.
        String result = value;
        if (value!=null && value.length()>0){
            result = ASCII_CHARSET.decode(ASCII_CHARSET.encode(value)).toString();
        }
        return result;
    }

    public String getBody() {
        return body;
    }

    public Vector getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void addHeader(String fieldName, String value){
        // A null name or value is silently ignored.
        if (fieldName!=null && value!=null){
            if (headers==null){
                headers = new Vector();
            }
            //如果找到该参数，则返回第一个出现的位置的索引;
            //如果在这向量中找不到这个参数，则返回-1
            String encodedName = encodeValue(fieldName);
            // Only even indexes hold names, so a match at an odd index is a value and the search
            // goes on past it. With [A, B, B, C] and addHeader("B", "x"), index 1 is skipped, 2
            // matches and index 3 becomes x.
            int index = headers.indexOf(encodedName);
            while (index>=0 && index%2!=0){
                index = headers.indexOf(encodedName, index+1);
            }
            if ((index)>=0){
                //它取代了指定索引处的先前元素
                headers.set(index+1,encodeValue(value));
            }else {
                // Name and value are added together so the pair layout stays aligned.
                headers.add(encodeValue(fieldName));
                headers.add(encodeValue(value));
            }
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        // Surrounding whitespace is trimmed, and null is kept as null.
        this.name = name!=null? name.trim():null;
    }
}

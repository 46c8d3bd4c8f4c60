package unnamed;

import java.util.Hashtable;

/**
 * A mobilecore socket message: the table as MessageFactory gets it, with its "type" and its
 * additional data (key "A"). The additional data, a JSON text or a table, is read into headers; a
 * value that is not an object is wrapped under "__content__", as the HTTP responses are.
 */
public class BaseContent extends PropertyTable implements SocketMessage {

    public HttpHeaders headers;

    public BaseContent(Hashtable table) {
        super(table);
        Object data = table != null ? table.get(MessageFactory.ADDITIONAL_DATA) : null;
        if (data instanceof String) {
            data = JsonUtils.parse((String) data);
        }
        if (data != null && !(data instanceof Hashtable)) {
            Hashtable wrapper = new Hashtable();
            wrapper.put("__content__", data);
            data = wrapper;
        }
        if (data != null) {
            headers = new HttpHeaders((Hashtable) data);
        }
    }

    @Override
    public boolean isValid() {
        return result.isSuccess();
    }
}

/*
 * Response message contract exposing its protocol info and a replaceable content entity.
 */
package unnamed;

public interface HttpResponse extends HttpMessage {

    ProtocolInfo getRequest();

    ContentEntity getEntity();

    void setEntity(ContentEntity entity);

}

/*
 * Asynchronous operations on a remote device: status, info, typed messages and payloads each
 * return a Task3, while disconnect and getName are synchronous.
 */
package unnamed;

public interface RemoteDeviceConnection {
	
	Task3<Void> requestStatus(ConnectionInfo info);
	
	Task3<ResultData> requestInfo(ConnectionInfo info);
	
	Task3<Void> sendMessage(ConnectionInfo info, String type, ParamSet params);
	
	Task3<Void> sendPayload(ConnectionInfo info, PayloadData data, ParamSet params);
	
	void disconnect();
	
	String getName();
}

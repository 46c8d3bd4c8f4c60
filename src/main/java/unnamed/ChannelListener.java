/*
 * Callback interface with two methods: one receives a GameCollection and an array of
 * RoomOrderEntry, the other takes no arguments.
 */
package unnamed;

public interface ChannelListener {

	void onDataSent(GameCollection cardDeck, RoomOrderEntry[] users);

	void onChannelReady();

}

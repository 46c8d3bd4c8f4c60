/*
 * Callback receiving one int button identifier per call.
 */
package unnamed;

public interface ViewClickListener {
	void onValue(int btn_id);
}

package unnamed;

/**
 * {@link BaseRecord}的单例子类，消息类型为1。
 */
public class SharedState extends BaseRecord {

	public static SharedState instance;

	public SharedState() {
		super();
	}

	/**
	 * 返回 {@link SharedState} 的共享实例.<br>
	 *     每次调用都会先调用 {@link BaseRecord#disable()}.
	 *
	 * @return {@link SharedState} 的一个实例<br>
	 */
	public static SharedState getInstance() {
		if (instance == null) {
			instance = new SharedState();
		}
		// disable() runs on every call, including the first, so every caller gets a disabled
		// record.
		instance.disable();
		return instance;
	}

	@Override
	public int getMessageType() {
		return 1;
	}
}

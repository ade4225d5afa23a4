package unnamed;

public final class SingletonHolder2 {
	/**
	 * Created once at class initialization and shared by every caller.
	 */
	public static final DefaultFactory INSTANCE = new DefaultFactory();

	static {
		// Reading the field makes sure RuntimeFlags is initialized together with this class
		int mode = RuntimeFlags.mode;
	}
}

// Stand-in for Firebase Remote Config's merged rollouts-notify runnable (library fragment): only its constructor.
package unnamed;

public final class RolloutsNotifier implements Runnable {
    public RolloutsNotifier(int kind, Object listener, Object state) {
    }

    @Override
    public void run() {
    }
}

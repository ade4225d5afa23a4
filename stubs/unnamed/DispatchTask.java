// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;

public class DispatchTask implements Runnable {
    public DispatchTask(Object target, int kind) {
    }

    @Override
    public void run() {
    }
}

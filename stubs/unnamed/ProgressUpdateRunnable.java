// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

public class ProgressUpdateRunnable implements Runnable {
    public ProgressUpdateRunnable(ProducerState state, Object subscriber) {
    }

    @Override
    public void run() {
    }
}

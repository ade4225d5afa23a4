// Stand-in for Guava's InterruptibleTask.DoNothingRunnable (the PARKED and DONE markers).
package unnamed;

public final class RunnerMarker implements Runnable {
    @Override
    public void run() {
    }
}

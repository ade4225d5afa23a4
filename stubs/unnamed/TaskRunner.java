// Stand-in for Guava's TrustedListenableFutureTask.TrustedFutureInterruptibleTask.
package unnamed;

public abstract class TaskRunner extends InterruptibleRunnable {
}

// Stand-in for kotlinx-coroutines-android's delayed resume task, which a merged lambda class
// removes from the main handler.
package unnamed;

public abstract class DelayedResume implements Runnable {}

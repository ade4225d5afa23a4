/*
 * Takes a snapshot of memory when the object is built. It keeps the Java runtime and the activity
 * manager, and fills a MemoryInfo right away. This class never refreshes those values afterwards.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/** Collects memory stats */
public final class MemoryStats {
  public final Runtime runtime;
  public final ActivityManager activityManager;
  public final ActivityManager.MemoryInfo memoryInfo;

  // Makes sure the logger instance exists.
  static {
    PerfLogger.getInstance();
  }

  public MemoryStats(Context context) {
    runtime = Runtime.getRuntime();
    activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    memoryInfo = new ActivityManager.MemoryInfo();
    activityManager.getMemoryInfo(memoryInfo);
  }
}

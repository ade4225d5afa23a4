/*
 * Abstract Runnable carrying a mutable wait time and shutdown flag.
 */
package unnamed

import kotlin.jvm.JvmField

abstract class ScheduledTask(
  @JvmField var waitTime: Long = 0L,
  @JvmField var shutdownOnExit: Boolean = false
) : Runnable

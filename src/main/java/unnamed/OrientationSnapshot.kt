package unnamed

/**
 * A plain read-only holder in which only sensorId may be null.
 */
class OrientationSnapshot(
  val xDpi: Double,
  val yDpi: Double,
  val naturalDeviceOrientation: String,
  val rotation: Int,
  val isTablet: Boolean,
  val screenWidth: Int,
  val timestamp: Long,
  val accuracy: Int,
  val sensorId: Int?
)

package unnamed

/** Thrown when a camera call comes before the scanner's camera has started. */
class CameraNotStartedException : Exception()

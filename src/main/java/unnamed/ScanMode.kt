package unnamed

/** How often the analyzer accepts frames: NORMAL throttles to one per delay window, UNRESTRICTED takes every frame. */
enum class ScanMode {
    NORMAL,
    UNRESTRICTED,
}

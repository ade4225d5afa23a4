package unnamed

/**
 * Logs at FINE level the name of queue [wv], the [kind] padded to 22
 * characters and the name of task [mv].
 */
fun logWithTag(mv: NamedRunnable, wv: WorkQueue, kind: String) {
    val logger = WorkRunner.logger
    // %-22s left-aligns kind and pads it to 22 characters; longer kinds are not cut.
    val message = "${wv.name} ${String.format("%-22s", kind)}: ${mv.name}"
    logger.fine(message)
}

/**
 * Render a duration in nanoseconds with a unit chosen by magnitude, padded
 * to six characters.
 */
fun formatDuration(nanos: Long): String {
    val unit: String
    val value: Long
    when {
        // Negative values round away from zero: -1_500_000 ns gives (-1_500_000 - 500_000) /
        // 1_000_000 = -2 ms.
        nanos <= -999_500_000 -> {
            unit = " s "
            value = (nanos - 500_000_000) / 1_000_000_000
        }
        nanos <= -999_500 -> {
            unit = " ms"
            value = (nanos - 500_000) / 1_000_000
        }
        nanos <= 0 -> {
            unit = " \u00b5s"
            value = (nanos - 500) / 1_000
        }
        // The 999_500 cut-off stops rounding from showing 1000 µs: 999_500 ns falls through and
        // shows 1 ms.
        nanos < 999_500 -> {
            unit = " \u00b5s"
            value = (nanos + 500) / 1_000
        }
        nanos < 999_500_000 -> {
            unit = " ms"
            value = (nanos + 500_000) / 1_000_000
        }
        else -> {
            unit = " s "
            value = (nanos + 500_000_000) / 1_000_000_000
        }
    }

    val text = TextBuilders.appendAndBuild(StringBuilder(), value, unit)
    return String.format("%6s", text)
}

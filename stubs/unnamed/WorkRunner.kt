// Stand-in for okhttp's concurrent.TaskRunner logger.
package unnamed

import java.util.logging.Logger

object WorkRunner {
    val logger: Logger = Logger.getLogger("okhttp3.internal.concurrent.TaskRunner")
}

/*
 * A CompatBase variant marked for API 21 with no members of its own.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class LollipopCompat : CompatBase()

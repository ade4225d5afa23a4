package unnamed

import android.app.Activity

/** The SMS / phone-number hint plugin's state: the activity that launches the hint intent. */
class GoogleSignInHolder {
    @JvmField
    var activity: Activity? = null
}

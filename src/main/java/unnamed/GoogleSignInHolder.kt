package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/** The SMS consent / phone-number hint plugin's state: the context and activity, the pending reply, the SMS receiver. */
class GoogleSignInHolder(@JvmField val mContext: Context) {
    @JvmField
    var activity: Activity? = null
    // The pending Dart reply of the current request.
    var callback: ReplyCallback? = null
    var smsReceiver: BroadcastReceiver? = null

    fun unregisterReceivers() {
        smsReceiver?.let { mContext.unregisterReceiver(it) }
        smsReceiver = null
    }

    /** Answers a request still waiting with null, so Dart is never left without a reply. */
    fun cancelPending() {
        callback?.invoke(Result.success(null))
        callback = null
    }

    /**
     * The consent screen's result (the SMS text, or the denied error) or the hint picker's (the phone number, or
     * the picker's error). Returns false for other request codes.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != CONSENT_REQUEST && requestCode != HINT_REQUEST) return false
        val reply = callback
        callback = null
        if (requestCode == HINT_REQUEST) {
            reply?.invoke(runCatching { SignInClients.getSignInClient(mContext).getPhoneNumberFromIntent(data) })
            return true
        }
        if (resultCode == Activity.RESULT_OK) {
            reply?.invoke(Result.success(data?.getStringExtra(EXTRA_SMS_MESSAGE)))
        } else {
            reply?.invoke(Result.failure<Any?>(Exception("User denied consent")))
        }
        return true
    }

    /** The SMS_RETRIEVED receiver: on success opens the consent screen, on timeout replies the error. */
    inner class ConsentReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != "com.google.android.gms.auth.api.phone.SMS_RETRIEVED") return
            val extras = intent.extras ?: return
            @Suppress("DEPRECATION")
            val status = extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS") as Status?
            unregisterReceivers()
            if (status?.statusCode == CommonStatusCodes.SUCCESS) {
                @Suppress("DEPRECATION")
                val consent = extras.get("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT") as Intent
                activity?.startActivityForResult(consent, CONSENT_REQUEST)
            } else {
                val reply = callback
                callback = null
                reply?.invoke(Result.failure<Any?>(Exception("SMS consent failed: ${status?.statusCode}")))
            }
        }
    }

    companion object {
        const val CONSENT_REQUEST = 11101
        const val HINT_REQUEST = 11100
        const val EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"
    }
}

/** The SMS consent request's reply wrapper: the same Pigeon reply lambda as the hint request's. */
typealias SmsVerifyCallback = ReplyCallback

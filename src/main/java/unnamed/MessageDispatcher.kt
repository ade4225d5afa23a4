/*
 * Routes one callback to a target fixed at construction, implementing several callback interfaces
 * so a single class serves many call sites. In onMessage, kind picks which generated host API
 * handler decodes the message and sends the reply, and every kind not listed there runs an SMS
 * user-consent request on a GoogleSignInHolder. The other interface methods ignore kind and cast
 * target to the type they need, so each dispatcher must be built with a target that matches the
 * interface it is used through.
 */
package unnamed

import android.content.IntentFilter
import androidx.arch.core.util.Function
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.core.content.ContextCompat
import com.google.android.gms.tasks.Task
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.camerax.GeneratedCameraXLibrary
import io.flutter.plugins.camerax.PigeonApiAspectRatioStrategy
import io.flutter.plugins.camerax.PigeonApiMeteringPointFactory
import io.flutter.plugins.firebase.crashlytics.generated.FirebaseCrashlyticsHostApi
import io.flutter.plugins.webviewflutter.PigeonApiCookieManager
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificateDName
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings
import java.lang.reflect.Type

class MessageDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : BasicMessageChannel.Reply<Any?>, CompletionListener, TaskContinuation, BasicMessageChannel.MessageHandler<Any?>, Function<Any?, Any?> {
    /**
     * Stores the factory as target with kind 0; getSource later casts the target back to
     * ValueFactory.
     */
    constructor(factory: ValueFactory?, type: Type) : this(factory, 0)

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            // Each listed kind hands message and reply to the generated handler for that API; the
            // target must be an instance of the matching API type or the cast fails.
            2 -> FirebaseCrashlyticsHostApi.Companion.o(target as FirebaseCrashlyticsHostApi, message, reply)
            4 -> GeneratedCameraXLibrary.Camera2CameraInfoHostApi.b(target as GeneratedCameraXLibrary.Camera2CameraInfoHostApi, message, reply)
            5 -> GeneratedCameraXLibrary.PreviewHostApi.c(target as GeneratedCameraXLibrary.PreviewHostApi, message, reply)
            6 -> PigeonApiAspectRatioStrategy.Companion.b(target as PigeonApiAspectRatioStrategy, message, reply)
            7 -> PigeonApiCookieManager.Companion.c(target as PigeonApiCookieManager, message, reply)
            9 -> PigeonApiSslCertificateDName.Companion.b(target as PigeonApiSslCertificateDName, message, reply)
            10 -> PigeonApiWebSettings.Companion.a(target as PigeonApiWebSettings, message, reply)
            else -> {
                // Kinds not matched above, such as 0 or 3, land here, so target must be a
                // GoogleSignInHolder and message a list whose first item is the phone number or
                // null.
                val holder = target as GoogleSignInHolder
                val phoneNum = (message as List<*>)[0] as String?
                val smsVerifyCallback = SmsVerifyCallback(reply, 1)
                // Runs before callback and smsReceiver are replaced, so earlier registrations are
                // handled while the holder still refers to them.
                holder.unregisterReceivers()
                holder.cancelPending()
                holder.callback = smsVerifyCallback
                holder.smsReceiver = holder.ConsentReceiver()
                val filter = IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                // The receiver is exported, but only senders holding the SEND permission named
                // here can deliver SMS_RETRIEVED broadcasts to it.
                ContextCompat.registerReceiver(
                    holder.mContext,
                    holder.smsReceiver,
                    filter,
                    "com.google.android.gms.auth.api.phone.permission.SEND",
                    null,
                    ContextCompat.RECEIVER_EXPORTED
                )
                val client = SmsRetrieverClient(
                    holder.mContext,
                    null,
                    SmsRetrieverApi.API,
                    ApiDescriptor.Options.NONE,
                    ApiClient.Settings.DEFAULT
                )
                // The call carries the phone number; the USER_CONSENT feature and method key 1568
                // are attached to the request before it is submitted.
                val builder = ApiCall.builder()
                val call = ConsentCall()
                call.phoneNumber = phoneNum
                builder.execute = call
                builder.features = arrayOf(SmsFeatures.USER_CONSENT)
                builder.methodKey = 1568
                // Nothing is replied here; the reply was handed to the callback object stored on
                // the holder.
                client.submit(1, builder.build())
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun reply(message: Any?) {
        // Used as a Reply, target must be a one-argument function, and it is passed with the
        // message to PigeonApiMeteringPointFactory.a.
        PigeonApiMeteringPointFactory.a(target as Function1<Any?, Unit>, message)
    }

    /**
     * Each call asks the factory to create a value; nothing is cached here.
     */
    override fun getSource(): Any? = (target as ValueFactory).create()

    /**
     * Used as a Function, target must be an EncoderImpl and the input a nullable Long.
     */
    override fun apply(input: Any?): Any? = EncoderImpl.o(target as EncoderImpl, input as Long?)

    /**
     * Used as a task continuation, target must be a RemoteConfigHandler, and the incoming value
     * must be null or the Void cast fails.
     */
    override fun then(p0: Any?): Task<*> = (target as RemoteConfigHandler).let { handler ->
        val shouldFireEvents = p0 as Void?
        val identifierResult = handler.primaryStore.load()
        val assuranceResult = handler.secondaryStore.load()
        // Both load tasks are obtained before whenAll combines them; ConfigActivation is given the
        // handler and both task objects, and is passed on with handler.executor.
        TaskUtils.whenAll(identifierResult, assuranceResult).j(
            handler.executor,
            ConfigActivation(handler, identifierResult, assuranceResult)
        )
    }
}

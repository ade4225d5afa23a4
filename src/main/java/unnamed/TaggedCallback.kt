/*
 * A single adapter implements several unrelated callback interfaces, and each entry point casts
 * target to the type that interface needs before delegating. Player events, a deferred Crashlytics
 * native component, a future completer, EnumMap construction, channel replies and a Remote Config
 * activation task are each handled by one method. onMessage also switches on kind to pick a
 * channel handler or to start a sign-in request. Which methods can be called therefore depends on
 * what target actually is, and a mismatch throws ClassCastException.
 */
package unnamed

import android.util.Log
import androidx.camera.core.impl.DeferrableSurface
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ListenerSet
import com.google.android.gms.tasks.Task
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.camerax.GeneratedCameraXLibrary
import io.flutter.plugins.camerax.PigeonApiAspectRatioStrategy
import io.flutter.plugins.camerax.PigeonApiObserver
import io.flutter.plugins.webviewflutter.PigeonApiCustomViewCallback
import io.flutter.plugins.webviewflutter.PigeonApiSslError
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap
import org.json.JSONException

class TaggedCallback(
    val target: Any,
    // selects the handler used by onMessage
    val kind: Int
) : InstanceFactory,
    DeferredComponent.Handler,
    CallbackToFutureAdapter.Resolver<Any?>,
    TaskContinuation,
    BasicMessageChannel.MessageHandler<Any?>,
    BasicMessageChannel.Reply<Any?>,
    ListenerSet.Event<Player.Listener> {

    override fun invoke(listener: Player.Listener) {
        SimpleBasePlayer.g0(
            target as SimpleBasePlayer.State,
            listener
        )
    }

    override fun handle(provider: ComponentProvider<*>) {
        val holder = target as CrashlyticsHolder
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d(
                "FirebaseCrashlytics",
                "Crashlytics native component now available.",
                null
            )
        }
        // The provided component is stored in the holder's nativeComponent. The cast throws if the
        // provider yields another type.
        holder.nativeComponent.set(provider.get() as CrashlyticsNativeComponent)
    }

    /**
     * The value returned here serves as the future's debug tag.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? =
        DeferrableSurface.b(target as DeferrableSurface, completer)

    override fun construct(): Any? {
        val type = target as Type
        // A raw EnumMap carries no key type, so only a parameterized EnumMap<K, V> is accepted.
        if (type !is ParameterizedType) {
            throw InvalidTypeException(
                "Invalid EnumMap type: $type"
            )
        }
        val argument = type.actualTypeArguments[0]
        // A key argument that is a wildcard or a type variable is not a Class, so it falls through
        // to the exception below.
        if (argument is Class<*>) {
            // the key type is only known at runtime
            @Suppress("UNCHECKED_CAST")
            val keyClass = argument as Class<Nothing>
            return EnumMap<Nothing, Any?>(keyClass)
        }
        throw InvalidTypeException("Invalid EnumMap type: $type")
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Kinds 4, 5, 6, 7, 9 and 10 route the message to a generated channel handler. Every other
        // kind starts a sign-in request.
        when (kind) {
            10 -> PigeonApiWebSettings.m(
                target as PigeonApiWebSettings, message, reply
            )

            4 -> GeneratedCameraXLibrary.Camera2CameraInfoHostApi.a(
                target as GeneratedCameraXLibrary.Camera2CameraInfoHostApi, message, reply
            )

            6 -> PigeonApiAspectRatioStrategy.c(
                target as PigeonApiAspectRatioStrategy, message, reply
            )

            7 -> PigeonApiCustomViewCallback.a(
                target as PigeonApiCustomViewCallback, message, reply
            )

            9 -> PigeonApiSslError.a(
                target as PigeonApiSslError, message, reply
            )

            5 -> GeneratedCameraXLibrary.ProcessCameraProviderHostApi.d(
                target as GeneratedCameraXLibrary.ProcessCameraProviderHostApi, message, reply
            )

            else -> {
                val holder = target as GoogleSignInHolder
                val callback = ReplyCallback(
                    reply, 2
                )
                // The reply callback is stored on the holder before the task is created, so it is
                // already in place when any task listener runs.
                holder.callback = callback
                val request = RequestBuilder(0)
                val context = holder.mContext
                val client = SignInClients.getSignInClient(
                    context
                )
                val builder = TaskRequestBuilder.builder()
                builder.features =
                    arrayOf(SignInFeatures.signIn)
                builder.runner = ApiCallback(
                    client,
                    request
                )
                builder.methodKey = 1653
                val task = client.runTask(
                    0,
                    builder.build()
                )
                val taskCallback = CallbackFunction(holder, 3)
                // The success listener runs on TaskCallbackExecutors.main. The failure listener is
                // registered without an executor and goes through the stored reply callback.
                task.addOnSuccessListener(
                    TaskCallbackExecutors.main,
                    ListenerAdapter(taskCallback, 13)
                )
                task.addOnFailureListener(
                    HandlerAdapter(
                        callback,
                        7
                    )
                )

            }

        }
    }

    override fun reply(message: Any?) {
        @Suppress("UNCHECKED_CAST")
        PigeonApiObserver.a(target as Function1<Any?, Unit>, message)
    }

    override fun then(task: Task<*>): Any? {
        val handler = target as RemoteConfigHandler
        // Returns false only when the task failed. Parse or publish errors later in the success
        // branch are logged and still return true.
        var success = false
        if (task.isSuccessful) {
            val holder = handler.configHolder
            // Each shared object is changed under its own monitor: the holder for the cached task,
            // the storage for the file deletion.
            synchronized(holder) {
                holder.cachedTask = TaskResults.of(null)
            }
            val configStorage = holder.storage
            synchronized(configStorage) {
                configStorage.context.deleteFile(configStorage.fileName)
            }
            val storage = task.result as com.google.firebase.remoteconfig.internal.b?
            if (storage == null) {
                Log.e(
                    "FirebaseRemoteConfig",
                    "Activated configs written to disk are null."
                )
            } else {
                val jArr = storage.d
                val abtListener = handler.abTesting
                // Experiments are updated only when an ABT listener exists. JSON and ABT errors
                // are logged and do not stop rollout publishing.
                if (abtListener != null) {
                    try {
                        abtListener.updateExperiments(
                            RemoteConfigHandler.toExperimentList(jArr)
                        )
                    } catch (e: JSONException) {
                        Log.e(
                            "FirebaseRemoteConfig",
                            "Could not parse ABT experiments from the JSON response.",
                            e
                        )
                    } catch (e2: AbtException) {
                        Log.w(
                            "FirebaseRemoteConfig",
                            "Could not update ABT experiments.",
                            e2
                        )
                    }
                }
                val rolloutsService = handler.rolloutsPublisher
                try {
                    // One state is created and handed to every subscriber through a separate task
                    // on the publisher's executor. If creating it throws RolloutsException, no
                    // subscriber is notified.
                    val frozen = rolloutsService.stateFactory.create(storage)
                    for (rolloutsListener in rolloutsService.subscribers) {
                        rolloutsService.executor.execute(RolloutsNotifier(1, rolloutsListener, frozen))
                    }
                } catch (rolloutsEx: RolloutsException) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        "Exception publishing RolloutsState to subscribers. Continuing to listen for changes.",
                        rolloutsEx
                    )
                }
            }
            success = true
        }
        return java.lang.Boolean.valueOf(success)
    }
}

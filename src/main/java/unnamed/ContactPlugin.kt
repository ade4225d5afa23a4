/*
 * Registers two Flutter method channels and routes each call by method name to a handler map,
 * except showPicker, which the plugin serves itself. A picker request stores its result and
 * properties and starts the system picker on the current activity. It ends in onActivityResult,
 * which hands the picked URI to a background task. That task replies through sendResult or
 * sendError, both of which post to the main thread.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Contacts on channel "contacts" (the methods [DaoMethodRegistry] maps, and showPicker) and contact
 * groups on channel "contact_groups" (the methods [ContactsProvider] maps). Each call runs on the
 * plugin's executor; showPicker's pick comes back as an activity result and is read by
 * [ContactPickerTask].
 */
class ContactPlugin : FlutterPlugin, ActivityAware, PluginRegistry.ActivityResultListener {
    lateinit var context: Context

    /**
     * Two worker threads, shut down when the plugin leaves the engine.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(2)
    /**
     * Flutter results are answered on the platform main thread, so replies from worker threads are
     * posted through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var channels: List<MethodChannel> = emptyList()
    private var activity: Activity? = null
    /**
     * Non-null exactly while a picker request awaits its activity result, and it makes a second
     * request fail.
     */
    private var pickerResult: MethodChannel.Result? = null
    private var pickerProperties: Set<String> = emptySet()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        val contacts = DaoMethodRegistry(context, executor).handlers
        val groups = ContactsProvider(context, executor).handlers
        channels = listOf(
            MethodChannel(binding.binaryMessenger, CONTACTS_CHANNEL).apply {
                // showPicker is served here ahead of the map, and a method the map lacks answers
                // notImplemented.
                setMethodCallHandler { call, result ->
                    if (call.method == "showPicker") showPicker(call, result)
                    else contacts[call.method]?.dispatch(call, result) ?: result.notImplemented()
                }
            },
            MethodChannel(binding.binaryMessenger, GROUPS_CHANNEL).apply {
                setMethodCallHandler { call, result ->
                    groups[call.method]?.dispatch(call, result) ?: result.notImplemented()
                }
            },
        )
    }

    /** showPicker {properties}: opens the system contact picker. */
    private fun showPicker(call: MethodCall, result: MethodChannel.Result) {
        val activity = activity
        when {
            activity == null -> result.error("ERROR", "No activity to show the contact picker from", null)
            pickerResult != null -> result.error("ERROR", "The contact picker is already showing", null)
            else -> {
                // The result is stored before the picker starts, so onActivityResult can find it.
                pickerResult = result
                // A missing properties list gives an empty set, and non-string entries are
                // dropped.
                pickerProperties = call.argument<List<*>>("properties").orEmpty().filterIsInstance<String>().toSet()
                val intent = Intent(Intent.ACTION_PICK).setType(ContactsContract.Contacts.CONTENT_TYPE)
                activity.startActivityForResult(intent, REQUEST_CODE)
            }
        }
    }

    /** The picked contact as [ContactPickerTask] reads it, or null when the user cancelled. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returning false leaves other request codes to other listeners.
        if (requestCode != REQUEST_CODE) return false
        val result = pickerResult ?: return true
        // Cleared before replying, so the next showPicker is accepted.
        pickerResult = null
        val uri = data?.data
        // A cancelled pick, or one without a URI, answers null.
        if (resultCode != Activity.RESULT_OK || uri == null) {
            result.success(null)
        } else {
            // The URI's last segment goes to the task along with the URI, and a URI without one
            // fails the !! with NullPointerException.
            executor.execute(ContactPickerTask(pickerProperties, this, result, uri.lastPathSegment!!, uri))
        }
        return true
    }

    fun sendResult(result: MethodChannel.Result, value: Map<String, Any?>?) {
        mainHandler.post { result.success(value) }
    }

    fun sendError(result: MethodChannel.Result, message: String) {
        mainHandler.post { result.error("ERROR", message, null) }
    }

    /**
     * shutdown lets tasks already queued finish but accepts no new ones.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channels.forEach { it.setMethodCallHandler(null) }
        executor.shutdown()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        binding.addActivityResultListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        activity = null
    }

    companion object {
        const val CONTACTS_CHANNEL = "contacts"
        const val GROUPS_CHANNEL = "contact_groups"
        /**
         * Tags the picker's startActivityForResult so that onActivityResult can recognise its
         * reply.
         */
        const val REQUEST_CODE = 0x434f
    }
}

/*
 * Hosts the Flutter UI and links it to the token platform through method channels.
 * configureFlutterEngine creates the channels and keeps the outgoing error and event channels in
 * static fields. reportError and sendMeaEvent use those fields from anywhere in the process,
 * turning ErrorReport and MeaEvent objects into maps and sending them to Dart. As the platform's
 * authentication listener, the activity answers device-unlock requests with the keyguard or a
 * credential screen, and onActivityResult finishes authentication once the user confirms. Listener
 * failures become ErrorReports with source MAIN_ACTIVITY.
 */
package za.co.elrora.spot.qa;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybetra.mtp.MeaAuthenticationListener;
import com.sybetra.mtp.MeaCard;
import com.sybetra.mtp.MeaCheckedException;
import com.sybetra.mtp.MeaError;
import com.sybetra.mtp.MeaTokenPlatform;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PluginCallbackAdapter;
import unnamed.FlavorChannelHandler;
import unnamed.EventChannelHandler;
import unnamed.ChannelCallbackAdapter;
import unnamed.LogMethodHandler;
import unnamed.ErrorReport;
import unnamed.MeaEvent;
import unnamed.DeviceUnlockCallback;

public class MainActivity extends FlutterFragmentActivity implements MeaAuthenticationListener {

    /**
     * Request code that links the credential screen started in onDeviceUnlockRequired to its
     * branch in onActivityResult.
     */
    private static final int DEVICE_UNLOCK_REQUEST_CODE = 1001;

  /**
   * These are static so code outside the activity can send to Dart. Both stay null until
   * configureFlutterEngine runs, and each later engine configuration replaces them.
   */
  public static MethodChannel meaEventChannel;
    public static MethodChannel errorEventChannel;

    /**
     * Turns an ErrorReport into a map of strings and sends it to Dart as onError. The caller gets
     * nothing back, and whether delivery worked shows only in the log.
     */
    public static void reportError(ErrorReport errorReport) {
        if (errorEventChannel == null) {
            Log.w("MainActivity", "errorEventChannel is null! Error event dropped. Check initialization order.");
            return;
        }
        // Gather the data from the error report
        Object error = errorReport.error;
        String message = errorReport.message;
        Integer code = errorReport.code;
        String source = errorReport.source;

        // Uses the report's throwable stack when it has frames. Otherwise it records the current
        // thread's stack, which shows where reportError was called from, not where the error
        // arose.
        boolean hasStackTrace = error instanceof Throwable && ((Throwable) error).getStackTrace().length > 0;
        StackTraceElement[] stack = hasStackTrace ? ((Throwable) error).getStackTrace() : Thread.currentThread().getStackTrace();
        List<String> strings = new ArrayList<>();

        for (StackTraceElement stackTraceElement : stack) {
            strings.add(stackTraceElement.toString());
        }

        HashMap<String, Object> map = new HashMap<>();
        // The throwable entry carries only the message text; an error that is not a Throwable is
        // cast to MeaError to read it.
        map.put("throwable", error instanceof Throwable ? ((Throwable) error).getMessage() : ((MeaError) error).getMessage());
        map.put("message", message);
        map.put("stackTrace", strings);
        // The code is sent as text, so a null code becomes the string "null".
        map.put("code", String.valueOf(code));
        map.put("source", source);

        try {
            // invokeMethod returns at once; the callbacks below run when Dart replies.
            errorEventChannel.invokeMethod("onError", map, new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object result) {
                    Log.d("CHANNEL COMM", "SUCCESS");
                }

                @Override
                public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

                    // This stack belongs to the thread running the reply callback, not to the
                    // reported error.
                    StackTraceElement[] stacke = Thread.currentThread().getStackTrace();

                    Log.d("", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                    Log.d("String 1", errorCode);
                    Log.d("String 2", String.valueOf(errorMessage));
                    StringBuilder b = new StringBuilder();

                    for (StackTraceElement stackTraceElement : stacke) {
                        b.append(stackTraceElement.toString()).append(System.lineSeparator());
                    }

                    System.out.println(b);

                    Log.d("CHANNEL COMM", "ERROR SEND MSG");

                    Log.d("", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                }

                @Override
                public void notImplemented() {
                    Log.d("CHANNEL COMM", "NOT IMPLEMENTED");
                }
            });
        } catch (Exception exception) {
            Log.d("MainActivity", "Sending error to spot app failed", exception);
        }
    }

    /**
     * Sends a MeaEvent to Dart, using the event's method field as the Dart method name. Optional
     * fields that are null are left out of the map, so Dart sees missing keys, not null values.
     * For example, an event with amount 250 and no card id sends message, event_code and amount
     * "250".
     */
    public static void sendMeaEvent(MeaEvent event) {
        HashMap<String, String> data = new HashMap<>();
        data.put("message", event.message);
        data.put("event_code", String.valueOf(event.eventCode));
        if (event.errorCode != null) data.put("error_code", String.valueOf(event.errorCode));
        if (event.amount != null) data.put("amount", String.valueOf(event.amount));
        if (event.cardId != null) data.put("card_id", event.cardId);

        // If meaEventChannel is still null, the exception is caught below and only logged, so the
        // event is lost.
        try {
            meaEventChannel.invokeMethod(event.method, data, new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object result) {
                }

                @Override
                public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

                    StackTraceElement[] stacke = Thread.currentThread().getStackTrace();

                    Log.d("", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                    Log.d("String 1", errorCode);
                    Log.d("String 2", errorMessage);
                    StringBuilder b = new StringBuilder();

                    for (StackTraceElement stackTraceElement : stacke) {
                        b.append(stackTraceElement.toString()).append(System.lineSeparator());
                    }

                    System.out.println(b);

                    Log.d("CHANNEL COMM", "ERROR SEND MSG");

                    Log.d("", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                }

                @Override
                public void notImplemented() {
                    Log.d("CHANNEL COMM", "NOT IMPLEMENTED");
                }
            });
        } catch (Exception exception) {
            Log.d("MainActivity", "MeaTokenPlatform.initialize failed.", exception);
        }
    }

    /**
     * The card PIN, wallet PIN and fingerprint requests are accepted here but do nothing.
     */
    @Override
    public void onCardPinRequired(@NonNull MeaCard meaCard) {

    }
    @Override
    public void onWalletPinRequired() {

    }

    @Override
    public void onFingerprintRequired() {

    }

    /**
     * On Android O and later with a locked device, this asks the system to dismiss the keyguard
     * and passes the outcome to DeviceUnlockCallback. Otherwise it opens the confirm-credential
     * screen, whose result arrives in onActivityResult. With no secure lock screen it only logs,
     * and no authentication call follows.
     */
    @Override
    public void onDeviceUnlockRequired() {
        KeyguardManager km = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        // If device lock screen is secured, ask user to confirm it and authenticate
        if (null != km && km.isKeyguardSecure()) {
            // requestDismissKeyguard needs API 26, so the SDK check must come first in the
            // condition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && km.isDeviceLocked()) {
                km.requestDismissKeyguard(this, new DeviceUnlockCallback());
            } else {
                Intent i = km.createConfirmDeviceCredentialIntent("Enter credentials", "This needs to be done for authentication");
                startActivityForResult(i, DEVICE_UNLOCK_REQUEST_CODE);
            }
        } else {
            Log.d("MainActivity", "Device lock screen is not secure.");
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
      // Channel names must match the names used on the Dart side. The authentication listener is
      // also set in this method, so platform requests reach this activity only after the engine is
      // configured.
      new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(),"GMS").setMethodCallHandler(new ChannelCallbackAdapter(this,5));
      new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(),"flavor").setMethodCallHandler(new FlavorChannelHandler());
      new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "LOG_CHANNEL").setMethodCallHandler(new LogMethodHandler());
      // The stored error channel and the handler below share the name EVENT_CHANNEL on one
      // messenger. Calls from Dart on that name reach EventChannelHandler, while reportError sends
      // through this stored instance.
      errorEventChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "EVENT_CHANNEL");
      new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "EVENT_CHANNEL").setMethodCallHandler(new EventChannelHandler());
        MeaTokenPlatform.setAuthenticationListener(this);
        meaEventChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "MEA_EVENT_CHANNEL");
      new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "MEA_CHANNEL").setMethodCallHandler(new PluginCallbackAdapter(this,3));
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        super.configureFlutterEngine(flutterEngine);
    }
    /**
     * Listener failures are sent to Dart with the MeaError's own code and a fixed message.
     */
    @Override
    public void onFailure(@NonNull MeaError error) {
        MeaError meaError = (MeaError) error;

        ErrorReport erre = new ErrorReport(meaError);
        erre.message = "Error on Base activity";
        erre.code = meaError.getCode();
        erre.source = "MAIN_ACTIVITY";

        reportError(erre);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the unlock request code is handled here. RESULT_OK tells the platform the user
        // authenticated, a cancel is only logged, and any other result code is ignored.
        switch(requestCode) {
            case DEVICE_UNLOCK_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Log.d("MainActivity", "RESULT_OK");
                    try {
                        // A failure here goes only to the log, not to Dart through reportError.
                        MeaTokenPlatform.authenticateWithDeviceUnlock();
                    } catch (MeaCheckedException e) {
                        Log.e("MainActivity", "Failed to authenticate with device unlock.", e);
                    }
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.d("MainActivity", "RESULT_CANCELED");
                }
                break;
        }
    }
}

/*
 * Receives Firebase Cloud Messaging callbacks and passes each one, in list order, to the services
 * in the list, which starts with one FallbackPushService. Those delegates are created with new,
 * not by the system. So before every call, attachToService uses reflection to set their inherited
 * mBase context field to this running service, letting their Context calls go through it.
 */
package za.co.elrora.spot.qa;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.ErrorReport;
import unnamed.FallbackPushService;

/**
 * Forwards FCM callbacks to the attached push services, making this service
 * their base context first.
 * */
public class SpotPushService extends FirebaseMessagingService {
    /**
     * The list is public and mutable, so more delegates can be added; each one receives every
     * callback after the delegates before it.
     */
    public final ArrayList<FirebaseMessagingService> services = new ArrayList<>(2);

    public SpotPushService() {
        services.add(new FallbackPushService());
    }

    public final void attachToService(FirebaseMessagingService service) {
        try {
            Field field = null;
            try {
                // getDeclaredField does not see inherited fields, so the search checks the
                // delegate's own class and then walks up its superclasses.
                field = service.getClass().getDeclaredField("mBase");
            } catch (NoSuchFieldException ignore) { }
            Class<?> superClass = service.getClass().getSuperclass();
            while ((field == null) && (superClass != null)) {
                try {
                    field = superClass.getDeclaredField("mBase");
                } catch (NoSuchFieldException ignore) {
                    superClass = superClass.getSuperclass();
                }
            }

            // If no class in the chain declares the field, the delegate stays unattached and no
            // error is reported.
            if (field != null) {
                field.setAccessible(true);
                field.set(service, this);
            }
        } catch (IllegalAccessException e) {
            // This report has no code, only the exception message and source.
            final ErrorReport errorReport = new ErrorReport(e);
            errorReport.message = e.getMessage();
            errorReport.source = "SPOT_PUSH_SERVICE";

            MainActivity.reportError(errorReport);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // Attaching runs before every callback, not once, so a delegate added to the list later
        // still gets a context.
        for (FirebaseMessagingService service : services) {
            attachToService(service); //Attach this class to the base of FirebaseMessagingService
            service.onNewToken(token);
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        for (FirebaseMessagingService service : services) {
            attachToService(service); //Attach this class to the base of FirebaseMessagingService
            service.onMessageReceived(remoteMessage);
        }
    }
}

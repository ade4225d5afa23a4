/*
 * A completion listener that asks its captured FirebaseMessaging helper b() and, when that returns
 * true, calls m() on the owning FirebaseMessaging instance.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FcmTokenRefreshListener implements CompletionListener {

    public final FirebaseMessaging.a config;

    public FcmTokenRefreshListener(FirebaseMessaging.a aVar) {
        this.config = aVar;
    }

    /**
     * Runs on every completion, whatever the outcome of the task. Only the result of b() decides
     * whether m() is called.
     */
    @Override
    public final void onComplete(CompletedTask task) {
        FirebaseMessaging.a aVar = this.config;
        if (aVar.b()) {
            FirebaseMessaging firebaseMessaging = aVar.this$0;
            com.google.firebase.messaging.a staticInstance = FirebaseMessaging.o;
            firebaseMessaging.m();
        }
    }
}

/*
 * Forwards the stored request to the service's credential-restore call, with a callback bound to
 * the given task source. request must be set before accept runs.
 */
package unnamed

import android.os.RemoteException
import com.google.android.gms.tasks.TaskCompletionSource

internal class RequestCallback : ParcelProvider<ContactsService, TaskCompletionSource<*>> {
    lateinit var request: Request2

    @Throws(RemoteException::class)
    override fun accept(service: ContactsService, source: TaskCompletionSource<*>) {
        (service.getService() as CredentialService).restoreCredentials(
            this@RequestCallback.request,
            CompletionCallback(source)
        )
    }
}

/*
 * Sends request to the CredentialService taken from the provider and reports the result through
 * the task source. request must be set before accept is called.
 */
package unnamed

import android.os.RemoteException
import com.google.android.gms.tasks.TaskCompletionSource

class RequestAcceptor : ParcelProvider<Any, Any> {
	lateinit var request: RequestWrapper

	@Throws(RemoteException::class)
	override fun accept(provider: Any, callbacks: Any) {
		((provider as ContactsService).getService() as CredentialService)
			.storeCredentials(request, CompletionCallback(callbacks as TaskCompletionSource<*>))
	}
}

package unnamed

import android.os.RemoteException

class RequestAcceptor : ParcelProvider {
	lateinit var request: RequestWrapper

	/**
	 * request must be assigned before accept, or the lateinit read throws.
	 */
	@Throws(RemoteException::class)
	override fun accept(provider: Any, callbacks: Any) {
		((provider as ContactsService).stub as IContactsService)
			.storeCredentials(request, ResultCallback(callbacks as TaskCompletionSource<*>))
	}
}

/*
 * Implements a service call that sends a request to a remote binder service, with a pending
 * completion source wrapped as the callback. It also creates a client by reading a value from a
 * shared supplier. The companion object holds helpers that turn descriptors into sets and arrays,
 * and two ready-made instances.
 */
package unnamed

import android.os.Parcel

class SmsRetrieverHelper : ServiceCall, ClientFactory {

    /**
     * Both arguments are cast without a check, so a client or task source of the wrong type throws
     * ClassCastException.
     */
    override fun accept(client: Any?, taskSource: Any?) {
        val serviceClient: ServiceClientHolder = client as SmsRetrieverServiceClient
        val completionSource = taskSource as CompletionSource<*>
        val service = serviceClient.remoteService() as RemoteService
        val callback = SmsCallbackStub(completionSource)
        val data: Parcel = Parcel.obtain()

        // The token is written before the callback binder so the receiving side can check which
        // interface the parcel targets.
        data.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService")
        data.writeStrongBinder(callback)
        service.transact(1, data)
    }

    override fun createClient(): Any {
        return (SupplierHolder.instance.supplier.value as ValueSource).read()
    }

    companion object {
        @JvmField
        val EMPTY_PARCELABLES = emptyArray<SerialDescriptor>()

        @JvmStatic
        fun asSet(descriptor: SerialDescriptor): Set<Any?> {
            // A SetWrapper hands back its own element set. Any other descriptor is copied into a
            // new HashSet, where repeated elements collapse into one.
            when(descriptor) {
                is SetWrapper -> return descriptor.elements
                else -> {
                    return HashSet<Any?>(descriptor.elementCount).also {
                        for (i in 0 until descriptor.elementCount) {
                            it.add(descriptor.element(i))
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun toArray2(list: List<SerialDescriptor>?): Array<SerialDescriptor> {
            // Null or empty input returns the one shared empty array rather than a new one.
            return if (list.isNullOrEmpty()) EMPTY_PARCELABLES
            else list.toTypedArray()
        }

        @JvmField
        var instance: SmsRetrieverHelper? = null

        @JvmField
        val RESUME_TOKEN: Marker = Marker("RESUME_TOKEN")

        @JvmField
        val primaryInstance = SmsRetrieverHelper()

        @JvmField
        val secondaryInstance = SmsRetrieverHelper()
    }
}

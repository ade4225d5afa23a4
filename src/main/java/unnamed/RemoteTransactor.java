/*
 * Holds one value: either a byte array built from a char or from response data, or a request that
 * is sent to a remote service. setResponse stores the bytes from a source and appends a status
 * char to them. init uses the encoding of a data object as that source. accept writes the value
 * into a parcel from the service, sends a one-way transaction, recycles the parcel and reports a
 * null result to the sink.
 */
package unnamed;

import android.os.Parcel;

import com.sylatix.mchipengine.utils.MChipByteArray;

public class RemoteTransactor implements ParcelProvider {
    public Object value;

    public RemoteTransactor(char c) {
        value = MChipByteArray.of(c);
    }

    public void setResponse(ResponseSource source) {
        // The stored array is the same object that then receives the status char, so it is changed
        // in place.
        MChipByteArray array = source.getData();
        value = array;
        // append status word 0x9000
        array.appendChar('\u9000');
    }

    @Override
    public void accept(Object o, Object o1) {
        try {
            ResultSink sink = (ResultSink) o1;
            ServiceClient client = (ServiceClient) o;
            ClientKey clientKey = ServiceApi.CLIENT_KEY;
            ParcelBinderProxy service = (ServiceProxy) client.getService();
            RequestParcel request = (RequestParcel) this.value;
            Parcel parcel = service.obtainData();
            ParcelWriter.writeParcelable(parcel, request);
            try {
                // flag 1 is FLAG_ONEWAY
                service.remote.transact(1, parcel, null, 1);
            } finally {
                // The finally block recycles the parcel even when transact throws, so it is
                // released in both cases.
                parcel.recycle();
            }
            sink.setResult(null);
        } catch (Throwable throwable) {
            // Any exception from the casts or the binder call is rethrown unwrapped through the
            // generic helper, so accept does not have to declare checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    public void process(CommandContext context) throws CommandException {}

    /**
     * Builds the response of a command in the session; overridden by each response.
     */
    public void buildResponse(ChipSessionState session) throws TransactionAbortException {}

    /**
     * The response data is the encoded data object, followed by 9000.
     */
    public void init(Tlv data) {
        // The method reference makes the encode method of the data object the source that
        // setResponse reads.
        setResponse(data::encode);
    }

    public RemoteTransactor() {}

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Holds one argument that the two methods use in different ways. accept sends it as a string in a
 * remote call with code 11, and get treats it as a ContextHolder to build a ContextClient. The
 * argument's type must suit whichever method is later called.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

public final class StringWriterCallback implements InstanceSupplier, ParcelProvider {
    public final Object argument;

    public StringWriterCallback(Object obj) {
        this.argument = obj;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        try {
            CompletionSource completionSource = (CompletionSource) obj2;
            ServiceClient client = (RemoteStringClient) obj;
            int marker = ServiceConstants.marker;
            CompletionCallbackStub callback = new CompletionCallbackStub(completionSource);
            ParcelBinderProxy proxy = (StringServiceProxy) client.getService();
            String str = (String) this.argument;
            Parcel data = proxy.obtainData();
            // Parcel order is the callback binder, the argument string, an empty string, then
            // null; the two fixed strings always go out with every call.
            ParcelHelper.writeInterface(data, callback);
            data.writeString(str);
            data.writeString("");
            data.writeString(null);
            proxy.transact(11, data);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves accept as it is, without wrapping, despite the
            // missing throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object get() {
        Context context = (Context) ((ContextHolder) this.argument).value;
        return new ContextClient(context);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

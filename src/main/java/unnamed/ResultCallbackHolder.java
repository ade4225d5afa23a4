/*
 * Response callback that completes the listener's task with the response's result and a null
 * second argument, and calls the handler's finish when the exchange ends.
 */
package unnamed;

import android.os.RemoteException;

public final class ResultCallbackHolder extends ResponseCallbackBase {
    public final ResultSink listener;
    public final CallbackHandler handler;

    public ResultCallbackHolder(final ResultSink listener, final CallbackHandler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void onResponse(final ResponseEnvelope response) {
        ParcelWriter.completeTask(response.result, null, listener);
    }

    @Override
    public final void onFinished() throws RemoteException {
        handler.finish();
    }
}

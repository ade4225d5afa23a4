/*
 * Answers contactless command APDUs by passing each one to a payment session that starts on the
 * first command. A session is created through the CardStore, notified that the card is selected,
 * then cleared before it transforms commands; the session then persists across calls. If no
 * session can be started, a local broadcast reports error 1112.
 */
package com.sybetra.mtp;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class ContactlessApduHandler implements Config {

    private static final String logTag = "o";

    private final CardStore paymentContextProvider;

    private Context context;

    @Nullable
    private CardSessionHandler contactlessSession;

    public ContactlessApduHandler(Context context, CardStore paymentContextProvider)
    {
        this.context = context;
        this.paymentContextProvider = paymentContextProvider;
    }

    @Override
    public byte[] transceive(byte[] command)
    {
        ApduLogger.log("CommandAPDU", command);

        // The session opens lazily. When startPayment returns null, a failure broadcast goes out
        // with data built from a fresh ByteUtils.randomKey32 value in hex, and the fixed status
        // short 27013 is returned; a processing exception returns the same status.
        if (contactlessSession == null)
        {
            contactlessSession = (CardSessionHandler) paymentContextProvider.startPayment(PaymentContext.CONTACTLESS);
            if (contactlessSession == null)
            {
                sendTransactionFailure(context, new ContactlessTransactionData(ByteUtils.randomKey32().toHex()), 1112);
                return ByteData.ofShort((short) 27013).getData();
            }
            contactlessSession.notifyCardSelected();

            contactlessSession.clearSession();
        }

        final byte[] data;
        try {
            data = contactlessSession.transform(command);
        } catch (ApduProcessingException e) {
            return ByteData.ofShort((short) 27013).getData();
        }

        ApduLogger.log("ResponseAPDU", data);

        return data;
    }

    @Override
    public void onSessionEnded(int reason) {
        // Only reason 0 drops the session; for any other reason the old session handles the next
        // command.
        if (reason == 0) {
            this.contactlessSession = null;
        }
    }

    private void sendTransactionFailure(Context applicationContext, MeaContactlessTransactionData context, int errorCode)
    {
        // With a null context the broadcast is skipped and code 501 is logged.
        if (applicationContext == null)
        {
            MtpLogger.logWithCode(ContactlessApduHandler.logTag, 501, "Transaction failure broadcast was not sent because context is null.");

            return;
        }

        Intent intent = new Intent();
        intent.setAction("com.sybetra.mtp.intent.ON_TRANSACTION_FAILURE_MESSAGE");
        intent.putExtra("error_code", errorCode);
        intent.putExtra("contactless_transaction_data", context);
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);
    }
}

/*
 * Receives PIN reset broadcasts and hands each one to a subclass hook chosen by the intent action.
 * A wallet reset passes only the context, while a card reset also passes the card id read from the
 * intent extras.
 */
package com.sybetra.mtp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class MeaPinRequestReceiver extends BroadcastReceiver
{
    private static final String logTag = "MeaPinRequestReceiver";
    public abstract void handleOnCardPinResetIntent(final Context context, final String cardId);

    public abstract void handleOnWalletPinResetIntent(final Context context);

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Without this check the equals calls below would throw on a null action.
        if (null == intent.getAction())
        {
            MtpLogger.logWithCode(logTag, 501, "Received intent with null action.", new Object[0]);
            return;
        }

        if (intent.getAction().equals("com.sybetra.mtp.intent.ON_WALLET_PIN_RESET_REQUEST"))
        {
            handleOnWalletPinResetIntent(context);
        }
        else if (intent.getAction().equals("com.sybetra.mtp.intent.ON_CARD_PIN_RESET_REQUEST"))
        {
            String cardId = intent.getStringExtra("card_id");

            // A missing or empty card id is logged and dropped, so the card hook never receives
            // one.
            if (TextUtils.isEmpty(cardId))
            {
                MtpLogger.logWithCode(logTag, 501, "Failed to handle Mobile PIN change broadcast, passed card id in Intent is null", new Object[0]);
                return;
            }

            handleOnCardPinResetIntent(context, cardId);
        }
    }
}

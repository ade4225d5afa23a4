/*
 * Shows a dialog that asks the cardholder for a fingerprint during card authentication and reports
 * the result to a MeaListener. The caller supplies the authenticator, listener and card through
 * the setters before the dialog is shown. onCreate checks device support and whether
 * FingerprintHandler can authenticate, and fails with code 903 or 909 if either check fails;
 * onResume and onPause start and stop listening only when fingerprint is available.
 * FingerprintHandler reports back through onAuthenticated, onError, onHelp and onCancel. Success
 * updates AuthenticationState2 and the authenticator, while failures stop the card's contactless
 * transaction, send an SdkError and dismiss. The handled flag stops onCancel from sending a second
 * failure after failWithError has reported one.
 */
package com.sybetra.mtp;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import javax.crypto.Cipher;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthenticationDialogFragment extends DialogFragment implements FingerprintHandler.Callback {

    private static final String TAG = "FingerprintAuthenticationDialogFragment";
    /**
     * This field and the other references set through the setters are used without a null check
     * for authenticator, so setAuthenticator must be called before any fingerprint result or
     * button click arrives.
     */
    private CardholderAuthenticator authenticator;
    @Nullable
    private MeaListener listener;
    @Nullable
    private CardOperations card;

    private TextView statusView;
    private ImageView iconView;
    private FingerprintHandler fingerprintHelper;
    private boolean fingerprintAvailable = false;
    /**
     * Set by failWithError so that a later onCancel returns without sending another failure. It is
     * cleared each time the view is created.
     */
    private boolean handled = false;

    /**
     * With no card, it only logs code 501 and returns, so failure paths still continue to notify
     * and dismiss.
     */
    private void stopContactless() {
        if (card == null) {
            MtpLogger.logWithCode(TAG, 501, "Failed to stop contactless transaction for card, Card object is null.");
            return;
        }
        card.stopContactlessTransaction();
        card.getCardId();
    }

    // region Callbacks

    @Override
    public void onAuthenticated(@Nullable final Cipher cipher) {
        // Authentication state is updated and the authenticator is given the cipher before the
        // listener hears onSuccess.
        AuthenticationState2.setLastAuthTime(System.currentTimeMillis());
        AuthenticationState2.resetTransactionCount();
        authenticator.confirmAuthentication();
        authenticator.setCipher(cipher);
        if (null != listener) {
            listener.onSuccess();
        }
        // dismissAllowingStateLoss lets the dialog close even if the activity's state was already
        // saved when the callback arrives.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel() {
        // A failure already reported through failWithError is not reported a second time as a
        // cancel.
        if (handled) {
            return;
        }

        // In this path contactless is stopped before notifying, and handled is not set. The error
        // is 908, carrying the card id when a card was set.
        stopContactless();
        AuthenticationState2.resetAuthState();
        MeaCallbacks.notifyFailure(
                listener,
                new SdkError(
                        908,
                        "Cardholder authentication with fingerprint canceled."
                ).setCardId(card != null ? card.getCardId() : null)
        );
        dismissAllowingStateLoss();
    }

    @Override
    public void onError(String message) {
        // Auth state is reset first, then failWithError sends code 906 with the handler's message
        // appended, and it marks the dialog handled.
        AuthenticationState2.resetAuthState();
        failWithError(906, "Failed to authenticated cardholder with fingerprint. " + message, listener);
    }

    @Override
    public void onHelp(final int helpCode, final CharSequence helpString) {
        // helpCode is not used; only the text is shown.
        showHelpMessage(helpString);
    }

    // endregion Callbacks

    // region DialogFragment implementation

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, because authenticator, listener and
        // card are held only in fields and never written to the Bundle.
        this.setRetainInstance(true);
        this.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);

        // Relies on getActivity() being attached when onCreate runs.
        Context context = getActivity().getApplicationContext();

        // Returning early leaves fingerprintHelper null and fingerprintAvailable false. onResume
        // and onPause check that flag before touching the helper.
        if (!DeviceCapabilities.isFingerprintAuthAvailable(context)) {
            failWithError(903, null, this.listener);
            return;
        }

        this.fingerprintHelper = new FingerprintHandler(this);
        // Code 909 is sent when the device supports fingerprint auth but the handler reports it
        // cannot authenticate.
        this.fingerprintAvailable = fingerprintHelper.canAuthenticate();
        if (!fingerprintAvailable) {
            failWithError(909, null, this.listener);
            return;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        handled = false;
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        getDialog().setTitle(getString(R.string.auth_title));

        iconView = (ImageView) v.findViewById(R.id.fingerprint_icon);
        statusView = (TextView) v.findViewById(R.id.fingerprint_status);

        Button mSecondDialogButton = (Button) v.findViewById(R.id.second_dialog_button);
        mSecondDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands control to the authenticator's alternative method and closes the dialog
                // without notifying the listener here.
                authenticator.switchToAlternativeAuthentication();
                dismissAllowingStateLoss();
            }
        });

        Button mCancelButton = (Button) v.findViewById(R.id.cancel_button);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses the dialog; no failure is sent from this click.
                dismissAllowingStateLoss();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening is started on every resume and stopped on every pause, so it runs only while
        // the dialog is in the foreground.
        if (fingerprintAvailable) {
            Context context = getActivity().getApplicationContext();
            fingerprintHelper.startListening(context);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fingerprintAvailable) {
            fingerprintHelper.stopListening();
        }
    }

    // endregion DialogFragment implementation

    public void setAuthenticator(CardholderAuthenticator authenticator) {
        // The three setters must be called before the dialog is shown; setRetainInstance keeps the
        // values they store when the configuration changes.
        this.authenticator = authenticator;
    }

    public void setListener(@Nullable MeaListener listener) {
        this.listener = listener;
    }

    public void setCard(@Nullable CardOperations card) {
        this.card = card;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showHelpMessage(CharSequence helpString) {
        // Switches the icon to the error drawable and shows the help text in the warning color.
        // getColor(int, Theme) needs API 23, which matches @RequiresApi.
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        statusView.setText(helpString);
        statusView.setTextColor(statusView.getResources().getColor(R.color.warning_color, null));
    }

    /**
     * The message may be null, as in the 903 and 909 calls from onCreate. The order is: notify,
     * stop contactless, mark handled, then dismiss.
     */
    private void failWithError(int error, @Nullable String message, @Nullable MeaListener listener) {
        MeaCallbacks.notifyFailure(
                listener,
                new SdkError(
                        error,
                        message
                ).setCardId(card != null ? card.getCardId() : null)
        );
        stopContactless();
        handled = true;
        dismissAllowingStateLoss();
    }
}

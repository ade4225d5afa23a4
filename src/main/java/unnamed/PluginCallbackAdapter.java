/*
 * Adapts one target object to several callback interfaces: selector picks the handler for incoming
 * channel messages, while the other interface methods cast target to the single type each expects.
 * Its method-call handler serves card-token operations for MainActivity, turning each named call
 * into a MeaTokenPlatform call and answering through the channel result, either directly or by
 * handing result to a callback object. Most failures are first reported through
 * MainActivity.reportError with an ErrorReport, then answered as an error.
 */
package unnamed;

import android.nfc.NfcAdapter;
import android.util.Log;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

import com.sybetra.mtp.MeaCard;
import com.sybetra.mtp.MeaCheckedException;
import com.sybetra.mtp.MeaInitializeDigitizationParameters;
import com.sybetra.mtp.MeaTokenPlatform;
import com.sybetra.mtp.NotInitializedException;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.camerax.GeneratedCameraXLibrary;
import io.flutter.plugins.camerax.PigeonApiCamera2CameraControl;
import io.flutter.plugins.camerax.PigeonApiDeviceOrientationManager;
import io.flutter.plugins.camerax.PigeonApiPendingRecording;
import io.flutter.plugins.webviewflutter.PigeonApiSslErrorHandler;
import io.flutter.plugins.webviewflutter.PigeonApiWebSettingsCompat;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import kotlin.jvm.functions.Function1;

import za.co.elrora.spot.qa.MainActivity;

public final class PluginCallbackAdapter implements SimpleBasePlayer.PositionSupplier, BasicMessageChannel.MessageHandler, MethodChannel.MethodCallHandler, CallbackTarget, BasicMessageChannel.Reply, ListenerSet.Event {
    /**
     * Chooses the onMessage branch only; every other method ignores it.
     */
    public final int selector;
    /**
     * Its runtime type must match the method called: Player for get, SimpleBasePlayer.State for
     * invoke, MainActivity for onMethodCall, ResultCallback3 for onSuccess, a Function1 for reply,
     * and the selector's API object for onMessage.
     */
    public final Object target;

    public PluginCallbackAdapter(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final long get() {
        return ((Player) this.target).getContentPosition();
    }

    @Override
    public final void invoke(Object obj) {
        // Forwards target as the state and the event argument as the listener to a static helper.
        SimpleBasePlayer.F((SimpleBasePlayer.State) this.target, (Player.Listener) obj);
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Selectors 1, 2, 5, 6 and 7 route the message and reply to their API's static handler;
        // any other value, such as 0, 3 or 4, falls to the SSL error handler API, so target must
        // then be of that type.
        switch (this.selector) {
            case 1:
                GeneratedCameraXLibrary.CameraControlHostApi.d((GeneratedCameraXLibrary.CameraControlHostApi) this.target, message, reply);
                return;
            case 2:
                GeneratedCameraXLibrary.ProcessCameraProviderHostApi.f((GeneratedCameraXLibrary.ProcessCameraProviderHostApi) this.target, message, reply);
                return;
            case 5:
                PigeonApiCamera2CameraControl.Companion.c((PigeonApiCamera2CameraControl) this.target, message, reply);
                return;
            case 6:
                PigeonApiDeviceOrientationManager.Companion.a((PigeonApiDeviceOrientationManager) this.target, message, reply);
                return;
            case 7:
                PigeonApiPendingRecording.Companion.a((PigeonApiPendingRecording) this.target, message, reply);
                return;
            default:
                PigeonApiSslErrorHandler.Companion.b((PigeonApiSslErrorHandler) this.target, message, reply);
                return;
        }
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        MainActivity mainActivity = (MainActivity) this.target;
        MethodChannel methodChannel = MainActivity.meaEventChannel;
        String method = methodCall.method;
        // getClass makes a null method name throw a NullPointerException before the switch.
        method.getClass();
        switch (method) {
            case "registerMeaPushToken":
                // Registers the token argument with the fixed string en; result is passed to
                // RegisterTokenCallback rather than answered here.
                MeaTokenPlatform.register((String) methodCall.argument("token"), "en", new RegisterTokenCallback(result));
                return;
            case "deleteAllCards":
                // registerListeners is called before the platform delete here, and likewise before
                // the work in deleteCard and digitizeCard.
                MeaPlatformHelper.registerListeners();
                MeaTokenPlatform.deleteAllCards(new DeleteAllCallback(result));
                return;
            case "authenticateUser":
                MeaPlatformHelper.authenticateUser(result);
                return;
            case "setAsDefaultPayment":
                // The app asks to become the default only when it is not one already; both paths
                // answer success with null, so the caller cannot tell which path ran.
                if (!MeaTokenPlatform.isDefaultPaymentApplication(mainActivity)) {
                    MeaTokenPlatform.setDefaultPaymentApplication(mainActivity, 0);
                    result.success(null);
                    return;
                } else {
                    Log.i("MEA", "Application is set as default application for contactless payments.");
                    result.success(null);
                    return;
                }
            case "doContactlessPayment":
                MeaCard selectedCard = null;
                String cardId = (String) methodCall.argument("cardID");
                try {
                    // Scans every card without stopping at a match, so if ids repeat the last
                    // matching card is chosen; a missing or unknown cardID leaves selectedCard
                    // null.
                    Iterator<MeaCard> cardIterator = MeaTokenPlatform.getCards().iterator();
                    while (cardIterator.hasNext()) {
                        MeaCard candidate = cardIterator.next();
                        if (candidate.getId().equals(cardId)) {
                            selectedCard = candidate;
                        }
                    }
                    if (selectedCard != null) {
                        selectedCard.selectForContactlessPayment(new ContactlessSelectCallback(result));
                        return;
                    }
                    // No match is reported with a newly made Throwable and answered with code
                    // MEA009.
                    Throwable mealNullCard = new Throwable("Card is null");
                    ErrorReport errorReport = new ErrorReport(mealNullCard);
                    errorReport.message = "Failed to select card for contactless payment.";
                    errorReport.source = "MEA_PLATFORM_METHODS";
                    MainActivity.reportError(errorReport);
                    result.error("MEA009", "Failed to select card for contactless payment", "");
                    return;
                } catch (MeaCheckedException e) {
                    ErrorReport errorReport2 = new ErrorReport(e);
                    errorReport2.message = "Failed to do contactless payment";
                    errorReport2.code = e.getErrorCode();
                    errorReport2.source = "MEA_PLATFORM_METHODS";
                    MainActivity.reportError(errorReport2);
                    // Platform errors answer with the error code as text, for example code 5 gives
                    // the code string Error : 5, and with the exception message as the message.
                    result.error("Error : " + e.getErrorCode(), e.getMessage(), null);
                    return;
                }
            case "isMeaRegistered":
                try {
                    // Registration is checked only after initialization; an uninitialized platform
                    // answers false without asking.
                    if (MeaTokenPlatform.isInitialized()) {
                        result.success(Boolean.valueOf(MeaTokenPlatform.isRegistered()));
                        return;
                    } else {
                        result.success(Boolean.FALSE);
                        return;
                    }
                } catch (NotInitializedException e) {
                    // A NotInitializedException is rethrown unchecked instead of being answered
                    // through result.
                    throw new RuntimeException(e);
                }
            case "getDefaultCard":
                try {
                    MeaCard defaultCardForContactlessPayments = MeaTokenPlatform.getDefaultCardForContactlessPayments();
                    // The default card goes through buildCardDetails into the success payload; a
                    // null default card is reported and answered with MEA005.
                    if (defaultCardForContactlessPayments != null) {
                        result.success(MeaPlatformHelper.buildCardDetails(defaultCardForContactlessPayments, null));
                        return;
                    }
                    Throwable mealNullCard2 = new Throwable("No default card set");
                    ErrorReport errorReport3 = new ErrorReport(mealNullCard2);
                    errorReport3.message = "Failed retrieving default card";
                    errorReport3.source = "MEA_PLATFORM_METHODS";
                    MainActivity.reportError(errorReport3);
                    result.error("MEA005", "Failed retrieving card", "");
                    return;
                } catch (MeaCheckedException e) {
                    ErrorReport errorReport4 = new ErrorReport(e);
                    errorReport4.message = "Failed retrieving default card";
                    errorReport4.code = e.getErrorCode();
                    errorReport4.source = "MEA_PLATFORM_METHODS";
                    MainActivity.reportError(errorReport4);
                    result.error("Error : " + e.getErrorCode(), e.getMessage(), null);
                    return;
                }
            case "clearMeaData":
                // result goes to ClearDataCallback instead of being answered here.
                MeaTokenPlatform.delete(new ClearDataCallback(result));
                return;
            case "deleteCard":
                String receipt = (String) methodCall.argument("receipt");
                MeaPlatformHelper.registerListeners();
                try {
                    // The card is looked up by the receipt argument; no match answers an error
                    // with an empty code and is not reported.
                    MeaCard cardByEligibilityReceipt = MeaTokenPlatform.getCardByEligibilityReceipt(receipt);
                    if (cardByEligibilityReceipt != null) {
                        cardByEligibilityReceipt.delete(new DeleteCardCallback(result));
                        return;
                    }
                    result.error("", "Failed to retrieve card for deletion", "");
                    return;
                } catch (MeaCheckedException e) {
                    ErrorReport errorReport5 = new ErrorReport(e);
                    errorReport5.message = "Failed to delete card";
                    errorReport5.code = e.getErrorCode();
                    errorReport5.source = "MEA_PLATFORM_METHODS";
                    MainActivity.reportError(errorReport5);
                    result.error("Error : " + e.getErrorCode(), e.getMessage(), null);
                    return;
                }
            case "isNFCAvailable":
                // getDefaultAdapter returns null on devices without NFC hardware, which answers
                // false.
                if (NfcAdapter.getDefaultAdapter(mainActivity) == null) {
                    result.success(Boolean.FALSE);
                    return;
                } else {
                    result.success(Boolean.TRUE);
                    return;
                }
            case "cancelContactlessPayment":
                MeaCard cardToCancel = null;
                String cancelCardId = (String) methodCall.argument("cardID");
                try {
                    Iterator<MeaCard> cancelIterator = MeaTokenPlatform.getCards().iterator();
                    while (cancelIterator.hasNext()) {
                        MeaCard cancelCandidate = cancelIterator.next();
                        if (cancelCandidate.getId().equals(cancelCardId)) {
                            cardToCancel = cancelCandidate;
                        }
                    }
                    // The contactless transaction is stopped before the card is deselected, and
                    // success answers TRUE; no match is reported and answered with MEA010.
                    if (cardToCancel != null) {
                        cardToCancel.stopContactlessTransaction();
                        cardToCancel.deselectForContactlessPayment();
                        result.success(Boolean.TRUE);
                        return;
                    }
                    Throwable mealNullCard3 = new Throwable("Card is null");
                    ErrorReport errorReport6 = new ErrorReport(mealNullCard3);
                    errorReport6.message = "Failed to deselect card for contactless payment";
                    errorReport6.source = "MEA_PLATFORM_METHODS";
                    MainActivity.reportError(errorReport6);
                    result.error("MEA010", "Failed to deselect card for contactless payment", "");
                    return;
                } catch (MeaCheckedException e) {
                    ErrorReport errorReport7 = new ErrorReport(e);
                    errorReport7.message = "Failed to do cancel contactless payment";
                    errorReport7.code = e.getErrorCode();
                    errorReport7.source = "MEA_PLATFORM_METHODS";
                    MainActivity.reportError(errorReport7);
                    result.error("Error : " + e.getErrorCode(), e.getMessage(), null);
                    return;
                }
            case "digitizeCard":
                String payload = (String) methodCall.argument("payload");
                String publicKeyModulus = (String) methodCall.argument("pubKeyMod");
                String publicKeyFingerprint = (String) methodCall.argument("publicKeyFingerprint");
                String publicKeyExponent = (String) methodCall.argument("pubKeyExp");
                MeaPlatformHelper.registerListeners();
                try {
                    char[] alphabet = Base64Util.alphabet;
                    SecureRandom secureRandom = new SecureRandom();
                    // A new 256-bit AES key and a new 16-byte IV are made for each call.
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                    keyGenerator.init(256, secureRandom);
                    SecretKey aesKey = keyGenerator.generateKey();
                    SecureRandom ivRandom = SecureRandom.getInstance("SHA1PRNG");
                    byte[] ivBytes = new byte[16];
                    ivRandom.nextBytes(ivBytes);
                    IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
                    byte[] modulusBytes = Base64Util.decode(publicKeyModulus);
                    byte[] exponentBytes = Base64Util.decode(publicKeyExponent);
                    // Modulus and exponent arrive as Base64 text; signum 1 makes BigInteger read
                    // the decoded bytes as unsigned, so a first byte of 0x80 or more is not taken
                    // as negative.
                    RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(new BigInteger(1, modulusBytes), new BigInteger(1, exponentBytes));
                    PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(publicKeySpec);
                    byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
                    Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                    // Mode 1 is Cipher.ENCRYPT_MODE: the UTF-8 payload is encrypted with AES in
                    // CBC mode under the new key and IV.
                    aesCipher.init(1, aesKey, ivParameterSpec);
                    byte[] encryptedPayload = aesCipher.doFinal(bytes);
                    Cipher rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-512AndMGF1Padding");
                    // Mode 3 is Cipher.WRAP_MODE; OAEP uses SHA-512 for both the digest and MGF1,
                    // so the wrapped AES key can be recovered only with the matching RSA private
                    // key.
                    rsaCipher.init(3, publicKey, new OAEPParameterSpec("SHA-512", "MGF1", new MGF1ParameterSpec("SHA-512"), PSource.PSpecified.DEFAULT));
                    byte[] wrappedKey = rsaCipher.wrap(aesKey);
                    byte[] iv = ivParameterSpec.getIV();
                    // The encrypted payload, the wrapped key and the IV go Base64-encoded, with
                    // the fingerprint as given; DigitizationCallback receives result.
                    MeaTokenPlatform.initializeDigitization(MeaInitializeDigitizationParameters.withEncryptedPan(Base64Util.encode(encryptedPayload), publicKeyFingerprint, Base64Util.encode(wrappedKey), Base64Util.encode(iv)), new DigitizationCallback(result));
                    return;
                } catch (Exception e) {
                    ErrorReport errorReport8 = new ErrorReport(e);
                    errorReport8.message = "Failed to digitize card";
                    errorReport8.source = "MEA_PLATFORM_METHODS";
                    MainActivity.reportError(errorReport8);
                    result.error("", e.getMessage(), "");
                    return;
                }
            case "getActivatedCardIds":
                try {
                    List<MeaCard> cards = MeaTokenPlatform.getCards();
                    ArrayList cardIds = new ArrayList();
                    // An empty card list answers an empty list rather than an error; ids follow
                    // the order of the list returned.
                    if (!MeaTokenPlatform.getCards().isEmpty()) {
                        for (MeaCard meaCard : cards) {
                            cardIds.add(meaCard.getId());
                        }
                    }
                    result.success(cardIds);
                    return;
                } catch (MeaCheckedException e) {
                    ErrorReport errorReport9 = new ErrorReport(e);
                    errorReport9.message = "Failed to do retrieve list of cards";
                    errorReport9.code = e.getErrorCode();
                    errorReport9.source = "MEA_PLATFORM_METHODS";
                    MainActivity.reportError(errorReport9);
                    // Here the error code is sent as plain digits, unlike the Error : prefix used
                    // in other cases.
                    result.error(String.valueOf(e.getErrorCode()), "Failed to retrieve list of cards.", "");
                    return;
                }
            case "provisionDigitizedCard":
                // Passes the receipt, the terms asset id, the current time in milliseconds and the
                // cvv; the setAsDefault value travels with result in DigitizationCallback2 and may
                // be null, since it is read as a Boolean.
                MeaTokenPlatform.completeDigitization((String) methodCall.argument("meaEligibilityReceipt"), (String) methodCall.argument("termsAndConditionsAssetId"), System.currentTimeMillis(), (String) methodCall.argument("cvv"), new DigitizationCallback2(result, (Boolean) methodCall.argument("setAsDefault")));
                return;
            case "testRemoteTransaction":
                try {
                    MeaCard defaultCardForContactlessPayments = MeaTokenPlatform.getDefaultCardForContactlessPayments();
                    if (defaultCardForContactlessPayments != null) {
                        // The event is tagged with the default card's id before the remote
                        // transaction starts; unlike most cases, failures here are answered but
                        // not reported.
                        MeaEvent meaEvent = new MeaEvent("MeaTransactionResponse");
                        meaEvent.cardId = defaultCardForContactlessPayments.getId();
                        defaultCardForContactlessPayments.processRemoteTransaction(new RemoteTransactionListener(), new RemoteTransactionCallback(meaEvent, result));
                        return;
                    }
                    result.error("", "Failed to retrieve card for remote transaction", "");
                    return;
                } catch (MeaCheckedException e) {
                    result.error("Error : " + e.getErrorCode(), e.getMessage(), null);
                    return;
                }
            case "isMeaInitialized":
                result.success(Boolean.valueOf(MeaTokenPlatform.isInitialized()));
                return;
            case "getCardAssetData":
                String assetId = (String) methodCall.argument("assetID");
                ArrayList assetData = new ArrayList();
                // The empty list and result are handed to AssetFetchListener; nothing is answered
                // here.
                MeaTokenPlatform.getAsset(assetId, new AssetFetchListener(assetData, result));
                return;
            case "getActivatedCardDetails":
                try {
                    List<MeaCard> cards = MeaTokenPlatform.getCards();
                    ArrayList cardDetails = new ArrayList();
                    if (!MeaTokenPlatform.getCards().isEmpty()) {
                        for (MeaCard meaCard : cards) {
                            // Each card adds one buildCardDetails entry; on a platform error the
                            // code is sent as plain digits.
                            cardDetails.add(MeaPlatformHelper.buildCardDetails(meaCard, null));
                        }
                    }
                    result.success(cardDetails);
                    return;
                } catch (MeaCheckedException e) {
                    ErrorReport errorReport10 = new ErrorReport(e);
                    errorReport10.message = "Failed to retrieve activate card details";
                    errorReport10.code = e.getErrorCode();
                    errorReport10.source = "MEA_PLATFORM_METHODS";
                    MainActivity.reportError(errorReport10);
                    result.error(String.valueOf(e.getErrorCode()), "Failed to retrieve activated card details.", "");
                    return;
                }
            default:
                // Any other method name returns without calling result.
                return;
        }
    }

    /**
     * Passes the value to target, which must be a ResultCallback3.
     */
    @Override
    public final void onSuccess(Object result) {
        ((ResultCallback3) this.target).invoke(result);
    }

    @Override
    public final void reply(Object reply) {
        // Forwards target as a Function1, together with the reply, to a static helper.
        PigeonApiWebSettingsCompat.a((Function1) this.target, reply);
    }
}

/*
 * Sends a credential status update carrying the app id, session key, key index, credential records
 * and transaction logs, then turns the answer into card data. execute sets EXECUTING, encrypts and
 * sends the JSON body, and maps each send error to an error code. onSuccess checks the stored
 * communication parameters and hands the returned cards to buildCredentials, which unwraps session
 * keys with the mobile key set's data encryption key. For VISA, buildCredentials instead encodes
 * the limited-use key with the wallet data encryption key. The inherited state, errorCode and
 * success and failure actions are set just before each callback.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import unnamed.MessageFormatter;

/**
 * Posts a replenish request and turns each returned card entry into a MobileCardData. Every path
 * through execute and onSuccess ends in either notifyCardsLoaded or onFailure, and every call here
 * uses REMOVE_FROM_QUEUE.
 */
class ReplenishCommand extends BaseCommand<TransactionCredentialsResponse> {
    private static final String TAG = "z8";

    /**
     * Used in every callback, in equals, and as the base from which each card's id is derived.
     */
    private final String appId;
    private final CredentialRecord2[] keys;
    private final ByteData sessionKey;
    private final Integer keyIndex;
    @NonNull
    private final PaymentNetwork network;
    private final TransactionLogs tokenConfig;

    public ReplenishCommand(@NonNull String id, HttpRequestSender httpRequestSender, CryptoService cryptoService, SessionManager sessionManager, CommandExecutor commandExecutor,
                            TransactionListener listener, CommandListener callback, String appId, @NonNull PaymentNetwork network, @Nullable ByteData sessionKey,
                            @Nullable Integer keyIndex, @Nullable CredentialRecord2[] keys, @Nullable TransactionLogs tokenConfig, Clock clock) {
        super(id, httpRequestSender, cryptoService, sessionManager, commandExecutor, listener, callback, clock);
        this.appId = appId;
        this.network = network;
        this.sessionKey = sessionKey;
        this.keyIndex = keyIndex;
        this.keys = keys;
        this.tokenConfig = tokenConfig;
    }

    @Override
    public TransactionCredentialsResponse parseResponse(Gson credentialsVisitor, byte[] bytes) throws IOException {
        return TransactionCredentialsResponse.fromBytes(credentialsVisitor, bytes);
    }

    @Override
    public void cancel() {
        CmsDErrorCode errorCode = CmsDErrorCode.COMMAND_CANCELED;
        if (getState() == CommandState.TOO_MANY_COMMANDS_IN_QUEUE) {
            callback.notifyFailure(this, appId, errorCode, "Too many commands already in queue.", null);
            return;
        }
        if (getState() == CommandState.DUPLICATE) {
            callback.notifyFailure(this, appId, errorCode, "Duplicate Request.", null);
            return;
        }

        setState(CommandState.CANCELED);
        failureAction = CommandFailureAction.REMOVE_FROM_QUEUE;
        callback.notifyFailure(this, appId, errorCode,
                "Replenish command cancelled or Could not get a valid session from CMS-D.", null);
    }

    @Override
    public MeaHttpMethod getHttpMethod() {
        return MeaHttpMethod.POST;
    }

    @Override
    public boolean equals(Object object) {
        // Two replenish commands are equal when their app ids match ignoring case, so "ABC" equals
        // "abc". Any other type compares unequal.
        if (object instanceof ReplenishCommand) {
            ReplenishCommand command = (ReplenishCommand) object;
            return command.appId.equalsIgnoreCase(appId);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String getPath() {
        return "/paymentapp/1/0/replenish";
    }

    @Override
    public void onSuccess(@Nullable TransactionCredentialsResponse response) {
        ByteData mobileKey;
        if (response == null) {
            String message = MessageFormatter.format("Command ", TAG, " response is null");
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.REMOTE_DATA_ERROR, message, null);
            return;
        }

        // The stored configuration supplies the key set whose data encryption key unwraps the
        // session keys. Invalid communication parameters therefore fail with MOBILE_KEYS_MISSING
        // before any decryption.
        CardProfileRecord walletKeys = managementService.getManagementConfig();
        KeysetRecord keysetRecord = walletKeys.getKeysetRecord();
        if (!managementService.isCommunicationParamsValid(keysetRecord)) {
            String message = "Failed to decrypt replenish response.";
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.MOBILE_KEYS_MISSING, message, null);
            return;
        }

        // A null or empty credential array skips this block and ends with
        // MISSING_TRANSACTION_CREDENTIALS below.
        if (response.getTransactionCredentials() != null && response.getTransactionCredentials().length > 0) {
            // Without a wallet key set, mobileKey is passed on as null. Only the VISA branch of
            // buildCredentials uses it.
            if (walletKeys.getWalletKeyset() != null) {
                mobileKey = walletKeys.getWalletKeyset().getWalletKeys().getDataEncryptionKey();
            } else {
                mobileKey = null;
            }

            List<MobileCardData> creds;
            try {
                creds = buildCredentials(network, response.getTransactionCredentials(),
                        keysetRecord.getKeySet().getDataEncryptionKey(), mobileKey);
            } catch (MeaCryptoException|ResponseParseException e) {
                String message = "Failed to exchange transaction credential encryption.";
                onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.SDK_CRYPTO_OPERATION_FAILED, message, e);
                return;
            }

            // State and successAction are set before notifyCardsLoaded is called.
            setState(CommandState.SUCCESS);
            successAction = CommandSuccessAction.REMOVE_FROM_QUEUE;
            callback.notifyCardsLoaded(this, appId, getId(), network, creds);
            return;
        }

        String message = "No transaction credentials received from CMS-D.";
        onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.MISSING_TRANSACTION_CREDENTIALS, message, null);
    }

    @Override
    public void onFailure(CommandFailureAction action, CmsDErrorCode errorCode, String message, @Nullable Exception e) {
        // errorCode, FAILED and the action are recorded for every action. The callback is notified
        // only when the action is REMOVE_FROM_QUEUE.
        this.errorCode = errorCode;
        setState(CommandState.FAILED);
        failureAction = action;
        if (action == CommandFailureAction.REMOVE_FROM_QUEUE) {
            callback.notifyFailure(this, appId, errorCode, message, e);
        }
    }

    @Override
    public void execute(Gson credentialsVisitor) {
        try {
            // EXECUTING is set first, so a failure while building, encrypting or sending still
            // moves the command to FAILED through onFailure.
            setState(CommandState.EXECUTING);
            CredentialStatusUpdateRequest request = new CredentialStatusUpdateRequest(getId(), appId, sessionKey,
                    keyIndex, keys, tokenConfig);
            request.toString();

            // The JSON is wrapped in an EncryptedRequestBody, which is serialized with the same
            // Gson before it is sent.
            EncryptedRequestBody httpRequest = createRequest(request.toJson(credentialsVisitor));
            sendRequest(credentialsVisitor, httpRequest.serialize(credentialsVisitor));
        } catch (MeaCryptoException cryptoException) {
            String message = "Failed to execute replenish command.";
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.SDK_CRYPTO_OPERATION_FAILED, message, cryptoException);
        } catch (HttpException httpException) {
            String message = "Failed to execute replenish HTTP request.";
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.NETWORK_ERROR, message, httpException);
        } catch (CmsDException cmsDException) {
            // A CmsDException keeps its own error code and message. Any other IOException is
            // reported as REMOTE_DATA_ERROR with its message.
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, cmsDException.getErrorCode(), cmsDException.getMessage(), cmsDException);
        } catch (IOException ioException) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.REMOTE_DATA_ERROR, ioException.getMessage(), ioException);
        }
    }

    @NonNull
    private List<MobileCardData> buildCredentials(@NonNull PaymentNetwork network, CardData[] cards,
                                                   @Nullable ByteData dek, @Nullable ByteData mobileKey) throws MeaCryptoException, ResponseParseException {
        List<MobileCardData> result = new ArrayList<>(cards.length);
        final SessionKeys sessionKeys = createCryptoHelper(dek);

        for (CardData card : cards) {
            byte[] checksumMd = null;
            byte[] emvKd = null;
            byte[] emvKdUmd = null;
            byte[] checksumUmd = null;
            byte[] emvKuniMd = null;
            byte[] emvKuniUmd = null;
            byte[] aip = null;

            // A VISA card must carry a limited-use key, encoded with mobileKey into checksumMd.
            // Its other key arrays and aip stay null.
            if (network == PaymentNetwork.VISA) {
                if (card.getLimitedUseKey() == null) {
                    throw new ResponseParseException("Limited use key is null.");
                }
                checksumMd = cryptoService.encodeKey(card.getLimitedUseKey(), mobileKey);
            } else {
                // For other networks, the first triple (contactless MD, DSRP MD, contactless UMD)
                // supplies checksumMd, emvKd and emvKuniMd.
                byte[] contactlessMdKcv = null;
                if (card.getContactlessMdSessionKey() != null) {
                    contactlessMdKcv = card.getContactlessMdSessionKey().getData();
                }

                byte[] dsrpMdKcv = null;
                if (card.getDsrpMdSessionKey() != null) {
                    dsrpMdKcv = card.getDsrpMdSessionKey().getData();
                }

                byte[] contactlessUmdKcv = null;
                if (card.getContactlessUmdSessionKey() != null) {
                    contactlessUmdKcv = card.getContactlessUmdSessionKey().getData();
                }

                sessionKeys.setKeys(contactlessMdKcv, dsrpMdKcv, contactlessUmdKcv);

                checksumMd = sessionKeys.getChecksum();
                emvKd = sessionKeys.getEncryptionKey();
                emvKuniMd = sessionKeys.getMacKey();

                // The second triple (DSRP UMD single-use key, DSRP UMD session key, contactless
                // UMD single-use key) supplies checksumUmd, emvKdUmd and emvKuniUmd.
                byte[] dsrpUmdKcv = null;
                if (card.getDsrpUmdSingleUseKey() != null) {
                    dsrpUmdKcv = card.getDsrpUmdSingleUseKey().getData();
                }

                byte[] unpredictableIdnKcv = null;
                if (card.getDsrpUmdSessionKey() != null) {
                    unpredictableIdnKcv = card.getDsrpUmdSessionKey().getData();
                }

                byte[] contactlessUmdSingleKcv = null;
                if (card.getContactlessUmdSingleUseKey() != null) {
                    contactlessUmdSingleKcv = card.getContactlessUmdSingleUseKey().getData();
                }

                sessionKeys.setKeys(dsrpUmdKcv, unpredictableIdnKcv, contactlessUmdSingleKcv);
                checksumUmd = sessionKeys.getChecksum();
                emvKdUmd = sessionKeys.getEncryptionKey();
                emvKuniUmd = sessionKeys.getMacKey();

                // aip is decrypted with dek only when session key info is present and non-empty;
                // otherwise it stays null.
                if (card.getSessionKeyInfo() != null && !card.getSessionKeyInfo().isEmpty()) {
                    RawDataBlock cipherBlock = new RawDataBlock(card.getSessionKeyInfo().getData());
                    ByteArrayPayload decryptionResult = cryptoService.decryptKey(dek, cipherBlock);
                    aip = decryptionResult.getData();
                }
            }

            Long expireDate = card.getExpiryDate();
            Long startDate = card.getStartDate();

            int atc = card.getAtc();
            // The local appId shadows the field. The field is the base, combined with the card's
            // atc through KeyDerivationUtils.
            String appId = KeyDerivationUtils.deriveKeyWithCounter(this.appId, atc);
            ByteData acc = card.getApi();
            ByteData ikcv = card.getDerivationKeyIndex();
            ByteData unpredictableIdn = card.getIdn();
            byte[] atrCipher = ByteData.fromString("56").getData();

            byte[] ide = ByteData.fromString("0000").getData();

            // The arguments are positional, so their order must follow MobileCardData's
            // constructor exactly. The UMD MAC key and checksum come before the MD values.
            result.add(new MobileCardData(appId, atrCipher, emvKuniUmd, checksumUmd, checksumMd, emvKd, emvKuniMd, emvKdUmd, aip, atc, ide,
                    expireDate, startDate, card.getNumberOfTransactions(), acc, ikcv, unpredictableIdn));
        }

        return result;
    }

    /**
     * Returns a stateful helper that unwraps each non-null input with dataKey and keeps the last
     * three results. Its getters return an empty array before the first setKeys.
     */
    private SessionKeys createCryptoHelper(@Nullable final ByteData dataKey) {
        return new SessionKeys() {
            @Nullable
            private byte[] checksum;
            @Nullable
            private byte[] encryptionKey;
            @Nullable
            private byte[] macKey;

            @Override
            public void setKeys(byte[] checksum, byte[] encryptionKey, byte[] macKey) throws MeaCryptoException {
                // A null input is stored as an empty array, so callers never get null. For
                // example, a card without a DSRP MD key yields a zero-length emvKd. If an unwrap
                // throws partway, the fields already assigned keep their new values.
                if (checksum == null) {
                    this.checksum = new byte[0];
                } else {
                    ByteArrayPayload decryptionResult = cryptoService.unwrapKey(new RawDataBlock(checksum), dataKey);
                    this.checksum = decryptionResult.getData();
                }

                if (encryptionKey == null) {
                    this.encryptionKey = new byte[0];
                } else {
                    ByteArrayPayload decryptionResult = cryptoService.unwrapKey(new RawDataBlock(encryptionKey), dataKey);
                    this.encryptionKey = decryptionResult.getData();
                }

                if (macKey == null) {
                    this.macKey = new byte[0];
                } else {
                    ByteArrayPayload decryptionResult = cryptoService.unwrapKey(new RawDataBlock(macKey), dataKey);
                    this.macKey = decryptionResult.getData();
                }
            }

            @Override
            public byte[] getMacKey() {
                return macKey != null ? macKey : new byte[0];
            }

            @Override
            public byte[] getChecksum() {
                return checksum != null ? checksum : new byte[0];
            }

            @Override
            public byte[] getEncryptionKey() {
                return encryptionKey != null ? encryptionKey : new byte[0];
            }
        };
    }
}

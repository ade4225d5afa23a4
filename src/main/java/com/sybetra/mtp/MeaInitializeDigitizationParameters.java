package com.sybetra.mtp;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.NoSuchAlgorithmException;

/**
 * Holds the input for one digitization path. Each private constructor fills only the fields of its
 * own type, and fields that belong to other types stay null or 0.
 */
public class MeaInitializeDigitizationParameters
{
    /**
     * These three final fields are set together, once, in every constructor, so they always
     * describe the same path.
     */
    private final FlaggedValue digitizationStrategy;
    private final InitializeDigitizationType type;
    private final RemoteDataCommand digitizationHandler;

    // Encrypted data
    private String encryptedCardData;
    private String publicKeyFingerprint;
    private String encryptedKey;
    private String initialVector;

    // E2E encrypted data
    private PaymentNetwork paymentNetwork;
    @Nullable
    private String bin;
    private int accountNumberLength;
    private String accountNumberHash;
    private String e2eEncryptedData;


    // Unencrypted Pan data
    private String pan;
    private int expiryMonth;
    private int expiryYear;
    private String cardholderName;

    // Card Id
    private String cardId;

    // Secret
    private String cardSecret;

    // Receipt
    private String receipt;


    /**
     * Creates Digitization Parameter model used for card secret digitization
     *
     * @param cardId identifier of the card from the issuing system.
     * @param cardSecret card secret.
     */
    public static MeaInitializeDigitizationParameters withCardSecret(@NonNull final String cardId, @NonNull final String cardSecret)
    {
        // Same as the three-argument form, with a null bin.
        return new MeaInitializeDigitizationParameters(cardId, cardSecret, null);
    }

    /**
     * Creates Digitization Parameter model used for card secret digitization
     *
     * @param cardId identifier of the card from the issuing system.
     * @param cardSecret card secret.
     * @param bin bank identification number
     */
    public static MeaInitializeDigitizationParameters withCardSecret(@NonNull final String cardId, @NonNull final String cardSecret, final String bin)
    {
        return new MeaInitializeDigitizationParameters(cardId, cardSecret, bin);
    }

    /**
     * Creates Digitization Parameter model used for encrypted pan digitization
     *
     * @param encryptedCardData encrypted card data
     * @param encryptedKey encrypted key
     * @param publicKeyFingerprint unique identifier of key pair that was used to encrypt the data
     * @param initialVector encryption parameter
     */
    public static MeaInitializeDigitizationParameters withEncryptedPan(@NonNull final String encryptedCardData, @NonNull final String publicKeyFingerprint,
            @NonNull final String encryptedKey, @NonNull final String initialVector)
    {
        return new MeaInitializeDigitizationParameters(encryptedCardData, publicKeyFingerprint, encryptedKey, initialVector);
    }

    /**
     * Creates Digitization Parameter model used for pan digitization
     *
     * @param pan primary account number or so called card number
     * @param expiryMonth card expiry month
     * @param expiryYear card expiry year
     * @param cardholderName name of the card holder
     */
    public static MeaInitializeDigitizationParameters withPan(@NonNull final String pan, final int expiryMonth, final int expiryYear,
            @NonNull final String cardholderName) throws MeaException, NotInitializedException
    {
        // A PAN starting with "4" goes down the VISA E2E path instead of the plain PAN path, so
        // getType() returns E2E_ENCRYPTION and getPan() returns null for it.
        if (pan.startsWith("4"))
        {
            // The bin is the first eight digits, or the whole PAN if it is shorter:
            // "4111111111111111" gives "41111111" and "4123" gives "4123".
            String bin = pan.substring(0, Math.min(8, pan.length()));
            // A year of 99 or less is read as two-digit and gets 2000 added, so 25 becomes "2025",
            // while 2025 passes unchanged. The month is not padded here, so 3 becomes "3".
            return withE2eEncryptedData(
                    new E2eEncryptedDigitizationParameters(PaymentNetwork.VISA,
                            bin,
                            pan,
                            cardholderName,
                            String.valueOf(expiryMonth),
                            String.valueOf(expiryYear > 99 ? expiryYear : expiryYear + 2000))
            );
        }
        else
        {
            // Other PANs keep expiryYear exactly as the caller gave it.
            return new MeaInitializeDigitizationParameters(pan, expiryMonth, expiryYear, cardholderName);
        }
    }

    /**
     * Receipt path. The bin may be null.
     */
    public static MeaInitializeDigitizationParameters withReceipt(@NonNull final String receipt, final String bin)
    {
        return new MeaInitializeDigitizationParameters(receipt, bin);
    }

    public static MeaInitializeDigitizationParameters withE2eEncryptedData(@NonNull E2eEncryptedDigitizationParameters e2eEncryptedDigitizationParameters) throws MeaException
    {
        try
        {
            // The calls in this block can throw MeaCryptoException or NoSuchAlgorithmException.
            return new MeaInitializeDigitizationParameters(
                    e2eEncryptedDigitizationParameters.getPaymentNetwork(),
                    e2eEncryptedDigitizationParameters.getBin(),
                    e2eEncryptedDigitizationParameters.getAccountNumberLength(),
                    e2eEncryptedDigitizationParameters.getAccountNumberHash(),
                    e2eEncryptedDigitizationParameters.getE2eDataEncryptedPayload()
            );
        }
        catch (MeaCryptoException | NoSuchAlgorithmException e)
        {
            // Both crypto failures surface as a MeaException with code 501 and the same message,
            // so a caller cannot tell them apart.
            throw new MeaException("Problems with card data encryption", 501);
        }
    }

    public static MeaInitializeDigitizationParameters withIntent(@NonNull Intent intent)
    {
        // PushCardIntentParser handles all reading of the intent.
        return PushCardIntentParser.parseProvisioningIntent(intent);
    }

    /**
     * Get digitization strategy
     *
     * @return digitization strategy
     */
    public FlaggedValue getDigitizationStrategy()
    {
        return digitizationStrategy;
    }

    /**
     * Get digitization handler
     *
     * @return digitization handler
     */
    public RemoteDataCommand getDigitizationHandler()
    {
        return digitizationHandler;
    }

    /**
     * Get account number hash
     *
     * @return account number hash
     */
    public String getAccountNumberHash()
    {
        return accountNumberHash;
    }

    /**
     * Get account number length
     *
     * @return account number length
     */
    public int getAccountNumberLength()
    {
        return accountNumberLength;
    }

    /**
     * Get Bank identifier number
     *
     * @return bin i.e. 123456
     */
    @Nullable
    public String getBin()
    {
        return bin;
    }

    /**
     * Get card Id
     *
     * @return card Id
     */
    public String getCardId()
    {
        return cardId;
    }

    /**
     * Get card secret
     *
     * @return card secret
     */
    public String getCardSecret()
    {
        return cardSecret;
    }

    /**
     * Get cardholder name
     *
     * @return name
     */
    public String getCardholderName()
    {
        return cardholderName;
    }

    /**
     * Get e2e encrypted data
     *
     * @return e2e encrypted data
     */
    public String getE2eEncryptedData()
    {
        return e2eEncryptedData;
    }

    /**
     * Get encrypted card data
     *
     * @return encrypted card data
     */
    public String getEncryptedCardData()
    {
        return encryptedCardData;
    }

    /**
     * Get encrypted key
     *
     * @return encrypted key
     */
    public String getEncryptedKey()
    {
        return encryptedKey;
    }

    /**
     * Get expiry month
     *
     * @return expiry month
     */
    public int getExpiryMonth()
    {
        return expiryMonth;
    }

    /**
     * Get expiry year
     *
     * @return expiry year
     */
    public int getExpiryYear()
    {
        return expiryYear;
    }

    /**
     * Get initial vector
     *
     * @return initial vector
     */
    public String getInitialVector()
    {
        return initialVector;
    }

    /**
     * Get pan
     *
     * @return pan
     */
    public String getPan()
    {
        return pan;
    }

    /**
     * Get public key fingerprint
     *
     * @return public key fingerprint
     */
    public String getPublicKeyFingerprint()
    {
        return publicKeyFingerprint;
    }

    /**
     * Get Payment Network for the card i.e. Mastercard
     *
     * @return Payment Network for the card i.e. Mastercard
     */
    public PaymentNetwork getPaymentNetwork()
    {
        return paymentNetwork;
    }

    /**
     * Get receipt
     *
     * @return receipt
     */
    public String getReceipt()
    {
        return receipt;
    }

    /**
     * Get data type used for the digitization
     *
     * @return type (enum SECRET/PAN/ENCRYPTED_PAN/RECEIPT/E2E_ENCRYPTION)
     */
    public InitializeDigitizationType getType()
    {
        return type;
    }

    /**
     * Set Payment Network for the card i.e. Mastercard
     *
     * @param paymentNetwork payment network of the card
     * @return these parameters
     */
    public MeaInitializeDigitizationParameters setPaymentNetwork(PaymentNetwork paymentNetwork)
    {
        // Only the field changes. digitizationHandler was built in the constructor and keeps
        // whatever network it was given then.
        this.paymentNetwork = paymentNetwork;
        return this;
    }

    private MeaInitializeDigitizationParameters(@NonNull final PaymentNetwork paymentNetwork, @NonNull final String bin,
            final int accountNumberLength, @NonNull final String accountNumberHash, @NonNull final String e2eEncryptedData)
    {
        this.paymentNetwork = paymentNetwork;
        this.bin = bin;
        this.accountNumberLength = accountNumberLength;
        this.accountNumberHash = accountNumberHash;
        this.e2eEncryptedData = e2eEncryptedData;

        this.type = InitializeDigitizationType.E2E_ENCRYPTION;
        this.digitizationStrategy = Endpoint.E2E_ENCRYPTED_DATA;
        // Built last, from the fields just assigned, as in every constructor here. Moving it above
        // the assignments would pass nulls and zeros.
        this.digitizationHandler = new CardDataRequest(this.paymentNetwork, this.bin, this.accountNumberLength, this.accountNumberHash, this.e2eEncryptedData);
    }

    private MeaInitializeDigitizationParameters(@NonNull final String receipt, @Nullable final String bin)
    {
        this.receipt = receipt;
        this.bin = bin;

        this.type = InitializeDigitizationType.RECEIPT;
        this.digitizationStrategy = Endpoint.RECEIPT;
        this.digitizationHandler = new ReceiptValidator(this.receipt, this.bin);
    }

    private MeaInitializeDigitizationParameters(@NonNull final String encryptedCardData, @NonNull final String publicKeyFingerprint,
            @NonNull final String encryptedKey, @NonNull final String initialVector)
    {
        this.encryptedCardData = encryptedCardData;
        this.publicKeyFingerprint = publicKeyFingerprint;
        this.encryptedKey = encryptedKey;
        this.initialVector = initialVector;

        this.type = InitializeDigitizationType.ENCRYPTED_PAN;
        this.digitizationStrategy = Endpoint.ENCRYPTED_PAN;
        this.digitizationHandler = new EncryptedCardData(
                this.encryptedCardData, this.publicKeyFingerprint, this.encryptedKey, this.initialVector
        );
    }

    private MeaInitializeDigitizationParameters(@NonNull final String pan, final int expiryMonth, final int expiryYear,
            @NonNull final String cardholderName)
    {
        this.pan = pan;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cardholderName = cardholderName;

        this.type = InitializeDigitizationType.PAN;
        this.digitizationStrategy = Endpoint.PAN;
        // The month goes through DateUtils2.padTwoDigits, but the year is passed as given, so 25
        // stays "25".
        this.digitizationHandler = new CardDetailsRequest(
                this.pan,
                DateUtils2.padTwoDigits(String.valueOf(this.expiryMonth)),
                String.valueOf(this.expiryYear),
                this.cardholderName
        );
    }

    private MeaInitializeDigitizationParameters(@NonNull final String cardId, @NonNull final String cardSecret, @Nullable final String bin)
    {
        this.cardId = cardId;
        this.cardSecret = cardSecret;
        this.bin = bin;

        this.type = InitializeDigitizationType.SECRET;
        this.digitizationStrategy = Endpoint.CARD_SECRET;
        this.digitizationHandler = new CardIdentifierRequest(this.cardId, this.cardSecret, this.bin);
    }

    @NonNull
    @Override
    public String toString()
    {
        // Includes no field, so the PAN, card secret, keys and receipt never reach logs through
        // toString.
        return "";
    }

    /**
     * There is one constant per private constructor. Callers use getType() to know which getters
     * hold data.
     */
    public enum InitializeDigitizationType
    {
        SECRET, PAN, ENCRYPTED_PAN, RECEIPT, E2E_ENCRYPTION
    }
}

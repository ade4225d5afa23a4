/*
 * Public contract for one digitized card. It covers querying state, token, product and
 * digitization data; PIN management; default-card settings for contactless and remote payments;
 * and transaction handling. Calls that report through a listener return void and declare no
 * checked exceptions: authenticateWithCardPin, delete, markForDeletion, getTransactionHistory,
 * processRemoteTransaction and selectForContactlessPayment. Many of the other calls answer
 * directly and declare NotInitializedException, NotRegisteredException and MeaException. Many
 * getters are @Nullable, while getId and getEligibilityReceipt are @NonNull. The
 * contactless-transaction and PIN listeners are attached and removed through paired set and remove
 * methods.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface MeaCard {

    void authenticateWithCardPin(final String cardPin, final MeaCardPinAuthenticationListener listener);

    /**
     * Besides the common exceptions, it declares InvalidInputException for PIN values that are
     * rejected.
     */
    void changePin(final String oldPin, final String newPin) throws NotInitializedException, NotRegisteredException, InvalidInputException, MeaException;

    void delete(final MeaCardListener listener);

    void deletePaymentTokens() throws NotInitializedException, NotRegisteredException, MeaException;

    void deselectForContactlessPayment() throws NotInitializedException, NotRegisteredException, MeaException;

    @Nullable
    MeaAuthenticationMethod[] getDigitizationAuthenticationMethods() throws NotInitializedException, NotRegisteredException, MeaException;

    @Nullable
    MeaDigitizationDecision getDigitizationDecision() throws NotInitializedException, NotRegisteredException, MeaException;

    @NonNull
    String getEligibilityReceipt();

    @NonNull
    String getId();

    @Nullable
    PaymentNetwork getPaymentNetwork() throws NotInitializedException, NotRegisteredException, MeaException;

    @Nullable
    MeaProductConfig getProductConfig() throws NotInitializedException, NotRegisteredException, MeaException;

    @Nullable
    MeaCardState getState() throws NotInitializedException, NotRegisteredException, MeaException;

    @Nullable
    String getTermsAndConditionsAssetId() throws NotInitializedException, NotRegisteredException, MeaException;

    @Nullable
    MeaTokenInfo getTokenInfo() throws NotInitializedException, NotRegisteredException, MeaException;

    /**
     * Boxed Integer, so null means no count is available, which is different from zero.
     */
    @Nullable
    Integer getTransactionCredentialsCount() throws NotInitializedException, NotRegisteredException, MeaException;

    void getTransactionHistory(final MeaGetCardTransactionHistoryListener listener);

    List<MeaTransactionLog> getTransactionLog() throws NotInitializedException, NotRegisteredException, MeaException;

    @Nullable
    MeaCardYellowPathState getYellowPathState() throws NotInitializedException, NotRegisteredException, MeaException;

    boolean isContactlessPaymentsSupported() throws NotInitializedException, NotRegisteredException, MeaException;

    boolean isDefaultForContactlessPayments() throws NotInitializedException, NotRegisteredException, MeaException;

    boolean isDefaultForRemotePayments() throws NotInitializedException, NotRegisteredException, MeaException;

    boolean isPinSet() throws NotInitializedException, NotRegisteredException, MeaException;

    boolean isRemotePaymentsSupported() throws NotInitializedException, NotRegisteredException, MeaException;

    void markForDeletion(final MeaCardListener listener);

    void processRemoteTransaction(final MeaRemotePaymentData paymentData, final MeaRemoteTransactionListener listener);

    void removeContactlessTransactionListener();

    void removePinListener();

    void replenishPaymentTokens();

    void selectForContactlessPayment(final MeaCardListener listener);

    /**
     * It is the only pair of calls that also declare MeaCardException.
     */
    void setAsDefaultForContactlessPayments() throws NotInitializedException, NotRegisteredException, MeaCardException, MeaException;

    void setAsDefaultForRemotePayments() throws NotInitializedException, NotRegisteredException, MeaCardException, MeaException;

    void setContactlessTransactionListener(MeaContactlessTransactionListener listener);

    /**
     * Declares InvalidInputException just like changePin does.
     */
    void setPin(final String cardPin) throws NotInitializedException, NotRegisteredException, InvalidInputException, MeaException;

    void setPinListener(final MeaCardPinListener listener);

    /**
     * The boolean result reports the outcome of the stop request.
     */
    boolean stopContactlessTransaction() throws NotInitializedException, NotRegisteredException, MeaException;

    void unsetAsDefaultForContactlessPayments() throws NotInitializedException, NotRegisteredException, MeaException;

    void unsetAsDefaultForRemotePayments() throws NotInitializedException, NotRegisteredException, MeaException;
}

/*
 * Wallet profile for QR-code payments, built from an MChipEngineProfile's QRC data on top of its
 * common data. The constructor checks the mandatory fields in a fixed order and throws
 * InvalidProfileException naming the first one missing. Optional fields are copied only when
 * present, and some values land in inherited fields. toString writes each field to the debug
 * logger, mostly as hex, and returns a fixed label.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.utils.MChipDate;
import com.sylatix.mchipengine.walletinterface.walletprofile.MChipEngineProfile;
import com.sylatix.mchipengine.walletinterface.walletprofile.QrcData;
import com.sylatix.mchipengine.walletinterface.walletexceptions.InvalidProfileException;

public final class QrcProfileData extends MChipProfileBase {
    /**
     * Mandatory values are final and set only after their null check passes, so a constructed
     * instance always has them.
     */
    public final MChipByteArray applicationLabel;
    public final MChipDate applicationEffectiveDate;
    /**
     * Optional fields stay null when the profile omits them; toString logs an empty string in
     * their place.
     */
    public MChipByteArray thirdPartyData;
    public MChipByteArray declineConditions;
    public MChipByteArray last4DigitsOfPan;
    public MChipByteArray applicationVersionNumber;
    public MChipByteArray languagePreference;
    public MChipByteArray tokenRequestorId;
    public MChipByteArray domainIdentifier;
    public MChipByteArray issuerUrl;
    public final MChipByteArray aid;
    public final MChipByteArray aip;
    public final TerminalInfo expirationDate;
    public final MChipByteArray panSequenceNumber;

    public QrcProfileData(MChipEngineProfile mChipEngineProfile) throws InvalidProfileException {
        super(mChipEngineProfile.getCommonData());
        QrcData qrcProfileData = mChipEngineProfile.getQrcProfileData();
        // Issuer application data is stored in the inherited cardNumber field. It is the first
        // check, so a profile missing everything reports ERROR_MISSING_ISSUER_APPLICATION_DATA.
        if (qrcProfileData.getIssuerApplicationData() != null) {
            this.cardNumber = MChipByteArray.of(qrcProfileData.getIssuerApplicationData());
            // The issuer data needs a length of at least 18; a length of 17 fails with
            // ERROR_ISSUER_APPLICATION_DATA_TOO_SHORT even if all other fields are present.
            if (this.cardNumber.getLength() >= 18) {
                // Check order is issuer data, its length, AID, AIP, expiration date, effective
                // date, then application label. Example: a profile with issuer data and AID but no
                // AIP fails with ERROR_MISSING_AIP even if later fields are also missing.
                if (qrcProfileData.getAid() != null) {
                    this.aid = MChipByteArray.of(qrcProfileData.getAid());
                    if (qrcProfileData.getAip() != null) {
                        this.aip = MChipByteArray.of(qrcProfileData.getAip());
                        if (qrcProfileData.getExpirationDate() != null) {
                            this.expirationDate = new TerminalInfo(qrcProfileData.getExpirationDate());
                            if (qrcProfileData.getApplicationEffectiveDate() != null) {
                                this.applicationEffectiveDate = new MChipDate(qrcProfileData.getApplicationEffectiveDate());
                                if (qrcProfileData.getApplicationLabel() != null) {
                                    this.applicationLabel = MChipByteArray.of(qrcProfileData.getApplicationLabel());
                                    // Every optional field from here on is copied independently,
                                    // and a missing one never causes a failure.
                                    if (qrcProfileData.getThirdPartyData() != null) {
                                        this.thirdPartyData = MChipByteArray.of(qrcProfileData.getThirdPartyData());
                                    }
                                    if (qrcProfileData.getDeclineConditions() != null) {
                                        this.declineConditions = MChipByteArray.of(qrcProfileData.getDeclineConditions());
                                    }
                                    if (qrcProfileData.getLast4DigitsOfPan() != null) {
                                        this.last4DigitsOfPan = MChipByteArray.of(qrcProfileData.getLast4DigitsOfPan());
                                    }
                                    if (qrcProfileData.getApplicationVersionNumber() != null) {
                                        this.applicationVersionNumber = MChipByteArray.of(qrcProfileData.getApplicationVersionNumber());
                                    }
                                    if (qrcProfileData.getLanguagePreference() != null) {
                                        this.languagePreference = MChipByteArray.of(qrcProfileData.getLanguagePreference());
                                    }
                                    if (qrcProfileData.getTokenRequestorId() != null) {
                                        this.tokenRequestorId = MChipByteArray.of(qrcProfileData.getTokenRequestorId());
                                    }
                                    if (qrcProfileData.getDomainIdentifier() != null) {
                                        this.domainIdentifier = MChipByteArray.of(qrcProfileData.getDomainIdentifier());
                                    }
                                    // UMD generation and CVM model are copied as they are, without
                                    // the null checks the wrapped fields get.
                                    this.umdGeneration = qrcProfileData.getUmdGeneration();
                                    this.cvmModel = qrcProfileData.getCvmModel();
                                    // Track 2 equivalent data goes into the inherited cardData and
                                    // PAR into transactionData; both are optional.
                                    if (qrcProfileData.getTrack2EquivalentData() != null) {
                                        this.cardData = MChipByteArray.of(qrcProfileData.getTrack2EquivalentData());
                                    }
                                    if (qrcProfileData.getPar() != null) {
                                        this.transactionData = MChipByteArray.of(qrcProfileData.getPar());
                                    }
                                    if (qrcProfileData.getIssuerUrl() != null) {
                                        this.issuerUrl = MChipByteArray.of(qrcProfileData.getIssuerUrl());
                                    }
                                    // Unlike the optional fields above, the PAN sequence number is
                                    // wrapped without a presence check.
                                    this.panSequenceNumber = MChipByteArray.of(qrcProfileData.getPanSequenceNumber());
                                    return;
                                }
                                // The throws appear in reverse order of the checks because each
                                // one follows its nested success branch, so the innermost check,
                                // the application label, throws first.
                                throw new InvalidProfileException(ErrorReason.ERROR_MISSING_APPLICATION_LABEL);
                            }
                            throw new InvalidProfileException(ErrorReason.ERROR_MISSING_APPLICATION_EFFECTIVE_DATE);
                        }
                        throw new InvalidProfileException(ErrorReason.ERROR_MISSING_EXPIRATION_DATE);
                    }
                    throw new InvalidProfileException(ErrorReason.ERROR_MISSING_AIP);
                }
                throw new InvalidProfileException(ErrorReason.ERROR_MISSING_AID_IN_PROFILE);
            }
            throw new InvalidProfileException(ErrorReason.ERROR_ISSUER_APPLICATION_DATA_TOO_SHORT);
        }
        throw new InvalidProfileException(ErrorReason.ERROR_MISSING_ISSUER_APPLICATION_DATA);
    }

    @Override // unnamed.MChipProfileBase
    public final String toString() {
        // Output goes only to the debug logger; the returned string is always the fixed class
        // name.
        Logger3 logger3 = LogProvider.getLogger();
        logger3.debug("[CommonData=%s", super.toString());
        // Issuer data, AID, AIP and application label need no null check here because the
        // constructor fails without them.
        logger3.debug("mIssuerApplicationData=%s", this.cardNumber.toHexString());
        logger3.debug("mHostUmdConfig=%s", this.umdGeneration);
        logger3.debug("", this.cvmModel);
        // The empty string stands in for absent optional fields in each log line below.
        Object obj = "";
        logger3.debug("", this.aid.toHexString());
        logger3.debug("", this.aip.toHexString());
        logger3.debug("mApplicationLabel=%s", this.applicationLabel.toHexString());
        logger3.debug("mThirdPartyData=%s", this.thirdPartyData == null ? obj : this.thirdPartyData.toHexString());
        logger3.debug("mDeclineConditions=%s", this.declineConditions == null ? obj : this.declineConditions.toHexString());
        logger3.debug("mLast4DigitsOfPan=%s", this.last4DigitsOfPan == null ? obj : this.last4DigitsOfPan.toHexString());
        logger3.debug("mApplicationVersionNumber=%s", this.applicationVersionNumber == null ? obj : this.applicationVersionNumber.toHexString());
        logger3.debug("mLanguagePreference=%s", this.languagePreference == null ? obj : this.languagePreference.toHexString());
        logger3.debug("mTokenRequestorId=%s", this.tokenRequestorId == null ? obj : this.tokenRequestorId.toHexString());
        logger3.debug("mDomainIdentifier=%s", this.domainIdentifier == null ? obj : this.domainIdentifier.toHexString());
        MChipByteArray mChipByteArray3 = this.panSequenceNumber;
        logger3.debug("mPanSequenceNumber=%s", mChipByteArray3 == null ? obj : mChipByteArray3.toHexString());
        MChipByteArray mChipByteArray4 = this.issuerUrl;
        // obj is reassigned only here, so the issuer URL must stay the last optional field logged.
        // Logged any earlier, the absent fields after it would print the URL instead of an empty
        // string.
        if (mChipByteArray4 != null) {
            obj = mChipByteArray4.toHexString();
        }
        logger3.debug("mIssuerUrl=%s", obj);
        // This closes the bracket opened by the first CommonData line.
        logger3.debug("]");
        return "QrcProfileData";
    }
}

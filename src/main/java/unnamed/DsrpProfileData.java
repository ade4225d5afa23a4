/*
 * Checks and copies the remote payment settings of an engine profile at construction. Common data
 * goes to the base class first. Each required DSRP value is then checked in a fixed order, and the
 * first one missing or too short throws InvalidProfileException with its own reason before any
 * field is assigned. Byte arrays are wrapped as MChipByteArray, while merchantId takes the base
 * class's pan instead of a DSRP value.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UcafVersion;
import com.sylatix.mchipengine.walletinterface.walletexceptions.InvalidProfileException;
import com.sylatix.mchipengine.walletinterface.walletprofile.DsrpData;
import com.sylatix.mchipengine.walletinterface.walletprofile.MChipEngineProfile;

/**
 * The remote payment (DSRP) part of a profile. The names are the engine's own: merchantId holds
 * the PAN, cardVerificationData the issuer application data, terminalId the track 2 equivalent
 * data, cardholderData the PAN sequence number, extraData the payment account reference (or
 * null), terminalInfo the expiry date.
 */
public final class DsrpProfileData extends MChipProfileBase {
    public final MChipByteArray aip;
    public final MChipByteArray cardVerificationData;
    public final UcafVersion ucafVersion;
    public final MChipByteArray merchantId;
    public final MChipByteArray terminalId;
    public final MChipByteArray cardholderData;
    public final MChipByteArray extraData;
    public final TerminalInfo terminalInfo;
    // POSCII data for the CVR, by UCAF version: DsrpData gives none, so they stay null
    public MChipByteArray posciData;
    public MChipByteArray posciDataV0;
    public MChipByteArray posciDataV0Plus;

    public DsrpProfileData(final MChipEngineProfile profile) throws InvalidProfileException {
        // Java requires the super call first. pan, copied into merchantId below, is a base-class
        // field.
        super(profile.getCommonData());
        final DsrpData dsrpData = profile.getDsrpProfileData();
        if (dsrpData == null) {
            throw new InvalidProfileException(ErrorReason.ERROR_MISSING_DRSP_PROFILE_DATA);
        }
        if (dsrpData.getAip() == null) {
            throw new InvalidProfileException(ErrorReason.ERROR_MISSING_AIP);
        }
        if (dsrpData.getIssuerApplicationData() == null) {
            throw new InvalidProfileException(ErrorReason.ERROR_MISSING_ISSUER_APPLICATION_DATA);
        }
        // CryptogramFactory.create rejects issuer application data shorter than 18 bytes, because
        // it writes the MD cryptogram into bytes 10-17. The same bound here fails the profile when
        // it is loaded rather than during a payment.
        if (dsrpData.getIssuerApplicationData().length < 18) {
            throw new InvalidProfileException(ErrorReason.ERROR_ISSUER_APPLICATION_DATA_TOO_SHORT);
        }
        if (dsrpData.getExpirationDate() == null) {
            throw new InvalidProfileException(ErrorReason.ERROR_MISSING_EXPIRATION_DATE);
        }
        if (dsrpData.getTrack2EquivalentData() == null) {
            throw new InvalidProfileException(ErrorReason.ERROR_MISSING_TRACK2_EQUIVALENT_DATA);
        }
        if (dsrpData.getPanSequenceNumber() == null) {
            throw new InvalidProfileException(ErrorReason.ERROR_MISSING_PAN_SEQUENCE_NUMBER);
        }
        this.aip = MChipByteArray.of(dsrpData.getAip());
        this.cardVerificationData = MChipByteArray.of(dsrpData.getIssuerApplicationData());
        // cvmModel and umdGeneration are base-class fields filled from the DSRP data. Neither they
        // nor ucafVersion are null-checked, so they may stay null.
        this.cvmModel = dsrpData.getCdCvmModel();
        this.umdGeneration = dsrpData.getHostUmdConfig();
        this.ucafVersion = dsrpData.getUcafVersion();
        this.merchantId = pan;
        this.terminalId = MChipByteArray.of(dsrpData.getTrack2EquivalentData());
        this.cardholderData = MChipByteArray.of(dsrpData.getPanSequenceNumber());
        // The payment account reference is optional, so a null stays null instead of being
        // wrapped.
        this.extraData = dsrpData.getPaymentAccountReference() == null ? null
                : MChipByteArray.of(dsrpData.getPaymentAccountReference());
        this.terminalInfo = new TerminalInfo(dsrpData.getExpirationDate());
    }
}

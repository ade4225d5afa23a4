/*
 * Builds a payment profile from raw byte arrays and checks it as it goes. The FCI block is parsed
 * as TLV into a wl6. Its outer tag must match wl6.e, the DF name child is optional, and the child
 * under wl6.g is required and is itself parsed into a map before the entries are added. The same
 * records bytes are then parsed twice into io6, once with each flag value. Only after that come
 * the checks that the AID and CVR mask are present.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public final class MChipProfile {
    public final wl6 profile;
    public final io6 plainRecords;
    public final io6 sfiRecords;
    public final MChipByteArray aid;
    public MChipByteArray dfName;
    public MChipByteArray optionalData;
    public MChipByteArray cvrMask;

    public MChipProfile(
            byte[] fciData,
            byte[] recordsData,
            byte[] cvrMaskData,
            byte[] aidData,
            byte[] dfNameData,
            byte[] optionalDataBytes,
            List entries,
            boolean cvrMaskOptional
    ) throws ProfileException {
        wl6 profileData = new wl6();
        Logger3 logger = profileData.d = LogProvider.getLogger();
        try {
            Tlv fciTlv = Tlv.parse(0, fciData);
            MChipByteArray firstTag = fciTlv.tag;
            MChipByteArray fciTag = wl6.e;
            if (!firstTag.isEqual(fciTag)) {
                throw new ProfileException(ErrorReason.ERROR_MISSING_PAYMENT_FCI_IN_PROFILE,
                        "First tag in Payment Fci is not " + fciTag + ", but " + firstTag);
            }
            AbstractMap fciDataMap = Tlv.parseAll(fciTlv.value);
            MChipByteArray dfNameTag = wl6.f;
            if (!fciDataMap.containsKey(dfNameTag)) {
                logger.w("Profile Payment FCI does not contain DF_NAME tag " + dfNameTag);
            } else {
                profileData.a = ((Tlv) fciDataMap.get(dfNameTag)).value;
            }
            MChipByteArray optionalDataTag = wl6.g;
            if (!fciDataMap.containsKey(optionalDataTag)) {
                throw new ProfileException(ErrorReason.ERROR_MISSING_PAYMENT_FCI_IN_PROFILE,
                        "Missing tag " + optionalDataTag + " in profile Payment Fci data");
            }
            profileData.b = Tlv.parseAll(((Tlv) fciDataMap.get(optionalDataTag)).value);
            profileData.c = new ArrayList<>();
            profileData.a(entries);
        } catch (ParseException2 | AipException | MessageException e) {
            profileData.d.e(e, "Cannot parse the profile FCI data");
            throw new ProfileException(ErrorReason.ERROR_PROFILE_HAS_INVALID_FCI_DATA);
        }
        this.profile = profileData;

        this.plainRecords = new io6(recordsData, false);
        this.sfiRecords = new io6(recordsData, true);
        if (cvrMaskData == null) {
            // A missing CVR mask is accepted only when cvrMaskOptional is true, and cvrMask then
            // stays null.
            if (!cvrMaskOptional) {
                throw new ProfileException(ErrorReason.ERROR_MISSING_CVR_MASK_IN_PROFILE);
            }
        }
        // The AID is required in every case, while dfName and optionalData stay null when their
        // inputs are null.
        if (aidData == null) {
            throw new ProfileException(ErrorReason.ERROR_MISSING_AID_IN_PROFILE);
        }
        this.aid = MChipByteArray.of(aidData);
        if (dfNameData != null) {
            this.dfName = MChipByteArray.of(dfNameData);
        }
        if (optionalDataBytes != null) {
            this.optionalData = MChipByteArray.of(optionalDataBytes);
        }
        if (cvrMaskData != null) {
            this.cvrMask = MChipByteArray.of(cvrMaskData);
        }
    }
}

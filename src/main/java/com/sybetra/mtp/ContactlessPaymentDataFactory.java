/*
 * Adapts an AccountKey into the engine's ContactlessPaymentData interface.
 * createContactlessPaymentData maps the account's UMD and CVM settings onto engine enums and
 * passes them, with the transit flag, to buildContactlessPaymentData. That method returns an
 * anonymous view whose getters read the account key at call time. Validity checks decide what the
 * engine may use: the primary AID needs a minimum CDOL1 length, 18 bytes of issuer application
 * data and CRT components; the alternate AID needs a 6-byte CVR mask; magstripe needs a 2-byte PIN
 * IV CVC3 Track2 unless it is excluded.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CvmModel;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UmdGeneration;
import com.sylatix.mchipengine.walletinterface.walletprofile.AlternateContactlessPaymentData;
import com.sylatix.mchipengine.walletinterface.walletprofile.ContactlessPaymentData;
import com.sylatix.mchipengine.walletinterface.walletprofile.Record;
import com.sylatix.mchipengine.walletinterface.walletprofile.TrackConstructionData;

import java.util.ArrayList;
import java.util.List;

class ContactlessPaymentDataFactory {

    private static final String TAG = "a2";


    public static boolean isMastercardAid(final byte[] aid) {
        return isMastercardAidBytes(aid);
    }


    public static boolean isValidApplication(final AccountKey accountKey) {
        return isDataValid(accountKey);
    }


    @Nullable
    public static ContactlessPaymentData createContactlessPaymentData(final AccountKey accountKey,
                                                                      final boolean excludeMagstripe) {
        // A null account yields null instead of an exception. Otherwise both switches need
        // non-null settings, because switching on a null enum throws NullPointerException.
        if (accountKey == null) {
            return null;
        }

        final UmdGeneration umdGeneration;
        // ALWAYS_VALIDATED and ALWAYS_GENERATE_RANDOM_UMD each map to their engine counterpart.
        // Every other value falls to generating a valid UMD on CD-CVM.
        switch (accountKey.getUmdConfig()) {
            case ALWAYS_VALIDATED:
                umdGeneration = UmdGeneration.ALWAYS_GENERATE_VALID_UMD;
                break;

            case ALWAYS_GENERATE_RANDOM_UMD:
                umdGeneration = UmdGeneration.ALWAYS_GENERATE_RANDOM_UMD;
                break;

            default:
                umdGeneration = UmdGeneration.GENERATE_VALID_UMD_ON_CDCVM;
                break;
        }

        final CvmModel cvmModel;
        // FLEXIBLE_CDCVM and CARD_LIKE map directly, and any other model becomes CDCVM_ALWAYS.
        switch (accountKey.getCvmModel()) {
            case FLEXIBLE_CDCVM:
                cvmModel = CvmModel.FLEXIBLE_CDCVM;
                break;

            case CARD_LIKE:
                cvmModel = CvmModel.CARD_LIKE;
                break;

            default:
                cvmModel = CvmModel.CDCVM_ALWAYS;
                break;
        }
        return buildContactlessPaymentData(accountKey, umdGeneration, cvmModel, accountKey.isTransitSupported(), excludeMagstripe);
    }


    private static boolean isMastercardAidBytes(final byte[] aid) {
        // Matches only that exact seven-byte value, compared as hex text without regard to case,
        // so a longer or shorter AID never matches.
        return MChipByteArray.of(aid).toHexString().equalsIgnoreCase("A0000000043060");
    }


    private static boolean isDataValid(final AccountKey accountKey) {
        try {
            // All three conditions must hold; the CDOL1 length is compared against 0x2D, which is
            // 45. A MeaCryptoException from any of these reads is logged and treated as invalid
            // rather than propagated.
            return accountKey.getCdol1RelatedDataLength() >= 0x2D &&
                    accountKey.getIssuerApplicationData() != null && accountKey.getIssuerApplicationData().length == 18 &&
                    accountKey.getIccPrivateKeyCrtComponents() != null;
        } catch (final MeaCryptoException meaCryptoException) {
            MtpLogger.logException(TAG, meaCryptoException);
            return false;
        }
    }



    /**
     * Takes the UMD and CVM choices ready-made. createContactlessPaymentData is the caller that
     * derives them from the account key.
     */
    public static ContactlessPaymentData buildContactlessPaymentData(
            final AccountKey accountKey,
            final UmdGeneration umdGeneration,
            final CvmModel cvmModel,
            final boolean transitSupported,
            final boolean excludeMagstripe) {

        // Values are not copied when the view is built; each getter queries accountKey again on
        // every call.
        return new ContactlessPaymentData() {
            @Override
            public byte[] getAid() {
                return accountKey.getAid();
            }


            @Override
            public AlternateContactlessPaymentData getAlternateContactlessPaymentData() {
                // A new wrapper is created on each call, and each of its getters fetches the
                // alternate data again. A null alternate data makes those getters throw, and
                // isAlternateAidMchipDataValid tests for exactly that case.
                return new AlternateContactlessPaymentData() {
                    @Override
                    public byte[] getAid() {
                        return accountKey.getAlternateContactlessPaymentData().getAid();
                    }

                    @Override
                    public byte[] getCvrMaskAnd() {
                        return accountKey.getAlternateContactlessPaymentData().getCvrMaskAnd();
                    }

                    @Override
                    public byte[] getDeclineConditions() {
                        return accountKey.getAlternateContactlessPaymentData().getCiacDecline();
                    }

                    @Override
                    public byte[] getDeclineConditionsOnPpms() {
                        // Always empty for the alternate AID. The primary AID instead returns
                        // getCiacDeclineOnPpms.
                        return new byte[0];
                    }

                    @Override
                    public byte[] getGpoResponse() {
                        return accountKey.getAlternateContactlessPaymentData().getGpoResponse();
                    }

                    @Override
                    public byte[] getPaymentFci() {
                        return accountKey.getAlternateContactlessPaymentData().getPaymentFci();
                    }
                };
            }


            @Override
            public byte[] getCdol1RelatedDataLength() {
                // The int length is narrowed to one byte. For example, 45 becomes 0x2D; values
                // above 255 keep only their low eight bits.
                return MChipByteArray.of((byte) accountKey.getCdol1RelatedDataLength()).getBytes();
            }


            @Override
            public byte[] getCvrMaskAnd() {
                return accountKey.getCvrMaskAnd();
            }


            @Override
            public byte[] getDeclineConditions() {
                return accountKey.getCiacDecline();
            }


            @Override
            public byte[] getDeclineConditionsOnPpms() {
                return accountKey.getCiacDeclineOnPpms();
            }


            @Override
            public byte[] getGpoResponse() {
                return accountKey.getGpoResponse();
            }


            @Override
            public byte[] getIssuerApplicationData() {
                return accountKey.getIssuerApplicationData();
            }


            @Override
            public byte[] getPaymentFci() {
                return accountKey.getPaymentFci();
            }


            @Override
            public byte[] getPinIvCvc3Track2() {
                return accountKey.getPinIvCvc3Track2();
            }


            @Override
            public byte[] getPpseFci() {
                return accountKey.getPpseFci();
            }


            @Override
            public List<Record> getRecords() {
                final List<Record> recordList = new ArrayList<>();
                // Builds a new list on each call, wrapping the records in order. An empty record
                // list gives an empty result.
                for (final CardRecord2 internalRecord : accountKey.getRecords()) {
                    final Record record = new Record() {
                        @Override
                        public byte getRecordNumber() {
                            return internalRecord.getRecordNumber();
                        }

                        @Override
                        public byte[] getRecordValue() {
                            return internalRecord.getRecordValue();
                        }

                        @Override
                        public byte getSfi() {
                            // The cast applies before the shift. A stored 0x0C parses to 12, and
                            // 12 >> 3 is 1; 0x14 gives 2. Bytes of 0x80 or more turn negative
                            // after the cast and stay negative after the shift.
                            final int intValue = (byte) Integer.parseInt(ByteData.wrap(internalRecord.getSfi()).toHex(), 16) >> 3;
                            return (byte) intValue;
                        }
                    };
                    recordList.add(record);
                }
                return recordList;
            }


            @Override
            @Nullable
            public TrackConstructionData getTrack1ConstructionData() {
                // No track construction data is supplied for either track; both getters return
                // null.
                return null;
            }


            @Override
            @Nullable
            public TrackConstructionData getTrack2ConstructionData() {
                return null;
            }


            @Override
            public boolean isAlternateAidMchipDataValid() {
                // Valid only when alternate data exists and its CVR mask is exactly 6 bytes long.
                return accountKey.getAlternateContactlessPaymentData() != null &&
                        accountKey.getAlternateContactlessPaymentData().getCvrMaskAnd() != null &&
                        accountKey.getAlternateContactlessPaymentData().getCvrMaskAnd().length == 6;
            }


            @Override
            public boolean isPrimaryAidMchipDataValid() {
                return isValidApplication(accountKey);
            }


            @Override
            public boolean isTransitSupported() {
                return transitSupported;
            }


            @Override
            public boolean isUsAipMaskSupported() {
                // An AID matched by isMastercardAid always reports false, whatever the account's
                // own US AIP masking flag says.
                if (isMastercardAid(accountKey.getAid())) {
                    return false;
                }
                return accountKey.isUsAipMaskingSupported();
            }


            @Override
            public boolean isMagstripeDataValid() {
                // Setting excludeMagstripe makes this false regardless of the data. Otherwise the
                // PIN IV CVC3 Track2 value must be exactly 2 bytes.
                return !excludeMagstripe && accountKey.getPinIvCvc3Track2() != null && accountKey.getPinIvCvc3Track2().length == 2;
            }


            @Override
            public UmdGeneration getHostUmdConfig() {
                return umdGeneration;
            }


            @Override
            public CvmModel getCdCvmModel() {
                return cvmModel;
            }
        };
    }
}

/*
 * Adapts the Mastercard part of a card profile dto into a PaymentNetworkProvider. The provider is
 * an anonymous object whose getters read the dto's common, contactless and DSRP sections, and the
 * private helpers at the end turn string fields into enums. The mchip bundle is fetched once when
 * create runs, while the payment network and profile version are read from the dto on each call.
 * Each call to getCardDetails, getPrimaryApp or getTransactionLimit builds a new view object, and
 * a section missing from the dto yields null for its view. The raw data block, encryption key and
 * crypto service are used only to wrap the ICC private key.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Builds the PaymentNetworkProvider of a Mastercard provision profile (mchipCardProfile). Like the
 * other network views it reads the dto on each call; the protected ICC private key is wrapped
 * with the profile key when it is read.
 */
class MastercardProfileFactory {

    public static PaymentNetworkProvider create(final CardProfileDto cardProfile,
                                                @Nullable final RawDataBlock rawDataBlock,
                                                @Nullable final ByteData cdCvmEncryptionKey,
                                                final CryptoService cryptoService) {
        // Captured once: if the dto's mchipCardProfile field is replaced later, this provider
        // keeps reading the bundle it saw here.
        final PaymentDataBundle mchip = cardProfile.mchipCardProfile;

        return new PaymentNetworkProvider() {
            @Override
            public PaymentNetwork getPaymentNetwork() {
                return cardProfile.paymentNetwork;
            }

            @Override
            public ProfileVersion getProfileVersion() {
                return cardProfile.getProfileVersion();
            }

            @Override
            public byte[] getPan() {
                // The PAN, country code and transaction-id flag come straight from the common data
                // block.
                return mchip.commonData.pan.getData();
            }

            @Override
            public byte[] getCardCountryCode() {
                return mchip.commonData.cardCountryCode.getData();
            }

            @Override
            public boolean isTransactionIdRequired() {
                return mchip.commonData.isTransactionIdRequired;
            }

            @Override
            public byte[] getRawData() {
                // getRawData returns the digitized card id bytes from the common data.
                return mchip.commonData.digitizedCardId.getData();
            }

            @Override
            public CardholderInfo getCardDetails() {
                // Builds a new CardholderInfo on each call. Its getters read the mchip common data
                // and the wallet data at the moment they are called.
                return new CardholderInfo() {
                    @Override
                    public CardholderValidator[] getCardholderValidators() {
                        // Without wallet data only LOCALLY_VERIFIED_CDCVM is reported.
                        return CardDataMapper.mapCardholderValidators(CardholderValidator.LOCALLY_VERIFIED_CDCVM,
                                cardProfile.walletRelatedData == null ? null : cardProfile.walletRelatedData.cardholderValidator);
                    }

                    @Override
                    public int getCvmResetTimeout() {
                        // Both reset timeouts are fixed at 0 for this profile type.
                        return 0;
                    }

                    @Override
                    public int getDualTapResetTimeout() {
                        return 0;
                    }

                    @Override
                    public MeaCardAccountType getAccountType() {
                        // Same spelling rules as the stored profile: anything else is UNKNOWN.
                        if ("CREDIT".equals(mchip.commonData.accountType)) {
                            return MeaCardAccountType.CREDIT;
                        }
                        // Calling equals on the constant lets a null accountType fall through to
                        // UNKNOWN without throwing. Matching is case-sensitive, so credit in lower
                        // case also gives UNKNOWN.
                        if ("DEBIT".equals(mchip.commonData.accountType)) {
                            return MeaCardAccountType.DEBIT;
                        }
                        return MeaCardAccountType.UNKNOWN;
                    }

                    @Override
                    public CardProductType getProductType() {
                        // Matches the product string exactly, including case, against each
                        // constant's name. Null or no match gives UNKNOWN, and the text UNKNOWN
                        // maps to that same constant.
                        for (CardProductType productType : CardProductType.values()) {
                            if (productType.name().equals(mchip.commonData.productType)) {
                                return productType;
                            }
                        }
                        return CardProductType.UNKNOWN;
                    }
                };
            }

            @Nullable
            @Override
            public CardCvmModel getCardCvmModel() {
                // Always null here; the CVM model is read per application through getPrimaryApp
                // and getTransactionLimit instead.
                return null;
            }

            @Nullable
            @Override
            public AccountKey getPrimaryApp() {
                // Without contactless data there is no primary application view, so callers must
                // handle null.
                final EmvCardProfile data = mchip.contactlessPaymentData;
                if (data == null) {
                    return null;
                }
                // Each getter reads the captured contactless data when called, so nothing is
                // copied into the view.
                return new AccountKey() {
                    @Override
                    public byte[] getAid() {
                        return data.aid.getData();
                    }

                    @Override
                    public byte[] getPpseFci() {
                        return data.ppseFci.getData();
                    }

                    @Override
                    public byte[] getPaymentFci() {
                        return data.paymentFci.getData();
                    }

                    @Override
                    public byte[] getGpoResponse() {
                        return data.gpoResponse.getData();
                    }

                    @Override
                    public int getCdol1RelatedDataLength() {
                        // A missing CDOL1 length reads as 0.
                        return data.cdol1RelatedDataLength == null ? 0 : data.cdol1RelatedDataLength;
                    }

                    @Override
                    public boolean isTransitSupported() {
                        // Boolean.TRUE.equals makes a missing flag read as false; the US AIP
                        // masking flag below works the same way.
                        return Boolean.TRUE.equals(data.isTransitSupported);
                    }

                    @Override
                    public boolean isUsAipMaskingSupported() {
                        return Boolean.TRUE.equals(data.isUsAipMaskingSupported);
                    }

                    @Nullable
                    @Override
                    public byte[] getCvrMaskAnd() {
                        // The provision profile carries no CVR mask for the primary AID.
                        return null;
                    }

                    @Override
                    public CardUmdConfig getUmdConfig() {
                        // A missing UMD setting becomes ALWAYS_VALIDATED through toUmdConfig, and
                        // a missing CVM model below becomes CDCVM_ALWAYS.
                        return toUmdConfig(data.umdGeneration);
                    }

                    @Override
                    public CardCvmModel getCvmModel() {
                        return toCvmModel(data.cvmModel);
                    }

                    @Override
                    public byte[] getPinIvCvc3Track2() {
                        // The profile stores this value as a hex string, so it is converted to
                        // bytes on each call.
                        return ByteUtils.fromHexString(data.pinIvCvc3Track2);
                    }

                    @Override
                    public byte[] getIssuerApplicationData() {
                        return data.issuerApplicationData.getData();
                    }

                    @Override
                    public ByteArrayPayload getIccPrivateKeyCrtComponents() throws MeaCryptoException {
                        // The wrapping runs again on every call with nothing cached, and any
                        // MeaCryptoException it raises reaches the caller.
                        return CardDataMapper.wrapRsaPrivateKey(data.iccPrivateKeyCrtComponents, rawDataBlock, cdCvmEncryptionKey, cryptoService);
                    }

                    @Nullable
                    @Override
                    public byte[] getCiacDecline() {
                        // This profile supplies no CIAC decline values, either here or in the PPMS
                        // getter.
                        return null;
                    }

                    @Nullable
                    @Override
                    public byte[] getCiacDeclineOnPpms() {
                        return null;
                    }

                    @Nullable
                    @Override
                    public TrackConstructionData2 getTrack1ConstructionData() {
                        // toTrackData gives null when the profile has no construction data for
                        // this track.
                        return toTrackData(data.track1ConstructionData);
                    }

                    @Nullable
                    @Override
                    public TrackConstructionData2 getTrack2ConstructionData() {
                        return toTrackData(data.track2ConstructionData);
                    }

                    @Nullable
                    @Override
                    public AlternateContactlessData getAlternateContactlessPaymentData() {
                        // Alternate contactless data and records are handed to CardDataMapper as
                        // they stand.
                        return CardDataMapper.toAlternateContactlessData(data.alternateContactlessData);
                    }

                    @Override
                    public List<CardRecord2> getRecords() {
                        return CardDataMapper.mapRecords(data.records);
                    }
                };
            }

            @Nullable
            @Override
            public UcafProfile getTransactionLimit() {
                // The DSRP section backs this UcafProfile; with no DSRP data the method returns
                // null.
                final CardDataRecord dsrp = mchip.dsrpData;
                if (dsrp == null) {
                    return null;
                }
                return new UcafProfile() {
                    @Override
                    public CardUcafVersion getUcafVersion() {
                        // Only the exact text V0_PLUS selects V0_PLUS. Null, V0 or any other value
                        // gives V0.
                        return "V0_PLUS".equals(dsrp.ucafVersion) ? CardUcafVersion.V0_PLUS : CardUcafVersion.V0;
                    }

                    @Override
                    public CardUmdConfig getUmdGeneration() {
                        return toUmdConfig(dsrp.umdGeneration);
                    }

                    @Override
                    public CardCvmModel getCvmModel() {
                        return toCvmModel(dsrp.cvmModel);
                    }

                    @Override
                    public byte[] getAip() {
                        // The AIP, expiry date, IAD, PAN sequence number and track 2 data are
                        // returned as stored in the DSRP section.
                        return dsrp.aip.getData();
                    }

                    @Nullable
                    @Override
                    public byte[] getCvrMaskAnd() {
                        // No CVR mask or CIAC decline is carried for DSRP either.
                        return null;
                    }

                    @Nullable
                    @Override
                    public byte[] getCiacDecline() {
                        return null;
                    }

                    @Override
                    public byte[] getExpiryDate() {
                        return dsrp.expirationDate.getData();
                    }

                    @Override
                    public byte[] getIssuerApplicationData() {
                        return dsrp.issuerApplicationData.getData();
                    }

                    @Override
                    public byte[] getPanSequenceNumber() {
                        return dsrp.panSequenceNumber.getData();
                    }

                    @Nullable
                    @Override
                    public byte[] getPaymentAccountReference() {
                        // The PAR is optional, so a missing one gives null rather than an
                        // exception.
                        return dsrp.par == null ? null : dsrp.par.getData();
                    }

                    @Override
                    public byte[] getTrack2EquivalentData() {
                        return dsrp.track2EquivalentData.getData();
                    }
                };
            }

            @Nullable
            @Override
            public ByteData getSessionInfo() {
                // The remaining views are not built from this profile type and are always null.
                return null;
            }

            @Nullable
            @Override
            public ApplicationData getPrimaryAppView() {
                return null;
            }

            @Nullable
            @Override
            public ApplicationData getSecondaryAppView() {
                return null;
            }

            @Nullable
            @Override
            public EmvCardInfo getDataBlock1() {
                return null;
            }

            @Nullable
            @Override
            public EmvCardInfo getDataBlock2() {
                return null;
            }

            @Nullable
            @Override
            public List<CardRecord2> getRecordList() {
                return null;
            }
        };
    }

    // The same tables as the stored profile (CardProfileMapper2): a missing UMD value is
    // ALWAYS_VALIDATED and a missing CVM model is CDCVM_ALWAYS.
    private static CardUmdConfig toUmdConfig(@Nullable String umdGeneration) {
        // The null check has to come first, because a switch on a null String throws
        // NullPointerException. Null maps to ALWAYS_VALIDATED, while unrecognised text maps to
        // UNKNOWN.
        if (umdGeneration == null) {
            return CardUmdConfig.ALWAYS_VALIDATED;
        }
        switch (umdGeneration) {
            // Two spellings share each result; for example, GENERATE_VALID_UMD_ON_CDCVM and
            // VALIDATED_ON_CDCVM both give VALIDATED_ON_CDCVM.
            case "GENERATE_VALID_UMD_ON_CDCVM":
            case "VALIDATED_ON_CDCVM":
                return CardUmdConfig.VALIDATED_ON_CDCVM;
            case "ALWAYS_GENERATE_RANDOM_UMD":
                return CardUmdConfig.ALWAYS_GENERATE_RANDOM_UMD;
            case "ALWAYS_VALIDATED":
            case "ALWAYS_GENERATE_VALID_UMD":
                return CardUmdConfig.ALWAYS_VALIDATED;
            default:
                return CardUmdConfig.UNKNOWN;
        }
    }

    private static CardCvmModel toCvmModel(@Nullable String cvmModel) {
        // Null gives CDCVM_ALWAYS. Otherwise the text must equal a constant name exactly, so
        // cdcvm_always in lower case gives UNKNOWN.
        if (cvmModel == null) {
            return CardCvmModel.CDCVM_ALWAYS;
        }
        for (CardCvmModel model : CardCvmModel.values()) {
            if (model.name().equals(cvmModel)) {
                return model;
            }
        }
        return CardCvmModel.UNKNOWN;
    }

    @Nullable
    private static TrackConstructionData2 toTrackData(@Nullable final CryptogramHolder data) {
        // A missing track yields null rather than an empty view.
        if (data == null) {
            return null;
        }
        // The view reads the holder's four fields on each call.
        return new TrackConstructionData2() {
            @Override
            public byte[] getPCvc3() {
                return data.pCvc3.getData();
            }

            @Override
            public byte[] getPUnAtc() {
                return data.pUnAtc.getData();
            }

            @Override
            public byte[] getNAtc() {
                return data.nAtc.getData();
            }

            @Override
            public byte[] getTrackData() {
                return data.trackData.getData();
            }
        };
    }
}

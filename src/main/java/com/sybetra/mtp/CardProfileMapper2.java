/*
 * Converts card profile data between several shapes for the AMEX, Mastercard and Visa networks.
 * createCardProfile picks a network-specific factory to build a PaymentNetworkProvider from a
 * provisioning DTO, and toDigitizedCard turns such a provider into a DigitizedCardInfo through a
 * network-specific populator. fromDigitizedCard goes the other way: it wraps a DigitizedCardInfo
 * in anonymous provider, app and record views that read the wrapped object each time a getter is
 * called. Those views reuse toAidSelection and mapApplications to adapt nested Visa blocks and EMV
 * record arrays. The methods share no state beyond the objects passed in, and no call order is
 * required.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-only mapper; every method works on its arguments alone, so calls from different callers
 * share nothing.
 */
final class CardProfileMapper2 {

    /**
     * Public entry point to buildAidSelection, which fromDigitizedCard's Visa data blocks also
     * use; a null argument gives a null result.
     */
    public static EmvCardInfo toAidSelection(final EmvCardData2 first) {
        return buildAidSelection(first);
    }

    /**
     * Public entry point to buildRecords, declared with a raw List, so assigning the result to
     * List<CardRecord2> is an unchecked conversion that the compiler accepts. The result is null
     * for a null or empty array, never an empty list.
     */
    public static List mapApplications(final ElementaryRecord[] emvRecords) {
        return buildRecords(emvRecords);
    }

    /**
     * Returns null only for a null argument; otherwise the view is built even if every field
     * inside data is null, and each getter then returns null for its own missing field.
     */
    @Nullable
    private static EmvCardInfo buildAidSelection(@Nullable final EmvCardData2 data) {
        if (data == null) {
            return null;
        }
        // The anonymous view holds the data reference and unwraps its ByteData fields on each call
        // rather than copying them at construction, so later changes to data's fields show
        // through.
        return new EmvCardInfo() {
            @Override
            public byte[] getAid() {
                ByteData aid = data.aid;
                if (aid != null) {
                    return aid.getData();
                }

                return null;
            }

            @Override
            @Nullable
            public ByteArrayPayload getCardInfo() {
                // getCardInfo is fed from the iccPrivateKeyCrtComponents field and wraps those
                // bytes in a new ByteArrayPayload on each call.
                ByteData cardInfo = data.iccPrivateKeyCrtComponents;
                if (cardInfo != null) {
                    return new ByteArrayPayload(cardInfo.getData());
                }

                return null;
            }

            @Override
            public byte[] getCardData() {
                // getCardData reads the gpoResponseOda field, not gpoResponse; getGpoResponse
                // below reads the plain gpoResponse field.
                ByteData cardData = data.gpoResponseOda;
                if (cardData != null) {
                    return cardData.getData();
                }

                return null;
            }

            @Override
            public String getCardReference() {
                // The token PAN string is returned as stored, with no hex decoding, unlike the
                // byte-array getters.
                return data.tokenPan;
            }

            @Override
            public byte[] getGpoResponse() {
                ByteData gpoResponse = data.gpoResponse;
                if (gpoResponse != null) {
                    return gpoResponse.getData();
                }

                return null;
            }

            @Override
            public byte[] getPaymentFci() {
                ByteData paymentFci = data.paymentFci;
                if (paymentFci != null) {
                    return paymentFci.getData();
                }

                return null;
            }
        };
    }

    /**
     * Builds one CardRecord2 view per array element, in array order, with duplicates kept as
     * separate entries.
     */
    @Nullable
    private static List<CardRecord2> buildRecords(@Nullable final ElementaryRecord[] records) {
        // Missing and empty input are both reported as null, so callers cannot tell an absent
        // record array from a present but empty one.
        if (records == null || records.length == 0) {
            return null;
        }
        final ArrayList<CardRecord2> recordList = new ArrayList<>();
        for (final ElementaryRecord r : records) {
            recordList.add(new CardRecord2() {
                @Override
                public byte[] getRecordValue() {
                    // Each getter dereferences r's fields when called, so a record whose
                    // recordValue or sfi is null yields a view that is built without error and
                    // throws NullPointerException only when that getter is used.
                    return r.recordValue.getData();
                }

                @Override
                public byte[] getSfi() {
                    return r.sfi.getData();
                }

                @Override
                public byte getRecordNumber() {
                    // The narrowing cast keeps the low eight bits: a recordNumber of 10 stays 10,
                    // while 200 becomes -56 and 256 becomes 0.
                    return (byte) r.recordNumber;
                }
            });
        }

        return recordList;
    }

    /**
     * Validates the DTO and its payment network, then dispatches by network. The AMEX and
     * Mastercard factories receive vProfileBlob and mastercardSssKey, while the Visa path receives
     * only visaProfile, so the unused blobs may be null for the other networks.
     */
    public static PaymentNetworkProvider createCardProfile(CardProfileDto cardProfile, @Nullable RawDataBlock vProfileBlob,
        @Nullable ByteData mastercardSssKey, @Nullable ByteData visaProfile, CryptoService cryptoService)
        throws ConfigurationException, MeaCryptoException {
        // Both null checks throw ConfigurationException before any factory runs, so a factory
        // never receives a null DTO or a DTO with a null network.
        if (cardProfile == null) {
            throw new ConfigurationException("Provision response card profile JSON is null");
        }
        final PaymentNetwork paymentNetwork = cardProfile.getPaymentNetwork();
        if (paymentNetwork == null) {
            throw new ConfigurationException("Provision response card profile JSON payment network is null");
        }
        // AMEX and MASTERCARD pass identical arguments to different factories, so swapping these
        // two cases would still compile but build the wrong profile type.
        switch (paymentNetwork) {
            case AMEX:
                return CardProfileFactory.create(cardProfile, vProfileBlob, mastercardSssKey, cryptoService);
            case MASTERCARD:
                return MastercardProfileFactory.create(cardProfile, vProfileBlob, mastercardSssKey, cryptoService);
            case VISA:
                // Visa ignores vProfileBlob and mastercardSssKey entirely.
                return PaymentDataFactory.createCardInfo(cardProfile, visaProfile, cryptoService);
            // Reached for any PaymentNetwork constant not listed above.
            default:
                throw new ConfigurationException("Unknown payment network in card profile JSON.");
        }
    }

    /**
     * Creates a DigitizedCardInfo stamped with the version and network, then lets a
     * network-specific populator fill in the rest. A provider with a null network throws
     * ConfigurationException before anything is built.
     */
    public static DigitizedCardInfo toDigitizedCard(PaymentNetworkProvider profile) throws ConfigurationException, MeaCryptoException {
        PaymentNetwork paymentNetwork = profile.getPaymentNetwork();
        if (paymentNetwork == null) {
            throw new ConfigurationException("Digitized card payment network is null.");
        }
        // The version string comes from ProfileVersion.toString(); fromDigitizedCard later reads
        // it back, treating only "1.0" (any case) as V1 and everything else as V2.
        DigitizedCardInfo digitizedCard = new DigitizedCardInfo(profile.getProfileVersion().toString(), paymentNetwork);
        // The case order here differs from createCardProfile, but each network still maps to its
        // own populator: Mastercard to TransactionDataMapper, Visa to VisaDigitizer and AMEX to
        // CardProfileMapper.
        switch (paymentNetwork) {
            case MASTERCARD:
                return TransactionDataMapper.fillDigitizedCard(digitizedCard, profile);
            case VISA:
                return VisaDigitizer.populateProfile(digitizedCard, profile);
            case AMEX:
                return CardProfileMapper.populateProfile(digitizedCard, profile);
            default:
                throw new ConfigurationException("Unknown payment network in digitized card.");
        }
    }

    /**
     * Returns a lazy adapter: nothing is validated or decoded up front, and each getter reads
     * digitizedCard and converts its field when called. Getters for other networks' data return
     * null, or an empty list for getRecordList, when that network's section is absent.
     */
    public static PaymentNetworkProvider fromDigitizedCard(final DigitizedCardInfo digitizedCard) {

        // The hex-string fields of the digitized card are decoded again on every getter call, so
        // repeated calls do the conversion each time.
        return new PaymentNetworkProvider() {
            @Override
            public byte[] getPan() {
                return ByteUtils.fromHexString(digitizedCard.getPan());
            }

            @Override
            public byte[] getCardCountryCode() {
                return ByteUtils.fromHexString(digitizedCard.getCardCountryCode());
            }

            @Override
            public boolean isTransactionIdRequired() {
                return digitizedCard.isTransactionIdRequired();
            }

            @Override
            @Nullable
            public byte[] getRawData() {
                // getRawData is fed from the digitized card id, decoded from hex, and not from any
                // payment data section.
                return ByteUtils.fromHexString(digitizedCard.getDigitizedCardId());
            }

            @Override
            @Nullable
            public PaymentNetwork getPaymentNetwork() {
                return digitizedCard.getPaymentNetwork();
            }

            @Override
            public CardholderInfo getCardDetails() {
                // Each getter re-reads the wallet-related CVM settings, so a null settings object
                // gives null validators and zero for both timeouts rather than an exception.
                return new CardholderInfo() {
                    @Override
                    @Nullable
                    public CardholderValidator[] getCardholderValidators() {

                        // The validators array is returned as stored in the settings object,
                        // without a copy.
                        final CvmSettings cvmSettings = digitizedCard.getWalletRelatedData();
                        if (cvmSettings == null) {
                            return null;
                        }

                        return cvmSettings.cardholderValidators;
                    }

                    @Override
                    public int getDualTapResetTimeout() {
                        final CvmSettings cvmSettings = digitizedCard.getWalletRelatedData();
                        if (cvmSettings == null) {
                            return 0;
                        }

                        return cvmSettings.dualTapResetTimeout;
                    }

                    @Override
                    public int getCvmResetTimeout() {
                        final CvmSettings cvmSettings = digitizedCard.getWalletRelatedData();
                        if (cvmSettings == null) {
                            return 0;
                        }

                        return cvmSettings.cvmResetTimeout;
                    }

                    @Override
                    public MeaCardAccountType getAccountType() {
                        // A null account type maps to UNKNOWN before the switch, because switching
                        // on a null String throws NullPointerException.
                        if (digitizedCard.getAccountType() == null) {
                            return MeaCardAccountType.UNKNOWN;
                        }
                        // Matching is exact and case-sensitive: "DEBIT" gives DEBIT, while "debit"
                        // or "Debit" falls to UNKNOWN.
                        switch (digitizedCard.getAccountType()) {
                            case "CREDIT":
                                return MeaCardAccountType.CREDIT;
                            case "DEBIT":
                                return MeaCardAccountType.DEBIT;
                            default:
                                return MeaCardAccountType.UNKNOWN;
                        }
                    }

                    @Override
                    public CardProductType getProductType() {
                        if (digitizedCard.getProductType() == null) {
                            return CardProductType.UNKNOWN;
                        }
                        // Same null guard and case-sensitive matching as the account type, with
                        // four recognised values; for example "PREPAID" gives PREPAID and "GIFT"
                        // gives UNKNOWN.
                        switch (digitizedCard.getProductType()) {
                            case "CREDIT":
                                return CardProductType.CREDIT;
                            case "DEBIT":
                                return CardProductType.DEBIT;
                            case "COMMERCIAL":
                                return CardProductType.COMMERCIAL;
                            case "PREPAID":
                                return CardProductType.PREPAID;
                            default:
                                return CardProductType.UNKNOWN;
                        }
                    }
                };
            }

            @Override
            @Nullable
            public AccountKey getPrimaryApp() {
                // The whole primary app view is null when the digitized card has no contactless
                // payment data; otherwise the view reads cardData fields on each call.
                final CardDataRecord2 cardData = digitizedCard.getContactlessPaymentData();
                if (cardData == null) {
                    return null;
                }
                return new AccountKey() {
                    @Override
                    public byte[] getAid() {
                        // Mandatory fields like the AID, FCIs and GPO response go straight to
                        // fromHexString with no null check, while the optional ones below
                        // (cvrMaskAnd, ciacDecline, ciacDeclineOnPpms) return null when missing.
                        return ByteUtils.fromHexString(cardData.aid);
                    }

                    @Override
                    public byte[] getPpseFci() {
                        return ByteUtils.fromHexString(cardData.ppseFci);
                    }

                    @Override
                    public byte[] getPaymentFci() {
                        return ByteUtils.fromHexString(cardData.paymentFci);
                    }

                    @Override
                    public byte[] getGpoResponse() {
                        return ByteUtils.fromHexString(cardData.gpoResponse);
                    }

                    @Override
                    public int getCdol1RelatedDataLength() {
                        return cardData.cdol1RelatedDataLength;
                    }

                    @Override
                    public boolean isTransitSupported() {
                        return cardData.transitSupported;
                    }

                    @Override
                    public boolean isUsAipMaskingSupported() {
                        return cardData.usAipMaskingSupported;
                    }

                    @Override
                    @Nullable
                    public byte[] getCvrMaskAnd() {
                        // A missing mask is passed on as null instead of being decoded.
                        final String cvrMaskAnd = cardData.cvrMaskAnd;
                        if (cvrMaskAnd == null) {
                            return null;
                        }
                        return ByteUtils.fromHexString(cvrMaskAnd);
                    }

                    @Override
                    public CardUmdConfig getUmdConfig() {
                        final String umdConfig = cardData.umdGeneration;
                        // A missing UMD config defaults to ALWAYS_VALIDATED, while an unrecognised
                        // value maps to UNKNOWN. Two spellings are accepted for each validated
                        // mode. getUmdGeneration in the UCAF profile uses the same table, so the two
                        // must change together.
                        if (umdConfig == null) {
                            return CardUmdConfig.ALWAYS_VALIDATED;
                        }
                        switch (umdConfig) {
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

                    @Override
                    public byte[] getPinIvCvc3Track2() {
                        return ByteUtils.fromHexString(cardData.pinIvCvc3Track2);
                    }

                    @Override
                    public byte[] getIssuerApplicationData() {
                        return ByteUtils.fromHexString(cardData.issuerApplicationData);
                    }

                    @Override
                    public ByteArrayPayload getIccPrivateKeyCrtComponents() {
                        // A new ByteArrayPayload wraps freshly decoded bytes on every call.
                        return new ByteArrayPayload(ByteUtils.fromHexString(cardData.iccPrivateKeyCrtComponents));
                    }

                    @Override
                    @Nullable
                    public byte[] getCiacDecline() {
                        final String ciacDecline = cardData.ciacDecline;
                        if (ciacDecline == null) {
                            return null;
                        }

                        return ByteUtils.fromHexString(ciacDecline);
                    }

                    @Override
                    @Nullable
                    public byte[] getCiacDeclineOnPpms() {
                        final String ciacDeclineOnPpms = cardData.ciacDeclineOnPpms;
                        if (ciacDeclineOnPpms == null) {
                            return null;
                        }

                        return ByteUtils.fromHexString(ciacDeclineOnPpms);
                    }

                    @Override
                    public CardCvmModel getCvmModel() {
                        final String cvmModel = cardData.cvmModel;
                        // A missing CVM model defaults to CDCVM_ALWAYS, while an unrecognised
                        // value maps to UNKNOWN. The UCAF profile's getCvmModel uses the same
                        // table.
                        if (cvmModel == null) {
                            return CardCvmModel.CDCVM_ALWAYS;
                        }
                        switch (cvmModel) {
                            case "FLEXIBLE_CDCVM":
                                return CardCvmModel.FLEXIBLE_CDCVM;
                            case "CDCVM_ALWAYS":
                                return CardCvmModel.CDCVM_ALWAYS;
                            case "CARD_LIKE":
                                return CardCvmModel.CARD_LIKE;
                            default:
                                return CardCvmModel.UNKNOWN;
                        }
                    }

                    @Override
                    @Nullable
                    public TrackConstructionData2 getTrack2ConstructionData() {
                        // Returns null when the track 2 block is missing; otherwise each of its
                        // four hex fields is decoded on demand.
                        final DynamicCardData trackConstructionData = cardData.track2ConstructionData;
                        if (trackConstructionData == null) {
                            return null;
                        }

                        return new TrackConstructionData2() {
                            @Override
                            public byte[] getPCvc3() {
                                return ByteUtils.fromHexString(trackConstructionData.pCvc3);
                            }

                            @Override
                            public byte[] getPUnAtc() {
                                return ByteUtils.fromHexString(trackConstructionData.pUnAtc);
                            }

                            @Override
                            public byte[] getNAtc() {
                                return ByteUtils.fromHexString(trackConstructionData.nAtc);
                            }

                            @Override
                            public byte[] getTrackData() {
                                return ByteUtils.fromHexString(trackConstructionData.trackData);
                            }
                        };
                    }

                    @Override
                    @Nullable
                    public TrackConstructionData2 getTrack1ConstructionData() {
                        // Same shape as the track 2 view but reads track1ConstructionData, so a
                        // change to one view's fields must be mirrored in the other.
                        final DynamicCardData trackConstructionData = cardData.track1ConstructionData;
                        if (trackConstructionData == null) {
                            return null;
                        }

                        return new TrackConstructionData2() {
                            @Override
                            public byte[] getPCvc3() {
                                return ByteUtils.fromHexString(trackConstructionData.pCvc3);
                            }

                            @Override
                            public byte[] getPUnAtc() {
                                return ByteUtils.fromHexString(trackConstructionData.pUnAtc);
                            }

                            @Override
                            public byte[] getNAtc() {
                                return ByteUtils.fromHexString(trackConstructionData.nAtc);
                            }

                            @Override
                            public byte[] getTrackData() {
                                return ByteUtils.fromHexString(trackConstructionData.trackData);
                            }
                        };
                    }

                    @Override
                    @Nullable
                    public AlternateContactlessData getAlternateContactlessPaymentData() {
                        // Null when there is no alternate contactless block. Inside the view, only
                        // ciacDecline is null-checked; the other fields, cvrMaskAnd included, go
                        // straight to fromHexString.
                        final CardApplicationData cardApplicationData = cardData.alternateContactlessPaymentData;
                        if (cardApplicationData == null) {
                            return null;
                        }
                        return new AlternateContactlessData() {
                            @Override
                            public byte[] getAid() {
                                return ByteUtils.fromHexString(cardApplicationData.aid);
                            }

                            @Override
                            public byte[] getPaymentFci() {
                                return ByteUtils.fromHexString(cardApplicationData.paymentFci);
                            }

                            @Override
                            public byte[] getGpoResponse() {
                                return ByteUtils.fromHexString(cardApplicationData.gpoResponse);
                            }

                            @Override
                            public byte[] getCvrMaskAnd() {
                                return ByteUtils.fromHexString(cardApplicationData.cvrMaskAnd);
                            }

                            @Override
                            @Nullable
                            public byte[] getCiacDecline() {
                                final String ciacDecline = cardApplicationData.ciacDecline;
                                if (ciacDecline == null) {
                                    return null;
                                }

                                return ByteUtils.fromHexString(ciacDecline);
                            }
                        };
                    }

                    @Override
                    @Nullable
                    public List<CardRecord2> getRecords() {
                        // Delegates to mapApplications, so a missing or empty record array yields
                        // null rather than an empty list.
                        return mapApplications(cardData.records);
                    }
                };
            }

            @Override
            public ByteData getSessionInfo() {
                // The AMEX PPSE FCI is handed back as the stored ByteData, not decoded from hex
                // like most other fields here.
                return digitizedCard.getAmexPpseFci();
            }

            @Override
            @Nullable
            public ApplicationData getSecondaryAppView() {
                // Null when there is no secondary AMEX block. Unlike the AccountKey view, this
                // ApplicationData view returns the string fields as stored, without hex decoding.
                final EmvPaymentData contactlessPaymentData = digitizedCard.getAmexSecondaryContactlessPaymentData();
                if (contactlessPaymentData == null) {
                    return null;
                }

                // The view is built around the captured contactlessPaymentData, whose fields are
                // read on each getter call.
                return new ApplicationData() {
                    @Override
                    public String getAid() {
                        return contactlessPaymentData.aid;
                    }

                    @Override
                    public String getIssuerApplicationData() {
                        return contactlessPaymentData.issuerApplicationData;
                    }

                    @Override
                    @Nullable
                    public Integer getCdol1RelatedDataLengthMag() {
                        return contactlessPaymentData.cdol1RelatedDataLengthMag;
                    }

                    @Override
                    public boolean isUsAipMaskingSupported() {
                        // Boolean.TRUE.equals maps a null flag to false instead of throwing on
                        // unboxing; the Integer length getters, by contrast, pass null through.
                        return Boolean.TRUE.equals(contactlessPaymentData.isUsAipMaskingSupported);
                    }

                    @Override
                    @Nullable
                    public String getIssuerApplicationDataMag() {
                        return contactlessPaymentData.issuerApplicationDataMag;
                    }

                    @Override
                    public boolean isTransitSupported() {
                        return Boolean.TRUE.equals(contactlessPaymentData.isTransitSupported);
                    }

                    @Override
                    @Nullable
                    public String getGpoResponseMag() {
                        return contactlessPaymentData.gpoResponseMag;
                    }

                    @Override
                    @Nullable
                    public Integer getCdol1RelatedDataLength() {
                        return contactlessPaymentData.cdol1RelatedDataLength;
                    }

                    @Override
                    public String getPaymentFci() {
                        return contactlessPaymentData.paymentFci;
                    }

                    @Override
                    public String getGpoResponse() {
                        return contactlessPaymentData.gpoResponse;
                    }

                    @Override
                    @Nullable
                    public List<CardRecord2> getRecords() {
                        // Both record lists, records and recordsMag, go through mapApplications,
                        // so either may be null when its array is missing or empty.
                        return mapApplications(contactlessPaymentData.records);
                    }

                    @Override
                    @Nullable
                    public List<CardRecord2> getRecordsMag() {
                        return mapApplications(contactlessPaymentData.recordsMag);
                    }

                    @Override
                    public ByteArrayPayload getIccPrivateKeyCrtComponents() {
                        // Only this getter decodes hex in the AMEX view, wrapping the bytes in a
                        // new ByteArrayPayload on each call.
                        return new ByteArrayPayload(ByteUtils.fromHexString(contactlessPaymentData.iccPrivateKeyCrtComponents));
                    }
                };
            }

            @Override
            @Nullable
            public ApplicationData getPrimaryAppView() {
                // Same view as getSecondaryAppView, built over the primary AMEX block; the two
                // anonymous classes are field-for-field identical.
                final EmvPaymentData contactlessPaymentData = digitizedCard.getAmexPrimaryContactlessPaymentData();
                if (contactlessPaymentData == null) {
                    return null;
                }

                return new ApplicationData() {
                    @Override
                    public String getAid() {
                        return contactlessPaymentData.aid;
                    }

                    @Override
                    public String getIssuerApplicationData() {
                        return contactlessPaymentData.issuerApplicationData;
                    }

                    @Override
                    @Nullable
                    public Integer getCdol1RelatedDataLengthMag() {
                        return contactlessPaymentData.cdol1RelatedDataLengthMag;
                    }

                    @Override
                    public boolean isUsAipMaskingSupported() {
                        return Boolean.TRUE.equals(contactlessPaymentData.isUsAipMaskingSupported);
                    }

                    @Override
                    @Nullable
                    public String getIssuerApplicationDataMag() {
                        return contactlessPaymentData.issuerApplicationDataMag;
                    }

                    @Override
                    public boolean isTransitSupported() {
                        return Boolean.TRUE.equals(contactlessPaymentData.isTransitSupported);
                    }

                    @Override
                    @Nullable
                    public String getGpoResponseMag() {
                        return contactlessPaymentData.gpoResponseMag;
                    }

                    @Override
                    @Nullable
                    public Integer getCdol1RelatedDataLength() {
                        return contactlessPaymentData.cdol1RelatedDataLength;
                    }

                    @Override
                    public String getPaymentFci() {
                        return contactlessPaymentData.paymentFci;
                    }

                    @Override
                    public String getGpoResponse() {
                        return contactlessPaymentData.gpoResponse;
                    }

                    @Override
                    @Nullable
                    public List<CardRecord2> getRecords() {
                        return mapApplications(contactlessPaymentData.records);
                    }

                    @Override
                    @Nullable
                    public List<CardRecord2> getRecordsMag() {
                        return mapApplications(contactlessPaymentData.recordsMag);
                    }

                    @Override
                    public ByteArrayPayload getIccPrivateKeyCrtComponents() {
                        return new ByteArrayPayload(ByteUtils.fromHexString(contactlessPaymentData.iccPrivateKeyCrtComponents));
                    }
                };
            }

            @Override
            @Nullable
            public CardCvmModel getCardCvmModel() {
                // Returns the Visa CVM model object as stored, or null when the card has no Visa
                // data; no string table is applied here, unlike the Mastercard getters.
                final CardDataRecords cardRules = digitizedCard.getVisaCardData();
                if (cardRules != null) {
                    return cardRules.visaCvmModel;
                }
                return null;
            }

            @Override
            @Nullable
            public EmvCardInfo getDataBlock2() {
                final CardDataRecords cardRules = digitizedCard.getVisaCardData();
                if (cardRules != null) {
                    // getDataBlock2 uses the alternate contactless block. toAidSelection returns
                    // null when that block itself is missing, even if the Visa data exists.
                    return toAidSelection(cardRules.alternateContactlessPaymentData);
                }
                return null;
            }

            @Override
            @Nullable
            public EmvCardInfo getDataBlock1() {
                final CardDataRecords cardRules = digitizedCard.getVisaCardData();
                if (cardRules != null) {
                    // getDataBlock1 uses the primary contactless block, with the same null rule as
                    // getDataBlock2.
                    return toAidSelection(cardRules.primaryContactlessPaymentData);
                }
                return null;
            }

            @Override
            @Nullable
            public List<CardRecord2> getRecordList() {
                // Missing Visa data gives an empty list, but Visa data whose records array is null
                // or empty gives null from mapApplications, so callers must handle both results.
                final CardDataRecords cardRules = digitizedCard.getVisaCardData();
                if (cardRules == null) {
                    return new ArrayList<>();
                }

                return mapApplications(cardRules.records);
            }

            @Override
            public ProfileVersion getProfileVersion() {
                // A null version makes equalsIgnoreCase return false, so it yields V2. For
                // example, "1.0" gives V1, while "1.00", "1" or "2.0" give V2.
                if ("1.0".equalsIgnoreCase(digitizedCard.getVersion())) {
                    return ProfileVersion.V1;
                }

                return ProfileVersion.V2;
            }

            @Override
            @Nullable
            public UcafProfile getTransactionLimit() {
                // Null when there is no DSRP data; getDsrpData is then called again, so the result
                // relies on the getter returning the same object both times.
                if (digitizedCard.getDsrpData() == null) {
                    return null;
                }
                // The UcafProfile view captures this DSRP object and reads its fields on each
                // getter call.
                final CardDataProfile ucafData = digitizedCard.getDsrpData();
                return new UcafProfile() {
                    @Override
                    public CardUcafVersion getUcafVersion() {
                        final String ucafVersion = ucafData.ucafVersion;
                        if (ucafVersion == null) {
                            return CardUcafVersion.V0;
                        }
                        // Only "V0_PLUS" selects V0_PLUS; null, "V0" and any other string, for
                        // example "V1", all fall back to V0.
                        switch (ucafVersion) {
                            case "V0_PLUS":
                                return CardUcafVersion.V0_PLUS;
                            case "V0":
                            default:
                                return CardUcafVersion.V0;
                        }
                    }

                    @Override
                    public byte[] getPanSequenceNumber() {
                        return ByteUtils.fromHexString(ucafData.panSequenceNumber);
                    }

                    @Override
                    public byte[] getExpiryDate() {
                        return ByteUtils.fromHexString(ucafData.expiryDate);
                    }

                    @Override
                    @Nullable
                    public byte[] getCvrMaskAnd() {
                        final String cvrMaskAnd = ucafData.cvrMaskAnd;
                        if (cvrMaskAnd == null) {
                            return null;
                        }
                        return ByteUtils.fromHexString(cvrMaskAnd);
                    }

                    @Override
                    @Nullable
                    public byte[] getPaymentAccountReference() {
                        // The payment account reference is read from the par field and is null
                        // when that field is absent.
                        final String ucafBytes = ucafData.par;
                        if (ucafBytes == null) {
                            return null;
                        }
                        return ByteUtils.fromHexString(ucafBytes);
                    }

                    @Override
                    public byte[] getTrack2EquivalentData() {
                        return ByteUtils.fromHexString(ucafData.track2EquivalentData);
                    }

                    @Override
                    public byte[] getIssuerApplicationData() {
                        return ByteUtils.fromHexString(ucafData.issuerApplicationData);
                    }

                    @Nullable
                    @Override
                    public byte[] getCiacDecline() {
                        final String cardDataBytes = ucafData.ciacDecline;
                        if (cardDataBytes == null) {
                            return null;
                        }
                        return ByteUtils.fromHexString(cardDataBytes);
                    }

                    @Override
                    public byte[] getAip() {
                        return ByteUtils.fromHexString(ucafData.aip);
                    }

                    @Override
                    public CardUmdConfig getUmdGeneration() {
                        // Case-sensitive lookup: "ALWAYS_GENERATE_VALID_UMD" and
                        // "ALWAYS_VALIDATED" both give ALWAYS_VALIDATED, and so does null, but
                        // "always_validated" gives UNKNOWN.
                        final String umdConfig = ucafData.umdGeneration;
                        if (umdConfig == null) {
                            return CardUmdConfig.ALWAYS_VALIDATED;
                        }
                        switch (umdConfig) {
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

                    @Override
                    public CardCvmModel getCvmModel() {
                        final String cvmModel = ucafData.cvmModel;
                        if (cvmModel == null) {
                            return CardCvmModel.CDCVM_ALWAYS;
                        }
                        // Case-sensitive lookup: for example "CARD_LIKE" gives CARD_LIKE,
                        // "card_like" gives UNKNOWN, and a null model gives CDCVM_ALWAYS.
                        switch (cvmModel) {
                            case "FLEXIBLE_CDCVM":
                                return CardCvmModel.FLEXIBLE_CDCVM;
                            case "CDCVM_ALWAYS":
                                return CardCvmModel.CDCVM_ALWAYS;
                            case "CARD_LIKE":
                                return CardCvmModel.CARD_LIKE;
                            default:
                                return CardCvmModel.UNKNOWN;
                        }
                    }
                };
            }
        };
    }
}

/*
 * Builds the payment-network view of a payWave card profile. createCardInfo runs the profile's
 * protected CRT components and token PAN through CardDataMapper with encodedSkDeviceSEPin, then
 * returns a PaymentNetworkProvider whose getters read the profile DTO on demand. Its two data
 * blocks are EmvCardInfo objects from createPaymentData. The first carries the mapped key and card
 * reference; the second carries neither and exists only when the profile has alternate contactless
 * data. Many provider getters return fixed empty arrays, null, false or zero rather than profile
 * values.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.List;

class PaymentDataFactory {
    /**
     * Can return null, because buildPaymentData does so when required inputs are missing.
     */
    public static EmvCardInfo createPaymentData(final ByteData aid,
                                                final String cardReference,
                                                final ByteData gpoResponse,
                                                final ByteData cardData,
                                                final ByteData paymentFci,
                                                final ByteArrayPayload cardInfo) {
        return buildPaymentData(aid, cardReference, gpoResponse, cardData, paymentFci, cardInfo);
    }

    @Nullable
    private static EmvCardInfo buildPaymentData(final ByteData aid,
                                                @Nullable final String cardReference,
                                                final ByteData gpoResponse,
                                                final ByteData cardData,
                                                final ByteData paymentFci,
                                                @Nullable final ByteArrayPayload cardInfo) {

        // An AID and a payment FCI are both required, plus at least one of the GPO response and
        // the card data. For example, a null gpoResponse with non-null cardData still builds,
        // while both null returns null.
        if (aid == null || paymentFci == null || (gpoResponse == null && cardData == null)) {
            return null;
        }

        // The view keeps the ByteData references and calls getData each time a field is read.
        return new EmvCardInfo() {
            @Override
            public byte[] getAid() {
                return aid.getData();
            }

            @Override
            public String getCardReference() {
                return cardReference;
            }

            @Override
            public byte[] getGpoResponse() {
                // Either of these two inputs may be absent after the check above, so both getters
                // test for null before unwrapping.
                return gpoResponse != null ? gpoResponse.getData() : null;
            }

            @Override
            public byte[] getCardData() {
                return cardData != null ? cardData.getData() : null;
            }

            @Override
            public byte[] getPaymentFci() {
                return paymentFci.getData();
            }

            @Override
            @Nullable
            public ByteArrayPayload getCardInfo() {
                return cardInfo;
            }
        };
    }

    public static PaymentNetworkProvider createCardInfo(final CardProfileDto cardProfileDto,
                                                        @Nullable final ByteData encodedSkDeviceSEPin,
                                                        final CryptoService cryptoService) throws MeaCryptoException {

        // Both CardDataMapper calls run once, here. The provider captures their results and reuses
        // them on every getDataBlock1 call; the key argument may be null.
        final ByteArrayPayload cardInfo = CardDataMapper.decryptKey(
                cardProfileDto.payWaveCardProfile.protectedIccPrivateKeyCrtComponents,
                encodedSkDeviceSEPin,
                cryptoService);

        final String cardReference = CardDataMapper.decryptToString(
                cardProfileDto.payWaveCardProfile.tokenPan,
                encodedSkDeviceSEPin,
                cryptoService);

        return new PaymentNetworkProvider() {

            @Override
            public byte[] getRawData() {
                // Raw data, country code and PAN are empty arrays rather than profile values, and
                // no transaction ID is required.
                return new byte[0];
            }

            @Override
            public boolean isTransactionIdRequired() {
                return false;
            }

            @Override
            public byte[] getCardCountryCode() {
                return new byte[0];
            }

            @Override
            public byte[] getPan() {
                return new byte[0];
            }

            @Override
            @Nullable
            public AccountKey getPrimaryApp() {
                // The primary app, both app views and the transaction limit are all null in this
                // provider.
                return null;
            }

            @Override
            public CardCvmModel getCardCvmModel() {
                // Falls back to CDCVM_ALWAYS when commonData or its cdCvmModel is missing.
                if (cardProfileDto.payWaveCardProfile.commonData != null &&
                        cardProfileDto.payWaveCardProfile.commonData.cdCvmModel != null) {
                    return cardProfileDto.payWaveCardProfile.commonData.cdCvmModel;
                }
                return CardCvmModel.CDCVM_ALWAYS;
            }

            @Override
            @Nullable
            public ByteData getSessionInfo() {
                return cardProfileDto.payWaveCardProfile.ppseFci;
            }

            @Override
            @Nullable
            public ApplicationData getPrimaryAppView() {
                return null;
            }

            @Override
            public ProfileVersion getProfileVersion() {
                return cardProfileDto.getProfileVersion();
            }

            @Override
            @Nullable
            public UcafProfile getTransactionLimit() {
                return null;
            }

            @Override
            @Nullable
            public ApplicationData getSecondaryAppView() {
                return null;
            }

            @Override
            public List<CardRecord2> getRecordList() {
                // Records are mapped again on every call rather than cached.
                return CardDataMapper.mapRecords(cardProfileDto.payWaveCardProfile.records);
            }

            @Override
            @Nullable
            public EmvCardInfo getDataBlock2() {
                final AlternateContactlessProfile alternateContactlessPaymentData = cardProfileDto.payWaveCardProfile.alternateContactlessPaymentData;
                // Without alternate contactless data there is no second block.
                if (alternateContactlessPaymentData == null) {
                    return null;
                }
                // Passes no card reference or card info, and supplies gpoResponseOda as the card
                // data. The result is null when the alternate AID or payment FCI is missing, or
                // when both GPO fields are.
                return createPaymentData(
                        alternateContactlessPaymentData.aid,
                        null,
                        alternateContactlessPaymentData.gpoResponse,
                        alternateContactlessPaymentData.gpoResponseOda,
                        alternateContactlessPaymentData.paymentFci, null);
            }

            @Override
            public EmvCardInfo getDataBlock1() {
                // A new object is built on each call from the values captured in createCardInfo.
                // It follows the same null rules as createPaymentData.
                return createPaymentData(
                        cardProfileDto.payWaveCardProfile.aid,
                        cardReference,
                        cardProfileDto.payWaveCardProfile.gpoResponse,
                        cardProfileDto.payWaveCardProfile.gpoResponseOda,
                        cardProfileDto.payWaveCardProfile.paymentFci,
                        cardInfo);
            }

            @Override
            public CardholderInfo getCardDetails() {
                return new CardholderInfo() {
                    @Override
                    @Nullable
                    public MeaCardAccountType getAccountType() {
                        return null;
                    }

                    @Override
                    @Nullable
                    public CardProductType getProductType() {
                        return null;
                    }

                    @Override
                    public CardholderValidator[] getCardholderValidators() {
                        // Without wallet-related data, only locally verified CD-CVM is offered.
                        // Otherwise that value goes to the mapper together with the profile's
                        // validator.
                        if (cardProfileDto.walletRelatedData == null) {
                            return new CardholderValidator[]{CardholderValidator.LOCALLY_VERIFIED_CDCVM};
                        }
                        return CardDataMapper.mapCardholderValidators(
                                CardholderValidator.LOCALLY_VERIFIED_CDCVM,
                                cardProfileDto.walletRelatedData.cardholderValidator);
                    }

                    @Override
                    public int getCvmResetTimeout() {
                        // Both reset timeouts are fixed at zero, whatever the profile holds.
                        return 0;
                    }

                    @Override
                    public int getDualTapResetTimeout() {
                        return 0;
                    }
                };
            }

            @Override
            public PaymentNetwork getPaymentNetwork() {
                return cardProfileDto.paymentNetwork;
            }
        };
    }
}

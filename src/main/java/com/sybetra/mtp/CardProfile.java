/*
 * Adapts a CardProfileDto to the PaymentNetworkProvider interface. Only the network, profile
 * version, session info, cardholder validators and the two application views are read from the
 * DTO. The other getters return fixed values: null, false, zero or an empty byte array. The raw
 * data block, key and crypto service sit in package-visible fields so the application views built
 * here can read them when wrapping the ICC private key.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.List;

class CardProfile implements PaymentNetworkProvider {

    final CardProfileDto dto;

    final RawDataBlock rawDataBlock;

    final ByteData data;

    final CryptoService cryptoService;

    public CardProfile(CardProfileDto cardProfile, RawDataBlock rawDataBlock, ByteData cdCvmEncryptionKey, CryptoService cryptoService) {
        this.dto = cardProfile;
        this.rawDataBlock = rawDataBlock;
        // Holds the value passed as cdCvmEncryptionKey; PrimaryAppView and SecondaryAppView pass
        // it to CardDataMapper.wrapRsaPrivateKey.
        this.data = cdCvmEncryptionKey;
        this.cryptoService = cryptoService;
    }

    @Override
    public PaymentNetwork getPaymentNetwork() {
        return dto.paymentNetwork;
    }

    @Override
    public ProfileVersion getProfileVersion() {
        return dto.getProfileVersion();
    }

    @Nullable
    @Override
    public CardCvmModel getCardCvmModel() {
        return null;
    }

    @Override
    public boolean isTransactionIdRequired() {
        return false;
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

    @Override
    public CardholderInfo getCardDetails() {

        // Builds a new anonymous CardholderInfo on each call. Its timeouts are 0, its account and
        // product types are null, and only the validator list comes from the DTO.
        return new CardholderInfo() {

            @Override
            public int getCvmResetTimeout() {
                return 0;
            }

            @Override
            public int getDualTapResetTimeout() {
                return 0;
            }

            @Nullable
            @Override
            public MeaCardAccountType getAccountType() {
                return null;
            }

            @Nullable
            @Override
            public CardProductType getProductType() {
                return null;
            }

            @Override
            public CardholderValidator[] getCardholderValidators() {
                // LOCALLY_VERIFIED_CDCVM is passed to the mapper together with the validator value
                // from the DTO's wallet-related data.
                return CardDataMapper.mapCardholderValidators(CardholderValidator.LOCALLY_VERIFIED_CDCVM, dto.walletRelatedData.cardholderValidator);
            }
        };
    }

    @Nullable
    @Override
    public UcafProfile getTransactionLimit() {
        return null;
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
    public byte[] getRawData() {
        return new byte[0];
    }

    @Override
    public ByteData getSessionInfo() {
        return dto.expresspayCardProfile.ppseFci;
    }

    @Nullable
    @Override
    public AccountKey getPrimaryApp() {
        return null;
    }

    @Nullable
    @Override
    public ApplicationData getPrimaryAppView() {
        // Creates a new view on each call, wrapping this profile so the view can read the key
        // material fields above. Returns null when the DTO has no primary contactless data.
        return dto.expresspayCardProfile.primaryContactlessPaymentData == null ? null : new PrimaryAppView(this, dto.expresspayCardProfile.primaryContactlessPaymentData);
    }

    @Nullable
    @Override
    public ApplicationData getSecondaryAppView() {
        return dto.expresspayCardProfile.secondaryContactlessPaymentData == null ? null : new SecondaryAppView(this, dto.expresspayCardProfile.secondaryContactlessPaymentData);
    }

    @Nullable
    @Override
    public List<CardRecord2> getRecordList() {
        return null;
    }
}

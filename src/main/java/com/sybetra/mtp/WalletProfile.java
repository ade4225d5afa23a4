/*
 * Adapts a PaymentNetworkProvider into the profile the MChip engine reads. For ProfileVersion.V1,
 * the account and product types, transit support and UCAF version come from the CardDetails
 * config. V1 contactless and DSRP data are built with fixed UMD and CVM settings. For other
 * versions these values come from the provider itself. Each data section is built on first request
 * and cached in a field, so later calls return the same object.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.AccountType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CvmModel;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.ProductType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UmdGeneration;
import com.sylatix.mchipengine.walletinterface.walletprofile.CommonData;
import com.sylatix.mchipengine.walletinterface.walletprofile.ContactlessPaymentData;
import com.sylatix.mchipengine.walletinterface.walletprofile.DsrpData;
import com.sylatix.mchipengine.walletinterface.walletprofile.MChipEngineProfile;
import com.sylatix.mchipengine.walletinterface.walletprofile.QrcData;

class WalletProfile implements MChipEngineProfile {

    private static final String TAG = "w5";

    /**
     * These caches start null and are filled on first use; none is ever reset.
     */
    private CommonData commonData;
    private DsrpData dsrpData;
    private ContactlessPaymentData contactlessData;

    private final PaymentNetworkProvider profileSource;

    private CardDetails cardConfig;

    /**
     * Passed to the contactless data factory in both version branches.
     */
    private boolean useCdCvm;

    public WalletProfile(final PaymentNetworkProvider profileSource, final CardDetails cardConfig, final boolean useCdCvm) {

        this.profileSource = profileSource;
        this.cardConfig = cardConfig;
        this.useCdCvm = useCdCvm;
    }

    @Override
    public CommonData getCommonData() {

        // The assignment inside the ternary caches the anonymous CommonData, but its methods still
        // query profileSource on each call. The version and type answers therefore are not frozen.
        return commonData == null ? commonData = new CommonData() {

            @Override
            public AccountType getAccountType() {

                if (profileSource.getProfileVersion() == ProfileVersion.V1) {

                    return cardConfig.getAccountType();
                } else {

                    // Maps the provider's account type: CREDIT and DEBIT carry over, and any other
                    // value becomes UNKNOWN.
                    switch (profileSource.getCardDetails().getAccountType()) {

                        case CREDIT:
                            return AccountType.CREDIT;

                        case DEBIT:
                            return AccountType.DEBIT;

                        default:
                            return AccountType.UNKNOWN;
                    }
                }
            }

            @Override
            public byte[] getCardCountryCode() {

                return profileSource.getCardCountryCode();
            }

            @Override
            public byte[] getPan() {

                return profileSource.getPan();
            }

            @Override
            public ProductType getProductType() {

                if (profileSource.getProfileVersion() == ProfileVersion.V1) {

                    return cardConfig.getProductType();
                } else {

                    // Only DEBIT, CREDIT, COMMERCIAL and PREPAID carry over; any other product
                    // type becomes UNKNOWN.
                    switch (profileSource.getCardDetails().getProductType()) {

                        case DEBIT:
                            return ProductType.DEBIT;

                        case CREDIT:
                            return ProductType.CREDIT;

                        case COMMERCIAL:
                            return ProductType.COMMERCIAL;

                        case PREPAID:
                            return ProductType.PREPAID;

                        default:
                            return ProductType.UNKNOWN;
                    }
                }
            }

            @Override
            public boolean isTransactionIdRequired() {

                if (profileSource.getProfileVersion() == ProfileVersion.V1) {

                    // V1 profiles always require a transaction ID, whatever the provider reports.
                    return true;
                } else {

                    return profileSource.isTransactionIdRequired();
                }
            }
        } : commonData;
    }

    @Nullable
    @Override
    public ContactlessPaymentData getContactlessProfileData() {

        if (contactlessData != null) {

            // Only a non-null result is cached, so if the factory returns null it is called again
            // on the next request.
            return contactlessData;
        }

        if (profileSource.getProfileVersion() == ProfileVersion.V1) {

            // V1 passes ALWAYS_GENERATE_VALID_UMD and CDCVM_ALWAYS and takes transit support from
            // the config. Both branches read the primary app as an AccountKey, not through
            // getPrimaryAppView.
            contactlessData = ContactlessPaymentDataFactory.buildContactlessPaymentData(profileSource.getPrimaryApp(),
                    UmdGeneration.ALWAYS_GENERATE_VALID_UMD,
                    CvmModel.CDCVM_ALWAYS,
                    cardConfig.isTransitSupported(),
                    useCdCvm);

        } else {

            contactlessData = ContactlessPaymentDataFactory.createContactlessPaymentData(profileSource.getPrimaryApp(), useCdCvm);
        }

        return contactlessData;
    }

    @Nullable
    @Override
    public DsrpData getDsrpProfileData() {

        if (dsrpData != null) {

            return dsrpData;
        }

        if (profileSource.getProfileVersion() == ProfileVersion.V1) {

            // V1 builds DSRP data with the same fixed UMD and CVM settings plus the configured
            // UCAF version. Other versions map the transaction limit alone.
            dsrpData = DsrpDataMapper.createDsrpData(profileSource.getTransactionLimit(),
                    UmdGeneration.ALWAYS_GENERATE_VALID_UMD,
                    CvmModel.CDCVM_ALWAYS,
                    cardConfig.getUcafVersion());

        } else {

            dsrpData = DsrpDataMapper.toDsrpData(profileSource.getTransactionLimit());
        }

        return dsrpData;
    }

    @Override
    public QrcData getQrcProfileData() {

        // No QRC data is offered; the engine always receives null.
        return null;
    }
}

/*
 * Static adapters between stored card data types and the interfaces that the crypto and payment
 * code consume. RSA key components and encrypted key strings go to a CryptoService, and its byte
 * results come back wrapped in ByteArrayPayload or String. Card records are turned into
 * CardRecord2 views and back into ElementaryRecord arrays, and an EmvCardData becomes an
 * AlternateContactlessData view. A comma-separated string becomes an array of CardholderValidator
 * values. The anonymous views read their source objects each time a getter is called instead of
 * copying values when they are built.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

class CardDataMapper {

    /**
     * Exposes params to the crypto service as an RsaComponentSource: exponent1 maps to dp,
     * exponent2 to dq, coefficient to qInv, prime1 to p and prime2 to q. Each getter reads params
     * at call time, and either of encryptionCert and wrappingKey may be null and is passed on as
     * given.
     */
    public static ByteArrayPayload wrapRsaPrivateKey(RsaPrivateKeyParams params,
                                                     @Nullable RawDataBlock encryptionCert,
                                                     @Nullable ByteData wrappingKey, CryptoService cryptoService) throws MeaCryptoException {
        RsaComponentSource rsaComponentSource = new RsaComponentSource() {
            @Override
            public RawBytesCard getDp() {
                return new RawBytesCard(params.exponent1.getData());
            }

            @Override
            public RawBytesCard getQInv() {
                return new RawBytesCard(params.coefficient.getData());
            }

            @Override
            public RawBytesCard getP() {
                return new RawBytesCard(params.prime1.getData());
            }

            @Override
            public RawBytesCard getDq() {
                return new RawBytesCard(params.exponent2.getData());
            }

            @Override
            public RawBytesCard getQ() {
                return new RawBytesCard(params.prime2.getData());
            }
        };
        return cryptoService.wrapKey(encryptionCert, wrappingKey, rsaComponentSource);
    }

    public static String decryptToString(String keyString,
                                           @Nullable ByteData encryptionCert,
                                           CryptoService cryptoService) throws MeaCryptoException {
        // The bytes from encodeKey become a String in the platform default charset. Unlike
        // decryptKey, this method has no null check before calling the service.
        return new String(cryptoService.encodeKey(keyString, encryptionCert));
    }

    @Nullable
    public static ByteArrayPayload decryptKey(@Nullable String base64Payload,
                                                  @Nullable ByteData encryptionCert,
                                                  CryptoService provisionConfig) throws MeaCryptoException {
        // A missing payload or certificate returns null without calling the crypto service, so
        // callers must handle a null result.
        if(base64Payload==null||encryptionCert==null)
            return null;
        return new ByteArrayPayload(provisionConfig.encodeKey(base64Payload, encryptionCert));
    }

    /**
     * A null array gives an empty list, never null; each CardRecord is wrapped in a view that
     * delegates to it.
     */
    public static List<CardRecord2> mapRecords(CardRecord[] cardRecords) {
        List<CardRecord2> cardRecordList = new ArrayList<>();

        if (cardRecords != null) {
            for (final CardRecord record : cardRecords) {
                cardRecordList.add(new CardRecord2() {
                    @Override
                    public byte getRecordNumber() {
                        // The cast keeps only the low 8 bits, so numbers above 127 come out
                        // negative; for example, 200 becomes -56.
                        return (byte) record.getRecordNumber();
                    }

                    @Override
                    public byte[] getRecordValue() {
                        byte[] elementaryValueData = record.getRecordValue().getData();
                        // A record value holding no data falls back to the data of
                        // ByteData.fromString("") instead of null.
                        if(elementaryValueData == null) {
                            return (ByteData.fromString("").getData());
                        }
                        else {
                            return (elementaryValueData);
                        }
                    }

                    @Override
                    public byte[] getSfi() {
                        return (record.getSfi().getData());
                    }
                });
            }
        }
        return cardRecordList;
    }


    @Nullable
    public static AlternateContactlessData toAlternateContactlessData(final EmvCardData cardData) {
        // A null source gives null. In the view, the ciacDecline and cvrMaskAnd getters return
        // null when their fields are absent, while aid, gpoResponse and paymentFci are read
        // directly and must be present.
        if (cardData == null) {
            return null;
        }
        return new AlternateContactlessData() {
            @Override
            @Nullable
            public byte[] getCiacDecline() {
                return cardData.ciacDecline!=null ? cardData.ciacDecline.getData() : null;
            }

            @Override
            public byte[] getAid() {
                return cardData.aid.getData();
            }

            @Override
            public byte[] getCvrMaskAnd() {
                return cardData.cvrMaskAnd!=null ? cardData.cvrMaskAnd.getData() : null;
            }

            @Override
            public byte[] getGpoResponse() {
                return cardData.gpoResponse.getData();
            }

            @Override
            public byte[] getPaymentFci() {
                return cardData.paymentFci.getData();
            }
        };
    }

    @Nullable
    public static ElementaryRecord[] mapRecords(List<CardRecord2> cardRecordList) {
        // This overload goes the opposite way. Null or empty input gives null rather than an empty
        // array, and the output follows the list's iteration order, with sfi and value passed
        // through ByteData.wrap.
        if (cardRecordList == null || cardRecordList.isEmpty()) {
            return null;
        }

        ElementaryRecord[] cardRecords = new ElementaryRecord[cardRecordList.size()];

        int index = 0;

        for (CardRecord2 cardRecord : cardRecordList) {
            cardRecords[index] = new ElementaryRecord();

            cardRecords[index].recordNumber = cardRecord.getRecordNumber();
            cardRecords[index].sfi = ByteData.wrap(cardRecord.getSfi());
            cardRecords[index].recordValue = ByteData.wrap(cardRecord.getRecordValue());

            index++;
        }

        return cardRecords;
    }

    public static CardholderValidator[] mapCardholderValidators(CardholderValidator defaultValue,
                                                               String value) {
        // Null or empty input gives a one-element array holding defaultValue. Otherwise the string
        // is split on commas with no trimming. For example, "A, B" looks up "A" and " B", and
        // "A,B," gives two entries because split drops trailing empty pieces.
        if (TextUtils.isEmpty(value)) {
            return new CardholderValidator[]{defaultValue};
        } else {
            final String[] values = value.split(",");
            final CardholderValidator[] validators = new CardholderValidator[values.length];

            for (int i = 0; i < values.length; i++) {
                validators[i] = CardholderValidator.getCardholderValidator(values[i]);
            }

            return validators;
        }
    }
}

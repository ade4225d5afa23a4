/*
 * Feeds hex-encoded command APDUs to MChipEngine.processApdu and a remote-payment input to
 * processDsrp, with every wallet callback replaced by a fixed anonymous implementation built in
 * newEngine. The profile supplies the PPSE and payment FCIs, the GPO response, one record and the
 * CDOL1 length, so expected responses can be traced straight back to those byte strings. The
 * crypto callback returns constant values, such as ATC 0001 and an 8-byte cryptogram, which then
 * appear inside the engine's answers. Completed contactless transactions reach the listener, which
 * appends them to logs, so the number of log entries shows whether a transaction finished.
 */
package com.sylatix.mchipengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.McbpCrypto2D;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.TransactionCredentialsManager;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletCdCvmManager;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletContactlessTransactionListener;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.AbortReason;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.AccountType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CredentialsScope;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CryptogramDataType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CvmModel;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.KeyType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.KeysContext;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.ProductType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.TransactionOutcome;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.TransactionRange;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UcafVersion;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UmdGeneration;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.ContactlessLog;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.CryptoContext;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.DsrpInputData;
import com.sylatix.mchipengine.walletinterface.walletprofile.AlternateContactlessPaymentData;
import com.sylatix.mchipengine.walletinterface.walletprofile.CommonData;
import com.sylatix.mchipengine.walletinterface.walletprofile.ContactlessPaymentData;
import com.sylatix.mchipengine.walletinterface.walletprofile.DsrpData;
import com.sylatix.mchipengine.walletinterface.walletprofile.MChipEngineProfile;
import com.sylatix.mchipengine.walletinterface.walletprofile.QrcData;
import com.sylatix.mchipengine.walletinterface.walletprofile.Record;
import com.sylatix.mchipengine.walletinterface.walletprofile.TrackConstructionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DsrpOutputData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's APDU rules a contactless payment rests on, through processApdu. */
@RunWith(RobolectricTestRunner.class)
public class MChipEngineTest {

    /**
     * These two SELECT commands open a payment; the online test sends both before asking for
     * processing options.
     */
    private static final String SELECT_PPSE = "00A404000E325041592E5359532E444446303100";
    private static final String SELECT_AID = "00A4040007A000000004101000";
    // CDOL1 data: amount, other amount, country, TVR, currency, date, type, UN (29 bytes)
    private static final String CDOL1_DATA = "000000001000" + "000000000000" + "0710" + "0000000000" + "0710" + "240131"
            + "00" + "11223344";

    /**
     * JUnit creates a new test instance for each test method, so each test starts with an empty
     * log list.
     */
    private final List<ContactlessLog> logs = new ArrayList<>();

    /**
     * Commands are written as hex text and converted through MChipByteArray.
     */
    private static byte[] hex(final String text) {
        return MChipByteArray.of(text).getBytes();
    }

    /**
     * Returns the whole response, including its trailing two-byte status word, which is why
     * assertions check prefixes and the "9000" ending.
     */
    private static String send(final MChipEngine engine, final String command) {
        return MChipByteArray.of(engine.processApdu(hex(command))).toHexString();
    }

    @Test
    public void malformedCommandsAreAnsweredWithTheirStatusWord() throws Exception {
        final MChipEngine engine = newEngine();
        // Each malformed command gets only its ISO 7816 status word back: an unsupported class
        // byte gives 6E00 and an unsupported instruction gives 6D00.
        assertEquals("6E00", send(engine, "90A404000E325041592E5359532E444446303100"));
        assertEquals("6D00", send(engine, "80CA9F1700"));
        // A two-byte command is too short to parse and gets 6700, and processing options before
        // any SELECT are refused with 6985.
        assertEquals("6700", send(engine, "00A4"));
        assertEquals("6985", send(engine, "80A80000028300"));
        // An AID other than the profile's A0000000041010 is not found (6A82), and a SELECT whose
        // P1 is 08 instead of 04 gets 6A86.
        assertEquals("6A82", send(engine, "00A4040007A000000004999900"));
        assertEquals("6A86", send(engine, "00A4080007A000000004101000"));
        // The SELECT and processing options put the engine into a state where reads and cryptogram
        // requests are accepted. The next two errors therefore come from the content of those
        // commands.
        send(engine, SELECT_AID);
        send(engine, "80A800000483020710");
        // P2 14 names SFI 2 (0x14 >> 3), but the profile has only record 1 of SFI 1, so the read
        // gets 6A83.
        assertEquals("6A83", send(engine, "00B2051400"));
        // Three bytes of data instead of the 29 announced by the profile's CDOL1 length (0x1D)
        // give 6700.
        assertEquals("6700", send(engine, "80AE800003010203"));
        // No command here completed a transaction, so the listener never wrote a log.
        assertTrue(logs.isEmpty());
    }

    @Test
    public void onlinePaymentAnswersArqc() throws Exception {
        final MChipEngine engine = newEngine();
        // The PPSE answer must end in 9000, and the AID answer starts with 6F15, the first bytes
        // of the profile's payment FCI.
        assertTrue(send(engine, SELECT_PPSE).endsWith("9000"));
        assertTrue(send(engine, SELECT_AID).startsWith("6F15"));
        // The processing options answer is exactly the profile's GPO response followed by 9000.
        assertEquals("770A8202198094040801010090" + "00", send(engine, "80A80000048302071000"));
        // P2 0C reads SFI 1 (0x0C >> 3), record 1, which is the profile's only record; its value
        // begins 7017.
        assertTrue(send(engine, "00B2010C00").startsWith("7017"));
        // The data is the 29-byte CDOL1 block of 6+6+2+5+2+3+1+4 bytes, matching Lc 1D and the
        // profile's CDOL1 length.
        final String response = send(engine, "80AE80001D" + CDOL1_DATA + "00");
        assertTrue(response, response.startsWith("77") && response.endsWith("9000"));
        // Tag 9F27 with value 80 asks for online authorization, and 9F36 carries 0001, the ATC
        // returned by the crypto callback's context.
        assertTrue(response, response.contains("9F270180") && response.contains("9F36020001"));
        // The completed cryptogram request produces exactly one log. Its outcome is online
        // authorization, and it carries a 32-byte transaction id, which the common data's
        // isTransactionIdRequired asks for.
        assertEquals(1, logs.size());
        assertEquals(TransactionOutcome.AUTHORIZE_ONLINE, logs.get(0).getTransactionOutcome());
        assertEquals(32, logs.get(0).getTransactionId().length);
    }

    @Test
    public void remotePaymentGivesDe55Data() throws Exception {
        final MChipDsrpInput input = new MChipDsrpInput();
        final DsrpOutputData output = newEngine().processDsrp(input);
        // The merchant id is the PAN from the common data, the terminal id is the profile's
        // track-2 data without its trailing FF, and the date is the DSRP expiration date.
        assertEquals("5413330089020011", output.merchantId);
        assertEquals("5413330089020011D2512201", output.terminalId);
        assertEquals("251231", output.date);
        final String de55 = MChipByteArray.of(output.cryptogramData).toHexString();
        // The DE55 data opens with the cryptogram tag 9F26 of length 8, carries 80 in 9F27, writes
        // the amount 0x3039 as 000000012345, and writes 0x02C6 as 0710 in both the currency (5F2A)
        // and country (9F1A) tags.
        assertTrue(de55, de55.startsWith("9F2608") && de55.contains("9F270180") && de55.contains("9F0206000000012345")
                && de55.contains("5F2A020710") && de55.contains("9F1A020710"));
        assertEquals(32, output.transactionId.length);
    }

    // 123.45 ZAR, 24-01-31, purchase, DE55
    private static final class MChipDsrpInput implements DsrpInputData {
        /**
         * The amount is binary 0x3039, which is 12345, or 123.45 in minor units; DE55 is expected
         * to hold it as 000000012345.
         */
        public byte[] getAmount() { return hex("3039"); }
        /**
         * Country and currency are both 0x02C6, which is 710, the same 0710 that the card profile
         * uses.
         */
        public byte[] getCountryCode() { return hex("02C6"); }
        public CryptogramDataType getCryptogramType() { return CryptogramDataType.DE55; }
        public byte[] getCurrencyCode() { return hex("02C6"); }
        public byte[] getTransactionDate() { return hex("240131"); }
        public Byte getTransactionType() { return 0; }
        public byte[] getUnpredictableNumber() { return hex("11223344"); }
    }

    private MChipEngine newEngine() throws Exception {
        // The profile methods return fixed byte strings, and several of them reappear unchanged in
        // the responses the tests check.
        final ContactlessPaymentData contactless = new ContactlessPaymentData() {
            public byte[] getAid() { return hex("A0000000041010"); }
            public AlternateContactlessPaymentData getAlternateContactlessPaymentData() { return null; }
            // 1D is 29, the length of CDOL1_DATA.
            public byte[] getCdol1RelatedDataLength() { return hex("1D"); }
            public byte[] getCvrMaskAnd() { return hex("FFFFFFFFFFFF"); }
            public byte[] getDeclineConditions() { return hex("000000000000"); }
            public byte[] getDeclineConditionsOnPpms() { return hex("000000000000"); }
            public byte[] getGpoResponse() { return hex("770A82021980940408010100"); }
            public byte[] getIssuerApplicationData() { return hex("0110A00000000000000000000000000000FF"); }
            public byte[] getPaymentFci() { return hex("6F158407A0000000041010A50A50024D439F38039F1A02"); }
            public byte[] getPinIvCvc3Track2() { return hex("0000"); }
            public byte[] getPpseFci() { return hex("6F10840E325041592E5359532E4444463031"); }
            public List<Record> getRecords() {
                return Collections.singletonList(new Record() {
                    public byte getRecordNumber() { return 1; }
                    public byte[] getRecordValue() { return hex("70178C159F02069F03069F1A0295055F2A029A039C019F3704"); }
                    public byte getSfi() { return 1; }
                });
            }
            public TrackConstructionData getTrack1ConstructionData() { return null; }
            public TrackConstructionData getTrack2ConstructionData() { return null; }
            public boolean isAlternateAidMchipDataValid() { return false; }
            // Only the primary AID's M/Chip data is marked valid; the alternate AID, magstripe,
            // transit and US AIP mask options are all off.
            public boolean isPrimaryAidMchipDataValid() { return true; }
            public boolean isTransitSupported() { return false; }
            public boolean isUsAipMaskSupported() { return false; }
            public boolean isMagstripeDataValid() { return false; }
            public UmdGeneration getHostUmdConfig() { return UmdGeneration.ALWAYS_GENERATE_VALID_UMD; }
            // Both profiles use the card-like CVM model, and the CD CVM manager below reports
            // itself disabled, unblocked and unauthenticated.
            public CvmModel getCdCvmModel() { return CvmModel.CARD_LIKE; }
        };
        final CommonData commonData = new CommonData() {
            public AccountType getAccountType() { return AccountType.CREDIT; }
            public byte[] getCardCountryCode() { return hex("0710"); }
            public byte[] getPan() { return hex("5413330089020011"); }
            public ProductType getProductType() { return ProductType.CREDIT; }
            public boolean isTransactionIdRequired() { return true; }
        };
        final DsrpData dsrp = new DsrpData() {
            public byte[] getAip() { return hex("1980"); }
            public byte[] getCvrMaskAnd() { return hex("FFFFFFFFFFFF"); }
            public byte[] getDeclineConditions() { return hex("000000000000"); }
            public byte[] getExpirationDate() { return hex("251231"); }
            public UmdGeneration getHostUmdConfig() { return UmdGeneration.ALWAYS_GENERATE_VALID_UMD; }
            public byte[] getIssuerApplicationData() { return hex("0110A00000000000000000000000000000FF"); }
            public byte[] getPanSequenceNumber() { return hex("00"); }
            public byte[] getPaymentAccountReference() { return null; }
            public byte[] getTrack2EquivalentData() { return hex("5413330089020011D2512201FF"); }
            public UcafVersion getUcafVersion() { return UcafVersion.V0; }
            public CvmModel getCdCvmModel() { return CvmModel.CARD_LIKE; }
        };
        final MChipEngineProfile profile = new MChipEngineProfile() {
            public CommonData getCommonData() { return commonData; }
            public ContactlessPaymentData getContactlessProfileData() { return contactless; }
            public DsrpData getDsrpProfileData() { return dsrp; }
            public QrcData getQrcProfileData() { return null; }
        };
        final McbpCrypto2D crypto = new McbpCrypto2D() {
            public byte[] computeSignedDynamicData(byte[] a, byte b, byte[] c, byte[] d, byte[] e, byte[] f, byte[] g) { return null; }
            // The crypto methods return constants: every application cryptogram is
            // 0102030405060708, the CVC3 ends in 1234, and the hashes are zero-filled arrays of
            // SHA-1's 20 and SHA-256's 32 bytes.
            public byte[] computeCvc3(byte[] data, KeyType keyType) { return hex("0000000000001234"); }
            public byte[] computeApplicationCryptogram(byte[] data, KeyType keyType) { return hex("0102030405060708"); }
            public byte[] sha1(byte[] data) { return new byte[20]; }
            public byte[] sha256(byte[] data) { return new byte[32]; }
            public CryptoContext setContext(KeysContext keysContext, CredentialsScope scope) {
                return new CryptoContext() {
                    // The ATC 0001 given here is what the online test finds in tag 9F36.
                    public byte[] getAtc() { return hex("0001"); }
                    public byte[] getProtectedIdn() { return new byte[8]; }
                };
            }
        };
        final TransactionCredentialsManager credentials = new TransactionCredentialsManager() {
            // Credentials are reported valid for every scope and never subject to CVM for any
            // range.
            public boolean areUmdCredentialsSubjectToCvmFor(TransactionRange range, CredentialsScope scope) { return false; }
            public boolean hasValidCredentialsFor(CredentialsScope scope) { return true; }
        };
        final WalletCdCvmManager cdCvm = new WalletCdCvmManager() {
            public long getTimeOfLastAuthentication() { return 0; }
            public boolean isAuthenticated() { return false; }
            public boolean isCdCvmBlocked() { return false; }
            public boolean isCdCvmEnabled() { return false; }
        };
        final WalletContactlessTransactionListener listener = new WalletContactlessTransactionListener() {
            public void onContactlessTransactionAbort(AbortReason abortReason, Exception exception) { }
            // Only completed transactions are recorded; aborts and incidents are ignored.
            public void onContactlessTransactionCompleted(ContactlessLog contactlessLog) { logs.add(contactlessLog); }
            public void onContactlessTransactionIncident(Exception exception) { }
        };
        // The advice lambda returns the advice it receives unchanged, so the engine's own decision
        // stands.
        return new MChipEngine(profile, crypto, credentials, cdCvm, () -> true,
                (adviceAndReasons, transaction, terminal) -> adviceAndReasons.getAdvice(), listener);
    }
}

/*
 * Either wraps four providers so that get() can assemble a SessionCoordinator, or validates an
 * MChipEngineProfile and builds the per-interface data from it. The profile constructor checks the
 * required parts and records the supported interfaces and validity in ProfileFlags. For
 * contactless it builds a RecordFileProfile holding the PPSE file data, the primary and optional
 * alternate MChipProfiles, the parsed records, the track data and further required fields; the
 * DSRP and QRC data are built last. The fields are typed Object because the two constructors store
 * different types in them.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.DolEntry;
import com.sylatix.mchipengine.walletinterface.walletprofile.AlternateContactlessPaymentData;
import com.sylatix.mchipengine.walletinterface.walletprofile.ContactlessPaymentData;
import com.sylatix.mchipengine.walletinterface.walletprofile.MChipEngineProfile;
import com.sylatix.mchipengine.walletinterface.walletprofile.Record;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.coroutines.CoroutineContext;

public final class ProfileSession implements InstanceFactory {
    /**
     * Holds the ContextHolder in the provider form or the ProfileFlags in the profile form. The
     * other three fields are likewise shared between the two forms.
     */
    public final Object profileFlags;
    public Object emvProfile;
    public Object dsrpHandler;
    public Object qrcHandler;

    /**
     * Stores the providers without reading them; nothing is fetched until get() runs.
     */
    public ProfileSession(ContextHolder contextHolder, ValueProvider dataProvider,
            ValueProvider contextProvider, ValueProvider settingsProvider) {
        this.profileFlags = contextHolder;
        this.emvProfile = dataProvider;
        this.dsrpHandler = contextProvider;
        this.qrcHandler = settingsProvider;
    }

    /**
     * Throws ProfileException at the first missing or invalid required part. Only a failure while
     * building the QRC data is caught.
     */
    public ProfileSession(MChipEngineProfile profile, List additionalDolEntries, List additionalData)
            throws ProfileException {
        if (profile.getCommonData() == null) {
            throw new ProfileException(ErrorReason.ERROR_NULL_COMMON_DATA_SUPPLIED);
        }
        // At least one of the contactless, DSRP or QRC parts must be present.
        if (profile.getContactlessProfileData() == null
                && profile.getDsrpProfileData() == null
                && profile.getQrcProfileData() == null) {
            throw new ProfileException(ErrorReason.ERROR_NULL_DATA_SUPPLIED);
        } else {
            ProfileFlags flags = new ProfileFlags();
            // The validity flags come only from the contactless data; without it they stay as
            // ProfileFlags sets them.
            if (profile.getContactlessProfileData() != null) {
                ContactlessPaymentData paymentData = profile.getContactlessProfileData();
                flags.contactlessSupported = true;

                flags.primaryAidValid = paymentData.isPrimaryAidMchipDataValid();
                flags.alternateAidValid = paymentData.isAlternateAidMchipDataValid();
                flags.magstripeValid = paymentData.isMagstripeDataValid();
                flags.transitSupported = paymentData.isTransitSupported();
                flags.usAipMaskSupported = paymentData.isUsAipMaskSupported();
            }
            if (profile.getDsrpProfileData() != null) {
                flags.dsrpSupported = true;
            }
            if (profile.getQrcProfileData() != null) {
                flags.qrcSupported = true;
            }

            // Reached only after the null check above, so getCommonData() is non-null here.
            flags.transactionIdRequired = profile.getCommonData().isTransactionIdRequired();

            // Assigned before the contactless build, and the same object is changed later if QRC
            // setup fails.
            this.profileFlags = flags;
            if (flags.contactlessSupported) {
                RecordFileProfile recordProfile = new RecordFileProfile(profile.getCommonData());

                ContactlessPaymentData paymentData2 = profile.getContactlessProfileData();
                // The PPSE FCI must be non-null and non-empty; it becomes the record profile's
                // file data.
                if (paymentData2.getPpseFci() != null && paymentData2.getPpseFci().length > 0) {
                    recordProfile.fileData = MChipByteArray.of(paymentData2.getPpseFci());
                } else {
                    throw new ProfileException(ErrorReason.ERROR_MISSING_PPSE_FCI);
                }
                List dolList = new ArrayList();
                // These two default DOL entries are always present unless replaced below.
                dolList.add(new DolEntry(MChipByteArray.of("").getBytes(), (byte)8));
                dolList.add(new DolEntry(MChipByteArray.of("").getBytes(), (byte)2));
                // Default entries equal to any supplied entry are removed before the supplied ones
                // are appended, so a supplied entry replaces an equal default. For example, if the
                // first default is supplied, the result is the second default followed by the
                // supplied list.
                if (additionalDolEntries != null && !additionalDolEntries.isEmpty()) {
                    Iterator itr = dolList.iterator();
                    while (itr.hasNext()) {
                        Object next = itr.next();

                        if (additionalDolEntries.contains(next)) {
                            itr.remove();
                        }
                    }

                    dolList.addAll(additionalDolEntries);
                }

                List data = new ArrayList();
                // additionalData is copied into a fresh list, which stays empty when the input is
                // null or empty, and that list is handed to every record parse.
                if (additionalData != null && !additionalData.isEmpty()) {
                    data.addAll(additionalData);
                }
                // The primary profile gets true as its last argument and the alternate gets false;
                // the same dolList object is passed to both.
                MChipProfile newProfile = new MChipProfile(paymentData2.getPaymentFci(),
                        paymentData2.getGpoResponse(),
                        paymentData2.getCvrMaskAnd(),
                        paymentData2.getAid(),
                        paymentData2.getDeclineConditions(),
                        paymentData2.getDeclineConditionsOnPpms(),
                        dolList, true);
                recordProfile.readerState = newProfile;

                // With a valid alternate AID, its data must exist. Without one, contactless still
                // needs a valid primary AID or valid magstripe data.
                if (flags.alternateAidValid) {
                    AlternateContactlessPaymentData altData =
                            paymentData2.getAlternateContactlessPaymentData();
                    if (altData == null) {
                        throw new ProfileException(ErrorReason.ERROR_NULL_ALTERNATE_AID_SUPPLIED);
                    }
                    recordProfile.writerState =
                            new MChipProfile(altData.getPaymentFci(),
                                    altData.getGpoResponse(),
                                    altData.getCvrMaskAnd(), altData.getAid(),
                                    altData.getDeclineConditions(),
                                    altData.getDeclineConditionsOnPpms(),
                                    dolList, false);
                } else if (!flags.primaryAidValid && !flags.magstripeValid) {
                    String logMsg = "No alternate AID and Primary AID or Magstripe are invalid";

                    Object[] testParams = new Object[0];
                    recordProfile.logger.e(logMsg, testParams);
                    throw new ProfileException(ErrorReason.ERROR_PROFILE_DOES_NOT_SUPPORT_CONTACTLESS_TRANSACTIONS);
                }

                // LinkedHashMap keeps the records in the profile's order; a null record list
                // leaves the map empty without error.
                recordProfile.records = new LinkedHashMap();
                List<Record> records = paymentData2.getRecords();
                if (records != null) {
                    Iterator<Record> itr = records.iterator();
                    while (itr.hasNext()) {
                        Record currentRecord = itr.next();
                        ProfileRecord parsedRecord = new ProfileRecord(0);

                        parsedRecord.logger = SharedStore.getInstance();
                        // Only the record with number 1 and SFI 1 is flagged as first.
                        if (currentRecord.getRecordNumber() == 1
                                && currentRecord.getSfi() == 1) {
                            parsedRecord.firstRecord = true;

                        }
                        Object[] logData = new Object[3];
                        // The key is the record number shifted left 8 bits plus the SFI; for
                        // example, record 2 with SFI 1 gives 512 + 1 = 513.
                        Integer recordKey = currentRecord.getRecordNumber() << 8;
                        parsedRecord.recordId = (recordKey += currentRecord.getSfi());
                        try {
                            logData[0] = currentRecord.getRecordNumber();
                            logData[1] = currentRecord.getSfi();
                            logData[2] = recordKey;

                            Logger3 logger = parsedRecord.logger;
                            String logMsg = "Parsing record (number %s sfi %s recordId %s)";

                            logger.d(logMsg, logData);
                            parsedRecord.parse(recordProfile, currentRecord.getRecordValue(),
                                    data);
                        } catch (ParseException2 | AipException | MessageException e) {
                            // A parse failure becomes ERROR_MISSING_RECORD_DATA carrying the
                            // original message and aborts the whole construction.
                            parsedRecord.logger.e(e, "Cannot parse the profile record data");
                            throw new ProfileException(ErrorReason.ERROR_MISSING_RECORD_DATA, e.getMessage());
                        }

                        // A repeated number/SFI pair replaces the earlier parsed record but keeps
                        // that record's first position in the map.
                        recordProfile.records.put(recordKey, parsedRecord);
                    }
                }

                // Built only after all records are parsed, because both track builders receive the
                // finished records map; true and false tell the two tracks apart.
                TrackData record1 = new TrackData(paymentData2.getTrack1ConstructionData(),
                        recordProfile.records, true);
                recordProfile.track1Data = record1;

                TrackData record2 = new TrackData(paymentData2.getTrack2ConstructionData(),
                        recordProfile.records, false);
                recordProfile.track2Data = record2;
                // Issuer application data is required, must have a length of at least 18, and is
                // stored in cardNumber.
                if (paymentData2.getIssuerApplicationData() != null) {
                    recordProfile.cardNumber =
                            MChipByteArray.of(paymentData2.getIssuerApplicationData());
                    if (recordProfile.cardNumber.getLength() < 18) {
                        throw new ProfileException(ErrorReason.ERROR_ISSUER_APPLICATION_DATA_TOO_SHORT);
                    }
                } else {
                    throw new ProfileException(ErrorReason.ERROR_MISSING_ISSUER_APPLICATION_DATA);
                }

                if (paymentData2.getCdol1RelatedDataLength() != null) {
                    // The bytes are turned into hex text and parsed in base 16. An empty array
                    // gives an empty string, which is replaced by 00 so that parseInt returns 0
                    // instead of throwing NumberFormatException.
                    String hexLength = MChipByteArray.of(paymentData2.getCdol1RelatedDataLength()).toHexString();
                    if (hexLength.isEmpty()) {
                        hexLength = "00";
                    }
                    recordProfile.cdol1RelatedDataLength = Integer.parseInt(hexLength, 16);
                } else {
                    throw new ProfileException(ErrorReason.ERROR_MISSING_CDOL1_RELATED_LENGTH);
                }

                if (paymentData2.getPinIvCvc3Track2() != null) {
                    byte[] pinIvData = paymentData2.getPinIvCvc3Track2();
                    recordProfile.pinIvCvc3Track2 = MChipByteArray.of(pinIvData);
                } else {
                    throw new ProfileException(ErrorReason.ERROR_MISSING_PIN_IV_CVC3_TRACK2);
                }

                // These two values are copied without checks, so nulls pass through.
                recordProfile.umdGeneration =
                        paymentData2.getHostUmdConfig();

                recordProfile.cvmModel =
                        paymentData2.getCdCvmModel();

                // Set only after every contactless check has passed; without contactless data,
                // emvProfile stays null.
                this.emvProfile = recordProfile;
            }
            if (flags.dsrpSupported) {
                dsrpHandler = new DsrpProfileData(profile);
            }
            if (flags.qrcSupported) {
                // A QRC build failure is caught: the flag is cleared on the ProfileFlags already
                // stored in profileFlags, qrcHandler stays null, and construction still succeeds.
                try {
                    qrcHandler = new QrcProfileData(profile);
                } catch (Exception e) {
                    flags.qrcSupported = false;
                }
            }
        }
    }

    /**
     * Only works on an object built by the provider constructor, since the casts fail on the
     * profile form. Each call fetches fresh values from the data, context and settings providers
     * in that order and returns a new SessionCoordinator.
     */
    @Override
    public Object get() {
        AppInstance dataProvider =
                (AppInstance) ((ContextHolder) profileFlags).value;

        ValueProvider providerRef = (ValueProvider) emvProfile;
        SessionDataSource emvData = (SessionDataSource) providerRef.get();
        providerRef = (ValueProvider) dsrpHandler;
        CoroutineContext context = (CoroutineContext) providerRef.get();
        providerRef = (ValueProvider) qrcHandler;
        SessionSettingsSource qrcData = (SessionSettingsSource) providerRef.get();
        SessionCoordinator service = new SessionCoordinator(dataProvider, emvData, context, qrcData);
        return service;
    }
}

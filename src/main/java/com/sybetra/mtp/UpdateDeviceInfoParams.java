package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Request data of the device-info update: the new push registration, device info, CVM method and
 * integrator parameters. A device that has no device key set yet gets one here, and its public
 * keys go with the update.
 */
class UpdateDeviceInfoParams extends RemoteDataCommand
{
    @SerializedName("rnsInfo")
    private PushRegistrationData rnsInfo;

    @SerializedName("deviceInfo")
    private DeviceInfo deviceInfo;

    @SerializedName("cvmMethod")
    private CvmMethod cvmMethod;

    @SerializedName("integratorParams")
    private String integratorParams;

    @SerializedName("devicePublicEncryptionKey")
    private ByteData devicePublicEncryptionKey;

    @SerializedName("devicePublicSigningKey")
    private ByteData devicePublicSigningKey;

    private transient DeviceKeySet deviceKeySet;

    public UpdateDeviceInfoParams(@Nullable String pushToken, @Nullable DeviceInfo deviceInfo,
                                  @Nullable CvmMethod cvmMethod, @Nullable String integratorParams,
                                  Gson gson, CardDatabase cardDatabase, CryptoOperations crypto)
            throws MeaInternalException
    {
        super(Endpoint.DEFAULT.getFlag());
        if (!TextUtils.isEmpty(pushToken))
        {
            this.rnsInfo = new PushRegistrationData(pushToken, "GMS");
        }
        this.deviceInfo = deviceInfo;
        this.cvmMethod = cvmMethod;
        this.integratorParams = integratorParams;

        final CardProfileRecord settings = cardDatabase.getDeviceSettings();
        if (settings == null || settings.getDeviceKeySet() == null)
        {
            try
            {
                deviceKeySet = gson.fromJson(crypto.getKeyId(), DeviceKeySet.class);
            }
            catch (MeaCryptoException e)
            {
                throw new MeaInternalException("Failed to create the device key set.");
            }
            devicePublicEncryptionKey = deviceKeySet.getPublicEncryptionKey();
            devicePublicSigningKey = deviceKeySet.getPublicSigningKey();
        }
    }

    /**
     * The device key set made for this update, or null when the device already had one.
     */
    @Nullable
    public DeviceKeySet getDeviceKeySet()
    {
        return deviceKeySet;
    }

    @Override
    @Nullable
    public MeaError buildError()
    {
        return null;
    }
}

/*
 * Sends device info, CVM method, push token and integrator parameters to the update-device-info
 * endpoint. parseResponse ignores the response text; if the request params hold a device key set,
 * it saves that set into the device settings and then clears it. deliver reports the result to an
 * optional listener. On success it records the sent token as the last successfully updated one.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;

class UpdateDeviceInfoRequest extends AbstractRequest<PaymentNetworkHolder>
{
    @Nullable
    private final MeaListener listener;

    /**
     * Kept so that deliver can store it after a successful update; it may be null.
     */
    @Nullable
    private final String pushToken;

    public UpdateDeviceInfoRequest(final CardDatabase cardDatabase,
                                   final CryptoOperations cryptoOperations,
                                   final Gson gson,
                                   final @Nullable DeviceInfo deviceInfo,
                                   final @Nullable CvmMethod cvmMethod,
                                   final @Nullable String pushToken,
                                   final @Nullable String integratorParams,
                                   final @Nullable MeaListener listener) throws MeaInternalException
    {
        super(cardDatabase,
              cryptoOperations,
              gson,
              new UpdateDeviceInfoParams(pushToken, deviceInfo, cvmMethod,
                                         integratorParams, gson, cardDatabase, cryptoOperations));

        this.listener = listener;
        this.pushToken = pushToken;
    }

    @WorkerThread
    @Override
    public ApiResult<PaymentNetworkHolder, MeaError> parseResponse(final String correlationId,
                                                                   final String data)
    {
        UpdateDeviceInfoParams params = (UpdateDeviceInfoParams)getRemoteDataCommand();

        DeviceKeySet deviceKeySet;

        // Without a device key set, the result is empty and has no error.
        if ((deviceKeySet = params.getDeviceKeySet()) != null)
        {
            try
            {
                // Read-modify-write of the device settings. On a storage failure the error result
                // is returned before the key set is cleared.
                CardProfileRecord record = cardDatabase.getDeviceSettings();
                record.setDeviceKeySet(deviceKeySet);
                cardDatabase.saveSettings(record);
            }
            catch (MeaInternalException | InvalidInputException e)
            {
                return new ApiResult<PaymentNetworkHolder, MeaError>()
                       .setError(ErrorMapper2.toMeaError(e, correlationId));
            }

            deviceKeySet.clear();
        }

        return new ApiResult<>();
    }

    @Override
    public FlaggedValue getRequestLog()
    {
        return Endpoint.UPDATE_DEVICE_INFO;
    }

    @Override
    public MeaHttpMethod getHttpMethod()
    {
        return MeaHttpMethod.POST;
    }

    @Override
    public void deliver(final ApiResult<PaymentNetworkHolder, MeaError> result)
    {
        if (listener == null)
        {
            return;
        }

        // A missing result is reported as SDK error 501.
        if (result == null)
        {
            listener.onFailure(new SdkError(501, "Update device info request failed."));
            return;
        }

        if (result.hasError())
        {
            listener.onFailure(result.getErrorValue());
            return;
        }

        // Reached only after a successful result; a null pushToken is passed on as it is.
        PreferencesManager.getInstance().putString("LAST_SUCCESSFULLY_UPDATED_PUSH_SERVICE_TOKEN", pushToken);

        String existingToken = PreferencesManager.getInstance().getString("LAST_PROVIDED_PUSH_SERVICE_TOKEN");

        // The pending token is removed only when it is absent or equals the token just sent. For
        // example, sending "A" with "A" pending clears it, while a different pending "B" is kept.
        if (existingToken == null || existingToken.equals(pushToken))
        {
            PreferencesManager.getInstance().remove("LAST_PROVIDED_PUSH_SERVICE_TOKEN");
        }

        listener.onSuccess();
    }
}

/*
 * Bridges an asynchronous asset lookup back to a Flutter method-channel call. On success, each
 * media item becomes a map of height, width, base64 image data and type name, appended to the
 * caller's list, and the list is returned through the result. On failure, the error is reported
 * through the activity and the call completes with an error.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.sybetra.mtp.MeaError;
import com.sybetra.mtp.MeaGetAssetListener;
import com.sybetra.mtp.MeaMediaContent;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;

import za.co.elrora.spot.qa.MainActivity;

public final class AssetFetchListener implements MeaGetAssetListener {
    /**
     * The list comes from the caller, so entries already in it are returned along with the fetched
     * ones.
     */
    public final ArrayList assets;
    public final MethodChannel.Result result;

    public AssetFetchListener(final ArrayList arrayList, final MethodChannel.Result result) {
        this.assets = arrayList;
        this.result = result;
    }

    @Override
    public final void onFailure(@NonNull MeaError obj) {
        MeaError meaError = (MeaError) obj;
        // The report carries a fixed message and source tag alongside the platform's error code.
        ErrorReport baseExceptionHolder = new ErrorReport(meaError);
        baseExceptionHolder.message = "Failed to fetch assetData";
        baseExceptionHolder.code = meaError.getCode();
        baseExceptionHolder.source = "MEA_PLATFORM_METHODS";
        MainActivity.reportError(baseExceptionHolder);
        // Completes the channel call with an empty error code and empty details, passing on only
        // the platform's message.
        this.result.error("", meaError.getMessage(), "");
    }

    @Override
    public final void onSuccess(@NonNull MeaMediaContent[] meaMediaContentArr) {
        int length = meaMediaContentArr.length;
        final ArrayList arrayList = this.assets;
        // An empty array skips the loop, so the list is returned unchanged.
        if (length != 0) {
            for (MeaMediaContent meaMediaContent : meaMediaContentArr) {
                HashMap hashMap = new HashMap();
                hashMap.put("height", meaMediaContent.getHeight());
                hashMap.put("width", meaMediaContent.getWidth());
                hashMap.put("image", meaMediaContent.getBase64DataString());
                // The enum is stored as its constant name, a plain string that can cross the
                // channel.
                hashMap.put("type", meaMediaContent.getType().name());
                arrayList.add(hashMap);
            }
        }
        this.result.success(arrayList);
    }
}

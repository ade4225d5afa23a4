// Stand-in for Play services' SmsRetrieverClient and the SMS retriever service behind it (a Google service on the
// device): submit records the user-consent request and succeeds; the service's answer is the SMS_RETRIEVED
// broadcast (EXTRA_STATUS, EXTRA_CONSENT_INTENT), which a test sends.
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public final class SmsRetrieverClient {
    /** The consent requests submitted, newest last. */
    public static final List<ApiCall> submitted = new ArrayList<>();

    public SmsRetrieverClient(Context context, Object activity, ApiDescriptor api, ApiDescriptor.Options options,
            ApiClient.Settings settings) {
    }

    public Task<Void> submit(int kind, ApiCall call) {
        submitted.add(call);
        return Tasks.forResult(null);
    }
}

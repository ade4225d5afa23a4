// Stand-in for Play services' Identity SignInClient and the phone-number hint service behind it (a Google service
// on the device): runTask answers with the PendingIntent of the hint picker (action HINT_ACTION); the picker's
// result carries the chosen number under EXTRA_PHONE_NUMBER, which getPhoneNumberFromIntent reads. Without a
// number (the picker was dismissed) that read fails with a CANCELED ApiException.
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SignInClients {
    public static final String HINT_ACTION = "com.google.android.gms.auth.api.phone.PHONE_NUMBER_HINT";
    public static final String EXTRA_PHONE_NUMBER = "phone_number_hint_result";

    private final Context context;

    private SignInClients(Context context) {
        this.context = context;
    }

    public static SignInClients getSignInClient(Context context) {
        return new SignInClients(context);
    }

    public Task<PendingIntent> runTask(int kind, TaskRequestBuilder request) {
        return Tasks.forResult(PendingIntent.getActivity(context, 0, new Intent(HINT_ACTION), PendingIntent.FLAG_IMMUTABLE));
    }

    public String getPhoneNumberFromIntent(Intent data) throws ApiException {
        String number = data == null ? null : data.getStringExtra(EXTRA_PHONE_NUMBER);
        if (number == null) {
            throw new ApiException(new Status(CommonStatusCodes.CANCELED));
        }
        return number;
    }
}

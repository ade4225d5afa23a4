// Stand-in for Play services' SMS retriever features (library fragment; only the members its callers use).
package unnamed;

import com.google.android.gms.common.Feature;

public final class SmsFeatures {
    public static final Feature USER_CONSENT = new Feature("sms_retrieve_user_consent", 1);
}

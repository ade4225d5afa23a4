// Stand-in for Play services' identity API features (library fragment; only the members its callers use).
package unnamed;

import com.google.android.gms.common.Feature;

public final class SignInFeatures {
    public static final Feature signIn = new Feature("auth_api_credentials_get_phone_number_hint_intent", 3);
}

// Stand-in for Play services TaskApiCall and its Builder (library fragment; only the members its callers use).
package unnamed;

import com.google.android.gms.common.Feature;

public final class ApiCall {
    public final Object execute;
    public final Feature[] features;
    public final int methodKey;

    private ApiCall(Builder builder) {
        this.execute = builder.execute;
        this.features = builder.features;
        this.methodKey = builder.methodKey;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Object execute;
        public Feature[] features;
        public int methodKey;

        public ApiCall build() {
            return new ApiCall(this);
        }
    }
}

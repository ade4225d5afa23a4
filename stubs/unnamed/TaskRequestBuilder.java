// Stand-in for Play services TaskApiCall.Builder (library fragment; only the members its callers use).
package unnamed;

import com.google.android.gms.common.Feature;

public final class TaskRequestBuilder {
    public Feature[] features;
    public Object runner;
    public int methodKey;

    public static TaskRequestBuilder builder() {
        return new TaskRequestBuilder();
    }

    public TaskRequestBuilder build() {
        return this;
    }
}

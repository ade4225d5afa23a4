// Stand-in for Mixpanel feature flag (MixpanelFlagVariant) with its evaluation failure (library fragment; only the members its callers use).
package unnamed;

public class FeatureFlag {
    public final String key;
    public final Object value;
    public final Evaluation.Failure failure;

    public FeatureFlag(String key, Object value, Evaluation.Failure failure) {
        this.key = key;
        this.value = value;
        this.failure = failure;
    }

    public FeatureFlag withError(Evaluation.Failure failure) {
        return new FeatureFlag(key, value, failure);
    }

    public static final class Evaluation {
        public static final class Failure {
            public final Reason reason;

            public Failure(Reason reason) {
                this.reason = reason;
            }

            public enum Reason { FLAG_NOT_FOUND, BACKEND_ERROR }
        }
    }
}

/*
 * The five fields are read once from a RequestOptionsBuilder and never reassigned. equals and
 * hashCode walk the same seven slots in the same order, with fixed null slots second and fourth,
 * so their checks line up slot for slot.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * Immutable set of request options copied from a {@link RequestOptionsBuilder}.
 * Instances are compared and hashed by value.
 */
public final class RequestOptions {
    public final ClientDependency client;
    public final Boolean transaction;
    public final RequestSetting isRetryable;
    public final OptionalSetting maxRetries;
    public final OptionalSetting retryDelayMillis;

    /**
     * The fields take the builder's references, so reassigning a builder field later does not
     * reach this instance.
     */
    public RequestOptions(RequestOptionsBuilder builder) {
        client = builder.client;
        transaction = builder.transaction;
        isRetryable = builder.isRetryable;
        maxRetries = builder.maxRetries;
        retryDelayMillis = builder.retryDelayMillis;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        // The same reference skips all field checks and returns true.
        if (obj != this) {
            // Also false for null, since instanceof fails on null.
            if (!(obj instanceof RequestOptions)) {
                return false;
            }
            var other = (RequestOptions) obj;
            if (!Equality.equal(client, other.client) ||
                    !Equality.equal(null, null) ||
                    !Equality.equal(transaction, other.transaction) ||
                    !Equality.equal(null, null) ||
                    !Equality.equal(isRetryable, other.isRetryable) ||
                    !Equality.equal(maxRetries, other.maxRetries) ||
                    !Equality.equal(retryDelayMillis, other.retryDelayMillis)
            ) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode folds each slot as 31 times the running value plus the slot's hash,
        // using 0 for null, so the two fixed nulls still shift the result.
        return Arrays.hashCode(
                new Object[]{
                        client,
                        null,
                        transaction,
                        null,
                        isRetryable,
                        maxRetries,
                        retryDelayMillis
                }
        );
    }
}

/*
 * Turns a RequestFailure into a thrown MappedRequestException that carries its status code, its
 * message and the failure object itself. apply never returns a future.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class ExceptionMapper implements RequestBody {
    public static final ExceptionMapper INSTANCE = new ExceptionMapper();

    @Override
    public final ListenableFuture apply(Object obj) {
        RequestFailure input = (RequestFailure) obj;

        throw new MappedRequestException(input.status.code, input.getMessage(), input);
    }
}

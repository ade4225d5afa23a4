/*
 * Handles a RequestSpec either plainly or together with a WriteVisitor, and the second form may
 * throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface RequestHandler2 {
    HandlerResult handle(RequestSpec request);

    HandlerResult handleWith(RequestSpec request, WriteVisitor requestWriteVisitor) throws IOException;
}

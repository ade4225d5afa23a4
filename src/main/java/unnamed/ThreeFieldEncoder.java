package unnamed;

import java.io.IOException;

/**
 * Descriptors for fields 1, 2 and 3 are built when the class loads, each with ys3.DEFAULT.
 */
public final class ThreeFieldEncoder implements gy1 {
    public static final ThreeFieldEncoder INSTANCE = new ThreeFieldEncoder();

    static {
        a3.d(a3.c(fu3.class, new go3(1, ys3.DEFAULT)));
        a3.d(a3.c(fu3.class, new go3(2, ys3.DEFAULT)));
        a3.d(a3.c(fu3.class, new go3(3, ys3.DEFAULT)));
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        ey3 message = (ey3) obj;
        hy1 encodingContext = (hy1) obj2;
        throw null;
    }
}

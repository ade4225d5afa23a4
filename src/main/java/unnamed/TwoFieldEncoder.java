package unnamed;

import java.io.IOException;

public final class TwoFieldEncoder implements gy1 {
    public static final TwoFieldEncoder INSTANCE = new TwoFieldEncoder();

    static {
        // Descriptors for fields 1 and 2 are built when the class loads, both with tj4.DEFAULT.
        a3.d(tp.c(xj4.class, new si4(1, tj4.DEFAULT)));
        a3.d(tp.c(xj4.class, new si4(2, tj4.DEFAULT)));
    }

    @Override
    public final void a(Object any, Object encodingContext) throws IOException {
        rx5 message = (rx5) any;
        hy1 encodingContext2 = (hy1) encodingContext;
        throw null;
    }
}

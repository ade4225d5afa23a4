// Stand-in for a library class (shortened name) whose field d takes a failure's message (library fragment; only the members its callers use).
package unnamed;

import kotlin.jvm.functions.Function1;

public class FailureTarget {
    public Function1<Object, Object> d;
}

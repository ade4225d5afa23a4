// Stand-in for a library fragment's type of unclear origin: only what its callers use.
package unnamed;

public class SubListView {
    public Source source;

    public int start() {
        return 0;
    }

    public int end() {
        return 0;
    }

    public static class Source {
        public Object[] elements;
    }
}

// Stand-in for a library fragment's source-getter interface (renamed in this tree): only what its callers use.
package unnamed;

public interface CompletionListener {
    Object getSource();
}

// Stand-in for a library fragment's type of unclear origin: only what its callers use.
package unnamed;

public class RequestPolicy {
}

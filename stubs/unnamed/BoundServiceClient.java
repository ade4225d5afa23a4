// Stand-in for Play services GmsClient of one API (library fragment; only the members its callers use).
package unnamed;

public class BoundServiceClient extends ServiceClient {
}

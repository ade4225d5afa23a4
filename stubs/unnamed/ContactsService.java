// Stand-in for Play services client whose service is a credentials service (library fragment; only the members its callers use).
package unnamed;

public class ContactsService extends ServiceClient {
}

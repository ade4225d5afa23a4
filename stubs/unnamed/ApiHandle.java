// Stand-in for Play services GoogleApi instance (library fragment; only the members its callers use).
package unnamed;

public class ApiHandle {
}

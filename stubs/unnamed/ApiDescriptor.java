// Stand-in for Play services Api and Api.ApiOptions (library fragment; only the members its callers use).
package unnamed;

public final class ApiDescriptor {
    public final String name;

    public ApiDescriptor(String name) {
        this.name = name;
    }

    public static final class Options {
        public static final Options NONE = new Options();
    }
}

// Stand-in for Play services' SMS retriever Api descriptor (library fragment; only the members its callers use).
package unnamed;

public final class SmsRetrieverApi {
    public static final ApiDescriptor API = new ApiDescriptor("SmsRetriever.API");
}

// Stand-in for Flogger's LogData.
package unnamed;

public class LogRecordData {
    public LogSiteInfo logSite;

    public Metadata getMetadata() {
        return new Metadata();
    }

    // Stand-in for Flogger's Metadata.
    public static class Metadata {
        public Object findValue(Object key) {
            return null;
        }
    }
}

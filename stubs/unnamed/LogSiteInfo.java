// Stand-in for Flogger's LogSite.
package unnamed;

public class LogSiteInfo {
    public String className;

    public String getClassName() {
        return className;
    }
}

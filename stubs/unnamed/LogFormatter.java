// Stand-in for Flogger's LogMessageFormatter.
package unnamed;

public class LogFormatter {
}

// Stand-in for Flogger's StackGetter.
package unnamed;

public interface CallerStackGetter {
}

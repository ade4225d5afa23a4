// Stand-in for the failure of a command of a merged library fragment (library fragment; only the members its callers use).
package unnamed;

public class CommandException extends Exception {
}

// Stand-in for the context a command of a merged library fragment is processed in (library fragment; only the members its callers use).
package unnamed;

public class CommandContext {
}

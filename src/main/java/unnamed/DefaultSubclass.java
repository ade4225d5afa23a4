/*
 * Declares a final subclass of BaseRecord that adds no members of its own.
 */
package unnamed;

public final class DefaultSubclass extends BaseRecord {}

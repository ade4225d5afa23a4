/*
 * Declares an abstract subclass of BaseElement with no members of its own.
 */
package unnamed;

public abstract class AbstractFeature extends BaseElement {
}

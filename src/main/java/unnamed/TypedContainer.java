/*
 * Final, empty subclass of ProducerRun that keeps its type parameter open and adds no state or
 * behaviour.
 */
package unnamed;

public final class TypedContainer<T> extends ProducerRun<T> {
}

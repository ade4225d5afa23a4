/*
 * Declares a covariant read-only value type that adds no members to SignalBase.
 */
package unnamed

public interface ObservableValue<out T> : SignalBase<T>

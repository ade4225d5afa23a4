// Stand-in for kotlinx.coroutines' DisposableHandle as a completion registration (shortened name) (library fragment; type only).
package unnamed;

public interface CompletionHandle {
}

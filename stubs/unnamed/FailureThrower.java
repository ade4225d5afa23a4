// Stand-in for a merged-lambda interface of a library fragment (HandlerAdapter implements it).
package unnamed;

public interface FailureThrower {
    Object throwFailure();
}

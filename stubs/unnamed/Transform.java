// Stand-in for a one-method function type of a library fragment (LabelFromBundle implements it).
package unnamed;

public interface Transform {
    Object apply(Object obj);
}

package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * Makes a new element of one kind; its descriptor gives the tag of that kind.
 */
public abstract class ElementBuilder<T> {
    public abstract TagElement<T> build();

    public final ElementBuilder<T> descriptor() {
        return this;
    }

    public final MChipByteArray tag() {
        return build().getTag();
    }
}

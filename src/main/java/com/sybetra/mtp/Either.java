package com.sybetra.mtp;

import unnamed.z11;

abstract class Either<E> {

    public abstract E getPrimary();

    public abstract E getSecondary();

    /**
     * The output format depends entirely on the serializer passed in.
     */
    public String describe(z11 serializer) {
        return serializer.j(this);
    }
}

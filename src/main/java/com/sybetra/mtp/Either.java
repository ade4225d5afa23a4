package com.sybetra.mtp;

import com.google.gson.Gson;

/**
 * Abstract pair of primary and secondary values, describable as JSON with a given Gson.
 */
abstract class Either<E> {

    public abstract E getPrimary();

    public abstract E getSecondary();

    public String describe(Gson serializer) {
        return serializer.toJson(this);
    }
}

/*
 * Pairs a MeaAdvice, fixed at construction, with an optional AdviceConfig that starts as null
 * until withDetails sets it.
 */
package com.sybetra.mtp;

class AdviceBuilder {

    private final MeaAdvice advice;
    private AdviceConfig details;

    public AdviceBuilder(MeaAdvice advice) {
        this.advice = advice;
    }

    /**
     * Returns this builder so calls can be chained; a later call replaces the details given
     * earlier.
     */
    public AdviceBuilder withDetails(AdviceConfig details) {
        this.details = details;
        return this;
    }

    public AdviceConfig getDetails() {
        return details;
    }

    @Override
    public String toString() {
        // Printing the builder shows neither the advice nor the details.
        return "";
    }

    public MeaAdvice getAdvice() {
        return advice;
    }

}

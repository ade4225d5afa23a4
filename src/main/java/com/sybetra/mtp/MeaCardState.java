package com.sybetra.mtp;

/**
 * The states of a digitized card, each with the rules that say which card operations it allows.
 */
public enum MeaCardState
{
    DIGITIZATION_STARTED(0, new DefaultStatusCodes3()),
    DIGITIZED(1, new DefaultResponseCodes()),
    PROVISIONED(2, new DefaultErrorCodes()),
    PROVISION_FAILED(3, new DefaultStatusCodes()),
    ACTIVE(4, new UnsetIntProvider()),
    SUSPENDED(5, new AlternateStatusCodes()),
    DEACTIVATED(6, new DefaultResultCodes()),
    MARKED_FOR_DELETION(7, new DefaultStatusCodes2());

    private final int value;
    private final ResultCodes rules;

    MeaCardState(int value, ResultCodes rules)
    {
        this.value = value;
        this.rules = rules;
    }

    public int getValue()
    {
        return value;
    }

    ResultCodes getRules()
    {
        return rules;
    }
}

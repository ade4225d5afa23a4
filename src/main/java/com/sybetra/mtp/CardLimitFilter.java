package com.sybetra.mtp;

/**
 * Decides whether a card should be accepted, based on its replenishment state or transaction count and its last used time.
 */
class CardLimitFilter implements CardDecisionPolicy
{
    private final int minimumCount;


    public CardLimitFilter(int minimumCount)
    {
        this.minimumCount = minimumCount;
    }
    @Override
    public boolean isSyncRequired(CardSessionHandler card)
    {
        // A VISA card is accepted outright when it has no positive replenish transaction count.
        // Any other card is accepted outright when its count is unknown or below minimumCount.
        if(card.getPaymentNetwork() == PaymentNetwork.VISA)
        {
            final MobileCardData replenishConfig = card.getDataPackage();

            if (replenishConfig == null ||
                    replenishConfig.getNumberOfTransactions() == null ||
                    replenishConfig.getNumberOfTransactions() <= 0)
            {
                return true;
            }
        }
        else
        {
            final Integer cardTransactionCount = card.getTransactionCount();
            if(cardTransactionCount == null || cardTransactionCount < minimumCount) // cards below the minimum count are accepted
            {
                return true;
            }
        }

        // Past those checks, the card is accepted only if it has a last used time that is not in
        // the future. A missing time rejects it.
        final Long lastUsedTime = card.getLastUsedTime();

        if(lastUsedTime != null)
        {
            return !DateUtils2.isInFuture(lastUsedTime);
        }

        return false;
    }

}

/*
 * Covers the SDK's card jobs: digitization, assets, deletion, history, additional authentication,
 * transaction limits and refusals. Each test opens its own SdkHost in try-with-resources, so the
 * host is closed even when an assertion fails. Listener callbacks are captured in an
 * AtomicReference or a thread-safe list and read back with SdkHost.await. State that changes later
 * is polled with SdkHost.settle for a bounded number of 50 ms rounds, with host.runWork where the
 * job goes through the worker.
 */
package com.sybetra.mtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK card jobs through MeaTokenPlatform and MeaCard, against the wallet-service and remote-management stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SdkCardsTest {

    @Test
    public void digitizedCardBecomesActiveAndIsFoundEveryWay() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            host.register();
            // initializeDigitization returns the eligibility receipt first and the
            // terms-and-conditions asset id second. The card can already be found by that receipt
            // before digitization completes.
            String[] receipt = SdkHost.initializeDigitization(SdkHost.CARD);
            assertEquals(receipt[0], MeaTokenPlatform.getCardByEligibilityReceipt(receipt[0]).getEligibilityReceipt());

            AtomicReference<MeaCard> digitized = new AtomicReference<>();
            // Completion answers "ok" and passes the card out through digitized. The card is
            // activated afterwards, so its state is polled for up to 200 rounds of 50 ms.
            assertEquals("ok", SdkHost.completeDigitization(receipt, "123", digitized));
            MeaCard card;
            for (int i = 0; i < 200 && MeaTokenPlatform.getCardById(digitized.get().getId()).getState() != MeaCardState.ACTIVE; i++) {
                SdkHost.settle(50);
            }
            card = MeaTokenPlatform.getCardById(digitized.get().getId());
            assertEquals(MeaCardState.ACTIVE, card.getState());
            // Exactly one card exists, it is on the expected network, and its terms asset is the
            // id from receipt[1].
            assertEquals(1, MeaTokenPlatform.getCards().size());
            assertEquals(PaymentNetwork.MASTERCARD, card.getPaymentNetwork());
            assertEquals(receipt[1], card.getTermsAndConditionsAssetId());
            // 0442 is the last four digits of the card number inside SdkHost.CARD. The card
            // arrives without a PIN set.
            assertEquals("0442", card.getTokenInfo().getAccountPanSuffix());
            assertFalse(card.isPinSet());

            // Making the card the default is visible at once through
            // getDefaultCardForContactlessPayments.
            card.setAsDefaultForContactlessPayments();
            assertEquals(card.getId(), MeaTokenPlatform.getDefaultCardForContactlessPayments().getId());
        }
    }

    @Test
    public void termsAndConditionsAssetIsFetched() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            host.register();
            String[] receipt = SdkHost.initializeDigitization(SdkHost.CARD);
            AtomicReference<Object> outcome = new AtomicReference<>();
            // On success the contents array is stored; on failure the code and message are stored
            // as a string, so the cast below throws.
            MeaTokenPlatform.getAsset(receipt[1], new MeaGetAssetListener() {
                @Override
                public void onSuccess(MeaMediaContent[] contents) {
                    outcome.set(contents);
                }

                @Override
                public void onFailure(MeaError error) {
                    outcome.set(error.getCode() + " " + error.getMessage());
                }
            });
            MeaMediaContent content = ((MeaMediaContent[]) SdkHost.await(outcome))[0];
            assertEquals(MeaMediaContent.Type.HTML_TEXT, content.getType());
            // Only the first content is checked: it must be HTML text and non-empty.
            assertTrue(content.getData().length() > 0);
        }
    }

    @Test
    public void deletedCardIsGoneLocallyAndAtTheServer() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            // activeCard() yields a card that is already active, which is the starting point for
            // deletion.
            MeaCard card = host.activeCard();
            AtomicReference<String> deleted = new AtomicReference<>();
            card.delete(new MeaCardListener() {
                @Override
                public void onSuccess(MeaCard gone) {
                    deleted.set("ok");
                }

                @Override
                public void onFailure(MeaError error) {
                    deleted.set(error.getCode() + " " + error.getMessage());
                }
            });
            // settle and runWork give the queued deletion time and a chance to run before await
            // reads the answer. The local card list is then polled for up to 100 rounds.
            SdkHost.settle(500);
            host.runWork();
            assertEquals("ok", SdkHost.await(deleted));
            for (int i = 0; i < 100 && !MeaTokenPlatform.getCards().isEmpty(); i++) {
                SdkHost.settle(50);
            }
            assertTrue(MeaTokenPlatform.getCards().isEmpty());
            // no payment engine is left for the deleted card
            assertNull(MeaTokenPlatform.getPlatform().getCardManager().getCardStoreInstance().findCard(card.getId()));
        }
    }

    @Test
    public void allCardsAreDeletedThroughTheWorkerAndEachCallIsAnsweredOnce() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            MeaCard card = host.activeCard();
            // A thread-safe list, so both listeners can append safely whichever threads they are
            // called on.
            List<String> answers = new java.util.concurrent.CopyOnWriteArrayList<>();
            card.delete(new MeaCardListener() {
                @Override
                public void onSuccess(MeaCard gone) {
                    answers.add("card ok");
                }

                @Override
                public void onFailure(MeaError error) {
                    answers.add("card " + error.getCode());
                }
            });
            MeaTokenPlatform.deleteAllCards(new MeaListener() {
                @Override
                public void onSuccess() {
                    answers.add("all ok");
                }

                @Override
                public void onFailure(MeaError error) {
                    answers.add("all " + error.getCode());
                }
            });
            SdkHost.settle(500);
            host.runWork();
            // A longer settle after the worker runs gives both listeners time to answer before the
            // list is read.
            SdkHost.settle(1000);
            // Sorting removes any dependence on callback order. Exactly two entries prove that
            // each call was answered once and that neither answered with an error.
            assertEquals("[all ok, card ok]", answers.stream().sorted().collect(java.util.stream.Collectors.toList()).toString());
            assertTrue(MeaTokenPlatform.getCards().isEmpty());
        }
    }

    @Test
    public void cardsMarkedForDeletionAreDeleted() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            host.activeCard();
            AtomicReference<String> marked = new AtomicReference<>();
            // Marking is answered first. The deletions need further worker runs, so each polling
            // round also calls runWork.
            MeaTokenPlatform.markAllCardsForDeletion(SdkHost.listener(marked));
            SdkHost.settle(500);
            host.runWork();
            assertEquals("ok", SdkHost.await(marked));
            for (int i = 0; i < 100 && !MeaTokenPlatform.getCards().isEmpty(); i++) {
                SdkHost.settle(50);
                host.runWork();
            }
            assertTrue(MeaTokenPlatform.getCards().isEmpty());
        }
    }

    @Test
    public void transactionHistoryComesFromTheWalletService() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            MeaCard card = host.activeCard();
            AtomicReference<Object> history = new AtomicReference<>();
            card.getTransactionHistory(new MeaGetCardTransactionHistoryListener() {
                @Override
                public void onSuccess(List<MeaTransactionDetails> transactions) {
                    history.set(transactions);
                }

                @Override
                public void onFailure(MeaError error) {
                    history.set(error.getCode() + " " + error.getMessage());
                }
            });
            // A fresh card has no transactions at the wallet service, so the history is an empty
            // list, and the local log is empty too.
            assertEquals(new ArrayList<>(), SdkHost.await(history));
            assertTrue(card.getTransactionLog().isEmpty());
        }
    }

    @Test
    public void additionalAuthenticationCompletesDigitization() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            host.register();
            // Blanking the quoted 123 in the card data makes completion answer "additional"
            // instead of "ok", so the card waits for another authentication step.
            String[] receipt = SdkHost.initializeDigitization(SdkHost.CARD.replace("\"123\"", "\"\""));
            AtomicReference<MeaCard> card = new AtomicReference<>();
            assertEquals("additional", SdkHost.completeDigitization(receipt, null, card));
            String cardId = card.get().getId();
            AtomicReference<String> started = new AtomicReference<>();
            // The first authentication method offered is started, and the code the wallet service
            // issued for this card completes it. The card then becomes active, which is polled for
            // as in the first test.
            MeaTokenPlatform.initializeAdditionalAuthenticationForDigitization(cardId,
                    card.get().getDigitizationAuthenticationMethods()[0].getId(), SdkHost.listener(started));
            assertEquals("ok", SdkHost.await(started));
            AtomicReference<String> completed = new AtomicReference<>();
            MeaTokenPlatform.completeAdditionalAuthenticationForDigitization(cardId,
                    host.servers.wallet.authenticationCode(cardId), new MeaCompleteAuthenticationListener() {
                        @Override
                        public void onSuccess(MeaCard authenticated) {
                            completed.set("ok");
                        }

                        @Override
                        public void onFailure(MeaError error) {
                            completed.set(error.getCode() + " " + error.getMessage());
                        }
                    });
            assertEquals("ok", SdkHost.await(completed));
            for (int i = 0; i < 200 && MeaTokenPlatform.getCardById(cardId).getState() != MeaCardState.ACTIVE; i++) {
                SdkHost.settle(50);
            }
            assertEquals(MeaCardState.ACTIVE, MeaTokenPlatform.getCardById(cardId).getState());
        }
    }

    @Test
    public void transactionLimitsAreSetReadAndRemoved() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            AtomicReference<String> set = new AtomicReference<>();
            // Each limit call is asynchronous, so its listener is awaited before the value is read
            // back.
            MeaTokenPlatform.setDefaultTransactionLimit(5000, SdkHost.listener(set));
            assertEquals("ok", SdkHost.await(set));
            assertEquals(Integer.valueOf(5000), MeaTokenPlatform.getDefaultTransactionLimit());

            // Currency limits are keyed by java.util.Currency, and 300 comes back through
            // getMaxAmount.
            Currency rand = Currency.getInstance("ZAR");
            AtomicReference<String> added = new AtomicReference<>();
            MeaTokenPlatform.addTransactionLimit(new MeaTransactionLimit(rand, 300), SdkHost.listener(added));
            assertEquals("ok", SdkHost.await(added));
            assertEquals(300, MeaTokenPlatform.getTransactionLimit(rand).getMaxAmount());
            List<MeaTransactionLimit> limits = MeaTokenPlatform.getTransactionLimits();
            // The default limit does not appear in getTransactionLimits; only the single currency
            // limit is listed.
            assertEquals(1, limits.size());

            AtomicReference<String> removed = new AtomicReference<>();
            MeaTokenPlatform.removeTransactionLimit(rand, SdkHost.listener(removed));
            assertEquals("ok", SdkHost.await(removed));
            // After removal by currency, getTransactionLimit returns null. After the default is
            // removed, getDefaultTransactionLimit returns null.
            assertNull(MeaTokenPlatform.getTransactionLimit(rand));
            AtomicReference<String> cleared = new AtomicReference<>();
            MeaTokenPlatform.removeDefaultTransactionLimit(SdkHost.listener(cleared));
            assertEquals("ok", SdkHost.await(cleared));
            assertNull(MeaTokenPlatform.getDefaultTransactionLimit());
            AtomicReference<String> readded = new AtomicReference<>();
            // A limit is added again so that clearAllTransactionLimits has something to clear.
            MeaTokenPlatform.addTransactionLimit(new MeaTransactionLimit(rand, 300), SdkHost.listener(readded));
            assertEquals("ok", SdkHost.await(readded));
            AtomicReference<String> clearedAll = new AtomicReference<>();
            MeaTokenPlatform.clearAllTransactionLimits(SdkHost.listener(clearedAll));
            assertEquals("ok", SdkHost.await(clearedAll));
            assertTrue(MeaTokenPlatform.getTransactionLimits().isEmpty());
        }
    }

    @Test
    public void unregisteredIneligibleCardAndUnknownReceiptAreRefused() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            // Before register() the card list throws NotRegisteredException rather than returning
            // an empty list.
            try {
                MeaTokenPlatform.getCards();
                fail("cards before registration");
            } catch (NotRegisteredException expected) {
                // the card list needs a registered device
            }
            host.register();
            // Changing the last digit of the card number makes the card ineligible. No receipt is
            // returned, and the message starts with code 601.
            String[] refused = SdkHost.initializeDigitization(SdkHost.CARD.replace("5413330089010442", "5413330089010443"));
            assertNull(refused[0]);
            assertTrue(refused[1], refused[1].startsWith("601 "));
            AtomicReference<MeaCard> card = new AtomicReference<>();
            // A receipt that was never issued fails completion with code 1010.
            assertTrue(SdkHost.completeDigitization(new String[] {"no-such-receipt", "tc"}, "123", card).startsWith("1010 "));
        }
    }
}

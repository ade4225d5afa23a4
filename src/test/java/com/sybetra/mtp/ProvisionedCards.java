package com.sybetra.mtp;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/**
 * Test side: puts a card into the SDK's storage the way its own flow does, from the record a
 * completed digitization leaves (DIGITIZED) through the provision and replenish commands' answer
 * handling (onSuccess) to ACTIVE with credentials. The answers come from the server stand-in.
 */
@SuppressWarnings("unchecked")
public final class ProvisionedCards {

    private ProvisionedCards() {
    }

    public static void digitized(String tokenUniqueReference) throws Exception {
        final TokenDigitizationResponse card = new TokenDigitizationResponse(JsonMapper.createGson().fromJson(
                "{\"value\":\"" + tokenUniqueReference + "\",\"validForMinutes\":30}", MeaEligibilityReceipt.class));
        card.setUuid(tokenUniqueReference);
        card.setTokenUniqueReference(tokenUniqueReference);
        card.setPaymentNetwork(PaymentNetwork.MASTERCARD);
        card.setDecision(MeaDigitizationDecision.APPROVED);
        card.setCardState(MeaCardState.DIGITIZED);
        PlatformCore.getLde().saveCard(card);
    }

    public static void provision(String tokenUniqueReference, String answer) throws Exception {
        final ProvisionCommand command = commands().createTokenRequest(tokenUniqueReference);
        command.onSuccess(command.parseResponse(JsonMapper.createGson(), answer.getBytes(StandardCharsets.UTF_8)));
        // what the completed notifyProvisioningResult does with the profile onSuccess kept
        final Object manager = dispatcher();
        final PaymentNetworkProvider profile = ((java.util.Map<String, PaymentNetworkProvider>) field(manager,
                RemoteCommunicationManager.class, "profilesByCardId")).remove(tokenUniqueReference);
        try {
            ((ActionListener) field(manager, RemoteCommunicationManager.class, "cardListener")).notifyResult(profile, tokenUniqueReference);
        } catch (IllegalStateException e) {
            // the card is stored PROVISIONED; then the replenish is scheduled through WorkManager,
            // which has no resources here (its AAR brings classes only)
        }
    }

    public static void activate(String tokenUniqueReference) throws Exception {
        PlatformCore.getLde().setCardState(tokenUniqueReference, MeaCardState.ACTIVE);
    }

    public static void replenish(String tokenUniqueReference, String answer) throws Exception {
        final ReplenishCommand command = commands().createNetworkRequest(tokenUniqueReference, PaymentNetwork.MASTERCARD,
                null, null, null, null);
        command.onSuccess(command.parseResponse(JsonMapper.createGson(), answer.getBytes(StandardCharsets.UTF_8)));
    }

    private static TransactionFactory commands() throws Exception {
        return (TransactionFactory) field(dispatcher(), RemoteCommunicationManager.class, "commandFactory");
    }

    private static Object dispatcher() throws Exception {
        return field(field(null, PlatformCore.class, "services"), CardEngineHost.class, "dispatcher");
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        final Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

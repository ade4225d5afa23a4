/*
 * Keeps the listeners that the rest of the program calls back into, in one shared instance from
 * getInstance. Six listeners are single nullable fields, and each has its own set, get and clear
 * method. Card PIN, contactless transaction and card listeners are stored per card id in maps,
 * with put, get and remove methods. clearAll drops everything at once.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class CallbackRegistry {

    /**
     * Created on the first getInstance call and never replaced after that; clearAll empties the
     * registry but keeps the same object.
     */
    private static CallbackRegistry instance;

    @Nullable
    private MeaAuthenticationListener authenticationListener;

    /**
     * Collections.synchronizedMap makes each single get, put, remove or clear on the per-card maps
     * atomic across threads.
     */
    private Map<String, MeaCardPinListener> cardPinListeners = Collections.synchronizedMap(
            new HashMap<String, MeaCardPinListener>());

    private Map<String, MeaContactlessTransactionListener> contactlessTransactionListeners
            = Collections.synchronizedMap(new HashMap<String, MeaContactlessTransactionListener>());

    private Map<String, MeaCardListener> cardListeners
            = Collections.synchronizedMap(new HashMap<String, MeaCardListener>());

    @Nullable
    private MeaCardProvisionListener cardProvisionListener;

    @Nullable
    private MeaCardReplenishListener cardReplenishListener;

    @Nullable
    private MeaListener listener;

    @Nullable
    private MeaDigitizedCardStateChangeListener digitizedCardStateChangeListener;

    @Nullable
    private SybeTraPinListener walletPinListener;

    private CallbackRegistry() {}

    /**
     * Synchronized on the class, so two threads calling at the same moment cannot each build an
     * instance; every later call returns that same one.
     */
    public static synchronized CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }

        return instance;
    }

    public void setCardProvisionListener(@Nullable MeaCardProvisionListener cardProvisionListener) {
        this.cardProvisionListener = cardProvisionListener;
    }

    @Nullable
    public MeaCardProvisionListener getCardProvisionListener() {
        return cardProvisionListener;
    }

    @Nullable
    public MeaCardReplenishListener getCardReplenishListener() {
        return cardReplenishListener;
    }

    @Nullable
    public MeaListener getListener() {
        return listener;
    }

    @Nullable
    public MeaDigitizedCardStateChangeListener getDigitizedCardStateChangeListener() {
        return digitizedCardStateChangeListener;
    }

    @Nullable
    public SybeTraPinListener getWalletPinListener() {
        return walletPinListener;
    }

    /**
     * Clears only the general MeaListener. The other five single listeners and the per-card maps
     * stay as they are.
     */
    public void clearListener() {
        this.listener = null;
    }

    /**
     * Returns the registry to its starting state: all six single listeners become null and all
     * three per-card maps are emptied.
     */
    public void clearAll() {
        this.authenticationListener = null;
        this.cardProvisionListener = null;
        this.cardReplenishListener = null;
        this.walletPinListener = null;
        this.listener = null;
        this.digitizedCardStateChangeListener = null;
        this.cardPinListeners.clear();
        this.contactlessTransactionListeners.clear();
        this.cardListeners.clear();
    }

    public void clearAuthenticationListener() {
        this.authenticationListener = null;
    }

    public void clearCardProvisionListener() {
        this.cardProvisionListener = null;
    }

    public void clearCardReplenishListener() {
        this.cardReplenishListener = null;
    }

    public void clearDigitizedCardStateChangeListener() {
        this.digitizedCardStateChangeListener = null;
    }

    public void clearWalletPinListener() {
        this.walletPinListener = null;
    }

    public void setCardReplenishListener(@Nullable MeaCardReplenishListener cardReplenishListener) {
        this.cardReplenishListener = cardReplenishListener;
    }

    /**
     * Returns null when no listener was put for this card id, or when it has since been removed.
     */
    @Nullable
    public MeaContactlessTransactionListener getContactlessTransactionListener(String cardId) {
        return contactlessTransactionListeners.get(cardId);
    }

    @Nullable
    public MeaCardListener getCardListener(String cardId) {
        return cardListeners.get(cardId);
    }

    /**
     * Returns the listener that was removed, or null if none was registered for the id. The other
     * two remove methods give nothing back.
     */
    public MeaCardListener removeCardListener(String cardId) {
        return cardListeners.remove(cardId);
    }

    public void removeCardPinListener(String cardId) {
        cardPinListeners.remove(cardId);
    }

    public void setWalletPinListener(@Nullable SybeTraPinListener walletPinListener) {
        this.walletPinListener = walletPinListener;
    }

    public void setAuthenticationListener(@Nullable MeaAuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    public void removeContactlessTransactionListener(String cardId) {
        contactlessTransactionListeners.remove(cardId);
    }

    public void setListener(@Nullable MeaListener listener) {
        this.listener = listener;
    }

    public void setDigitizedCardStateChangeListener(@Nullable MeaDigitizedCardStateChangeListener digitizedCardStateChangeListener) {
        this.digitizedCardStateChangeListener = digitizedCardStateChangeListener;
    }

    /**
     * A second put for the same card id replaces the earlier listener, so each card holds at most
     * one PIN listener. The other two put methods behave the same way.
     */
    public void putCardPinListener(String cardId, MeaCardPinListener listener) {
        cardPinListeners.put(cardId, listener);
    }

    public void putContactlessTransactionListener(String cardId, MeaContactlessTransactionListener listener) {
        contactlessTransactionListeners.put(cardId, listener);
    }

    public void putCardListener(String cardId, MeaCardListener listener) {
        cardListeners.put(cardId, listener);
    }

    @Nullable
    public MeaAuthenticationListener getAuthenticationListener() {
        return authenticationListener;
    }

    /**
     * The id may be null, because the backing HashMap accepts a null key; the result is whatever
     * was put under null, or null if nothing was.
     */
    @Nullable
    public MeaCardPinListener getCardPinListener(@Nullable String cardId) {
        return cardPinListeners.get(cardId);
    }

}

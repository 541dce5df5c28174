package com.taldatec.wallet.sdk.mpos.callback;

import java.util.Hashtable;

/**
 * Reader events that PosManager passes to a screen, which overrides the ones it handles. The events
 * PosManager reports under one name and the screens handle under another are joined here: the
 * reported one calls the handled one.
 */
public class MposCallback {

    public enum MposError {
        Busy, TimeOut
    }

    public MposCallback() {
    }

    /** The reader service is ready, so the screen connects. */
    public void onInitSuccess() {
        onRequestConnect();
    }

    public void onInitFailed() {
    }

    public void onRequestConnect() {
    }

    public void onConnected() {
    }

    public void onConnectFailed() {
    }

    public void onDisconnected() {
    }

    public void onPosIdResult(String posId) {
        onPosIdReceived(posId);
    }

    public void onPosIdReceived(String posId) {
    }

    public void onNoDeviceDetected() {
        onDeviceNotFound();
    }

    public void onDeviceNotFound() {
    }

    public void onError(MposError error) {
    }

    public void onUpdateWorkKeyResult(boolean success) {
    }

    /** The amount is on the reader, so the card may be swiped or inserted. */
    public void onAmountSet() {
        onRequestSwipeCard();
    }

    public void onRequestSwipeCard() {
    }

    /** The reader asks the app for the PIN. */
    public void onRequestPin() {
        onRequestPinInput();
    }

    public void onRequestPinInput() {
    }

    public void onPinInputting() {
    }

    public void onPleaseWait() {
    }

    public void onSwipeCardResult(Hashtable<String, String> decodeData, String posId, String maskedPAN) {
        onMcrTradeResult(decodeData, posId, maskedPAN);
    }

    public void onMcrTradeResult(Hashtable<String, String> decodeData, String posId, String maskedPAN) {
    }

    public void onIccCardResult(String iccData, String posId) {
        onIccTradeResult(iccData, posId);
    }

    public void onIccTradeResult(String iccData, String posId) {
    }

    public void onCardError(String message) {
        onDisplayMessage(message);
    }

    public void onDisplayMessage(String message) {
    }

    public void onInvalidCard() {
        onInvalidIccCard();
    }

    public void onInvalidIccCard() {
    }

    public void onTradeCancelled() {
    }
}

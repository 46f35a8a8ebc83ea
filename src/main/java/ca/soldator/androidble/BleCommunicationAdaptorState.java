/*
 * The four link states an adaptor moves through, passed to didUpdateState together with an error
 * description.
 */
package ca.soldator.androidble;

/**
 * Link state reported through BleCommunicationAdaptorDelegate.didUpdateState.
 */
public enum BleCommunicationAdaptorState {
    BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTING,
    BLE_COMMUNICATION_ADAPTOR_STATE_DISCONNECTED,
    BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTING,
    BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED
}

/*
 * Callback interface for one adaptor. It reports link-state changes with an error description, and
 * new values read from a service characteristic.
 */
package ca.soldator.androidble;

/**
 * Receives BleCommunicationAdaptorImpl events; adaptorRef is the adaptor's BleBridge handle.
 */
public interface BleCommunicationAdaptorDelegate {
    void didUpdateState(long adaptorRef, BleCommunicationAdaptorState state, String errorDescription);

    void didUpdateValueFor(long adaptorRef, String serviceUuid, String charUuid, byte[] value);
}

/*
 * Callbacks for the manager becoming active or inactive, and for each adaptor it discovers, which
 * arrives as a handle.
 */
package ca.soldator.androidble;

/**
 * Receives BleManagerImpl events. The delegate owns each adaptor handed to
 * didDiscoverCommunicationAdaptor and must Delete() it.
 */
public interface BleManagerDelegate {
    void didBecomeActive();

    void didBecomeInactive();

    void didDiscoverCommunicationAdaptor(long adaptorRef);
}

// Example caller of the ca.soldator.androidble library: it plays, in Java, the part of the native
// SDK that drives the library through JNI (that SDK cannot be had). It brings the BLE layer up,
// scans, connects the first COBLE device it is told of, sends one v2 message with Send2, receives
// the reply with Receive2 and hands it to its caller.
package ca.soldator.androidble;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

public class BleLibraryExample implements BleManagerDelegate, BleCommunicationAdaptorDelegate {

    private final byte[] message;
    private final CompletableFuture<byte[]> reply = new CompletableFuture<>();
    private BleManagerImpl manager;
    private BleCommunicationAdaptorImpl adaptor;

    private BleLibraryExample(byte[] message) {
        this.message = message;
    }

    /**
     * Sends message to the first COBLE device found; the future completes with the device's reply.
     * Call on the main thread and keep its Looper running.
     */
    public static CompletableFuture<byte[]> sendToFirstDevice(Context context, byte[] message) {
        BleLibraryExample example = new BleLibraryExample(message);
        BleManagerImpl.Init(context);
        example.manager = (BleManagerImpl) BleBridge.lookup(BleManagerImpl.GetInstance());
        example.manager.RegisterDelegate(example);
        return example.reply;
    }

    @Override
    public void didBecomeActive() {
        manager.StartScan();
    }

    @Override
    public void didBecomeInactive() {
        // Nothing to do until the adapter is on again.
    }

    @Override
    public void didDiscoverCommunicationAdaptor(long adaptorRef) {
        BleCommunicationAdaptorImpl found = (BleCommunicationAdaptorImpl) BleBridge.lookup(adaptorRef);
        if (adaptor != null) {
            // This delegate owns every adaptor it is given; only the first one is used.
            found.Delete();
            return;
        }
        adaptor = found;
        adaptor.RegisterDelegate(this);
        manager.StopScan();
        adaptor.Connect();
    }

    @Override
    public void didUpdateState(long adaptorRef, BleCommunicationAdaptorState state, String errorDescription) {
        if (state != BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED) return;
        if (!adaptor.SupportV2()) {
            reply.completeExceptionally(new IOException("No v2 messages on " + adaptor.Identity()));
            return;
        }
        // Send2 and Receive2 block, so they run on a worker, never on the thread of a callback.
        new Thread(() -> {
            BleResult sent = adaptor.Send2(message);
            if (sent.result != BleResult.BleResultEnum.BLE_RESULT_WRITE_DONE) {
                reply.completeExceptionally(new IOException("Send2: " + sent));
                return;
            }
            BleResult received = adaptor.Receive2();
            if (received.result == BleResult.BleResultEnum.BLE_RESULT_READ_DONE) {
                reply.complete(received.data);
            } else {
                reply.completeExceptionally(new IOException("Receive2: " + received));
            }
        }).start();
    }

    @Override
    public void didUpdateValueFor(long adaptorRef, String serviceUuid, String charUuid, byte[] value) {
        // Notifications of the other characteristics are not needed here.
    }
}

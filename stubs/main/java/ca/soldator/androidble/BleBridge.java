// Stand-in for ca.soldator.androidble.BleBridge, the native SDK's JNI global-reference functions
// (libSDJava.so cannot be had here): a Java handle table. Each NewGlobalRef returns a fresh
// non-zero handle for the object, DeleteGlobalRef releases it, lookup returns the object or null.
package ca.soldator.androidble;

import java.util.HashMap;
import java.util.Map;

public final class BleBridge {

    private static final Map<Long, Object> handles = new HashMap<>();
    private static long nextHandle = 1;

    private static synchronized long add(Object object) {
        long handle = nextHandle++;
        handles.put(handle, object);
        return handle;
    }

    private static synchronized void remove(long handle) {
        handles.remove(handle);
    }

    static synchronized Object lookup(long handle) {
        return handles.get(handle);
    }

    static long BleManager_NewGlobalRef(BleManagerImpl manager) {
        return add(manager);
    }

    static void BleManager_DeleteGlobalRef(long handle) {
        remove(handle);
    }

    static long BleCommunicationAdaptor_NewGlobalRef(BleCommunicationAdaptorImpl adaptor) {
        return add(adaptor);
    }

    static void BleCommunicationAdaptor_DeleteGlobalRef(long handle) {
        remove(handle);
    }
}

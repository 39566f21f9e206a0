package is.dorrezo.klukk.android.apiclient;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus. Client posts each server reply here, and a screen receives them in its
 * {@code @Subscribe} methods while it is registered.
 */
public class Events {
    private static Bus bus;

    /**
     * Makes the bus if there is none yet. An existing bus is kept, so registrations already made
     * stay.
     */
    public static void initialize() {
        if (bus == null) {
            // Retrofit hands its replies over on the main thread, but no thread is enforced.
            bus = new Bus(ThreadEnforcer.ANY);
        }
    }

    public static void register(Object object) {
        initialize();
        bus.register(object);
    }

    public static void unregister(Object object) {
        initialize();
        bus.unregister(object);
    }

    public static void post(Object event) {
        initialize();
        bus.post(event);
    }
}

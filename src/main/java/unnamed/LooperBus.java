/*
 * Pairs a Bus with a Looper. MAIN builds its pair once, when the class is first loaded, and takes
 * the main looper at that time.
 */
package unnamed;

import android.os.Looper;

public final class LooperBus
{
    /**
     * Shared instance bound to the main looper, with its own new Bus.
     */
    public static final LooperBus MAIN = new LooperBus(
            new Bus(),
            Looper.getMainLooper()
    );

    public final Bus bus;
    public final Looper looper;

    public LooperBus(final Bus bus, final Looper looper) {
        this.bus = bus;
        this.looper = looper;
    }
}

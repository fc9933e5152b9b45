/*
 * Serves as an abstract holder for at most one pending image and the task that will deliver it;
 * subclasses decide in deliver where an image goes.
 */
package unnamed;

/**
 * Holds at most one image waiting for delivery, with the task that will deliver it. As a decoder
 * setting it holds, by slot, the context, the bitmap pool, the decode options and a number.
 */
public abstract class ImageQueue {
    /**
     * This is a private lock object, so callers do not have to synchronize on the queue itself.
     */
    public final Object lock = new Object();
    public Runnable pendingTask;
    public ManagedImage pendingImage;
    public Object first;
    public Object second;
    public Object third;
    public int intValue;

    /** Hands an image on to whoever consumes this queue. */
    public abstract void deliver(ManagedImage image);
}

/*
 * Pairs the state of the request that made an image event with the result filled in for logging.
 */
package unnamed;

/** One image event to log: the state of the request that made it, and the filled result. */
public final class ImageRequest {
    /**
     * The field is typed Object although the constructor takes a RequestState; result stays null
     * until it is filled.
     */
    public Object state;
    public ImageResult result;

    public ImageRequest(RequestState state) {
        this.state = state;
    }
}

package unnamed;

/**
 * Callback that receives one JsonResponse page per call to accept.
 */
public interface PageSink {
    void accept(JsonResponse page);
}

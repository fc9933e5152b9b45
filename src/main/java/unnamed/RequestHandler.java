/*
 * Receives completed media requests.
 */
package unnamed;

/**
 * Takes a finished media request.
 */
public interface RequestHandler {
    void handle(MediaRequest request);
}

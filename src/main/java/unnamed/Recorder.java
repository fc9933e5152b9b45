/*
 * Callback set for session events; every method takes the session and one int.
 */
package unnamed;

/**
 * Receives the session events that {@link ArgConsumer} delivers, each with the session and one
 * int argument.
 */
public interface Recorder {
    void write(Session session, int value);

    void open(Session session, int value);

    void visit(Session session, int value);

    void handle(Session session, int value);

    void notify(Session session, int value);

    void close(Session session, int value);

    void toggle(Session session, int value);
}

/*
 * Callback given one finished operation's result, typed only as Object.
 */
package unnamed;

/** Takes the result of a finished operation. */
public interface ResultConsumer {
    void accept(Object result);
}

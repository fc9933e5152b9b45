/*
 * Pairs a work spec with its run method.
 */
package unnamed;

/** A unit of work to run: the spec it was built from and the method it runs it by. */
public final class RequestTask {
    public final WorkSpecData request;
    public final int method;

    public RequestTask(WorkSpecData request, int method) {
        this.request = request;
        this.method = method;
    }
}

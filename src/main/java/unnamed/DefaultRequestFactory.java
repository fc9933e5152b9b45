/*
 * A stateless factory; each call builds a new RequestTask from the spec and the method.
 */
package unnamed;

/** The shared {@link RequestFactory}: a task holding the spec and method as given. */
public final class DefaultRequestFactory implements RequestFactory {
    @Override
    public RequestTask create(WorkSpecData request, int method) {
        return new RequestTask(request, method);
    }
}

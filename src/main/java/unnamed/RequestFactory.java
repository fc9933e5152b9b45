/*
 * Creates RequestTask objects from WorkSpecData and a method int; DEFAULT_FACTORY is the shared
 * default implementation.
 */
package unnamed;

public interface RequestFactory {
    DefaultRequestFactory DEFAULT_FACTORY = new DefaultRequestFactory();

    RequestTask create(WorkSpecData request, int method);
}

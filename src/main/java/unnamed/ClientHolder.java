package unnamed;

/** A connected client of a remote service; getService gives the service's session. */
public final class ClientHolder {
    private final Object service;

    public ClientHolder(Object service) {
        this.service = service;
    }

    public Object getService() {
        return service;
    }
}

/*
 * Wraps one deferred call to a Recorder. It stores a session, an int argument and an opcode, and
 * invoke casts its target to Recorder and picks one of seven Recorder methods by opcode, passing
 * the same session and argument. All fields are final, so the chosen call is fixed once the object
 * is built.
 */
package unnamed;

public final class ArgConsumer implements ListenerEvent {
    public final int opcode;
    public final Session owner;
    public final int argument;

    /**
     * The payload is ignored and the opcode is fixed at 0, so invoke always ends in
     * recorder.write.
     */
    public ArgConsumer(Session owner, Object payload, int argument) {
        this.opcode = 0;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void invoke(Object target) {
        int opcode = this.opcode;
        int argument = this.argument;
        Session owner = this.owner;
        Recorder recorder = (Recorder) target;
        switch (opcode) {
            case 0 -> recorder.write(owner, argument);
            case 1 -> recorder.open(owner, argument);
            case 2 -> recorder.visit(owner, argument);
            case 3 -> recorder.handle(owner, argument);
            case 4 -> recorder.notify(owner, argument);
            case 5 -> recorder.close(owner, argument);
            // Opcode 6 and any value outside 0 to 5 end up here.
            default -> recorder.toggle(owner, argument);
        }
    }

    public ArgConsumer(Session owner, int argument, int opcode) {
        this.opcode = opcode;
        this.owner = owner;
        this.argument = argument;
    }
}

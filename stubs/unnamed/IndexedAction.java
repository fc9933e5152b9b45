package unnamed;

/**
 * Stand-in for one of CameraX's small option-unpacker objects (CameraX is not served), picked by
 * index; the image capture unpacker makes number 7 when it loads.
 */
public final class IndexedAction {
    public final int index;

    public IndexedAction(int index) {
        this.index = index;
    }
}

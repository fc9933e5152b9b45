package unnamed;

/**
 * What the document picker's channel handler is set up with; a {@link DocumentPicker}.
 */
public interface PickerOwner {
}

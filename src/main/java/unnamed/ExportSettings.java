package unnamed;

/**
 * The output settings an engine is made with.
 */
public interface ExportSettings {
}

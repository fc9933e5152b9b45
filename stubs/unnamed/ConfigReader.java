package unnamed;

/**
 * Stand-in for CameraX's UseCaseConfig (CameraX is not served): the options of one use case.
 */
public interface ConfigReader extends OptionSource {
}

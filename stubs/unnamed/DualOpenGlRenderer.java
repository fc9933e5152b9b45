package unnamed;

/**
 * Stand-in for CameraX's DualOpenGlRenderer (CameraX is not served): a renderer with a primary and
 * a secondary input texture.
 */
public class DualOpenGlRenderer extends OpenGlRenderer {
    public int primaryTextureName;
    public int secondaryTextureName;
}

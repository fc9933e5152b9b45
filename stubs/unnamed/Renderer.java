package unnamed;

/**
 * Stand-in for media3-effect's GlShaderProgram (media3 effect is not served): a GL step that an
 * effect's factory builds for one export.
 */
public interface Renderer {
}

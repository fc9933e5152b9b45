/*
 * Abstract base that implements Renderer and adds no members of its own.
 */
package unnamed;

public abstract class RendererBase implements Renderer {
}

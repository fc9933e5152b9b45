/*
 * Passes the default GraphConfigProto to ProtoBuilder, which does the building.
 */
package unnamed;

/** Builds a GraphConfigProto. */
public final class GraphConfigBuilder extends ProtoBuilder {
    public GraphConfigBuilder(GraphConfigProto defaultInstance) {
        super(defaultInstance);
    }
}

/*
 * Overrides VisitorBase's query, state and index callbacks with empty bodies, so every event is
 * ignored.
 */
package unnamed;

public final class EmptyVisitor extends VisitorBase {
    @Override
    public final void onQuery(int id, QueryInfo query) {
    }

    @Override
    public final void onState(int values, StateInfo state) {
    }
    @Override
    public final void onIndex(int id) {
    }
}

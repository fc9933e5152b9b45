/*
 * Abstract callbacks for walking a query plan; a subclass implements all three hooks.
 */
package unnamed;

/**
 * Visits the parts of a query plan: each query, each state and each index, by id.
 */
public abstract class VisitorBase {
    public abstract void onQuery(int id, QueryInfo query);

    public abstract void onState(int values, StateInfo state);

    public abstract void onIndex(int id);
}

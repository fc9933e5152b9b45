/*
 * kind is fixed at construction; analyzer is a mutable field set afterwards.
 */
package unnamed;

/** Builds an analysis pipeline of a kind around its analyzer stage. */
public final class PipelineBuilder {
    public final int kind;
    public ConfigAnalyzer analyzer;

    public PipelineBuilder(int kind) {
        this.kind = kind;
    }
}

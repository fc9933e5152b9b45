/*
 * An empty final class; all its behavior comes from its superclass.
 */
package unnamed;

public final class DefaultExporterState extends jw1 {}

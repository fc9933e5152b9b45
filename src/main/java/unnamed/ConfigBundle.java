/*
 * Immutable copy of a ConfigBundleBuilder's timestamp, source, kind, size, rotation and quality,
 * taken once at construction.
 */
package unnamed;

public final class ConfigBundle {
	
	public final Long timestamp;
	public final SourceType source;
	public final KindType kind;
	public final Integer width;
	public final Integer height;
	public final Integer rotation;
	public final Integer quality;
	
	public ConfigBundle(ConfigBundleBuilder config) {
		
		// Each builder value is cast to this field's type; a null passes the cast and stays null
		// here.
		this.timestamp = (Long)config.timestamp;
		this.source = (SourceType)config.source;
		this.kind = (KindType)config.kind;
		this.width = (Integer)config.width;
		this.height = (Integer)config.height;
		this.rotation = (Integer)config.rotation;
		this.quality = (Integer)config.quality;
	}
}

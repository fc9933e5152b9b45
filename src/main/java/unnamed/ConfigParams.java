/*
 * Holds a name, two lists and an id as final fields, after requiring the mapping-method and
 * action-type arguments to be non-null.
 */
package unnamed;

import java.util.ArrayList;

public final class ConfigParams {
    public final String name;
    public final ArrayList items;
    public final ArrayList list;
    public final String id;

    public ConfigParams(String uuid, com.facebook.appevents.codeless.internal.EventBinding.MappingMethod type, com.facebook.appevents.codeless.internal.EventBinding.ActionType format, String width, ArrayList images, ArrayList videos, String height, String duration, String id) {
        // getClass() throws NullPointerException if either argument is null, so construction fails
        // before any field is set.
        type.getClass();
        format.getClass();
        this.name = uuid;
        this.items = images;
        this.list = videos;
        this.id = id;
    }
}

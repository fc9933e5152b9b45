/*
 * Owns the GL objects of one ShaderConfig's sprite layers: one texture slot per layer and the
 * sprite shader. groups maps each cycle group name to its layer indexes, in layer order. release
 * must run with this animation's GL context current.
 */
package unnamed;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The sprite layers of one ShaderConfig: their textures (loaded on first draw), the layers of
 * each cycle group by index, and the sprite program.
 */
public final class FrameAnimation {
    public final ShaderConfig config;
    public final int[] textures;
    public final HashMap groups = new HashMap();
    public final SpriteShader shader = new SpriteShader();
    public final int width;
    public final int height;
    public boolean loaded;

    public FrameAnimation(ShaderConfig config, int width, int height) {
        this.config = config;
        this.width = width;
        this.height = height;
        this.textures = new int[config.layers.size()];
        for (int i = 0; i < textures.length; i++) {
            String group = ((SpriteLayer) config.layers.get(i)).group;
            // Layers without a group are put in no group.
            if (group != null) {
                List members = (List) groups.get(group);
                if (members == null) {
                    members = new ArrayList();
                    groups.put(group, members);
                }
                members.add(i);
            }
        }
    }

    public void release() {
        // GL ignores texture names of 0, so slots never loaded are skipped.
        GLES20.glDeleteTextures(textures.length, textures, 0);
        GLES20.glDeleteProgram(shader.program);
    }
}

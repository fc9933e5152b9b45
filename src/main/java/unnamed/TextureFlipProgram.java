/*
 * Links a shader pair that copies a texture onto a quad, where uFlip scales clip-space y, and
 * stores the aPos, uTex and uFlip locations along with a name and a size.
 */
package unnamed;

import android.opengl.GLES20;

public final class TextureFlipProgram {
   public final int positionLocation;
   public final int program;
   public final int texLocation;
   public final int flipLocation;
   public final String name;
   public final int width;
   public final int height;
   public int handle;
   public boolean linked;

   public TextureFlipProgram(String name, int width, int height) {
      this.width = width;
      this.height = height;
      // A uFlip of 1 draws the texture upright and -1 mirrors it vertically; the texture
      // coordinates do not change with it.
      this.program = GlUtil.linkProgram("#version 300 es\nin vec2 aPos;\nuniform float uFlip;\nout vec2 vTexCoord;\nvoid main() {\n  vTexCoord = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n  gl_Position = vec4(aPos.x, aPos.y * uFlip, 0.0, 1.0);\n}\n",
            "#version 300 es\nprecision highp float;\nuniform sampler2D uTex;\nin vec2 vTexCoord;\nout vec4 fragColor;\nvoid main() { fragColor = texture(uTex, vTexCoord); }\n");
      this.positionLocation = GLES20.glGetAttribLocation(this.program, "aPos");
      this.texLocation = GLES20.glGetUniformLocation(this.program, "uTex");
      this.flipLocation = GLES20.glGetUniformLocation(this.program, "uFlip");
      this.name = name;
   }
}

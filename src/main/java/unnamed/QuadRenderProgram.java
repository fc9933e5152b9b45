/*
 * Links a full-screen quad vertex shader with a fragment shader the caller supplies and stores the
 * attribute and uniform locations. draw then binds two textures, loads a flat float array into
 * uniforms and draws the quad. Both the constructor and draw call GLES20, so a GL context must be
 * current on the calling thread. draw reads params indexes 0 to 63 for each uA and uB uniform that
 * exists, while indexes 64 and 65 are optional.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class QuadRenderProgram {
   public final int program;
   public final int positionAttrib;
   public final int[] aUniforms;
   public final int[] bUniforms;
   public final int sizeUniform;
   public final int bottomUniform;
   public final int topUniform;
   public final int miscUniform;


   /**
    * flipY negates the quad's clip-space y but keeps the same texture coordinates, so the output
    * is drawn upside down compared with the unflipped shader.
    */
   public QuadRenderProgram(String fragmentShader, boolean flipY) {
      FloatBuffer vertices = GlUtil.QUAD_VERTICES;
      String vertexShader;
      if(flipY) {
         // Texture coordinates map x from -1..1 to 0..1 and invert y, so aPos.y = 1 gives a v of
         // 0.
         vertexShader = "#version 300 es\nin vec2 aPos;\nout vec2 vTexCoord;\nvoid main() {\n  vTexCoord = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n  gl_Position = vec4(aPos.x, -aPos.y, 0.0, 1.0);\n}\n";
      } else {
         vertexShader = "#version 300 es\nin vec2 aPos;\nout vec2 vTexCoord;\nvoid main() {\n  vTexCoord = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n  gl_Position = vec4(aPos, 0.0, 1.0);\n}\n";
      }

      int program = GlUtil.linkProgram(vertexShader, fragmentShader);
      this.program = program;
      // GL returns -1 for names the linked program does not use; draw skips -1 for uA, uB and
      // uMisc, and GL ignores uniform calls at -1 for the other three.
      this.positionAttrib = GLES20.glGetAttribLocation(program, "aPos");
      this.sizeUniform = GLES20.glGetUniformLocation(program, "uSize");
      this.bottomUniform = GLES20.glGetUniformLocation(program, "uBottom");
      this.topUniform = GLES20.glGetUniformLocation(program, "uTop");
      this.miscUniform = GLES20.glGetUniformLocation(program, "uMisc");
      int[] locations = new int[8];

      int index;
      // Eight vec4 uniforms uA0 to uA7 are looked up, followed by uB0 to uB7.
      for(index = 0; index < 8; ++index) {
         locations[index] = GLES20.glGetUniformLocation(program, "uA" + index);
      }

      this.aUniforms = locations;
      locations = new int[8];

      for(index = 0; index < 8; ++index) {
         locations[index] = GLES20.glGetUniformLocation(program, "uB" + index);
      }

      this.bUniforms = locations;
   }

   public final void draw(int firstTexture, int secondTexture, int width, int height, float[] params) {
      GLES20.glViewport(0, 0, width, height);
      GLES20.glUseProgram(this.program);
      // params[65] >= 0.5 swaps which texture is drawn as bottom and top
      boolean swap;
      // The length check means shorter arrays never swap.
      if(params.length > 65 && params[65] >= 0.5F) {
         swap = true;
      } else {
         swap = false;
      }

      int bottomTexture;
      if(swap) {
         bottomTexture = secondTexture;
      } else {
         bottomTexture = firstTexture;
      }

      int topTexture;
      if(swap) {
         topTexture = firstTexture;
      } else {
         topTexture = secondTexture;
      }

      // The bottom texture sits on unit 0 and the top on unit 1.
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bottomTexture);
      GLES20.glUniform1i(this.bottomUniform, 0);
      GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, topTexture);
      GLES20.glUniform1i(this.topUniform, 1);
      GLES20.glUniform2f(this.sizeUniform, (float)width, (float)height);

      // uA i takes params[4i..4i+3] and uB i takes params[32+4i..35+4i]; for i = 7 those are
      // 28..31 and 60..63.
      for(int i = 0; i < 8; ++i) {
         int offset = i * 4;
         int aLocation = this.aUniforms[i];
         if(aLocation >= 0) {
            GLES20.glUniform4f(aLocation, params[offset], params[offset + 1], params[offset + 2], params[offset + 3]);
         }

         int bOffset = offset + 32;
         int bLocation = this.bUniforms[i];
         if(bLocation >= 0) {
            GLES20.glUniform4f(bLocation, params[bOffset], params[offset + 33], params[offset + 34], params[offset + 35]);
         }
      }

      int miscLocation = this.miscUniform;
      if(miscLocation >= 0) {
         float misc;
         // uMisc gets params[64] as x, or 0 when the array is shorter; the other three components
         // are always 0.
         if(params.length > 64) {
            misc = params[64];
         } else {
            misc = 0.0F;
         }

         GLES20.glUniform4f(miscLocation, misc, 0.0F, 0.0F, 0.0F);
      }

      int position = this.positionAttrib;
      GLES20.glEnableVertexAttribArray(position);
      FloatBuffer vertices = GlUtil.QUAD_VERTICES;
      // Four vertices of a triangle strip cover the quad.
      GLES20.glVertexAttribPointer(this.positionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertices);
      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
      // The attribute array is disabled again, so later draws with other programs do not inherit
      // it.
      GLES20.glDisableVertexAttribArray(position);
      GlUtil.checkGlError("premiere draw");
   }
}

/*
 * Draws a watermark image over the currently bound GL target as a textured quad with alpha
 * blending. draw derives a vertex matrix that scales and places the quad in clip space and a
 * texture matrix that rotates and flips the image to match the frame, then compiles the shader and
 * creates the texture on first use, uploads the watermark bitmap only when its pixels changed, and
 * issues one triangle-strip draw. All GL calls need a current GL context on the calling thread,
 * and release must run there too to free the shader, texture and cached bitmap.
 */
package app.rtc;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import app.image.util.ConfigLoader;
import app.image.util.GlUtil;

import com.qiniu.droid.rtc.model.QNVideoWaterMark;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import org.webrtc.GlShader;
import org.webrtc.Logging;
import org.webrtc.RendererCommon;

/**
 * 水印处理器
 */
public class WaterMarkProcessor {

  public QNVideoWaterMark watermark;
  /**
   * Copy of the last uploaded bitmap, compared with each new one so the texture is re-uploaded
   * only when the pixels differ.
   */
  public Bitmap lastBitmap;

  public GlShader shader;
  public int textureUniformLocation;
  public int opacityLocation;

  public int attribPositionLocation;
  public int vexMatLocation;

  public int attribTexCoordLocation;
  public int texMatLocation;

  /**
   * Zero until setupProgram creates the texture; release deletes it only when positive and resets
   * it to zero.
   */
  public int textureId;

  // model
  public FloatBuffer vertexBuffer = GlUtil.toFloatBuffer(new float[]{
    -1.0f, -1.0f,
    1.0f, -1.0f,
    -1.0f, 1.0f,
    1.0f, 1.0f,
  });

  /**
   * Same corner order as the vertex buffer, so the four-vertex strip maps the whole image onto the
   * quad before the texture matrix rotates or flips it.
   */
  public FloatBuffer textureCoordBuffer = GlUtil.toFloatBuffer(new float[]{
    0.0f, 0.0f,
    1.0f, 0.0f,
    0.0f, 1.0f,
    1.0f, 1.0f,
  });


  // 生成 matrix
  public final Matrix buildMatrix(int width, int height, int rotation, boolean flippedV, boolean flippedH) {
    // 得到 watermark 在view中的位置
    float viewX = watermark.getPositionX();
    float viewY = watermark.getPositionY();

    // 得到 watermark 的期望View宽高
    int viewWidth = isRotated90(rotation)? watermark.getOverrideHeight(): watermark.getOverrideWidth();
    // With a 90 or 270 rotation the override sizes swap, so a 100 by 50 watermark takes 50 by 100
    // of the rotated frame.
    int viewHeight = isRotated90(rotation)? watermark.getOverrideWidth(): watermark.getOverrideHeight();

    // margin
    float margin = watermark.getMargin();

    // 得到与水印贴图的缩放比
    float ratioX = viewWidth * 1.0f / width;
    // Scale of the full-screen quad: an override width of 200 on a 1000-wide frame gives ratioX
    // 0.2, a fifth of the frame.
    float ratioY = viewHeight * 1.0f / height;

    // A positive margin replaces the size-based ratios: the longer side takes the margin as its
    // scale and the shorter keeps the aspect, so 200 by 100 with margin 0.3 gives ratioX 0.3 and
    // ratioY 0.15.
    if (margin > 0) {

      // 根据长宽比, 长边的缩放比取 margin
      if (viewWidth > viewHeight) {
        ratioY = viewHeight * 1.0f / viewWidth * margin;
        ratioX = margin;
      } else {
        ratioX = viewWidth * 1.0f / viewHeight * margin;
        ratioY = margin;
      }
    }

    // new matrix
    Matrix m = new Matrix();

    // 先将视图,移动到左上角
    float translateX = - (1-ratioX);
    // Puts the scaled quad's top-left corner at clip (-1, 1): with ratio 0.2 the quad spans ±0.2,
    // and shifting x by -0.8 and y by 0.8 gives x -1 to -0.6 and y 0.6 to 1.
    float translateY = 1- ratioY;
    m.preTranslate(translateX, translateY);

    // 缩放
    m.preScale(ratioX, ratioY);

    // Later preTranslate calls act before the scale, so offsets are multiplied by 1/ratio to stay
    // in clip units and by 2 because clip space spans 2; a position of 0.5 moves the quad half the
    // frame. For 90 and 270, viewY drives the horizontal offset and viewX the vertical one.
    if (rotation == 90) {

      if (flippedV) {
        // viewY-水平偏移, viewX-垂直偏移
        m.preTranslate(viewY * (1/ratioX) * 2, viewX * - (1/ratioY) * 2);
      } else {
        // Without a vertical flip the quad first moves from the top edge to the bottom edge, a
        // clip shift of 2*(1-ratioY), and the vertical offset then moves it up.
        translateY = - (1-ratioY);
        // viewY-水平偏移, viewX-垂直偏移
        m.preTranslate(0, translateY * 2 * (1/ratioY));
        m.preTranslate(viewY * (1/ratioX) * 2, viewX * 2 * (1/ratioY));
      }

    } else if (rotation == 270) {

      // For 270 the quad starts at the right edge, and also at the bottom when flipped vertically;
      // the horizontal offset moves it left, and the vertical one moves it up when flipped and
      // down otherwise.
      if (flippedV) {

        translateX = 1 - ratioX;

        // viewY-水平偏移, viewX-垂直偏移
        m.preTranslate(translateX * 2 * (1/ratioX), translateY *-2 * (1/ratioY));
        m.preTranslate(viewY *  - (1/ratioX) * 2, viewX * (1/ratioY) * 2);

      } else {
        translateX = 1 - ratioX;
        // viewY-水平偏移, viewX-垂直偏移
        m.preTranslate(translateX * 2 * (1/ratioX), 0);
        m.preTranslate(viewY *  - (1 / ratioX) * 2, viewX * ( -1/ratioY) * 2);
      }

    } else {

      // Unrotated: a vertical flip moves the quad to the bottom edge and a horizontal flip to the
      // right edge, and the offset signs invert to match, so positions count from the mirrored
      // corner.
      if (flippedV) {
        m.preTranslate(0, translateY * (-2) * (1/ratioY));
      }

      if (flippedH) {
        translateX = 1 - ratioX;
        m.preTranslate(translateX * 2 * (1/ratioX), 0);
      }

      // viewX-水平偏移, viewY-垂直偏移
      m.preTranslate(viewX * (flippedH ? -1 : 1)  * (1/ratioX) * 2, viewY * (flippedV ? 1 : -1)  * (1/ratioY) * 2);
    }


    return m;
  }

  // matrix
  public final Matrix buildTextureMatrix(int rotation, boolean flippedV, boolean flippedH) {
    // Transforms about the centre (0.5, 0.5) so rotation and mirroring keep coordinates within 0
    // to 1; the vertical mirror applies when the frame is not flipped vertically, the horizontal
    // one when it is flipped horizontally.
    Matrix m = new Matrix();
    m.preTranslate(0.5f, 0.5f);
    m.preRotate(rotation % 360);
    if (!flippedV) {
      m.preScale(1.0f, -1.0f);
    }
    if (flippedH) {
      m.preScale(-1.0f, 1.0f);
    }
    m.preTranslate(-0.5f, -0.5f);
    return m;
  }

  public final void setupProgram(final Matrix vexMat, final Matrix texMat) {

    // Program, locations and texture are created once and reused; release resets the shader to
    // null, so the next draw builds them again.
    if (shader == null) {
      // init
      String vertShader =
        "uniform mat4 tex_mat;\n"
        + "uniform mat4 vex_mat;\n"
          + "attribute vec4 aPosition;\n"
          + "attribute vec4 aTextureCoord;\n"
          + "varying vec2 vTextureCoord;\n"
          + "\n"
          + "void main() {\n"
          + "    gl_Position = vex_mat *aPosition;\n"
          + "    vTextureCoord = (tex_mat * aTextureCoord).xy;\n"
          + "}\n";
      String fragShader =
        "precision mediump float;\n"
          + "varying vec2 vTextureCoord;\n"
          + "uniform sampler2D uTexture;\n"
          + "uniform float uOpacity;\n"
          + "\n"
          + "void main() {\n"
          + "    gl_FragColor = texture2D(uTexture, vTextureCoord) * uOpacity;\n"
          + "}\n";

      shader = new GlShader(vertShader, fragShader);

      textureUniformLocation = shader.getUniformLocation("uTexture");
      opacityLocation = shader.getUniformLocation("uOpacity");

      attribPositionLocation = shader.getAttribLocation("aPosition");

      vexMatLocation = shader.getUniformLocation("vex_mat");
      texMatLocation = shader.getUniformLocation("tex_mat");

      attribTexCoordLocation = shader.getAttribLocation("aTextureCoord");

      // Only a texture name here; its pixels are supplied later by uploadWatermark.
      textureId = org.webrtc.GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
    }

    // use
    shader.useProgram();

    // opacity
    GLES20.glUniform1f(opacityLocation, watermark.getAlpha() / 255F);

    // texture matrix
    GLES20.glUniformMatrix4fv(texMatLocation, 1, false, RendererCommon.convertMatrixFromAndroidGraphicsMatrix(texMat), 0);

    // transform
    GLES20.glEnableVertexAttribArray(attribPositionLocation);

    GLES20.glUniformMatrix4fv(vexMatLocation, 1, false, RendererCommon.convertMatrixFromAndroidGraphicsMatrix(vexMat), 0);
    // Two floats per vertex from the tightly packed buffer; the attribute is a vec4, so GL fills z
    // and w with 0 and 1.
    GLES20.glVertexAttribPointer(
      attribPositionLocation,
      2, // size
      GLES20.GL_FLOAT, // type
      false, // is normalized
      0, // stride
      vertexBuffer);

    // texture
    GLES20.glEnableVertexAttribArray(attribTexCoordLocation);
    GLES20.glVertexAttribPointer(
      attribTexCoordLocation,
      2, // size
      GLES20.GL_FLOAT, // type
      false, // is normalized
      0, // stride
      textureCoordBuffer);

  }

  public boolean isValid() {
    return watermark != null && watermark.hasImage();
  }

  /**
   * The remainder normalises full turns first, so 450 gives 90 and counts as rotated.
   */
  public final boolean isRotated90(int degree) {
    int r = degree % 360;
    return r == 90 || r == 270;
  }

  public final boolean uploadWatermark(int width, int height) {

    if (watermark == null) {
      Logging.w("RTCWaterMarkProcessor", "no settings for watermarkTexture");
      return false;
    }

    // Bitmap sized to the target frame; null means nothing to draw, and draw then returns early.
    Bitmap bitmap = watermark.toBitmap(width, height);
    if (bitmap == null) {
      Logging.w("RTCWaterMarkProcessor", "no resources for watermarkTexture");
      return false;
    }

    // 变更纹理
    if (lastBitmap == null || !bitmap.sameAs(lastBitmap)) {

      // A private copy is kept because the fetched bitmap is recycled at the end of this method.
      lastBitmap = bitmap.copy(bitmap.getConfig(), false);
      ByteBuffer textureBuffer = ConfigLoader.bitmapToBuffer(bitmap);

      // watermarkTexture
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
      // Replaces the texture storage at the bitmap's own size; when the pixels are unchanged this
      // is skipped and the earlier upload is reused.
      GLES20.glTexImage2D(
        GLES20.GL_TEXTURE_2D,
        0, // level
        GLES20.GL_RGBA, // format
        bitmap.getWidth(), bitmap.getHeight(),
        0, // border => 0
        GLES20.GL_RGBA, // format
        GLES20.GL_UNSIGNED_BYTE, // type
        textureBuffer);

      GlUtil.checkGlError("upload image");

      Logging.i("RTCWaterMarkProcessor", "upload " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    // The fetched bitmap is recycled on every path past the null check, including when no upload
    // was needed.
    if (!bitmap.isRecycled()) {
      bitmap.recycle();
    }

    return true;
  }

  /**
   * Reads the Y scale entry (index 4 of the 3x3 values) and treats only an exact -1 as a flip; any
   * other scale, such as -0.5, counts as unflipped.
   */
  public final boolean isFlippedVertical(Matrix mtx) {
    final float[] values = new float[9];
    mtx.getValues(values);
    return (values[4] == -1);
  }

  public final boolean isFlippedHorizontal(Matrix mtx) {
    final float[] values = new float[9];
    mtx.getValues(values);
    return (values[0] == -1);
  }


  public void draw(
      final int width, final int height,
      final int rotationDegree,
      final Matrix mMatrix) {

    if (watermark == null) {
      return;
    }

    // setup program
    Matrix vexMatrix = buildMatrix(width, height, rotationDegree,  isFlippedVertical(mMatrix), isFlippedHorizontal(mMatrix));

    Matrix texMatrix = buildTextureMatrix(rotationDegree, isFlippedVertical(mMatrix), isFlippedHorizontal(mMatrix));

    // Must precede uploadWatermark: on the first call it creates textureId, which the upload
    // binds, and it leaves the program and vertex attributes ready for the draw.
    setupProgram(vexMatrix, texMatrix);

    // upload texture
    int wmWidth = width;
    // The bitmap is requested at the unrotated size: a 1280x720 frame at rotation 90 asks for 720
    // by 1280.
    int wmHeight = height;

    // 旋转 90/270 后，交换宽高
    if (isRotated90(rotationDegree)) {
      wmWidth = height;
      wmHeight = width;
    }

    // With no bitmap available the program stays in use but nothing is drawn.
    if (!uploadWatermark(wmWidth, wmHeight)) {
      return;
    }

    // draw
    GlUtil.checkGlError("draw start");

    // Bind the texture.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    GLES20.glUniform1i(textureUniformLocation, 0 /* unit */);

    GlUtil.checkGlError("bind texture.");

    // alpha blend
    GLES20.glBlendEquationSeparate(GLES20.GL_FUNC_ADD, GLES20.GL_FUNC_ADD);
    // Source factor ONE expects premultiplied colour; the shader scales all four channels by
    // getAlpha()/255 (128 gives about 0.5), keeping that form.
    GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ZERO);
    GLES20.glEnable( GLES20.GL_BLEND);

    // 绘制
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

    GlUtil.checkGlError("Draw watermark");

    // Blending is switched off and the texture unbound afterwards so later drawing on this context
    // starts from those defaults.
    GLES20.glDisable(GLES20.GL_BLEND);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
  }

  public void release() {

    if (shader != null) {
      shader.release();
      shader = null;
    }

    // Zero means the texture was never created or was already deleted.
    if (textureId > 0) {
      int[] textures = new int[]{textureId};
      GLES20.glDeleteTextures(1, textures, 0);
      textureId = 0;
    }

    if (lastBitmap != null && !lastBitmap.isRecycled()) {
      lastBitmap.recycle();
      lastBitmap = null;
    }

    Logging.d("RTCWaterMarkProcessor", "release()");
  }
}

/*
 * Turns NV21 camera frames into Bitmaps rotated by 270 degrees. The static method decodes through
 * a JPEG round trip. The instance method uses the RenderScript YUV-to-RGB intrinsic, whose
 * allocations are built on the first call and reused on later calls.
 */
package cn.priladex.manager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/*nv21转bitmap，并旋转270度*/
public class NV21ToBitmap {

    private RenderScript rs;
    private ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic;
    private Type.Builder yuvType, rgbaType;
    private Allocation in, out;

    public NV21ToBitmap(Context context) {
        rs = RenderScript.create(context);
        yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));
    }

    public static Bitmap nv21ToBitmap02(byte[] nv21, int width, int height) {
        Bitmap bitmap = null;
        try {
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Compresses the whole frame at JPEG quality 80, so the decoded bitmap is lossy.
            image.compressToJpeg(new Rect(0, 0, width, height), 80, stream);
            Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
            stream.close();
            Matrix matrix = new Matrix();
            matrix.postRotate(270);
            // Because of the rotation, a width×height source gives a height×width result, for
            // example 640×480 becomes 480×640.
            bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
            bmp.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap nv21ToBitmap(byte[] nv21, int width, int height){
        // Allocation sizes are fixed by the first frame, so later calls must pass frames of the
        // same width, height and byte length.
        if (yuvType == null){
            // The input is a flat byte buffer the size of the NV21 data, for example 640*480*3/2 =
            // 460800 bytes for a 640×480 frame.
            yuvType = new Type.Builder(rs, Element.U8(rs)).setX(nv21.length);
            in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);

            rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(width).setY(height);
            out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);
        }

        in.copyFrom(nv21);

        yuvToRgbIntrinsic.setInput(in);
        // Converts the YUV input into RGBA pixels stored in out.
        yuvToRgbIntrinsic.forEach(out);

        Bitmap bmpout = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.copyTo(bmpout);
        Matrix mx = new Matrix();
        mx.postRotate(270);

        Bitmap bitmap = Bitmap.createBitmap(bmpout, 0, 0, width, height, mx, true);
        // The unrotated intermediate bitmap is recycled; only the rotated copy is returned.
        bmpout.recycle();
        return bitmap;
    }
}

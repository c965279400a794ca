// Stand-in for the ID card OCR engine (com.idcard, TRECAPI), an outside native engine no registry
// serves: the calls the signet component makes.
// This one reads the card from a QR code in the picture whose text holds FIELD=value lines
// (NAME=..., NUM=..., SEX=..., ISSUE=..., PERIOD=...); a picture without one is not recognised.
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.EnumMap;
import java.util.Map;

public class TRECAPIImpl implements TRECAPI {
    private Bitmap image;
    private final Map<TFieldID, String> fields = new EnumMap<>(TFieldID.class);
    private boolean headImage;

    @Override
    public String TR_GetUseTimeString() {
        return "";
    }

    @Override
    public String TR_GetEngineTimeKey() {
        return "";
    }

    @Override
    public TStatus TR_StartUP(Context context, String timeKey) {
        return TStatus.TR_OK;
    }

    @Override
    public TStatus TR_SetSupportEngine(TengineID engine) {
        return TStatus.TR_OK;
    }

    @Override
    public TStatus TR_SetParam(TParam param, int value) {
        headImage = param == TParam.T_SET_HEADIMG && value == 1;
        return TStatus.TR_OK;
    }

    @Override
    public TStatus TR_LoadMemBitMap(Bitmap bitmap) {
        image = bitmap;
        return bitmap == null ? TStatus.TR_FAIL : TStatus.TR_OK;
    }

    @Override
    public TStatus TR_RECOCR() {
        fields.clear();
        if (image == null) {
            return TStatus.TR_FAIL;
        }
        try {
            int w = image.getWidth();
            int h = image.getHeight();
            int[] pixels = new int[w * h];
            image.getPixels(pixels, 0, w, 0, 0, w, h);
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
            for (String line : text.split("\\n")) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    fields.put(TFieldID.valueOf(line.substring(0, eq).trim()), line.substring(eq + 1).trim());
                }
            }
            return TStatus.TR_OK;
        } catch (Exception e) {
            return TStatus.TR_FAIL;
        }
    }

    @Override
    public String TR_GetOCRFieldStringBuf(TFieldID field) {
        String value = fields.get(field);
        return value == null ? "" : value;
    }

    /** The whole picture stands for the holder's photo when head images are on. */
    @Override
    public byte[] TR_GetHeadImgBuf() {
        if (!headImage || image == null || fields.isEmpty()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    @Override
    public void TR_FreeImage() {
        image = null;
        fields.clear();
    }
}

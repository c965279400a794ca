// Stand-in for the ID card OCR engine (com.idcard, TRECAPI), an outside native engine no registry
// serves: the calls the signet component makes.
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

public interface TRECAPI {
    String TR_GetUseTimeString();

    String TR_GetEngineTimeKey();

    TStatus TR_StartUP(Context context, String timeKey);

    TStatus TR_SetSupportEngine(TengineID engine);

    TStatus TR_SetParam(TParam param, int value);

    TStatus TR_LoadMemBitMap(Bitmap bitmap);

    TStatus TR_RECOCR();

    String TR_GetOCRFieldStringBuf(TFieldID field);

    byte[] TR_GetHeadImgBuf();

    void TR_FreeImage();
}

/*
 * Message handler that drives the identity-card capture screen of CaptureIdCardActivity. Codes 110
 * and 111 start autofocus with one of two callbacks, 222 takes a picture while the preview runs,
 * and 333 receives the picture bytes that CapturePictureListener sends. For 333 it decodes the
 * photo, crops a square region and runs the recognizer. It then checks which side of the card was
 * read against the side that was asked for. On success it fills the activity's result map and then
 * either switches the screen to the second side, or releases the camera, passes the map to the
 * launcher's onResult and finishes.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.signet.component.ocr.constant.CardSide;
import cn.org.bjca.signet.component.ocr.constant.OcrConstants;
import cn.org.bjca.signet.component.ocr.camera.CameraUtils;
import cn.org.bjca.signet.component.ocr.camera.TextValidator;

import com.idcard.TFieldID;
import com.idcard.TStatus;

public class CaptureHandler extends Handler {
    public final CaptureIdCardActivity activity;

    public CaptureHandler(CaptureIdCardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override  // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 110:
                // Both focus codes do nothing once the camera has been released and set to null.
                if (CaptureIdCardActivity.getCamera(activity) != null) {
                    CaptureIdCardActivity.getCamera(activity).autoFocus(CaptureIdCardActivity.getContinuousFocusCallback(activity));
                }

                break;
            case 111: {
                if (CaptureIdCardActivity.getCamera(activity) != null) {
                    CaptureIdCardActivity.getCamera(activity).autoFocus(CaptureIdCardActivity.getFocusCallback(activity));
                }

                break;
            }
            case 222: {
                if(CaptureIdCardActivity.getCamera(activity) != null && CaptureIdCardActivity.isPreviewRunning(activity)) {
                    CaptureIdCardActivity.getCamera(activity).takePicture(activity.shutterCallback, null, CaptureHandler.this.activity.pictureCallback);
                    // Clears the preview-started flag, since Camera.takePicture leaves the preview
                    // stopped.
                    CaptureIdCardActivity.setPreviewStarted(activity, false);
                }

                break;
            }
            case 333: {
                byte[] data = (byte[])msg.obj;
                // With no picture data, shows a toast, restarts the preview and continuous
                // autofocus, and waits for another shot.
                if(data == null) {
                    Toast.makeText(CaptureHandler.this.activity.getApplicationContext(), "\u62cd\u7167\u6570\u636e\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u624b\u52a8\u5bf9\u7126", Toast.LENGTH_SHORT).show();
                    CaptureIdCardActivity.getCamera(activity).startPreview();
                    CaptureIdCardActivity.setPreviewStarted(activity, true);
                    CaptureIdCardActivity.setAutoFocusAllowed(activity, true);
                    CaptureIdCardActivity.getCamera(activity).autoFocus(CaptureIdCardActivity.getContinuousFocusCallback(CaptureHandler.this.activity));
                    return;
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel, half of the default ARGB_8888, which keeps the
                // decoded photo smaller.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                CaptureIdCardActivity.setPendingBitmap(activity, BitmapFactory.decodeByteArray(data, 0, data.length, options));
                // A photo that is wider than it is tall is passed through CameraUtils.rotateBitmap
                // with 90, and the result replaces the pending bitmap.
                if(CaptureIdCardActivity.getPendingBitmap(activity).getWidth() > CaptureIdCardActivity.getPendingBitmap(activity).getHeight()) {
                    CaptureIdCardActivity.setPendingBitmap(activity, CameraUtils.rotateBitmap(90, CaptureIdCardActivity.getPendingBitmap(activity)));
                }

                CaptureHandler.this.activity.getSystemService("window");
                int pendingWidth = CaptureIdCardActivity.getPendingBitmap(activity).getWidth();
                double pendingHeight = CaptureIdCardActivity.getPendingBitmap(activity).getHeight();
                int startPoint = ((int)(pendingHeight * 0.25));

                int leftPoint = ((int)(pendingWidth * 0.1));

                int rightPoint = ((int)(((double)pendingWidth) * 0.9));

                Bitmap pendingBitmap = CaptureIdCardActivity.getPendingBitmap(activity);
                int endPoint = ((int)(pendingHeight * 0.55));
                // The crop is a square whose side is 80% of the width, shifted up by densePoint so
                // it is centred on the band from 25% to 55% of the height. Example: 1200x1600
                // gives left 120, right 1080, start 400, end 880 and dense (960 - 480) / 2 = 240,
                // so a 960x960 square from (120, 160) is centred on y = 640. When the width is at
                // most the height, the top is about 0.4h - 0.4w >= 0 and the bottom is about 0.4h
                // + 0.4w <= 0.8h, so the square stays inside the bitmap.
                int densePoint = ((int)(((double)(rightPoint - leftPoint - (endPoint - startPoint))) * 0.5));
                // The crop goes into a static cache that is later encoded as the side image; the
                // recognizer still receives the full pending bitmap.
                CaptureIdCardActivity.setCachedBitmap(Bitmap.createBitmap(pendingBitmap,
                    leftPoint, startPoint - densePoint, rightPoint - leftPoint, rightPoint - leftPoint));
                CaptureIdCardActivity.setEngineStatus(activity, CaptureIdCardActivity.getRecognizer(activity).TR_LoadMemBitMap(CaptureIdCardActivity.getPendingBitmap(activity)));
                CaptureIdCardActivity.setEngineStatus(activity, CaptureIdCardActivity.getRecognizer(activity).TR_RECOCR());
                // Any status other than TR_OK ends handling here with no toast and no preview
                // restart.
                if(CaptureIdCardActivity.getEngineStatus(activity) != TStatus.TR_OK) {
                    return;
                }

                // Every field is read for each shot; which fields are present is what tells the
                // branches below which side was photographed.
                String usrName = CaptureIdCardActivity.getRecognizer(activity).TR_GetOCRFieldStringBuf(TFieldID.NAME);
                String usrSex = CaptureIdCardActivity.getRecognizer(activity).TR_GetOCRFieldStringBuf(TFieldID.SEX);
                String folk = CaptureIdCardActivity.getRecognizer(activity).TR_GetOCRFieldStringBuf(TFieldID.FOLK);
                String birthday = CaptureIdCardActivity.getRecognizer(activity).TR_GetOCRFieldStringBuf(TFieldID.BIRTHDAY);
                String address = CaptureIdCardActivity.getRecognizer(activity).TR_GetOCRFieldStringBuf(TFieldID.ADDRESS);
                String idNum = CaptureIdCardActivity.getRecognizer(activity).TR_GetOCRFieldStringBuf(TFieldID.NUM);
                String issue = CaptureIdCardActivity.getRecognizer(activity).TR_GetOCRFieldStringBuf(TFieldID.ISSUE);
                String period = CaptureIdCardActivity.getRecognizer(activity).TR_GetOCRFieldStringBuf(TFieldID.PERIOD);
                byte[] icon = CaptureIdCardActivity.getRecognizer(activity).TR_GetHeadImgBuf();

                // Info-side branch: the wanted side is INFO_SIDE alone, or BOTH_SIDE while
                // isFocusEnabled is still true, a flag that is cleared once the info side
                // succeeds.
                if (((CardSide.BOTH_SIDE.equals(CaptureIdCardActivity.getCardSide(activity))) && (CaptureIdCardActivity.isFocusEnabled(activity)))
                    || (CardSide.INFO_SIDE.equals(CaptureIdCardActivity.getCardSide(activity)))) {
                    // Issue or period text means the other side was shot, so the code shows a
                    // toast and reconfigures the preview for another try.
                    if (!(TextValidator.isEmpty(issue) && TextValidator.isEmpty(period))) {
                        Toast.makeText(activity, "\u62cd\u6444\u6b63\u9762\u7167", Toast.LENGTH_SHORT).show();
                        activity.configurePreview();
                    } else {
                        // Name and number must both be present and pass TextValidator, and the
                        // name needs at least two characters.
                        if (TextValidator.isEmpty(usrName) || TextValidator.isEmpty(idNum) || !
                            TextValidator.isValidName(usrName) || (usrName.length()
                            < 2) || !
                            TextValidator.isValidIdNumber(idNum)) {
                            Toast.makeText(activity, "\u8fa8\u8bc6\u5931\u8d25,\u8bf7\u91cd\u65b0\u62cd\u6444", Toast.LENGTH_SHORT).show();
                            activity.configurePreview();
                            return;
                        }
                        // A missing head image is also treated as a failed read.
                        if (icon == null) {
                            Toast.makeText(activity, "\u8fa8\u8bc6\u5931\u8d25,\u8bf7\u91cd\u65b0\u62cd\u6444", Toast.LENGTH_SHORT).show();
                            activity.configurePreview();
                            return;
                        }

                        // These keys stay in the map; in a BOTH_SIDE run the flag-side keys are
                        // added to the same map later.
                        CaptureIdCardActivity.getResultMap(activity).put("USER_NAME", usrName);
                        CaptureIdCardActivity.getResultMap(activity).put("USER_SEX", usrSex);
                        CaptureIdCardActivity.getResultMap(activity).put("USER_FOLK", folk);
                        CaptureIdCardActivity.getResultMap(activity).put("USER_BIRTHDAY", birthday);
                        CaptureIdCardActivity.getResultMap(activity).put("USER_ID_CARD_NUMBER", idNum);
                        CaptureIdCardActivity.getResultMap(activity).put("USER_ADDRESS", address);
                        CaptureIdCardActivity.getResultMap(activity).put("ERR_CODE", "0x00000000");
                        CaptureIdCardActivity.getResultMap(activity).put("ERR_MSG", OcrConstants.ERROR_MESSAGES.get("0x00000000"));
                        // The cropped square, not the full photo, is what gets encoded as the
                        // info-side image.
                        CaptureIdCardActivity.getResultMap(activity).put("USER_ID_CARD_INFOSIDE_IMGBASE64", CameraUtils.bitmapToBase64(CaptureIdCardActivity.getCachedBitmap()));

                        // Decoded with the same RGB_565 options that were used for the photo.
                        Bitmap userPhoto = BitmapFactory.decodeByteArray(icon, 0, icon.length, options);
                        CaptureIdCardActivity.getResultMap(activity).put("USER_ID_CARD_HEAD_IMGBASE64", CameraUtils.bitmapToBase64(userPhoto));
                        // Both sides wanted: the camera is kept, the labels and icons switch to
                        // the other side, and isFocusEnabled is cleared so the next shot takes the
                        // flag-side branch.
                        if ((CardSide.BOTH_SIDE.equals(CaptureIdCardActivity.getCardSide(activity))) && (CaptureIdCardActivity.getCamera(activity) != null)) {
                            CaptureIdCardActivity.getSideLabel(activity).setText("国徽面");
                            CaptureIdCardActivity.getTitleView(activity).setText("拍摄证件");
                            CaptureIdCardActivity.getConfirmButton(activity).setText("确定");
                            CaptureIdCardActivity.setFocusEnabled(activity, false);
                            CaptureIdCardActivity.getFaceIcon(activity).setVisibility(View.INVISIBLE);
                            CaptureIdCardActivity.getFlagIcon(activity).setVisibility(View.VISIBLE);
                            activity.configurePreview();
                        } else if (CardSide.INFO_SIDE.equals(CaptureIdCardActivity.getCardSide(activity))) {
                            CaptureIdCardActivity.setAutoFocusAllowed(activity, false);
                            CaptureIdCardActivity.getCamera(activity).stopPreview();
                            CaptureIdCardActivity.getCamera(activity).release();
                            CaptureIdCardActivity.setCamera(activity, null);
                            // resultListener is the static field that OcrLauncher sets when it
                            // starts this activity.
                            CaptureIdCardActivity.resultListener.onResult(CaptureIdCardActivity.getResultMap(activity));
                            CaptureIdCardActivity.getRecognizer(activity).TR_FreeImage();
                            activity.finish();
                        }
                    }
                } else if (((CardSide.BOTH_SIDE
                    .equals(CaptureIdCardActivity.getCardSide(activity))) && (!CaptureIdCardActivity.isFocusEnabled(activity)))
                    || (CardSide.FLAG_SIDE.equals(CaptureIdCardActivity.getCardSide(activity)))) {
                    // Flag-side branch, for the second phase of BOTH_SIDE or for FLAG_SIDE alone.
                    // Any info-side field that is found means the wrong side was shot; otherwise
                    // both issue and period must be present.
                    if (!TextValidator.isEmpty(usrName)
                        || !TextValidator.isEmpty(address)
                        || !TextValidator.isEmpty(birthday)
                        || !TextValidator.isEmpty(folk)
                        || !TextValidator.isEmpty(usrSex)) {
                        Toast.makeText(activity, "\u62cd\u6444\u80cc\u9762\u7167", Toast.LENGTH_SHORT).show();
                        activity.configurePreview();
                        return;
                    } else if (TextValidator.isEmpty(period) || TextValidator.isEmpty(issue)) {
                        Toast.makeText(activity, "\u8fa8\u8bc6\u5931\u8d25,\u8bf7\u91cd\u65b0\u62cd\u6444", Toast.LENGTH_SHORT).show();
                        activity.configurePreview();
                        return;
                    }
                    // Same ending as the info-side-only path: record the fields, release the
                    // camera, report to resultListener, free the recognizer image and finish.
                    CaptureIdCardActivity.getResultMap(activity).put("USER_ID_CARD_ISSUE", issue);
                    CaptureIdCardActivity.getResultMap(activity).put("USER_ID_CARD_PERIOD", period);
                    CaptureIdCardActivity.getResultMap(activity).put("USER_ID_CARD_FLAGSIDE_IMGBASE64", CameraUtils.bitmapToBase64(CaptureIdCardActivity.getCachedBitmap()));
                    CaptureIdCardActivity.getResultMap(activity).put("ERR_CODE", "0x00000000");
                    CaptureIdCardActivity.getResultMap(activity).put("ERR_MSG", OcrConstants.ERROR_MESSAGES.get("0x00000000"));
                    CaptureIdCardActivity.setAutoFocusAllowed(activity, false);
                    CaptureIdCardActivity.getCamera(activity).stopPreview();
                    CaptureIdCardActivity.getCamera(activity).release();
                    CaptureIdCardActivity.setCamera(activity, null);
                    CaptureIdCardActivity.resultListener.onResult(CaptureIdCardActivity.getResultMap(activity));
                    CaptureIdCardActivity.getRecognizer(activity).TR_FreeImage();
                    activity.finish();
                }

                break;
            }
        }
    }
}

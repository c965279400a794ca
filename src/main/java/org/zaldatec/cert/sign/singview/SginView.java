/*
 * Lets the user draw a signature with a finger, shows it in a dialog, then turns it into a PNG and
 * posts it to a server. Touch events add to one shared Path, and both onDraw and toPngBase64 paint
 * that Path. showCustomMessage adds this view to the dialog and fits its own button handlers once
 * the dialog is shown. On confirm it renders the picture, closes the dialog and calls upload on a
 * new thread. The callback therefore runs on that worker thread for an upload result, and on the
 * UI thread for a cancel.
 */
package org.zaldatec.cert.sign.singview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.zaldatec.cert.sign.mshield.CertParameter;
import org.zaldatec.cert.sign.sdk.ImageResult;
import org.zaldatec.cert.sign.sdk.ImageResultBack;
import org.zaldatec.cert.sign.utils.CertNet;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Pad on which the user writes the seal (signature picture). showCustomMessage shows it in a
 * dialog; on confirm the picture is sent as a Base64 PNG to the seal server under the user's
 * name, and the callback gets the picture or the server's refusal.
 */
public class SginView extends View {

    public Activity activity;
    public Path path = new Path();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by any MOVE or UP event, so even a single tap (a DOWN followed by an UP at the same
     * point) counts as drawn; only clear resets it.
     */
    public boolean drawn;

    public SginView(Activity activity) {
        super(activity);
        this.activity = activity;
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN starts a new subpath without a connecting line, so separate strokes stay apart.
        // Returning true claims the gesture, so the MOVE and UP events that follow are delivered
        // here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.moveTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            path.lineTo(event.getX(), event.getY());
            drawn = true;
        }
        invalidate();
        return true;
    }

    public void clear() {
        path.reset();
        drawn = false;
        invalidate();
    }

    public String toPngBase64() {
        // Before layout the view is 0×0, and createBitmap rejects zero dimensions, so each side is
        // raised to at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap starts transparent and the view's white background is not drawn here, so
        // white is filled in before the strokes.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the Base64 on one line, with no newlines inside the JSON "picture" value.
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }

    public void showCustomMessage(String sealName, String linkUrl, ImageResultBack callBack) {
        // Fixed pad height of 600 pixels at full width; this must be set before setView so the
        // dialog lays the view out at that size.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        // Positive and neutral buttons get null listeners here so the buttons exist. Their real
        // handlers are attached in the show listener, because a handler set through the builder
        // would close the dialog on every click.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("请签名")
                .setView(this)
                .setPositiveButton("确定", null)
                .setNeutralButton("清除", null)
                .setNegativeButton("取消", (d, which) -> callBack.onResult(new ImageResult(CertParameter.cancelCode, "取消操作")))
                .setOnCancelListener(d -> callBack.onResult(new ImageResult(CertParameter.cancelCode, "取消操作")))
                .create();
        // getButton returns the buttons only once the dialog is shown, which is why the handlers
        // are attached here rather than earlier.
        dialog.setOnShowListener(d -> {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> clear());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                // Confirming an empty pad does nothing, and the dialog stays open.
                if (!drawn) {
                    return;
                }
                // The picture is rendered before dismiss, while the view still has its laid-out
                // size.
                String picture = toPngBase64();
                // dismiss does not fire the cancel listener, so a confirm never reports a
                // cancellation as well.
                dialog.dismiss();
                new Thread(() -> callBack.onResult(upload(sealName, linkUrl, picture))).start();
            });
        });
        dialog.show();
    }

    /**
     * The server answers with the Base64 of {"code":200,"data":seal record} or {"code":..,"msg":..}
     * in quotes; the callback gets the seal record.
     */
    public static ImageResult upload(String sealName, String linkUrl, String picture) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("user_name", sealName);
            obj.put("picture", picture);
            String ret = CertNet.postJson(linkUrl + "/integration/v2/saveclientsealpicturebyusername.do", null, obj.toString());
            // Drops the first and last character, which are the quotes around the Base64 text. A
            // reply shorter than two characters throws, and the catch below handles it.
            String json = ret.substring(1, ret.length() - 1);
            JSONObject reply = new JSONObject(new String(org.bouncycastle.util.encoders.Base64.decode(json), StandardCharsets.UTF_8));
            if (reply.getInt("code") == 200) {
                // Success gives code 0 and an empty message; a refusal, or any exception, gives
                // 70062.
                return new ImageResult(0, "", reply.getString("data"));
            }
            return new ImageResult(70062, reply.getString("msg"), null);
        } catch (Exception e) {
            // Network, decode and JSON failures, and a missing "code", "data" or "msg", all end up
            // here with the same code and fixed message.
            return new ImageResult(70062, "图片上传错误", null);
        }
    }
}

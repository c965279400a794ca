/*
 * Base activity with helpers shared by its subclasses: a login check, blocking copy and paste in
 * an EditText, working out an age from an ID number, a themed dialog builder, hiding the keyboard,
 * and getting an image from the camera or gallery. The image helpers store the crop size, the
 * object asking for the image and an optional target file in fields, then start the camera,
 * gallery or crop activity. onActivityResult picks the branch by request code. It may start a crop
 * first, and in the end passes a file path and the stored object to onGetImageResult, which
 * subclasses override. onCreate must run before getAlertDialogBuilder or hideSoftKeyboard, because
 * it sets mContext and imm.
 */
package com.valdavel.doctorSite.hx.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.valdavel.doctorSite.hx.easeui.model.EaseCompat;
import com.valdavel.doctorSite.hx.util.ApplicationConst;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.hx.util.ImageUtil;
import com.valdavel.doctorSite.rx.activity.BaseActivity;
import com.valdavel.doctorSite.rx.help.Helper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.dcloud.feature.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;

import static com.valdavel.doctorSite.hx.util.ApplicationConst.SAVE_IMAGE_PATH;

@SuppressLint("Registered")
public class BaseAppCompatActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate and used by getAlertDialogBuilder, so it is null before
     * onCreate.
     */
    public Context mContext;
    public SharedPreferences prefs;
    /**
     * Set in onCreate; hideSoftKeyboard dereferences it without a null check.
     */
    public InputMethodManager imm;
    public Gson gson = new Gson();
    public Gson gsonWithoutExpose = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    /**
     * onActivityResult switches on these request codes, so they must stay distinct from each other
     * and from 256, the login-return code.
     */
    public static final int CHOOSE_PICTURE = 20;
    public static final int TAKE_PICTURE = 10;
    public static final int REQUEST_CODE_LOCAL = 50;
    public static final int CROP_PICTURE = 30;
    /**
     * setCrop uses these two values in place of a width or height that is zero or negative.
     */
    public static final int CROP_PICTURE_X = 500;// 截图后的X像素
    public static final int CROP_PICTURE_Y = 500;// 截图后的Y像素

    public static final int REQUEST_CODE_CAMERA = 40;

    /**
     * Camera output name under SAVE_IMAGE_PATH when no savedFile is given, so each capture
     * overwrites the previous one.
     */
    public static final String TEMP_IMG_NAME = "tmp_image.png";
    public static final String TEMP_CROP_IMG_NAME = "tmp_crop_image.png";

    /**
     * Null means no crop step: camera and gallery results go straight to compression instead of
     * cropImage.
     */
    private Size mCropPicture = null;
    /**
     * Handed back unchanged to onGetImageResult so a subclass can tell which control asked for the
     * image.
     */
    private Object mGetPictureObj;

    /**
     * Set only by showSelectFile. onActivityResult clears it after the CHOOSE_PICTURE no-crop
     * path, the TAKE_PICTURE no-crop path and the CROP_PICTURE path.
     */
    private File savedFile;// 用于存储拍摄照片的全路径（包括文件名）
    /**
     * Run on the UI thread when a request with code 256 returns RESULT_OK.
     */
    public Runnable loginCallback;

    public boolean checkUserInfo() {
        return DoctorUtil.isLogin(this);
    }

    /**
     * Uses three measures: long presses are consumed, each touch-down switches off the editor's
     * cursor and selection handles, and the selection action mode is refused. A null field returns
     * at once.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void disableCopyAndPaste(final EditText editText) {
        if (editText == null) {
            return;
        }
        try {
            // 禁止复制
            editText.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    /* 这里是为了屏蔽长按事件 */
                    return true;
                }
            });
            editText.setLongClickable(false);

            // 禁止粘贴
            editText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        setInsertionDisabled(editText);
                    }
                    // Returning false lets normal touch handling go on, so focus and typing still
                    // work.
                    return false;
                }
            });
            // Returning false from onCreateActionMode stops the action mode, so no copy, cut or
            // paste menu appears.
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the private TextView field mEditor, then sets the mInsertionControllerEnabled and
     * mSelectionControllerEnabled fields of android.widget.Editor to false. If any reflective step
     * throws, the stack trace is printed and the field keeps its handles.
     */
    private void setInsertionDisabled(EditText editText) {
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(editText);

            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editorObject, false);

            Field mSelectionControllerEnabledField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            mSelectionControllerEnabledField.setAccessible(true);
            mSelectionControllerEnabledField.set(editorObject, false);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 计算年龄
     *
     * @param idcard 身份证号码
     * @return 年龄，失败则返回字符串"身份证件号有误,无法计算年龄"
     */
    @Override
    public String evaluate(String idcard) {
        String age = "身份证件号有误,无法计算年龄";
        if (idcard == null || "".equals(idcard)) {
            return age;
        } else {
            // Only 15- and 18-character numbers pass. A 15-character number has a two-digit year
            // at positions 6–7, so its date fields start two characters earlier.
            if (idcard.length() != 15 && idcard.length() != 18) {
                return age;
            } else {
                if (idcard == "身份证件号有误") {

                } else {
                    Calendar currentCal = Calendar.getInstance();
                    int yearNow = currentCal.get(Calendar.YEAR);
                    int monthNow = currentCal.get(Calendar.MONTH) + 1;
                    int dayNow = currentCal.get(Calendar.DAY_OF_MONTH);
                    // Characters 6–13 hold the birth date as yyyyMMdd (6–11 as yyMMdd for 15
                    // characters); non-digits there throw NumberFormatException to the caller.
                    int offset = idcard.length() == 15 ? 2 : 0;
                    // For a 15-character number the two-digit year is taken as 1900 plus its
                    // value, so "85" gives 1985.
                    int yearBirth = offset == 2 ? 1900 + Integer.valueOf(idcard.substring(6, 8)) : Integer.valueOf(idcard.substring(6, 10));
                    int monthBirth = Integer.valueOf(idcard.substring(10 - offset, 12 - offset));
                    int dayBirth = Integer.valueOf(idcard.substring(12 - offset, 14 - offset));
                    // Takes one year off when the birthday has not yet come this year. For
                    // example, with today in month 5 on day 10: a birth on month 5 day 11 or in
                    // month 6 gives yearNow − yearBirth − 1, while month 4, or month 5 day 10,
                    // gives the full difference.
                    if (monthBirth >= monthNow && (monthBirth != monthNow || dayBirth > dayNow)) {
                        age = String.valueOf(yearNow - yearBirth - 1);
                    } else {
                        age = String.valueOf(yearNow - yearBirth);
                    }
                }
                return age;
            }
        }
    }

    /**
     * Uses the Holo light theme from API 11 on, otherwise the default theme, and builds on
     * mContext.
     */
    public AlertDialog.Builder getAlertDialogBuilder() {
        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(mContext);
        }
        return builder;
    }

    /**
     * Concatenates SAVE_IMAGE_PATH, the hash of the current time and the source file's name with
     * no separator. For example, hash 12345 and "a.png" give SAVE_IMAGE_PATH + "12345a.png".
     */
    private String getRename(String pathName) {
        int timeHash = Calendar.getInstance().getTime().hashCode();
        File file = new File(pathName);
        return ApplicationConst.SAVE_IMAGE_PATH + timeHash + file.getName();
    }

    /**
     * The target is savedFile when set, otherwise a getRename path. The file is moved only if it
     * exists, and the target path is returned whether or not renameTo succeeded.
     */
    private String renameImageFile(String filePathName) {
        String pathName;

        if (savedFile != null) {
            pathName = savedFile.getPath();
        } else {
            pathName = getRename(filePathName);
        }
        File tempFile = new File(filePathName);

        if (tempFile.exists()) {
            if (savedFile != null) {
                tempFile.renameTo(savedFile);
            } else {
                tempFile.renameTo(new File(pathName));
            }
        }

        return pathName;
    }

    /*
     * 隐藏软件盘
     */
    public void hideSoftKeyboard(View v) {
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A null size turns cropping off. For example, Size(0, 300) becomes Size(500, 300), and
     * Size(-1, -1) becomes Size(500, 500) after both checks.
     */
    public void setCrop(Size picture) {
        mCropPicture = picture;
        if (mCropPicture != null) {
            if (mCropPicture.getWidth() <= 0) {
                mCropPicture = new Size(CROP_PICTURE_X, mCropPicture.getHeight());
            }
            if (mCropPicture.getHeight() <= 0) {
                mCropPicture = new Size(mCropPicture.getWidth(), CROP_PICTURE_Y);
            }
        }
    }

    /**
     * 获取截图地址
     */
    private String getCropImagePath() {
        return ApplicationConst.SAVE_IMAGE_PATH + "/crop" + ".jpg";
    }

    /**
     * Turns a gallery Uri into a file path by reading the MediaStore DATA column of the first row,
     * so the CHOOSE_PICTURE branch can compress the file directly.
     */
    private String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(projection[0]);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /*
     * 获取栈顶Activity的类名
     */
    private String currentActivity() {
        // Asks ActivityManager for one running task and returns the class name of its top
        // activity.
        String cName = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName();
        return cName;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags; any exception gives false.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 处理照相、本地选择后的后的图片显示
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled pick leaves savedFile, mCropPicture and
        // mGetPictureObj as they were set.
        if (resultCode == RESULT_OK) {
            String fullPath = null;
            String cropImgPath = null;
            Uri uri;
            switch (requestCode) {
                // The result of selectPicFromLocal; its Uri goes to the onSelectImageLocal hook
                // instead of the crop or compress path.
                case 50: // 相册
                    if (data != null) {
                        final Uri imageUri = data.getData();
                        if (imageUri != null) {
                            onSelectImageLocal(imageUri);
                        }

                    }
                    break;

                case CHOOSE_PICTURE:
                    final Uri chosenImageUri = data.getData();
                    // With a crop size the picked image goes to the crop activity, whose result
                    // returns as CROP_PICTURE.
                    if (mCropPicture != null) {
                        cropImage(chosenImageUri, mCropPicture.getWidth(), mCropPicture.getHeight(), CROP_PICTURE);

                    } else {
                        String sourcePath = getPath(chosenImageUri);
                        cropImgPath = getRename(sourcePath);
                        getResources().getDisplayMetrics();

                        // Writes a copy bounded by 800 × 800 to a new getRename path, leaving the
                        // gallery file untouched; on failure only a toast is shown.
                        if (ImageUtil.compressImg(sourcePath, cropImgPath, 800, 800)) {
                            onGetImageResult(cropImgPath, mGetPictureObj);
                        } else {
                            Helper.getInstance().toast(this, R.string.get_video_fail);
                        }
                        savedFile = null;// 裁剪完成后savedFile不再作用
                    }
                    break;
                case TAKE_PICTURE: {

                    if (mCropPicture != null) {
                        if (savedFile != null) {
                            Log.e("ddfd", "xcvvvvv");
                            uri = Build.VERSION.SDK_INT >= 24 ? EaseCompat.getUriForFile(this, savedFile) : Uri.fromFile(savedFile);

                        } else {
                            Log.e("ddfd", "ddxcccccccc");
                            uri = Build.VERSION.SDK_INT >= 24 ? EaseCompat.getUriForFile(this, new File(SAVE_IMAGE_PATH, TEMP_IMG_NAME)) : Uri.fromFile(new File(SAVE_IMAGE_PATH, TEMP_IMG_NAME));
                        }
                        cropImage(uri, mCropPicture.getWidth(), mCropPicture.getHeight(), CROP_PICTURE);
                    } else {
                        // A caller-chosen savedFile is delivered as is; only the shared temp image
                        // is compressed to a unique copy.
                        if (savedFile != null) {
                            onGetImageResult(savedFile.getPath(), mGetPictureObj);
                        } else {
                            if (savedFile != null) {
                                onGetImageResult(savedFile.getPath(), mGetPictureObj);
                            } else {
                                fullPath = SAVE_IMAGE_PATH + File.separator + TEMP_IMG_NAME;
                                cropImgPath = getRename(fullPath);
                                if (ImageUtil.compressImg(fullPath, cropImgPath, 800, 800)) {
                                    onGetImageResult(cropImgPath, mGetPictureObj);
                                }
                            }
                        }
                        savedFile = null;// 裁剪完成后savedFile不再作用
                    }

                    break;
                }
                // Moves the fixed crop file to savedFile or a unique name, so the next crop cannot
                // overwrite the delivered image.
                case CROP_PICTURE:// 返回裁剪结果

                    fullPath = getCropImagePath();

                    cropImgPath = renameImageFile(fullPath);
                    onGetImageResult(cropImgPath, mGetPictureObj);
                    savedFile = null;// 裁剪完成后savedFile不再作用
                    break;
                case 256:// 登录返回后执行回调
                    if (loginCallback != null) {
                        runOnUiThread(loginCallback);
                    }
                    break;
            }
        }
    }

    /**
     * 获取截取后的图像
     *
     * @param imgPath
     * @param obj     调用获取图像的对象
     */
    public void onGetImageResult(String imgPath, Object obj) {

        // By default reloads the image through ImageUtil.getMaxBitmap with the limit 4194304 and,
        // when that returns a bitmap, saves it back to the same path at quality 100. If saveImage
        // throws IOException the trace is printed and recycle is not called.
        Bitmap bmp = ImageUtil.getMaxBitmap(imgPath, 4194304L);

        if (bmp != null) {
            try {
                ImageUtil.saveImage(imgPath, bmp, 100);
                bmp.recycle();

            } catch (IOException e) {

                e.printStackTrace();
            }

        }

    }

    /**
     * 处理从相册选择的本地图片
     *
     * @param imgPath 图片Uri
     */
    public void onSelectImageLocal(Uri imgPath) {

    }

    /**
     * 通过相册选择获取图片
     */
    public void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);

    }

    /**
     * 通过点击相册按钮获取图片 图片选择提示框
     *
     * @param parent    提示框位置
     * @param picture   需要获取图片的控件
     * @param size      截图尺寸
     * @param savedFile 获取图片保存的全路径
     */
    public void showSelectFile(View parent, final Object picture, final Size size, final File savedFile) {
        // The three fields must be set before the popup opens, because onActivityResult reads them
        // when the chosen activity returns.
        this.savedFile = savedFile;
        setCrop(size);
        this.mGetPictureObj = picture;

        View contentView = this.getLayoutInflater().inflate(R.layout.popwindow_for_pick, null);
        // A full-screen, focusable popup with a transparent background; the cancel button and both
        // actions dismiss it.
        final PopupWindow dialog = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        dialog.setBackgroundDrawable(new ColorDrawable(0x00000000));

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentapiVersion = Build.VERSION.SDK_INT;
                Intent intent;
                if (v.getId() == R.id.take_photo) {
                    Uri uri;
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (savedFile != null) {// 用户对保存图片全路径有要求
                        // Creates the parent directories so the camera app can write to the chosen
                        // path.
                        savedFile.getParentFile().mkdirs();// 先创建目录
                        if (currentapiVersion >= 24) {
                            uri = EaseCompat.getUriForFile(BaseAppCompatActivity.this, savedFile);
                        } else {
                            uri = Uri.fromFile(savedFile);
                        }
                    } else {
                        File directory = new File(SAVE_IMAGE_PATH);
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }
                        if (currentapiVersion >= 24) {
                            uri = EaseCompat.getUriForFile(BaseAppCompatActivity.this, new File(SAVE_IMAGE_PATH, TEMP_IMG_NAME));
                        } else {
                            uri = Uri.fromFile(new File(SAVE_IMAGE_PATH, TEMP_IMG_NAME));
                        }
                    }

                    // This Uri must name the same file that the TAKE_PICTURE branch rebuilds from
                    // savedFile or TEMP_IMG_NAME.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 保存路径
                    intent.setComponent(null);
                    startActivityForResult(intent, TAKE_PICTURE);

                } else if (v.getId() == R.id.choose_picture) {
                    if (Build.VERSION.SDK_INT < 19) {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                    } else {
                        intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    }
                    startActivityForResult(intent, CHOOSE_PICTURE);
                }
                dialog.dismiss();
            }
        };

        contentView.findViewById(R.id.take_photo).setOnClickListener(listener);
        contentView.findViewById(R.id.choose_picture).setOnClickListener(listener);
        dialog.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Without a savedFile, the camera writes to the shared TEMP_IMG_NAME file.
     */
    public void showSelectFile(View parent, final Object picture, final Size size) {
        showSelectFile(parent, picture, size, null);
    }

    /**
     * Always writes to TEMP_IMG_NAME and leaves the savedFile field unchanged.
     */
    public void takePicture(Object picture, Size size) {
        setCrop(size);
        this.mGetPictureObj = picture;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File directory = new File(SAVE_IMAGE_PATH);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        Uri uri = Build.VERSION.SDK_INT >= 24 ? EaseCompat.getUriForFile(this, new File(SAVE_IMAGE_PATH, TEMP_IMG_NAME)) : Uri.fromFile(new File(SAVE_IMAGE_PATH, TEMP_IMG_NAME));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 设置路径
        intent.setComponent(null);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * Uses ACTION_PICK on external images whatever the API level.
     */
    public void choosePicture(Object picture, Size size) {
        setCrop(size);
        this.mGetPictureObj = picture;
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setComponent(null);
        startActivityForResult(intent, CHOOSE_PICTURE);
    }

    /**
     * Requests a 1:1 crop of w × h pixels, saved as JPEG to getCropImagePath through a file Uri.
     * Read permission is granted on the source so content Uris can be opened by the crop app.
     */
    public void cropImage(Uri source, int w, int h, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("output", Uri.fromFile(new File(getCropImagePath())));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", h);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, requestCode);
    }

    /**
     * 初始化基本信息
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        prefs = DoctorUtil.getSharedPreferences(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }
}

/*
 * Supplies the shared base for the SDK's screens: resource lookup by name through ResUtil, a
 * header that is either a subclass's custom layout or a default header styled from the global
 * ActionbarBean, status bar coloring taken from the header's solid background, and a single
 * replaceable toast. onCreate clears the stored user pin and creates the permissions checker.
 * onResume then uses that checker on every resume to launch PermissionActivity when a required
 * permission is missing, and onActivityResult finishes the screen when that request returns result
 * code 1. Subclasses must call setContentView before initHeaderView, because both header paths
 * look views up in the current content.
 */
package cn.org.bjca.sdk.core.inner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.inner.values.GlobalValue;
import cn.org.bjca.sdk.core.permission.PermissionActivity;
import cn.org.bjca.sdk.core.permission.PermissionsChecker;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.ResUtil;
import cn.org.bjca.sdk.core.v3.util.ContextUtil;

public abstract class BaseYwxActivity extends Activity {
    private String TAG = this.getClass().getSimpleName();
    private PermissionsChecker mPermissionsChecker;
    public String defaultStatusBarColor = "#333333";
    public Toast mToast;

    /**
     * 自定义Header布局的ID，返回0时使用默认Header
     */
    public abstract int getHeaderCustomLayoutId();

    /**
     * 默认Header布局的ID
     */
    public int getHeaderDefaultViewId() {
        return ResUtil.getId(this, "mo_ywx_module_id_header_contain");
    }

    /**
     * 通过类似R.string.XXX构造的函数 支持跨模块调用 但是性能可能会比直接使用R变量差一点
     */
    public String getString(String id) {
        return getString(ResUtil.getStringId(this, id));
    }

    /**
     * 通过类似R.id.XXX构造的函数 支持跨模块调用 但是性能可能会比直接使用R变量差一点
     */
    public int getId(String id) {
        return ResUtil.getId(this, id);
    }

    /**
     * 通过类似R.id.XXX构造的函数 支持跨模块调用 但是性能可能会比直接使用R变量差一点
     */
    public <T extends android.view.View> T findViewByIdKey(String id){
        // The cast is unchecked, so a view of another type fails with ClassCastException where the
        // caller assigns the result, not inside this method.
        return (T)findViewById(getId(id));
    }

    public void initHeaderView(){
        //处理header
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int headerCustomLayoutId = getHeaderCustomLayoutId();
        View contentView = null;
        // A nonzero custom layout id is inflated and replaces every child of the header container
        // layout. If that container is absent, the view is never attached but still drives the
        // status bar color. A zero id falls through to the default header already in the content
        // layout.
        if (headerCustomLayoutId != 0) {
            contentView = inflater.inflate(headerCustomLayoutId, null);
        }
        boolean isDefaultHeader = false;
        //如果没有自己定义的
        if (contentView == null) {
            isDefaultHeader = true;
            contentView = findViewById(getHeaderDefaultViewId());
        } else {
            LinearLayout mRoot = (LinearLayout) this.findViewById(getId("mo_ywx_module_id_header_contain_layout"));
            if (mRoot != null) {
                mRoot.removeAllViews();
                mRoot.addView(contentView);
            }
        }

        // The global actionbar config is applied to the default header only, so a custom header
        // keeps its own look.
        if (isDefaultHeader) {
            ActionbarBean bean = GlobalValue.getInstance().getActionBarBean();
            if (bean != null) {
                initHeaderByConfig(contentView, bean);
            }
        }

        if (contentView != null) {
            setStatusBarColorByView(contentView);
        }
    }

    /**
     * Each bean field is applied only when non-empty, or nonzero for the back icon, so an unset
     * field keeps the layout's value. Colors go through Color.parseColor, which throws
     * IllegalArgumentException for a string it cannot read.
     */
    public void initHeaderByConfig(View contentView, ActionbarBean bean) {
        if (bean != null) {
            // The title is looked up in the whole activity, while the back icon is searched only
            // inside contentView.
            TextView titleView = (TextView) this.findViewById(ResUtil.getId(this, "mo_ywx_module_id_header_tv_title"));
            if (!TextUtils.isEmpty(bean.getActionBarColor())) {
                contentView.setBackgroundColor(Color.parseColor(bean.getActionBarColor()));
            }
            if (!TextUtils.isEmpty(bean.getTitle())) {
                titleView.setText(bean.getTitle());
            }
            if (!TextUtils.isEmpty(bean.getTitleColor())) {
                titleView.setTextColor(Color.parseColor(bean.getTitleColor()));
            }
            if (bean.getBackIcon() != 0) {
                ImageView backIconView = (ImageView) contentView.findViewById(ResUtil.getId(this, "mo_ywx_module_id_header_iv_back"));
                backIconView.setImageResource(bean.getBackIcon());
            }
        }
    }

    /**
     * Only a ColorDrawable background yields a color; a gradient, an image or no background leaves
     * the status bar as it was.
     */
    public void setStatusBarColorByView(View contentView) {
        Drawable drawable = contentView.getBackground();
        if (drawable instanceof ColorDrawable) {
            //如果是纯色的
            ColorDrawable colorDrawable = (ColorDrawable) drawable;
            setStatusBarColorByColor(colorDrawable.getColor());
        }
    }


    public void setStatusBarColorByColor(int color) {
        Window window = getWindow();
        // Below API 23 nothing changes. Only exact opaque white switches to the light status bar
        // flag, which draws dark icons: #FFFFFF does, #FEFEFE keeps the visible flag. Each call
        // replaces all system UI flags with the single one given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(color);
            if (color == Color.WHITE) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    public void showToast(String message) {
        // Null or empty messages are ignored. Cancelling the previous toast first means rapid
        // calls show only the latest message instead of queueing them.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (mToast != null) {
            mToast.cancel();
        }

        mToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        mToast.show();
    }

    @Override
    public void attachBaseContext(Context newContext) {
        super.attachBaseContext(ContextUtil.wrap(newContext));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.TAG = this.getClass().getSimpleName();
        // Every screen created through this base clears the user pin held in GlobalValue.
        GlobalValue.getInstance().setUserPin(null);
        // Must exist before onResume, which calls checkPermission on it.
        mPermissionsChecker = new PermissionsChecker(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back with a permission still missing relaunches the
        // permission screen.
        checkPermission();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any loading dialog still open is dismissed when the screen stops, for example one shown
        // by StampActivity.savePicture.
        DialogUtils.closeLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void hideSoftWindow() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a focused view with a window token exists; otherwise
        // there is no target and nothing happens.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null && manager != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private static int REQUEST_CODE_PERMISSION_SHUTDOWN = 101;
    private void startPermissionsActivity() {
        PermissionActivity.startForResult(this, REQUEST_CODE_PERMISSION_SHUTDOWN, PermissionsChecker.PERMISSIONS);
    }

    public void checkPermission() {
        if (mPermissionsChecker.lacksPermissions(PermissionsChecker.PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // No other request code or result code has any effect here.
        if(requestCode == REQUEST_CODE_PERMISSION_SHUTDOWN && resultCode == 1){
            finish();
        }
    }
}

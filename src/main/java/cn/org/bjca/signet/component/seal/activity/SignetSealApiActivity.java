/*
 * Hosts a WebView page for seal images and reports each outcome by delivering a SealResult to the
 * static resultReceiver, then finishing. BUNDLE_REQ_CODE picks the mode: 1 checks camera
 * permission and opens CaptureSignActivity, 2 loads the local settings page, 4 only stores the
 * incoming values. The page calls back through transmit, registered as signet; camera results
 * arrive in onActivityResult.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.bridge.JsCallback;
import cn.org.bjca.signet.component.seal.callback.SealResultReceiver;
import cn.org.bjca.signet.component.seal.constant.SealConstants;
import cn.org.bjca.signet.component.seal.utils.StringUtils;
import cn.org.bjca.signet.component.seal.utils.WebViewConfigurer;
import cn.org.bjca.signet.component.seal.view.WebViewContainer;

public class SignetSealApiActivity extends Activity implements
		SealConstants, JsCallback {
	private WebView webView;
	private ViewGroup containerView;
	private Bundle extras;
	private String imgSrc;
	private final String jsInterfaceName = "signet";
	/**
	 * Set by the caller before this activity starts; every result path delivers to it.
	 */
	public static SealResultReceiver resultReceiver;
	private int requestCode;
	private String distinguishContent;
	private int pendingFlag;


	/**
	 * 响应页面端取消按钮
	 */
	private void cancelSealing() {
		// Cancellation uses error code 0x11000001 with an empty image, which HandlerSealCallback
		// maps to what -2.
		SealResult result = new SealResult();
		result.setSignImageSrc("");
		result.setErrCode("0x11000001");
		result.setErrMsg("用户取消操作");
		resultReceiver.deliver(result);
		finish();
	}

	/**
	 * 跳转到设置页面
	 */
	private void loadSettingPage() {
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("file:///android_asset/SignImgPages/signSetting.html");
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 0x100 (256) is the camera-permission request code; the permission is rechecked and, if
		// granted, the capture screen opens.
		if (requestCode == 0x100) {
			if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				startCaptureActivity();
			} else {
				sendCameraPermissionError("no camera permission");
			}
		}

		// 17 is the capture request: 18 carries the Base64 image, 19 means cancel, and any other
		// code, such as 20 from a failed camera open, becomes an exception result.
		if (requestCode == 17) {
			if (resultCode == 18) {
				String extra = intent.getStringExtra("BUNDLE_KEY_SIGN_IMAGE");
				sendSignResult(extra);

			} else if (resultCode == 19) {
				cancelSealing();

			} else {
				// The intent can be null when the capture screen finished without setting data.
				String exceptionMsg = intent != null ? intent.getStringExtra("BUNDLE_KEY_EXCEPTION_MSG") : null;
				sendException(exceptionMsg);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		containerView = new WebViewContainer(this);
		setContentView(containerView);

		// findWebView must run before configuration and interface registration, since it assigns
		// the webView field.
		findWebView(containerView);
		WebViewConfigurer.configureWebView(webView);
		webView.addJavascriptInterface(this, jsInterfaceName);

		extras = getIntent().getExtras();
		// extras is assumed non-null; a missing key reads as 0, which matches no case and leaves
		// the container without a page.
		requestCode = extras.getInt("BUNDLE_REQ_CODE");
		switch (requestCode) {
		case 4:
			imgSrc = extras.getString("BUNDLE_IMG_SRC");
			distinguishContent = extras.getString("BUNDLE_DISTINGUISH_CONTENET");
			break;
		case 2:
			imgSrc = extras.getString("BUNDLE_IMG_SRC");
			if (!StringUtils.isEmpty(imgSrc)) {
				// The client waits for the settings page to finish loading before calling its
				// revertScreenCallBack with the image quoted by toJsStringLiteral.
				webView.setWebViewClient(new WebViewClient(){
					@Override
					public void onPageFinished(WebView webView, String url) {
						if (url.equalsIgnoreCase("file:///android_asset/SignImgPages/signSetting.html")) {
							SignetSealApiActivity.this.webView.loadUrl("javascript:revertScreenCallBack(" + toJsStringLiteral(imgSrc) + ")");
						}
					}
				});
			}
			loadSettingPage();
			break;
		case 1:
			boolean hasCameraPerm = hasCameraPermission();
			// Without permission, hasCameraPermission has already asked for it and the flow
			// resumes in onRequestPermissionsResult.
			if (hasCameraPerm) {
				startCaptureActivity();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back delivers a cancel result before the default handling closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			cancelSealing();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 0x100) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startCaptureActivity();
			} else {
				sendCameraPermissionError("no camera permission");
			}
		}
	}

	private static String toJsStringLiteral(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 2);
		sb.append('\'');
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '+' || c == '/' || c == '=') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	/**
	 * Below API 23 permissions are granted at install, so the result is true; otherwise a missing
	 * permission triggers a request with code 0x100 and returns false.
	 */
	private boolean hasCameraPermission() {
		boolean result = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 0x100);
				result = false;
			}
		}
		return result;
	}

	/**
	 * 处理页面通过 JS 发来的命令
	 */
	@JavascriptInterface
	@Override
	public void transmit(String sessionId, String commandName, String param) {
		// Command names match case-insensitively and unknown commands are ignored.
		if (commandName.equalsIgnoreCase("updatepersonalseal")) {
			SealResult result = new SealResult();
			// Strips the data-URL prefix, so "data:image/png;base64,iVBOR" yields "iVBOR".
			String replace = param.replaceAll("data:image/png;base64,", "");
			result.setSignImageSrc(replace);
			result.setErrCode("0x00000000");
			result.setErrMsg("成功");
			resultReceiver.deliver(result);
			finish();
		} else if (commandName.equalsIgnoreCase("showToast")) {
			Toast.makeText(this, param, Toast.LENGTH_LONG).show();
		} else if (commandName.equalsIgnoreCase("userCancel")) {
			cancelSealing();
		}
	}

	/**
	 * 打开拍照界面
	 */
	private void startCaptureActivity() {
		Intent intent = new Intent();
		intent.setClass(this, CaptureSignActivity.class);
		startActivityForResult(intent, 17);
	}

	private void sendSignResult(String imageBase64) {
		SealResult result = new SealResult();
		result.setSignImageSrc(imageBase64);
		result.setErrCode("0x00000000");
		result.setErrMsg("成功");
		resultReceiver.deliver(result);
		finish();
	}

	private void sendException(String errMsg) {
		SealResult result = new SealResult();
		result.setSignImageSrc("");
		// Exception results use code 0x12200000 and prefix the passed message, which may be null.
		result.setErrCode("0x12200000");
		result.setErrMsg("异常 : " + errMsg);
		resultReceiver.deliver(result);
		finish();
	}

	private void sendCameraPermissionError(String errMsg) {
		SealResult result = new SealResult();
		result.setErrCode("0x12200000");
		result.setErrMsg("为正确使用功能,请开启相机权限");
		resultReceiver.deliver(result);
		finish();
	}

	/**
	 * Scans only direct children; the last WebView found wins, and if none is found webView stays
	 * null.
	 */
	private void findWebView(ViewGroup group) {
		if (group != null) {
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child instanceof WebView) {
					webView = (WebView) child;
				}
			}
		}
	}


	/**
	 * Static accessors for the WebView and for the image source passed in via BUNDLE_IMG_SRC.
	 */
	public static WebView getWebView(SignetSealApiActivity instance){
		return instance.webView;
	}

	public static String getImageSrc(SignetSealApiActivity instance){
		return instance.imgSrc;
	}
}

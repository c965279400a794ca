/*
 * Static helpers for an Android image and RTC stack: bitmap decoding with sampling from resources
 * or files, bounds-only size probes, pixel copying into direct buffers for GL upload, and device,
 * display, package and GL ES queries. The decode helpers use a two-pass scheme: a bounds-only
 * decode fills outWidth and outHeight, then computeSampleSize picks a subsample factor for the
 * real decode. Device strings go through filterBuildProp and stripNonPrintable so that only
 * printable ASCII without generic chipset names is returned. createResolver builds a DnsManager
 * from three resolvers tried in array order.
 */
package app.image.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import com.qiniu.android.dns.NetworkInfo;

import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.android.dns.http.DnspodFree;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.Random;

public final class ConfigLoader {
  /**
   * Both doubles go through Double.toString so BigDecimal sees their shortest decimal form, and
   * ROUND_DOWN truncates toward zero. For example, (10, 3, 2) gives 3.33 and (-10, 3, 2) gives
   * -3.33. A zero divisor throws ArithmeticException, which the catch turns into 0.
   */
  public static double safeDivide(double n1, double n2, int scale) {
    BigDecimal b1 = new BigDecimal(Double.toString(n1));
    BigDecimal b2 = new BigDecimal(Double.toString(n2));
    try {
      return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).doubleValue();
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * When either requested dimension is not positive, options stays null and the resource is
   * decoded at full size. Otherwise the first decode only fills outWidth and outHeight, and the
   * second decode uses the computed inSampleSize.
   */
  public static Bitmap decodeSampledResource(Resources resources, int resId, int reqWidth, int reqHeight) {
    // First decode with inJustDecodeBounds=true to check dimensions
    BitmapFactory.Options options = null;
    if (reqWidth > 0 && reqHeight > 0) {
      options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeResource(resources, resId, options);

      // Calculate inSampleSize
      options.inScaled = true;
      options.inJustDecodeBounds = false;
      // inJustDecodeBounds must be cleared before the second decode, or that decode would again
      // return no bitmap.
      options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

    // Decode bitmap with inSampleSize set
    return BitmapFactory.decodeResource(resources, resId, options);
  }

  /**
   * Returns src itself, not a copy, when either size is not positive; callers that recycle the
   * result then also recycle the input.
   */
  public static Bitmap scaleBitmap(Bitmap src, int reqWidth, int reqHeight) {
    return reqWidth > 0 && reqHeight > 0 ? Bitmap.createScaledBitmap(src, reqWidth, reqHeight, true) : src;
  }

  /**
   * Same two-pass scheme as decodeSampledResource, applied to a file path.
   */
  public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
    // First decode with inJustDecodeBounds=true to check dimensions
    BitmapFactory.Options options = null;
    if (reqWidth > 0 && reqHeight > 0) {
      options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);

      options.inJustDecodeBounds = false;
      options.inScaled = true;
      options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

    // Decode bitmap with inSampleSize set
    return BitmapFactory.decodeFile(path, options);
  }

  /**
   * Reads only the header, so no pixel memory is allocated; the point holds the dimensions after
   * resource density scaling.
   */
  public static Point getResourceSize(Resources resources, int resId) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(resources, resId, options);
    return new Point(options.outWidth, options.outHeight);
  }

  public static String getSystemInfo() {
    String infoString = "os version:" + Build.VERSION.RELEASE +
            ", Android SDK_INT:" + Build.VERSION.SDK_INT +
            ", SoC Hardware:" + Build.HARDWARE;
    // Any character outside printable ASCII, for example in a localized release string, is
    // dropped.
    return stripNonPrintable(infoString.trim());
  }

  /**
   * Returns null on malformed Base64. Both the byte conversion and the resulting String use the
   * platform default charset.
   */
  public static String base64Decode(String value) {
    try {
      return new String(Base64.decode(value.getBytes(), Base64.DEFAULT));
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /**
   * Allocates 4 bytes per pixel, so a 100x50 bitmap needs 20000 bytes.
   */
  public static ByteBuffer bitmapToBuffer(final Bitmap bitmap) {
    final ByteBuffer textureBuffer = ByteBuffer.allocateDirect(bitmap.getWidth() * bitmap.getHeight() * 4);
    textureBuffer.order(ByteOrder.LITTLE_ENDIAN);
    // Only ARGB_8888 pixels are copied; other configs leave the buffer zeroed
    if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
      bitmap.copyPixelsToBuffer(textureBuffer);
      // copyPixelsToBuffer advances the position to the end; rewinding lets glTexImage2D read from
      // the first pixel.
      textureBuffer.position(0);
    }
    return textureBuffer;
  }

  public static void assertTrue(boolean condition) {
    if (!condition) {
      throw new AssertionError("Expected condition to be true");
    }
  }


  /**
   * Compares the display's width and height, so a square display counts as portrait.
   */
  public static boolean isLandscape(Context context) {
    Point size = getScreenSize(context);
    return size.x > size.y;
  }

  /**
   * Checks the permission for this process's pid and uid; a null context yields false.
   */
  public static boolean hasPermission(Context context, String permission) {
    return context != null &&
            context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) ==
                    PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Returns null when the lowercased value starts with a generic platform prefix, or when the
   * lowercased model already contains it. For example, prop "abc" with model "ABC 10" gives null,
   * which keeps the name from appearing twice in getDeviceModel.
   */
  public static String filterBuildProp(String propValue, String modelValue) {
    String value = propValue.toLowerCase(Locale.getDefault());
    if (value.startsWith("unknown") ||
            value.startsWith("alps") ||
            value.startsWith("android") ||
            value.startsWith("sprd") ||
            value.startsWith("spreadtrum") ||
            value.startsWith("rockchip") ||
            value.startsWith("wondermedia") ||
            value.startsWith("mtk") ||
            value.startsWith("mt65") ||
            value.startsWith("nvidia") ||
            value.startsWith("brcm") ||
            value.startsWith("marvell") ||
            modelValue.toLowerCase(Locale.getDefault()).contains(value)) {
      return null;
    }

    return propValue;
  }

  /**
   * Keeps only characters 0x20 through 0x7E, so tabs, newlines and all non-ASCII characters are
   * removed.
   */
  public static String stripNonPrintable(String source) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0, size = source.length(); i < size; i++) {
      char c = source.charAt(i);
      if (c > 0x1f && c < 0x7f)
        sb.append(c);
    }
    return sb.toString();
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
  public static Point getScreenSize(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Point size = new Point();
    wm.getDefaultDisplay().getSize(size);
    return size;
  }

  /**
   * The manufacturer falls back to the brand when it is filtered out, and it is dropped entirely
   * when both are rejected. The result has spaces turned into underscores: manufacturer "abc" with
   * model "Z 10" gives "abc_Z_10".
   */
  public static String getDeviceModel() {
    String model = Build.MODEL.trim();
    String manufacturer = Build.MANUFACTURER.trim();
    manufacturer = filterBuildProp(manufacturer, model);
    if (TextUtils.isEmpty(manufacturer)) {
      manufacturer = Build.BRAND.trim();
      manufacturer = filterBuildProp(manufacturer, model);
    }

    if (manufacturer == null) {
      manufacturer = "";
    } else {
      manufacturer += " ";
    }

    String str = manufacturer + model;
    str = stripNonPrintable(str);
    str = str.replace(" ", "_");
    return str;
  }

  public static int getGlEsVersion(final Context context) {
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    ConfigurationInfo info = activityManager.getDeviceConfigurationInfo();
    int version = info.reqGlEsVersion;
    // reqGlEsVersion packs the major version into the upper 16 bits, so 0x30000 yields 3. An
    // undefined value reports version 1.
    return version != ConfigurationInfo.GL_ES_VERSION_UNDEFINED ? extractMajorVersion(version) : 1;
  }

  public static Point getImageSize(String filename) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(filename, options);
    return new Point(options.outWidth, options.outHeight);
  }

  /**
   * Concatenates the current milliseconds with a random number from 0 to 998, with no padding or
   * separator; 1234 and 56 give "123456".
   */
  public static String createUniqueId() {
    Random randomGenerator = new Random();
    String str = "";
    long time = System.currentTimeMillis();
    int seed = randomGenerator.nextInt(999);
    str += time;
    str += seed;
    return str;
  }

  public static String getPackageName(Context context) {
    String packageName;
    try {
      packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
    } catch (PackageManager.NameNotFoundException e) {
      packageName = "";
    }
    return packageName;
  }

  public static boolean isHuawei() {
    return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static long randomLong() {
    return Math.abs(new Random().nextLong());
  }

  public static String getVersionName(Context context) {
    String versionName;
    try {
      versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      versionName = "";
    }
    return versionName;
  }

  /**
   * Reads a flag from private preferences and defaults to false when it was never written.
   */
  public static boolean isTestingEnabled(Context context) {
    SharedPreferences testing = context.getSharedPreferences("com.qiniu.rtn.testing", Context.MODE_PRIVATE);
    return testing.getBoolean("QNRTCTestingEnvEnabled", false);
  }


  public static DnsManager createResolver(Context context) {
    Resolver alidns = null;
    try {
      alidns = new Resolver(InetAddress.getByName("223.5.5.5"), 3);
    } catch (IOException e) {
      e.printStackTrace();
    }
    DnspodFree dnspod = new DnspodFree("119.29.29.29", 3);
    IResolver local = AndroidDnsServer.defaultResolver(context);
    // The resolvers are handed to DnsManager in this order; alidns stays null if its construction
    // throws.
    return new DnsManager(NetworkInfo.normal, new IResolver[]{alidns, dnspod, local});
  }

  // bit 31-16
  public static int extractMajorVersion(final int version) {
    return (version & 0xFFFF0000) >> 16;
  }

  /**
   * Divides along whichever side is relatively larger than the requested aspect. For example, raw
   * 4000x3000 against 1000x1000 gives ratio 1.33 > 1, so the result is 4000/1000 = 4. Integer
   * division truncates, and BitmapFactory treats results below 1 as 1.
   */
  public static int computeSampleSize(int rawWidth, int rawHeight, int reqWidth, int reqHeight) {
    float rawRatio = (float) rawWidth / rawHeight;
    float reqRatio = (float) reqWidth / reqHeight;
    return rawRatio > reqRatio ? rawWidth / reqWidth : rawHeight / reqHeight;
  }
}

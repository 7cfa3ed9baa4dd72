/*
 * Gathers device, OS and app facts into public static fields. prepareDeviceInfo stores the given
 * context in DeviceUtils, then calls its helpers one by one and copies each result into a field.
 * Helpers that need no context read Build constants. The app version, device name and install time
 * read through the stored context, so they depend on prepareDeviceInfo having set it first. Other
 * code reads the static fields directly once they are prepared.
 */
package com.doodlemobile.doodle_bi.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfoUtil {
    /**
     * 下面的字段构成了手机、操作系统和应用的信息。
     */
    public static String deviceModel;
    public static String deviceName;
    public static String appVersion;
    public static String deviceType;
    public static String osVersion;
    public static String manufacturer;
    public static int osApiVersion;
    public static String installTimestamp;

    /**
     * ramSize is in decimal gigabytes and heapSize is in megabytes, as produced by the helpers
     * below.
     */
    public static int ramSize;
    public static int heapSize;
    public static boolean isArm64;

    public static class DeviceUtils {
        /**
         * Set only by prepareDeviceInfo; the getters that read it throw a NullPointerException if
         * they are called before that.
         */
        private static Context activity;

        private DeviceUtils() {
        }

        public static String getAppVerName() {
            String appVerName = "";
            try {
                PackageManager packageManager = activity.getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(
                        activity.getPackageName(), 0);
                // versionName is returned as is, and a package that cannot be found leaves the
                // empty default.
                appVerName = packInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return appVerName;
        }

        public static String getDeviceItselfName() {
            String deviceName = "";
            // SDK 17及以上的系统获取设备用户名
            if (Build.VERSION.SDK_INT >= 17) {
                // Reads the user-set device name from global settings; Settings returns null when
                // the key is absent, and that null is passed on.
                deviceName = Settings.Global.getString(activity.getContentResolver(), "device_name");
            } else {
                deviceName = getModel();
            }
            return deviceName;
        }


        public static int getHeapSize(Context context) {
            ActivityManager ami = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
            // Reports the large-heap memory class in megabytes, for example 512, whether or not
            // the app requests a large heap.
            return ami.getLargeMemoryClass();
        }

        public static String getInstallTime() {
            long unixTime = 0;
            try {
                unixTime = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                // If the package cannot be found, epoch time 0 is formatted instead of the method
                // failing.
                return DateTimeUtil.timestampString(0);
            }
            return DateTimeUtil.timestampString(unixTime);
        }

        public static boolean getIsArm64(Context context){
            boolean is64 = false;
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                // True whenever the device lists any 64-bit ABI; below API 21 the result is always
                // false.
                if(android.os.Build.SUPPORTED_64_BIT_ABIS.length > 0){
                    is64 = true;
                }
            }
            return is64;
        }

        public static String getManufacturer() {
            return android.os.Build.MANUFACTURER;
        }

        public static String getModel() {
            String model = android.os.Build.MODEL;
            if (model != null) {
                // Strips every whitespace character, so " Pixel 7 Pro " becomes "Pixel7Pro"; a
                // null model becomes an empty string.
                model = model.trim().replaceAll("\\s*", "");
            } else {
                model = "";
            }
            return model;
        }

        public static String getOSVersionName() {
            return android.os.Build.VERSION.RELEASE;
        }


        public static int getRamSize(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();

            am.getMemoryInfo(info);

            long totalMem = 0;// in Bytes

            // Below Jelly Bean, totalMem is not read, so it stays 0 and the method returns 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                totalMem = info.totalMem;
            }

            // Divides the byte count by 1000 three times and rounds, so 3,900,000,000 bytes gives
            // 3.9 and returns 4.
            return Math.round(totalMem / 1000f / 1000f / 1000f);
        }

        /**
         * 判断是否为tablet
         */
        public static boolean isPad(Context context) {
            // Masks out the screen size class and counts large and xlarge screens as tablet-sized.
            boolean screenLayout = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            // 大致计算一下屏幕尺寸
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            // Pixels divided by dots per inch give inches per side: for example, 1200/213 and
            // 1920/213 are about 5.63 and 9.01, whose diagonal is about 10.6, above 7.
            double width = Math.pow(dm.widthPixels / dm.xdpi, 2.0);
            double height = Math.pow(dm.heightPixels / dm.ydpi, 2.0);
            double diagonalDistance = Math.sqrt(width + height);
            // 尺寸和screenLayout两者任一满足即为tablet
            return screenLayout || diagonalDistance >= 7.0;
        }

    }


    private static boolean deviceInfoReady = false;


    /**
     * Synchronized on the class, so concurrent callers do not interleave their writes to the
     * shared fields.
     */
    public static synchronized void prepareDeviceInfo(Context context) {
        if (deviceInfoReady == true)
            return;

        DeviceUtils.activity = context;

        deviceName = DeviceUtils.getDeviceItselfName();

        deviceModel = DeviceUtils.getModel();

        manufacturer = DeviceUtils.getManufacturer();

        osVersion = DeviceUtils.getOSVersionName();

        appVersion = DeviceUtils.getAppVerName();

        deviceType = DeviceUtils.isPad(context) ? "tablet" : "phone";

        installTimestamp=DeviceUtils.getInstallTime();
        ramSize = DeviceUtils.getRamSize(context);

        heapSize = DeviceUtils.getHeapSize(context);

        isArm64 = DeviceUtils.getIsArm64(context);

        osApiVersion = Build.VERSION.SDK_INT;
    }
}

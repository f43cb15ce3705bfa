package com.drarono.partner.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.tool.preferencetool.PreferenceTool;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 设备信息处理类
 */
public class DeviceInfoUtils {

    private Context context;
    private TelephonyManager telephony = null;
    private static DeviceInfoUtils instance;

    public DeviceInfoUtils(Context ctx) {
        this.context = ctx;
        this.telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取运营商名称
     *
     * @return 1:中国移动 2:中国联通 3:中国电信 4:无运营商或其他
     */
    public int getOperators() {
        int OperatorsName = 4;
        String IMSI = telephony.getSubscriberId();
        if (!TextUtils.isEmpty(IMSI)) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {//中国移动
                OperatorsName = 1;
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) { //中国联通
                OperatorsName = 2;
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {//中国电信
                OperatorsName = 3;
            }
        }
        return OperatorsName;
    }

    /**
     * 获取Mobile Country Code (MCC)
     *
     * @return
     */
    public String getMCC() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String MCC = null;
        String networkOperator = telephonyManager.getNetworkOperator();
        if (networkOperator != null && networkOperator.length() >= 3) {
            MCC = networkOperator.substring(0, 3);
        }
        return MCC;
    }

    /**
     * 获取Mobile Network Code (MNC)
     *
     * @return
     */
    public String getMNC() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String MNC = null;
        String networkOperator = telephonyManager.getNetworkOperator();
        if (networkOperator != null && networkOperator.length() >= 3) {
            MNC = networkOperator.substring(3);
        }
        return MNC;
    }

    /**
     * 获取MCC of SIM
     *
     * @return mobile network provider operator.
     */
    public String getMCCofSIM() {
        String mcc = null;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telephonyManager.getSimOperator();
        if (networkOperator != null && networkOperator.length() >= 3) {
            mcc = networkOperator.substring(0, 3);

        }
        return mcc;
    }

    /**
     * 获取MNC of SIM
     *
     * @return mobile network provider operator.
     */
    public String getHomeMNC() {
        String mnc = null;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telephonyManager.getSimOperator();
        if (networkOperator != null && networkOperator.length() >= 3) {
            mnc = networkOperator.substring(3);

        }
        return mnc;
    }

    /**
     * 获取机器唯一标识或IDFA
     *
     * @return 用于标志用户身份的ID
     */
    public String getDeviceidIdentifier() {
        String identifier = null;
        if (telephony != null) {
            identifier = telephony.getDeviceId();
            if (!TextUtils.isEmpty(identifier)) {
                return identifier;
            }
            identifier = telephony.getSimSerialNumber();
            if (!TextUtils.isEmpty(identifier)) {
                return identifier;
            }
        }


        identifier = Build.SERIAL;
        if (!TextUtils.isEmpty(identifier) && !Build.UNKNOWN.equals(identifier)) {
            return identifier;
        }
        identifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(identifier)) {
            return identifier;
        }
        return String.valueOf(System.currentTimeMillis());
    }

    public String getDeviceId() {
        String deviceId = PreferenceTool.get(AppConstants.SP_DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceidIdentifier();
            // 第一次获取后用SP保存,以后获取就不会变化了
            PreferenceTool.put(AppConstants.SP_DEVICE_ID, deviceId);
            PreferenceTool.commit();
        }
        return deviceId;
    }

    /**
     * 获取机器唯一标识或IDFA
     */
    public String getUniqueIdentifier() {
        String identifier = getDeviceidIdentifier();
        if (identifier == null
                || Build.UNKNOWN.equals(identifier)) {
        }
        return identifier.trim();
    }

    /**
     * 获取屏幕分辨率
     *
     * @return 屏幕分辨率
     */
    public String getScreenResolution() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        String screenResolution = null;
        Point size = new Point();
        try {
            Method newGetSize = Display.class.getMethod("getSize",
                    Class.forName("android.graphics.Point"));
            newGetSize.invoke(display, size);
        } catch (Exception e) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        screenResolution = new String(size.x + "x" + size.y);
        return screenResolution;

    }

    /**
     * 获取CPU频率
     *
     * @return CPU频率
     */
    public float getCPUClock() {
        double clock = 0;
        return (float) clock;
    }

    /**
     * 获取设备内存大小
     *
     * @return 设备内存大小
     */
    public float getRamSize() {
        double ram = 0;

        return (float) ram;
    }

    /**
     * 解析系统语言环境
     */
    public String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取系统OS版本
     *
     * @return OS版本
     */
    public String getOSIdentifier() {
        String version = Build.VERSION.RELEASE;

        return new String(version);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getOSInt() {
        return Build.VERSION.SDK_INT + "";
    }

    public String getOSRelease() {
        return "android";
    }

    public String getAppVersionName() {
        String ver = "";
        try {
            PackageInfo pi = DraroNoPartnerApplication.getInstance().getPackageManager().getPackageInfo(
                    DraroNoPartnerApplication.getInstance().getPackageName(), 0);
            ver = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    /**
     * @return 卡序列号
     */
    public String getSimSerialNumber() {
        String simSerialNumber = PreferenceTool.get(AppConstants.Sim_Serial_Number, "");
        if (TextUtils.isEmpty(simSerialNumber)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.
                        getSystemService(Context.TELEPHONY_SERVICE);
                simSerialNumber = tm.getSimSerialNumber();
                PreferenceTool.put(AppConstants.Sim_Serial_Number, simSerialNumber);
                PreferenceTool.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return simSerialNumber;
    }


    public String getANDROID_ID() {
        String android_id = PreferenceTool.get(AppConstants.Android_id, "");
        if (TextUtils.isEmpty(android_id)) {
            try {
                android_id = Settings.System.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
                PreferenceTool.put(AppConstants.Android_id, android_id);
                PreferenceTool.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return android_id;
    }

    /**
     * 获取设备序列号
     */
    public String getSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * 检测是否在root状态
     *
     * @return true：root，false：正常运行
     */
    public boolean isRoot() {
        boolean isRoot = false;
        try {
            if ((!new File("/system/bin/su").exists())
                    && (!new File("/system/xbin/su").exists())) {
                isRoot = false;
            } else {
                isRoot = true;
            }
        } catch (Exception e) {
        }
        return isRoot;
    }

    /**
     * 获取渠道号
     *
     * @return channelID
     */
    public String getChannelId() {
        String channelId = "";
        try {
            ApplicationInfo appInfo = DraroNoPartnerApplication.getInstance().getPackageManager()
                    .getApplicationInfo(DraroNoPartnerApplication.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            channelId = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
        }
        return channelId;
    }

    /**
     * 获取本机号码
     *
     * @return phoneNumber
     */
    public String getPhoneNumber() {
        String phoneNumber = telephony.getLine1Number();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = "";
        }
        return phoneNumber;
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static DeviceInfoUtils getInstance() {
        if (instance == null) {
            instance = new DeviceInfoUtils(DraroNoPartnerApplication.getInstance());
        }
        return instance;
    }

    /**
     * 获取设备制造商
     *
     * @return
     */
    public String getPhoneFactory() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取网络类型
     *
     * @return 3:WIFI 1或2:按移动网络子类型划分 4:其他
     */
    public int getNetWorkType() {
        int netType = 3;
        ConnectivityManager connectMgr = (ConnectivityManager) DraroNoPartnerApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectMgr.getActiveNetworkInfo();
        if (networkinfo == null)
            netType = 4;
        else if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI)
            netType = 3;
        else {
            int subtype = networkinfo.getSubtype();
            if (subtype == TelephonyManager.NETWORK_TYPE_GPRS ||
                    subtype == TelephonyManager.NETWORK_TYPE_EDGE ||
                    subtype == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                    subtype == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                    subtype == TelephonyManager.NETWORK_TYPE_EVDO_B
                    ) {
                netType = 1;
            } else if (subtype == TelephonyManager.NETWORK_TYPE_UMTS ||
                    subtype == TelephonyManager.NETWORK_TYPE_HSDPA ||
                    subtype == TelephonyManager.NETWORK_TYPE_CDMA
                    ) {
                netType = 2;
            } else {
                netType = 4;
            }
        }
        return netType;
    }
}

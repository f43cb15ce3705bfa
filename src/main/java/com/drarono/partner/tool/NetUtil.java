/*
 * Network helpers: checks for an active connection or a Wi-Fi connection, parses the server's JSON
 * reply envelope into NetResult, and finds the device's IPv4 address. Each check comes in two
 * forms: one takes a Context, and the other uses the application singleton. parse reads status and
 * msg with org.json, then hands the "data" text to fastjson with the caller's TypeReference.
 */
package com.drarono.partner.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.model.NetResult;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil {
    /**
     * check is Mobile Network or Wi-Fi network
     * @param context
     * @return
     */
    public static boolean isCheckNet(Context context){
        // True only when an active network exists, reports connected, and is in the CONNECTED
        // state. Any exception gives false.
        boolean result=false;
        try {
            final ConnectivityManager cm=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm!=null){
                final NetworkInfo network=cm.getActiveNetworkInfo();
                if(network!=null&&network.isConnected()){
                    if(network.getState()==NetworkInfo.State.CONNECTED){
                        result=true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Is it wifi ?
     * @param context
     * @return
     */
    public static boolean isCheckWifi1(Context context){
        // True only when the Wi-Fi NetworkInfo exists and is both available and connected. A
        // missing ConnectivityManager gives false. Other networks do not count.
        boolean isWif=true;
        ConnectivityManager cm=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm!=null){

            NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(mWifi==null||!mWifi.isAvailable()||!mWifi.isConnected()){
                isWif=false;
            }
        }else{
            isWif=false;
        }
        return isWif;
    }
    public static boolean isCheckNet() {
        // Same test as isCheckNet(Context), but it gets the ConnectivityManager from the
        // application singleton.
        boolean result=false;
        try {
            final ConnectivityManager cm=(ConnectivityManager) DraroNoPartnerApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm!=null){
                final NetworkInfo network=cm.getActiveNetworkInfo();
                if(network!=null&&network.isConnected()){
                    if(network.getState()==NetworkInfo.State.CONNECTED){
                        result=true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Detect WiFi 1
     * @return
     */
    public static boolean isCheckWifi1(){
        // Same Wi-Fi test as isCheckWifi1(Context), using the application singleton instead of a
        // passed context.
        boolean isWif=true;
        ConnectivityManager cm = (ConnectivityManager)DraroNoPartnerApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {

            final NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((null == mWifi) || (!mWifi.isAvailable()) || (!mWifi.isConnected())) {
                isWif = false;
            }
        }else{
            isWif=false;
        }
        return isWif;
    }

    /**
     * 解析json数据
     * @param result
     * @return
     */
    public static <T> NetResult<T> parse(String result, TypeReference<T> data2tr) {
        // Returns null when result is not valid JSON or has no "msg". A "data" field that fails to
        // parse only leaves data unset, while status and msg are kept.
        NetResult<T> netResult = null;
        try {
            netResult = new NetResult<T>();
            JSONObject jso = new JSONObject(result);
            String optString = jso.optString("status");
            // A missing or empty status becomes -1. For example, {"msg":"x"} gives status -1 and
            // msg "x".
            if(TextUtils.isEmpty(optString)) optString = "-1";
            netResult.status = Integer.valueOf(optString);
            netResult.msg = jso.getString("msg");
            try{
                // A missing "data" throws here and is caught by the inner block. Otherwise its
                // JSON text is converted to T, e.g. {"status":"0","msg":"ok","data":{...}} gives
                // status 0 with data filled in.
                String data = jso.get("data").toString();
                if(!TextUtils.isEmpty(data)) {
                    T t = JSON.parseObject(data, data2tr);
                    netResult.data = t;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            netResult = null;
        }
        return netResult;
    }

    public static String getPhoneIp() {
        try {
            // Walks every interface and each of its addresses in enumeration order.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {// IPV4
                            // Returns the first address that is IPv4 and not loopback.
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Returned when no address matches or the enumeration throws.
        return "";
    }
}

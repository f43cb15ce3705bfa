/*
 * Holds a shared loopj AsyncHttpClient and builds request signatures. Both sign methods add app
 * fields, the device id, devtype and a millisecond timestamp to the caller's map. They then join
 * the entries in sorted key order, hash the string with MD5, and return a NetParams holding only
 * that hash under token. The caller's map keeps the added fields, and getParams copies a map's
 * entries into a NetParams.
 */
package com.drarono.partner.network;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.tool.DeviceInfoUtils;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.MD5;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpUtil {

    private static AsyncHttpClient sAsyncHttpClient;
    private static String TAG = HttpUtil.class.getSimpleName();
    /**
     * Creates the client lazily on first call with a 30-second timeout; later calls return the
     * same instance. The constructor arguments turn off loopj's fixNoHttpResponseException and set
     * the HTTP and HTTPS ports to 80 and 443.
     */
    public static AsyncHttpClient getInstance(){

        if(sAsyncHttpClient == null){
            sAsyncHttpClient = new AsyncHttpClient(false, 80, 443);
            sAsyncHttpClient.setTimeout(30 * 1000);
            Logger.i(TAG,"debug==false");
        }

        return sAsyncHttpClient;
    }

    /**
     * Keys are sorted with String.compareTo. Each entry contributes key then value, except appkey,
     * which contributes only its value. Example with an extra page=1: the order is appid, appkey,
     * deviceid, devtype, page, timestamp, giving appid+A, K, deviceid+D, devtype2, page1,
     * timestamp+T before hashing. Any caller entries with these names are overwritten.
     */
    public static NetParams getPostSign(HashMap<String, String> hashmap){
        final NetParams params = new NetParams();
        DeviceInfoUtils utils = new DeviceInfoUtils(DraroNoPartnerApplication.getInstance());
        hashmap.put("appid", "YOUR_APP_ID");
        hashmap.put("deviceid",  utils.getDeviceidIdentifier());
        hashmap.put("appkey", "YOUR_APP_KEY");
        hashmap.put("devtype","2");
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        long time = timestamp.getTime();
        hashmap.put("timestamp", "" + time);
        //排序SET
        String sign = "";
        String[] key_arr = hashmap.keySet().toArray(new String[0]);
        Arrays.sort(key_arr);
        for (String key : key_arr) {
            String value = hashmap.get(key);
            if (!TextUtils.equals(key, "appkey")) {
                sign += key + value;
            } else {
                sign += value;
            }
        }
        // The added fields make sign non-empty here, so the hash always runs.
        if(!TextUtils.isEmpty(sign)){
            sign = HttpUtil.MD5Sign(sign);
            Logger.i(TAG,"sign=="+sign);
        }
        params.put("token",sign);

        return params;
    }

    /**
     * Same fields as getPostSign, but a different string to hash. appkey is appended as key plus
     * value in its sorted place like every other entry, and the app key text is appended once more
     * at the end. A null value is concatenated as the text null.
     */
    public static NetParams getGetSign(HashMap<String, String> hashmap){
        final NetParams params = new NetParams();
        DeviceInfoUtils utils = new DeviceInfoUtils(DraroNoPartnerApplication.getInstance());
        hashmap.put("appid", "YOUR_APP_ID");
        hashmap.put("deviceid",  utils.getDeviceidIdentifier());
        hashmap.put("appkey", "YOUR_APP_KEY");
        hashmap.put("devtype","2");
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        long time = timestamp.getTime();
        hashmap.put("timestamp", "" + time);
        //排序SET
        String sign = "";
        ArrayList<Map.Entry<String,String>> mHashMapEntryList = new ArrayList<Map.Entry<String,String>>( hashmap.entrySet() );//通过ArrayList构造函数把map.entrySet()转换成list
        Collections.sort(mHashMapEntryList, new Comparator<Map.Entry<String,String>>(){   //通过比较器实现比较排序
            public int compare(Map.Entry<String,String> firstMapEntry, Map.Entry<String,String> secondMapEntry)
            {
                return firstMapEntry.getKey().compareTo( secondMapEntry.getKey() );
            }
        });

        Iterator<Map.Entry<String,String>> iter = mHashMapEntryList.iterator();
        Map.Entry<String,String> entry;
        while( iter.hasNext() )
        {
            entry = iter.next();
            String key = entry.getKey();
            String value = hashmap.get(key);
            sign += key + value;
        }
        sign += "YOUR_APP_KEY";

        if(!TextUtils.isEmpty(sign)){
            sign = HttpUtil.MD5Sign(sign);
            Logger.i(TAG,"sign=="+sign);
        }
        params.put("token",sign);


        return params;
    }

    /**
     * Hashes the whole concatenated string with MD5.getMD5; no separator or extra text is added
     * here.
     */
    public static String MD5Sign(String params){
        String singName = params;
        String sign = MD5.getMD5(singName);
        return sign;
    }

    /**
     * Copies every entry of hashMap into params in HashMap iteration order, which is unspecified.
     */
    public static void getParams(NetParams params,HashMap<String,String> hashMap){

        Iterator<Map.Entry<String, String>> iter = hashMap.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<String,String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            params.put(key,val);
        }

    }


}

// 替身：环信 EaseMob SDK 的位置消息体（本机无法获得该 SDK）
package com.easemob.chat;

import org.json.JSONObject;

public class LocationMessageBody extends MessageBody {
    private final String address;
    private final double latitude, longitude;

    public LocationMessageBody(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    String relayText() {
        try {
            return new JSONObject().put("address", address).put("lat", latitude).put("lng", longitude).toString();
        } catch (Exception e) {
            return "";
        }
    }

    static LocationMessageBody fromRelay(String text) {
        try {
            JSONObject o = new JSONObject(text);
            return new LocationMessageBody(o.optString("address"), o.optDouble("lat"), o.optDouble("lng"));
        } catch (Exception e) {
            return new LocationMessageBody(text, 0, 0);
        }
    }
}

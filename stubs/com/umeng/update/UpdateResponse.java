// 替身：友盟自动更新 SDK 的检查结果（本机无法获得该 SDK）
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;
}

package com.drarono.partner.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    /** token = MD5(按 key 排序的 key+value 串 + 应用 key)，其余签名字段加进调用方的 map */
    @Test
    public void getSignTokenIsMd5OfSortedPairsPlusKey() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", "7");
        map.put("sessionid", "abc");
        NetParams params = HttpUtil.getGetSign(map);

        assertEquals("2", map.get("devtype"));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
            sb.append(e.getKey()).append(e.getValue());
        }
        sb.append(map.get("appkey"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
        assertEquals("token=" + String.format("%032x", new BigInteger(1, md5)), params.toString());
    }
}

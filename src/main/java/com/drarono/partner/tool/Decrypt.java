package com.drarono.partner.tool;

/**
 * 解密
 */

public class Decrypt {
	
	private static final String KEY = "DECRYPT_KEY_PLACEHOLDER";
	
	/**
	 * 解码功能:去掉前32位,Base64解码后逐字节减去循环使用的密钥
	 * 
	 * @param str
	 * @return 解码后的字符串,失败或输入为空时为null
	 */
	public static String DESDecrypt(String str) {
		String decodeStr = null;
		try {
			if (str != null && !"".equals(str)) {
				str = str.trim();
				String s = str.substring(32, str.length());
				byte[] strList = Base64.decode(s.toCharArray());
				String keyStr = KEY;
				byte keyList[] = keyStr.getBytes();
				byte[] resuleByteList = new byte[strList.length];
				int keyIndex = 0;
				for (int i = 0; i < strList.length && keyIndex < keyList.length; i++) {
					int M8 = strList[i] & 0xff;
					int M81 = keyList[keyIndex] & 0xff;
					if ((M8 - M81) >= 0)
						resuleByteList[i] = (byte) ((M8 - M81));
					else
						resuleByteList[i] = (byte) (((M8 - M81) + 255));
					if (keyIndex + 1 == keyList.length)
						keyIndex = 0 - 1;
					keyIndex++;
				}
				decodeStr = new String(resuleByteList, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decodeStr;
	}
}

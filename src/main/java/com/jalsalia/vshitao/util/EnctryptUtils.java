/*
 * Computes SHA-1 or MD5 digests of a byte array and returns them as lowercase hex strings. Both
 * public methods return null for null input or when the algorithm is not available, and share
 * bytes2Hex for the encoding.
 */
package com.jalsalia.vshitao.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EnctryptUtils {

	
	//创建 SHA-1 摘要。输入为 raw bytes of a String. 
	public static String makeSha1Sum(byte[] srcContent) {
		String _result = null;
		if (srcContent == null) {
			return _result;
		}
		try {
			MessageDigest alg = MessageDigest.getInstance("SHA-1");
			alg.update(srcContent);
			byte[] digest = alg.digest();
			_result = bytes2Hex(digest);
		} catch (NoSuchAlgorithmException ex) {
		}
		return _result;
	}
	
	//创建 Md5 摘要。输入为 raw bytes of a String. 
		public static String makeMd5Sum(byte[] srcContent) {
			String _result = null;
			if (srcContent == null) {
				return _result;
			}
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(srcContent);
				byte[] digest = md.digest();
				_result = bytes2Hex(digest);
				
			} catch (NoSuchAlgorithmException ex) {
			}
			return _result;
		}
	
	
	
    private static String bytes2Hex( byte[] byteArray) {

        StringBuffer strBuf= new StringBuffer();

        int len = byteArray.length;


        for (int i = 0; i < len; i++) {

            // Bytes 0 to 15 would print as a single hex digit, so a zero is added first. 0x0A
            // gives "0a". Negative bytes are masked to 0 to 255 and always give two digits, for
            // example -1 gives "ff".
            if (byteArray[i] >= 0 && byteArray[i] < 16) {
                strBuf.append("0");
            }
            strBuf.append(Integer.toHexString(0xFF & byteArray[i]));
        }

        return strBuf.toString();
    }
    
    
}

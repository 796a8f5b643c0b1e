/*
 * Encrypts and decrypts strings with AES in CBC mode, with the cipher's own padding turned off.
 * encrypt pads the text with spaces to a whole number of 16-byte blocks, draws a fresh
 * 16-character IV, and returns that IV followed by the ciphertext as lowercase hex. decrypt splits
 * that layout apart again and returns the plaintext, trailing padding spaces included. Both
 * methods are synchronized because they overwrite and then use the same static cipher, key and IV
 * fields on every call. Failures surface as HttpAccessException with code -301.
 */
package com.valrovan.sdk.util;

import com.valrovan.official.util.StringUtils;
import com.valrovan.sdk.exception.HttpAccessException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密组件 
 * 
 */
public class  MCrypt {
	
    /**
     * These three fields are shared by every call and rebuilt each time, so the synchronized
     * methods keep one call from swapping them while another is still using them.
     */
    private static IvParameterSpec ivspec;
    private static SecretKeySpec keyspec;
    private static Cipher cipher;
    
    //加密算法密钥
    private static final String secretKey = "YOUR_AES_KEY_16B"; 
    
    private static final String HEX = "0123456789ABCDEF";
    
    /**
     * 对输入的明文进行加密操作
     * @param text 需要加密的明文
     * @throws HttpAccessException 
     */
    public static synchronized String encrypt(String text) throws HttpAccessException {
       
    	try {
    		
    		if(text == null || text.length() == 0) {
    			throw new HttpAccessException(-301, "无法对空串加密，请联系客服");
    		}
    		
            //先生成16位随机向量，用这个向量生成ivspec，并拼接在密文前面
            String iv = StringUtils.getCharAndNumr(16);
            // AES/CBC needs exactly a 16-byte IV, so each of the 16 IV characters must encode to a
            // single byte.
            ivspec = new IvParameterSpec(iv.getBytes());

            //通过密钥生成keyspec
            keyspec = new SecretKeySpec(secretKey.getBytes(), "AES");
            
            //指定加密算法，并且初始化算法参数
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // With NoPadding the input has to be an exact multiple of 16 bytes, which is why the
            // text goes through padString first.
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            
            //开始加密
            byte[] encrypted = cipher.doFinal(padString(text).getBytes());
            
            // Output is 16 IV characters followed by two hex characters per byte; for example, 5
            // bytes of text pad to 16 bytes, giving 32 hex characters and 48 in all.
            return iv + bytesToHex(encrypted);
        } catch (Exception e) {
        	e.printStackTrace();
            throw new HttpAccessException(-301, "加密数据失败，请联系客服",e);
        }
    }
    
    /**
     * 对输入的密文进行解密操作
     * @param code 需要解密的密文
     * @throws HttpAccessException 
     */
    public static synchronized String decrypt(String code) throws HttpAccessException {
        
    	// This check sits outside the try, so empty input reaches the caller with this message
    	// unchanged.
    	if(code == null || code.length() == 0) {
			throw new HttpAccessException(-301, "无法对空串加密，请联系客服");
		}
    	
    	String iv = "";
        try {
        	
            //将加密串中的前16位的向量和密文分离开
            iv = code.substring(0, 16);
            // From here on code holds only the hex part, and the error below joins iv and code to
            // rebuild the input that failed.
            code = code.substring(16);
            
            //用分离出来的向量取生成加解密所需的ivspec
            ivspec = new IvParameterSpec(iv.getBytes());
            
            //用密钥生成keyspec
            keyspec = new SecretKeySpec(secretKey.getBytes(), "AES");

            //指定解密算法，并初始化它
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            
            //开始解密
            byte[] decrypted = cipher.doFinal(hexToBytes(code));
            
            // The space padding added by padString is still on the end of the result, and bytes
            // are decoded with the platform charset.
            String decryptedStr = new String(decrypted);
            
            return decryptedStr;
        } catch (Exception e) {
        	e.printStackTrace();
            throw new HttpAccessException(-301, "解密数据失败，请联系客服", iv + code,e);
        }
    }
    
    
    /**
     * Each byte is masked to 0-255 and values below 16 get a leading zero, so every byte becomes
     * exactly two lowercase characters, e.g. 0x0A becomes "0a".
     */
    private static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }

        int len = data.length;
        String str = "";
        for (int i = 0; i < len; i++) {
            if ((data[i] & 0xFF) < 16) {
                str = str + "0" + java.lang.Integer.toHexString(data[i] & 0xFF);
            } else {
                str = str + java.lang.Integer.toHexString(data[i] & 0xFF);
            }
        }
        return str;
    }

    /**
     * Reads the string two characters at a time as base-16 bytes; an odd final character is
     * dropped, and anything shorter than two characters gives null.
     */
    private static byte[] hexToBytes(String str) {
        if (str == null) {
            return null;
        } else if (str.length() < 2) {
            return null;
        } else {
            int len = str.length() / 2;
            byte[] buffer = new byte[len];
            for (int i = 0; i < len; i++) {
                buffer[i] = (byte) Integer.parseInt(
                str.substring(i * 2, i * 2 + 2), 16);
            }
            return buffer;
        }
    } 
    
    // 用空格补位到16的整数倍
    private static String padString(String source){  
        char paddingChar = 0x20;
        int size = 16; //相当于AES的size为128位
        // Counts bytes rather than characters, and each added space is one byte, so the total
        // lands on a multiple of 16 bytes.
        int x = source.getBytes().length % size;
        // Already-aligned input still gets a full block: 16 bytes gains 16 spaces, while 20 bytes
        // gains 12 spaces to reach 32.
        int padLength = size - x;
        for (int i = 0; i < padLength; i++) {
          source += paddingChar;
        }
        return source;
     }
}

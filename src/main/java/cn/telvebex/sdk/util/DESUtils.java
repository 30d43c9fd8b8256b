/*
 * Offers three DES routes plus hex helpers. encrypt and decrypt take a caller's key string whose
 * UTF-8 bytes form a DESKeySpec; encryptDES and decryptDES use a built-in key with a fixed IV in
 * CBC mode and exchange uppercase hex text; encryptToString and decryptToString apply the first
 * route with a second built-in key. The cipher methods apart from encryptDES report failure by
 * printing the exception and returning null.
 */
package cn.telvebex.sdk.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES对称加解密
 */
public class DESUtils {
    
    /**
     * DES/CBC/PKCS5Padding 加密、解密算法都要依赖的向量，这里用1-8做向量
     */
    private static byte[] iv ={1,2,3,4,5,6,7,8};
    
    public static byte[] encrypt(byte[] data, String key) {
        
        byte[] rawKey = null;
        
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecureRandom random=new SecureRandom();
        
        try
        {
            rawKey = key.getBytes("UTF-8");
            
            // DESKeySpec uses the first eight key bytes and throws InvalidKeyException when fewer
            // are given, which the catch below turns into null, so a key under eight UTF-8 bytes
            // never encrypts.
            DESKeySpec desKey = new DESKeySpec(rawKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);

            //Cipher对象实际完成加密操作并按指定算法加解密 
            Cipher cipher=Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, securekey,random);
            // PKCS5 padding rounds the output up to the next multiple of eight bytes: 5 input
            // bytes give 8, and 8 give 16.
            return cipher.doFinal(data);
            
        }catch(Exception e){
            e.printStackTrace();
        }
        
        return null;
    }

    /**
     * 解密数据
     */
    public static byte[] decrypt(byte[] data, String key) {
        
        byte[] rawKey = null;
        
        // 创建一个密匙工厂，然后用他把DESKeySpec转换成一个SecretKey对象
        SecureRandom random=new SecureRandom();
        
        try
        {
            rawKey = key.getBytes("UTF-8");
            
            // The key is built exactly as in encrypt, so one key string gives the same DES key in
            // both methods.
            DESKeySpec desKey = new DESKeySpec(rawKey);

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, securekey,random);

            return cipher.doFinal(data);
            
        }catch(Exception e){
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Encodes data with the platform default charset and returns the ciphertext as uppercase hex,
     * two characters per byte: a 5-byte string pads to one 8-byte block and comes back as 16
     * characters.
     */
    public static String encryptDES(String data) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // decryptDES builds the same IV and key, which is what lets the two methods reverse each
        // other.
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec("PLACEHD1".getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        byte[] encryptedData = cipher.doFinal(data.getBytes());
        return toHex(encryptedData);
    }

    public static byte[] decryptDES(String s) {
        byte[] encryptedDataByte = null;
        try {
            // Reverses encryptDES's toHex step; a malformed hex pair throws NumberFormatException,
            // which ends up as null below.
            encryptedDataByte = toByte(s);
            IvParameterSpec zeroIv = new IvParameterSpec(iv);
            SecretKeySpec key = new SecretKeySpec("PLACEHD1".getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
            // Returns raw bytes, so the caller picks the charset; encryptDES encoded with the
            // platform default.
            byte[] decryptedData = cipher.doFinal(encryptedDataByte);
            return decryptedData;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    
    public static String toHex(byte[] buf) {
        if (buf != null) {
            StringBuffer result = new StringBuffer(2*buf.length);
            for (int i = 0; i < buf.length; i++) {
                char HEX_DIGITS[] = { '0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F' };
                byte temple = buf[i];
                // Takes the high and low four bits of each byte; masking with 0x0F after the shift
                // removes sign extension, so byte -1 (0xFF) gives 15 and 15, written "FF". A null
                // array gives an empty string.
                result.append(HEX_DIGITS[(temple >> 4) & 0x0F]).append(HEX_DIGITS[temple & 0x0F]);
            }
            return result.toString();
        } else {
            return "";
        }
    }

    public static byte[] toByte(String hexString) {
        // Halving drops an odd trailing character; Integer.valueOf accepts either letter case, and
        // byteValue wraps values above 127, so "FF" parses to 255 and is stored as -1.
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i,2*i+2),16).byteValue();
        return result;
    }

    public static byte[] encrypt(String data, String key) {
        // Null or empty data returns null before any key work; otherwise the text is UTF-8 encoded
        // first.
        return TextUtils.isEmpty(data) ? null : encrypt(getBytes(data, "UTF-8"), key);
    }

    public static byte[] getBytes(String data, String charset) {
        byte[] b = null;
        // Null or empty input, or an unknown charset name, gives null.
        if (!TextUtils.isEmpty(data)) {
            try {
                b = data.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        
        return b;
    }
    
    public static String encryptToString(byte[] data) {
        String encrypt = null;
        if (data != null) {
            try {
                // If encryption fails, encrypt returns null, bytesToHexString throws on that null
                // array, and the catch leaves the result null.
                encrypt = bytesToHexString(encrypt(data, "PLACEHD2"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return encrypt;
    }
    
    public static String decryptToString(byte[] data) {
        String ext = null;
        if (data != null) {
            try {
                // Expects raw cipher bytes, not the hex text encryptToString returns, so that text
                // must go through hexStringToBytes first; the plaintext is read back as UTF-8.
                byte[] b = decrypt(data, "PLACEHD2");
                if (b != null) {
                    ext = new String(b,"UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return ext;
    }
    
    /**
     * Convert byte[] to hex string.这里我们可以将byte转换成int，然后利用Integer.toHexString(int)来转换成16进制字符串。
     * @param src byte[] data
     * @return hex string
     */   
    public static String bytesToHexString(byte[] src){   
        //这里我们可以将byte转换成int，然后利用Integer.toHexString(int)来转换成16进制字符串。
        StringBuffer stringBuilder = new StringBuffer(src.length);   
        for (int i = 0; i < src.length; i++) {   
            // Masking with 0xFF maps a negative byte into 0 to 255; toHexString gives one digit
            // below 16, hence the padding: 10 becomes "A" and is written "0A". src must not be
            // null.
            String hv = Integer.toHexString(src[i] & 0xFF).toUpperCase();
            if (hv.length() < 2) {   
                stringBuilder.append(0);   
            }   
            stringBuilder.append(hv);   
        }   
        return stringBuilder.toString();   
    } 
    
    /**
     * Convert hex string to byte[]
     * @param hexString the hex string
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        String HEX_STR = "0123456789ABCDEF";
        int length = hexString.length() / 2;
        byte[] d = new byte[length];
        char[] hexChars = hexString.toCharArray();
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // Looks each character up in HEX_STR, so it reads the uppercase form that toHex and
            // bytesToHexString write: "0A" gives 0<<4 | 10 = 10, and "FF" gives 255, cast to -1.
            d[i] = (byte) (HEX_STR.indexOf(hexChars[pos]) << 4 | HEX_STR.indexOf(hexChars[pos + 1]));
        }
        return d;
    }

}

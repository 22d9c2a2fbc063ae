/*
 * Builds request signatures. Selected request fields are lowercased, joined with "&", passed
 * through HMAC-SHA1 keyed by secretKey and turned into text by toHex, and that text is
 * Base64-encoded after the method and a colon. formatGmtDate produces the date string in UTC, and
 * join is the plain separator join used for the field list.
 */
package cn.norvavio.pdf.share.util;

import android.text.TextUtils;
import android.util.Base64;

import app.log.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SignUtils {

    private static final char[] HEX_DIGITS = {};

    private static final String EMPTY_STRING ="";
    /**
     * base64 编码（URL安全、不换行），待编码字符串按平台默认字符集转为byte[].
     */
    public static String base64Encode(String input) {
        // URL_SAFE replaces + and / with - and _, and NO_WRAP leaves out line breaks.
        return Base64.encodeToString(input.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * 生成签名：method + ":" + base64(HmacSHA1)，签名数据为非空参数转小写后以"&"拼接.
     * @param method 请求方式
     * @param secretKey HmacSHA1的密钥
     */
    public static String sign(String method, String secretKey, String requestBody, String gmtDate, String address, String secretId, String xTs, String xApi) {
        return "" + method
                + ":" + base64Encode(hmacSha1(secretKey, address, gmtDate, requestBody, secretId, xTs, xApi));
    }

    public static String formatGmtDate(Date date, Locale locale) {
        DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ", locale);
        // The pattern ends with a space before GMT is appended, and day and month names come from
        // the given locale.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return dateFormat.format(date).concat("GMT");
    }

    /**
     * 用separator拼接集合中的元素.
     */
    public static String join(Collection<?> list, String separator) {
        StringBuilder buf = new StringBuilder();
        Iterator<?> iter = list.iterator();
        boolean firstOne = true;
        while (iter.hasNext()) {
            if (!firstOne) {
                buf.append(separator);
            }
            firstOne = false;
            buf.append(String.valueOf(iter.next()));
        }
        return buf.toString();
    }

    private static String hmacSha1(String secretKey, String address, String gmtDate, String requestBody, String secretId, String xTs, String xApi) {
        List<String> tempList = new ArrayList<String>(0);
        // This array's order, not the parameter order, fixes the signed text: address, date, body,
        // xApi, xTs, secretId. Null or empty values are skipped entirely, so they leave no empty
        // slot between separators.
        String[] stringArray = new String[]{address, gmtDate, requestBody, xApi, xTs, secretId};
        for (String cur : stringArray) {
            if (!TextUtils.isEmpty(cur)) {
                String item = cur.toLowerCase(Locale.US);
                tempList.add(item);
            }
        }
        String encryptText = join(tempList, "&");
        Logger.info(EMPTY_STRING, "sign param: " + encryptText);
        // Key and message bytes use the platform default charset. A missing algorithm or a
        // rejected key is logged and yields an empty string, which sign still Base64-encodes after
        // the colon.
        SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), "HmacSHA1");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(keySpec);
            return toHex(mac.doFinal(encryptText.getBytes()));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            Logger.warn(EMPTY_STRING, e.getLocalizedMessage(), e);
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        final int nibbles = 4;
        final int byteWidth = 8;//1个字节为8位
        int nBytes = bytes.length;
        char[] result = new char[byteWidth * nBytes / nibbles];
        int byteMask = (1 << nibbles) - 1; // 15
        int j = 0;
        for (int i = 0; i < nBytes; i++) {
            // Each byte gives two characters from HEX_DIGITS, the high four bits first and then
            // the low four, so byte 0xA7 uses indexes 10 and 7.
            result[j++] = HEX_DIGITS[(bytes[i] & (byteMask << nibbles)) >>> nibbles];
            result[j++] = HEX_DIGITS[(bytes[i]) & byteMask];
        }
        return new String(result);
    }

}

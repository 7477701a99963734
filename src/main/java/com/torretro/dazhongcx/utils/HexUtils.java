package com.torretro.dazhongcx.utils;

import java.nio.charset.Charset;

/**
 * 十六进制文本与字节之间的转换（POS 协议帧用）。
 */
public class HexUtils {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();
    private static final Charset CHARSET = Charset.forName("UTF-8");

    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /**
     * 同 hexToBytes，奇数位时左补 0。
     */
    public static byte[] parseHexBytes(String hex) {
        return hexToBytes(hex.length() % 2 == 0 ? hex : "0" + hex);
    }

    /** 十六进制文本 → 其字节所表示的字符串 */
    public static String hexToString(String hex) {
        return new String(hexToBytes(hex), CHARSET);
    }

    /** 字符串的字节 → 十六进制文本 */
    public static String stringToHex(String s) {
        return bytesToHex(s.getBytes(CHARSET));
    }

    /** 大端 4 字节 */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] concatBytes(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    public static byte[] joinHexToBytes(String[] hexParts) {
        StringBuilder sb = new StringBuilder();
        for (String part : hexParts) {
            sb.append(part);
        }
        return hexToBytes(sb.toString());
    }

    /** 左补 '0' 到指定长度 */
    public static String padLeft(String s, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < length; i++) {
            sb.append('0');
        }
        return sb.append(s).toString();
    }
}

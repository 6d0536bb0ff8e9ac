package com.lorretra.sdk.util;

/**
 * 字节转换工具
 */
public class ByteConverter {

    /**
     * Gives "0A 01 FF" for {0x0A, 0x01, 0xFF}, and "" for null.
     */
    public static String bytesToHexSpaced(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * Reads length bytes from offset as an unsigned big-endian number.
     */
    public static int toInt(byte[] bytes, int offset, int length) {
        int value = 0;
        for (int i = offset; i < offset + length; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}

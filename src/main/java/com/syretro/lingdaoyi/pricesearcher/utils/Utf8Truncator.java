/*
 * Cuts a string to at most a given number of UTF-8 bytes without leaving part of a character at
 * the end. truncateToBytes encodes the text and copies the first byteSize bytes. It passes both
 * arrays to trimIncompleteChar, which examines the bytes around the cut and drops the start of any
 * character the cut split. The result is then decoded back to a String.
 */
package com.syretro.lingdaoyi.pricesearcher.utils;

import java.io.UnsupportedEncodingException;

/**
 * 按UTF-8字节长度截取字符串，避免多字节字符被截断后出现乱码。
 */
public class Utf8Truncator {

    private static final String CHARSET = "utf-8";

    public static String truncateToBytes(String text, int byteSize)
            throws UnsupportedEncodingException {

        String trunString = text;

        // A null text throws NullPointerException; a negative byteSize reaches new byte[byteSize]
        // and throws NegativeArraySizeException; zero yields an empty string.
        byte[] origBytes = text.getBytes(CHARSET);
        // 如果剪切到边界就不用处理
        if (byteSize >= origBytes.length) {
            return trunString;
        }
        // 实例化切割Byte
        byte[] copyBytes = new byte[byteSize];
        System.arraycopy(origBytes, 0, copyBytes, 0, copyBytes.length);
        // 处理
        copyBytes = trimIncompleteChar(copyBytes, origBytes);
        // byte处理过了转成String
        trunString = new String(copyBytes, CHARSET);
        return trunString;
    }

    /**
     * Each check joins the last kept bytes with the first dropped ones and decodes them; if they
     * form a single character, the kept bytes are the head of a split character and are removed.
     * The checks run in order and the first match wins. Example: "aé" is 61 C3 A9, and a cut at 2
     * keeps 61 C3; C3 A9 decodes to "é", so C3 is dropped and "a" remains.
     */
    private static byte[] trimIncompleteChar(byte[] cutBytes, byte[] origBytes)
            throws UnsupportedEncodingException {

        byte[] retn = cutBytes;
        // 空数组或没有被截断时不处理
        if (retn.length == 0 || origBytes.length <= retn.length) {
            return retn;
        }
        // 2个字节的情况, 实例化2个byte
        byte[] buf = new byte[2];

        buf[0] = retn[retn.length - 1];
        buf[1] = origBytes[retn.length];

        String tail = new String(buf, CHARSET);

        // tail的长度==1的情况需要处理
        // 处理办法就是减掉一个byte
        if (tail.length() == 1) {
            byte[] copyBytes = new byte[retn.length - 1];
            System.arraycopy(retn, 0, copyBytes, 0, copyBytes.length);
            return copyBytes;
        }

        // 只有1个字节的情况, 不再处理
        if (cutBytes.length == 1) {
            return retn;
        }

        // 3个字节的情况
        if (retn.length > 1) {
            byte[] buf3 = new byte[3];

            buf3[0] = retn[retn.length - 2];
            buf3[1] = retn[retn.length - 1];
            buf3[2] = origBytes[retn.length];

            String tail3 = new String(buf3, CHARSET);

            if (tail3.length() == 1) {
                byte[] copyBytes = new byte[retn.length - 2];
                System.arraycopy(retn, 0, copyBytes, 0, copyBytes.length);
                return copyBytes;
            }
        }

        // 4个字节的情况
        if (retn.length > 2) {
            // The last three kept bytes with the first dropped byte decode to one code point when
            // a 4-byte character was cut after its third byte, so those three bytes are removed.
            byte[] buf4 = new byte[4];

            buf4[0] = retn[retn.length - 3];
            buf4[1] = retn[retn.length - 2];
            buf4[2] = retn[retn.length - 1];
            buf4[3] = origBytes[retn.length];

            String tail4 = new String(buf4, CHARSET);

            // codePointCount is used here because a four-byte character decodes to a surrogate
            // pair, whose String length is 2, not 1.
            if (tail4.codePointCount(0, tail4.length()) == 1) {
                byte[] copyBytes = new byte[retn.length - 3];
                System.arraycopy(retn, 0, copyBytes, 0, copyBytes.length);
                return copyBytes;
            }
        }

        // +1个字节的情况
        if (origBytes.length >= retn.length + 2) {
            // Covers a three-byte character cut after its first byte: the kept byte plus the next
            // two dropped bytes make one character, so one byte is removed.
            byte[] buf3 = new byte[3];

            buf3[0] = retn[retn.length - 1];
            buf3[1] = origBytes[retn.length];
            buf3[2] = origBytes[retn.length + 1];

            String tail3 = new String(buf3, CHARSET);

            if (tail3.length() == 1) {
                byte[] copyBytes = new byte[retn.length - 1];
                System.arraycopy(retn, 0, copyBytes, 0, copyBytes.length);
                return copyBytes;
            }
        }

        return retn;
    }

}

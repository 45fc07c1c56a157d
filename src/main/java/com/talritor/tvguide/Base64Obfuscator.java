/*
 * Reversibly scrambles a string: its UTF-8 bytes are Base64-encoded, each resulting character is
 * shifted by a cycling bias modulo 128, and the shifted bytes are Base64-encoded again. The
 * reverse method undoes these steps in the opposite order. Both directions derive the bias cycle
 * from the count of first-pass characters, which equals the byte count that the first decode
 * recovers, so the two cycles line up. Null or empty input, and any Throwable raised along the
 * way, give null.
 */
package com.talritor.tvguide;

public final class Base64Obfuscator
{
    private static char[] alphabet = new char[64];
    private static byte[] decodeTable;

    static {
    	
        char ch = 'A';
        int index = 0;
        while (ch <= 'Z') {
            alphabet[index++] = ch++;
        }

        ch = 'a';
        while (ch <= 'z') {
            alphabet[index++] = ch++;
        }

        ch = '0';
        while (ch <= '9') {
            alphabet[index++] = ch++;
        }

        alphabet[index++] = '+';
        alphabet[index++] = '/';

        decodeTable = new byte[128];

        for (int i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }

        for (int i = 0; i < 64; i++) {
            decodeTable[alphabet[i]] = (byte)i;
        }
    };

    public static String obfuscate(String src) {
        String dest = null;

        if (null != src && src.length() > 0) {
            try {
                byte[] bytes = src.getBytes("utf-8");
                char[] chars = encodeBase64(bytes);
                int length = chars.length;
                byte[] tmpBuffer = new byte[length];
                // bias counts down from base to mid and then wraps back to base. Example: 8
                // characters give mid 4 and base 8, so the biases are 8,7,6,5,4,8,7,6. When the
                // length is a multiple of 64, both are 0 and no shift happens.
                int mid = (length % 64) / 2;
                int base = mid * 2;
                int bias = base;
                for (int i = 0; i < length; ++i) {
                    // Base64 characters are below 128 and bias is at most 126, so the sum modulo
                    // 128 stays in 0–127 and fits a non-negative byte.
                    tmpBuffer[i] = (byte) ((chars[i] + bias) % 128);
                    bias--;
                    bias = bias < mid ? base : bias;
                }
            
                dest = new String(encodeBase64(tmpBuffer));
            }
            catch (Throwable ex) {
                System.err.println(ex);
                dest = null;
            }
        }

        return dest;
    }

    public static String deobfuscate(String src) {
        
        String dest = null;

        if (null != src && src.length() > 0) {
            try {
                byte[] bytes = decodeBase64(src.toCharArray());

                if (null != bytes && bytes.length > 0) {
	                int length = bytes.length;
	                char[] tmpBuffer = new char[length];
	                // Gives the same mid and base as the encoding side, because the first decode
	                // returns one byte per shifted character.
	                int mid = (length % 64) / 2;
	                int base = mid * 2;
	                int bias = base;
	                for (int i = 0; i < length; ++i) {
	                    int tmp = bytes[i] - bias;
	                    // Subtracting the bias reverses the modulo-128 addition, and a negative
	                    // difference is wrapped by adding 128.
	                    tmpBuffer[i] =  tmp < 0 ? (char)(tmp + 128) : (char)tmp;
	                    bias--;
	                    bias = bias < mid ? base : bias;
	                }
	                
	                bytes = decodeBase64(tmpBuffer);
	                
	                if (null != bytes && bytes.length > 0) {
	                    dest = new String(bytes, "utf-8");
	                }
                }
            }
            catch (Throwable ex) {
                System.err.println(ex);
                dest = null;
            }
        }

        return dest;
    }

    private static char[] encodeBase64(byte[] source) {
        int length = source.length;
        int bound = (4 * length + 2) / 3;
        int modulo = (length + 2) / 3;

        char[] dest = new char[4 * modulo];
        for (int i = 0, j = 0; i < length; )
        {
            int a = i < length ? source[i++] & 0xff : 0;
            int b = i < length ? source[i++] & 0xff : 0;
            int c = i < length ? source[i++] & 0xff : 0;

            int bits = (a << 16) | (b << 8) | c;
            int high = (bits >>> 18) & 63;
            int middle1 = (bits >>> 12) & 63;
            int middle2 = (bits >>> 6) & 63;
            int low = bits & 63;

            dest[j++] = alphabet[high];
            dest[j++] = alphabet[middle1];
            dest[j] = j < bound ? alphabet[middle2] : '=';
            j++;
            dest[j] = j < bound ? alphabet[low] : '=';
            j++;
        }

        return dest;
    }

    private static byte[] decodeBase64(char[] source) {
        int length;
        // Input must be whole 4-character groups; trailing = signs are then dropped, and bound is
        // the exact output size. Example: QQ== leaves 2 characters and bound 1, and it decodes to
        // the single byte 65.
        if (source.length % 4 != 0)
        {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        for (length = source.length; length > 0 && source[length - 1] == '='; length--) {
            ;
        }
        int bound = (length * 3) / 4;
        byte[] dest = new byte[bound];
        for (int i = 0, j = 0; i < length; )
        {
            int a = source[i++];
            int b = source[i++];
            // Characters past the stripped length read as 'A', which maps to 0 and adds no bits.
            int c = i < length ? source[i++] : 'A';
            int d = i < length ? source[i++] : 'A';

            // Values over 127 would index past decodeTable, so they are rejected before the
            // lookup; unmapped characters hold -1 and make the OR negative.
            if ((a | b | c | d) > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            int high = decodeTable[a];
            int middle1 = decodeTable[b];
            int middle2 = decodeTable[c];
            int low = decodeTable[d];
            if ((high | middle1 | middle2 | low) < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            int temp1 = (middle1 & 15) << 4 | middle2 >>> 2;
            int temp2 = (middle2 & 3) << 6 | low;

            dest[j++] = (byte)(high << 2 | middle1 >>> 4);
            // Bytes are written only while below bound, so padding never adds trailing zero bytes.
            if (j < bound) {
                dest[j++] = (byte)temp1;
            }
            if (j < bound) {
                dest[j++] = (byte)temp2;
            }
        }

        return dest;
    }
}

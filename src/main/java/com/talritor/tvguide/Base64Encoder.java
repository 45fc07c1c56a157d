/*
 * Encodes bytes as standard Base64 with = padding, using the A–Z, a–z, 0–9, + and / alphabet that
 * the static block builds once for all calls.
 */
package com.talritor.tvguide;

public final class Base64Encoder
{
    private static char[] alphabet = new char[64];
    private static byte[] decodeTable;

    static {
    	LoggerFactory.getLogger();
    	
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

    static char[] encode(byte[] source) {
        int length = source.length;
        // bound is ceil(4n/3), the count of real output characters, and modulo is ceil(n/3), the
        // number of 3-byte groups; 4 bytes give bound 6 and 2 groups, so 8 characters ending in
        // ==.
        int bound = (4 * length + 2) / 3;
        int modulo = (length + 2) / 3;

        char[] dest = new char[4 * modulo];
        for (int i = 0, j = 0; i < length; )
        {
            // Bytes past the end read as 0, and & 0xff stops values 128–255 from sign-extending.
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
}

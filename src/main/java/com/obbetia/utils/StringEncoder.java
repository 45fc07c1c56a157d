/*
 * Helpers for strings in which each character carries one raw byte, as when bytes were decoded as
 * ISO-8859-1. Both methods first recover those bytes through ISO-8859-1. isUTF8 checks whether the
 * bytes form well-shaped UTF-8 sequences, and convertString decodes them again with another
 * charset.
 */
package com.obbetia.utils;

import com.obbetia.logger.Logger;

import java.io.UnsupportedEncodingException;

public class StringEncoder
{
    static public boolean isUTF8 ( String input )
    {
        byte[] utf = null;
        try
        {
            // Each char up to 0xFF becomes its own byte, and higher chars are replaced. The check
            // is therefore only meaningful for input in the Latin-1 range.
            utf = input.getBytes ( "ISO-8859-1" );
        }
        catch ( UnsupportedEncodingException e )
        {
            return false;
        }
        int i = 0;
        while ( i < utf.length )
        {
            // The cast sign-extends bytes of 0x80 and above, but every mask below tests only the
            // low eight bits, so the extension has no effect.
            char ch = ( char ) utf[i];
            // Lead-byte forms are 0xxxxxxx for one byte, 110xxxxx for two, 1110xxxx for three,
            // 11110xxx for four and 111110xx for five. Each following byte must match 10xxxxxx.
            // For example, bytes C3 A9 give C3&E0=C0 and A9&C0=80, so i advances by 2.
            if ( ( ch & 0x80 ) == 0 )
            {
                i++;
                continue;
            }
            else if ( ( ch & 0xE0 ) == 0xC0 )
            {
                // The remaining-length test stops a lead byte at the tail from reading past the
                // end of the array.
                if ( utf.length - i >= 2 && ( utf[i + 1] & 0xC0 ) == 0x80 )
                {
                    i += 2;
                    continue;
                }
                else
                    return false;
            }
            else if ( ( ch & 0xF0 ) == 0xE0 )
            {
                if ( utf.length - i >= 3 && ( utf[i + 1] & 0xC0 ) == 0x80 && ( utf[i + 2] & 0xC0 ) == 0x80 )
                {
                    i += 3;
                    continue;
                }
                else
                    return false;
            }
            else if ( ( ch & 0xF8 ) == 0xF0 )
            {
                if ( utf.length - i >= 4 && ( utf[i + 1] & 0xC0 ) == 0x80 && ( utf[i + 2] & 0xC0 ) == 0x80
                        && ( utf[i + 3] & 0xC0 ) == 0x80 )
                {
                    i += 4;
                    continue;
                }
                else
                    return false;
            }
            else if ( ( ch & 0xFC ) == 0xF8 )
            {
                if ( utf.length - i >= 5 && ( utf[i + 1] & 0xC0 ) == 0x80 && ( utf[i + 2] & 0xC0 ) == 0x80
                        && ( utf[i + 3] & 0xC0 ) == 0x80 && ( utf[i + 4] & 0xC0 ) == 0x80 )
                {
                    i += 5;
                    continue;
                }
                else
                    return false;
            }
            else
                return false;
        }
        // Reached only when every byte has been consumed, so an empty string returns true.
        return true;
    }

    static public String convertString ( String original, String targetCharSet )
    {
        try
        {
            // For an unknown charset the exception leaves original unchanged, and it is returned
            // as is.
            original = new String ( original.getBytes ( "ISO-8859-1" ), targetCharSet );
        }
        catch ( UnsupportedEncodingException e )
        {
            Logger.warning ( "failed to convert string [" + original + "] to " + targetCharSet );
        }
        return original;
    }
}

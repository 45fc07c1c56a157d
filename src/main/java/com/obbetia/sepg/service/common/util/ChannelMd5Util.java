/*
 * Produces lowercase hex MD5 digests: a token from a password joined to a random code, and a
 * fingerprint of a channel list. genChannelsMd5 turns each channel into "epgId:name" and hands the
 * strings to genChannelStrsMd5. That method sorts them, drops duplicates and hashes their
 * concatenation, so the same channels in any order give the same digest. md5 feeds its digest
 * bytes to byteArrayToHexString.
 */
package com.obbetia.sepg.service.common.util;

import com.obbetia.sepg.api.model.EpgChannel;
import com.obbetia.sepg.api.tools.SepgLog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChannelMd5Util {

    static Comparator<EpgChannel> channelComparator = new Comparator<EpgChannel>() {
        @Override
        public int compare(EpgChannel lhs, EpgChannel rhs) {
            return lhs.channelName.compareTo(rhs.channelName);
        }
    };
    static Comparator<String> channelStrComparator = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            return lhs.compareTo(rhs);
        }
    };

    public static String genToken(String password, String randomCode) {
        return md5(password + randomCode);
    }

    public static String genChannelsMd5(List<EpgChannel> channels) {
        List<String> channelStrs = new ArrayList<String>();
        Set<String> nameSet = new HashSet<String>();
        for (EpgChannel ec : channels) {
            // Only the first channel with a given name counts, so a later channel with the same
            // name but another epg id does not change the digest.
            if (!nameSet.contains(ec.channelName)) {
                nameSet.add(ec.channelName);
                channelStrs.add(ec.channelEpgID + ":" + ec.channelName);
            }
        }
        return genChannelStrsMd5(channelStrs);
    }

    public static String genChannelStrsMd5(List<String> channels) {
        String prevChannel = null;
        String currChannel = null;
        // Sorts the caller's list in place; after sorting, equal strings sit next to each other,
        // which the duplicate check below relies on.
        Collections.sort(channels, channelStrComparator);
        Iterator<String> channelIterator = channels.iterator();
        StringBuffer channelsStringBuffer = new StringBuffer();
        while (channelIterator.hasNext()) {
            currChannel = channelIterator.next();
            if(null != prevChannel && currChannel.compareTo(prevChannel) ==0){
                continue;
            }
            prevChannel = currChannel;
            channelsStringBuffer.append(currChannel);
        }
        return md5(channelsStringBuffer.toString());
    }

    private static String byteArrayToHexString(byte[] buf) {
        String hexStr = "";
        for (int i = 0; buf != null && i < buf.length; ++i) {
            // Masking with 0xFF maps the signed byte to 0..255, e.g. -1 becomes 255, giving "ff";
            // 10 gives "a", which is padded to "0a", so a 16-byte MD5 digest yields 32 characters.
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() != 2) {
                hex = "0" + hex;
            }
            hexStr += hex;
        }
        return hexStr;
    }

    public static String md5(String val) {
        byte[] buf = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset; if hashing fails, buf stays null and the
            // hex conversion returns an empty string.
            digest.update(val.getBytes());
            buf = digest.digest();
        } catch (Exception e) {
            if (SepgLog.IS_LOG_ON) {
                e.printStackTrace();
            }
        }
        return byteArrayToHexString(buf);
    }
}

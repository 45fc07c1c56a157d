/*
 * Compresses and decompresses whole byte arrays in memory using the GZIP format, with a main
 * method that round-trips a sample text. Both methods catch every exception and log it instead of
 * throwing. Callers therefore see a failure only through the return value: null from zip, or the
 * unchanged input from unzip.
 */
package com.obbetia.utils;

import com.obbetia.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SkyZipper
{

    /**
     * 功能描述：数据流压缩
     * 
     * @param data
     *            byte[] 原数据
     * @return byte[]
     */
    public static byte[] zip ( byte[] data )
    {
        // Stays null if any step throws, so a caller must check for null before using the result.
        byte[] zipped = null;

        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream ();
            GZIPOutputStream gzip = new GZIPOutputStream ( bos );
            // An empty array still yields a valid stream that holds only the GZIP header and
            // trailer.
            gzip.write ( data );
            // finish writes the GZIP trailer. The bytes are copied out only after this step;
            // copied before it, bos would lack the trailer and the result would not decompress.
            gzip.finish ();
            gzip.close ();

            zipped = bos.toByteArray ();
            bos.close ();
        }
        catch ( Exception ex )
        {
            Logger.error ( "zip data error:" + ex.toString () );
        }
        return zipped;
    }

    /**
     * 功能描述：数据流解压缩
     * 
     * @param data
     *            byte[] 压缩过的的数据
     * @return byte[]
     */
    public static byte[] unzip ( byte[] data )
    {
        try
        {
            ByteArrayInputStream bis = new ByteArrayInputStream ( data );
            GZIPInputStream gzip = new GZIPInputStream ( bis );
            // buf only sets the chunk size, because output accumulates in baos. Reading goes on
            // until read returns -1 at the end of the stream.
            byte[] buf = new byte[1024];
            int num = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream ();
            while ( ( num = gzip.read ( buf, 0, buf.length ) ) != -1 )
            {
                baos.write ( buf, 0, num );
            }
            // data is replaced only after the whole stream has been decoded. An earlier exception,
            // such as input that is not GZIP or is null, leaves the original argument to be
            // returned.
            data = baos.toByteArray ();
            baos.flush ();
            baos.close ();
            gzip.close ();
            bis.close ();
        }
        catch ( Exception ex )
        {
            Logger.error ( "unzip data error:" + ex.toString () );
        }

        return data;
    }

    /**
     * 功能描述：测试
     * 
     * @param args
     */
    public static void main ( String[] args )
    {
        String originalString = "<?xml version='1.0' encoding='GBK'?><?xml-stylesheet type='text/css' href='http://news.163.com/css/allrss.css'?><rss version='2.0'><channel><title>网易手机头条</title><link>http://mobile.163.com/</link><description>手机头条</description><item id='1'><title><![CDATA[三大智能手机操作系统全面PK 哪个更好用？]]></title><link>http://tech.163.com/mobile/12/0428/06/805KDM2000112K8D.html</link><description><![CDATA[眼看就要到五一小长假了，每年这个时候都是一个小的购机高峰期。但是对某些有购机需求的朋友来说，他们可能会感觉有些茫然，不知道买什么样的手机，具体说是不清楚自己应该选择哪个系统平台。 是选择开放的Android平台，还是烂大街的iOS系统亦或是小众WP7平台？其实这三者具有着自己的特色与卖点，下面笔者就为大家来分析以 ]]>......</description><pubDate>2012-04-28 06:51:38</pubDate></item><item id='2'><title><![CDATA[陷阱重重需谨慎 五一购机四大注意事项]]></title><link>http://mobile.163.com/photoview/2ERI0011/16423.html</link><description><![CDATA[ ]]>......</description><pubDate>2012-04-28 07:58:52</pubDate></item><item id='3'><title><![CDATA[手机平板电脑集合体 华硕PadFone试玩]]></title><link>http://mobile.163.com/photoview/2ERI0011/16422.html#p=8033LBNG2ERI0011</link><description><![CDATA[ ]]>......</description><pubDate>2012-04-27 07:33:09</pubDate></item><item id='4'>";

        try
        {
            // UTF-8 keeps non-Latin characters intact; the size printed next is the character
            // count, not the input byte count.
            byte[] test = SkyZipper.zip ( originalString.getBytes ( "UTF-8" ) );
            System.out.println ( "original size:" + originalString.length () );
            System.out.println ( "zipped size:" + test.length );
            byte[] recoveredTest = SkyZipper.unzip ( test );
            // Decodes with the same charset used to encode, so the printed text should match the
            // original string.
            System.out.println ( new String ( recoveredTest, "UTF-8" ) );
        }
        catch ( UnsupportedEncodingException e )
        {
            e.printStackTrace ();
        }

    }

}

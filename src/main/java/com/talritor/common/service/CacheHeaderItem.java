/*
 * Holds the cached HTTP response metadata for one cached file and persists it as a binary record.
 * Headers added through addHeader are kept in order in a list, while ETag, Last-Modified,
 * Content-Length and Content-Type are also mirrored into fields. save writes the expiry, a fresh
 * update time, a flag for ETag or Last-Modified, the status and those fields, then every header
 * pair; load reads the same sequence back. The static helpers read or rewrite just the leading
 * expiry and update fields in place, so the field order in save and load must stay fixed.
 */
package com.talritor.common.service;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.StatusLine;

/**
 * CacheHeaderItem 缓存头管理器
 */
public class CacheHeaderItem {

    public final static String HEADER_EXT = ".dat";
    /**
     * Fraction of the expiry window by which shouldRecheck moves the check earlier; at 0.0 the
     * check time is the expiry itself.
     */
    public final static float EXPIRE_RECHECK_AHEAD_PERCENT = 0.0f;
    private static final Logger2 log = LoggerFactory.getLogger();
    
    /**
     * <p>StrPair 请求头字符对
     */
    public static class StrPair {
        protected String m_strName;
        protected String m_strValue;
        public StrPair(String name, String value) {
            m_strName = name;
            m_strValue = value;
        }
        
        /**
         * getName
         * @return 请求头字符对的Name值
         */
        public String getName() {
            return m_strName;
        }
        
        /**
         * getValue
         * @return 请求头字符对的Value值
         */
        public String getValue() {
            return m_strValue;
        }
    }

    private String m_strFilePath;           // 缓存地址
    /**
     * Held in seconds: isExpired compares it with the current time divided by 1000, so the default
     * 0 counts as already expired.
     */
    private long     m_lExpires  = 0;       // 过期时间
    /**
     * Set only by load. save writes System.currentTimeMillis into this slot instead of this field,
     * so the stored value is in milliseconds.
     */
    private long     m_lUpdateTs = 0;       // 更新时间
    private int      m_nStatusCode = 0;     // 状态码
    private String   m_strETag = "";        // 实体标签
    private String   m_strLastModify = "";  // 最后修改时间
    private int      m_nContentLength = 0;  // 内容长度
    private String   m_strContentType = ""; // 内容类型
    private String   m_strStatusLine = "";  // 状态行
    /**
     * Kept in insertion order with duplicates allowed; this list is what save writes and load
     * rebuilds.
     */
    private List<StrPair> m_lstHdrs = new ArrayList<StrPair>(); // 字符对
    
    public CacheHeaderItem(String filePath) {
        m_strFilePath = filePath;
    }
    /**
     * getFilePath
     * @return 缓存文件地址
     */
    public String getFilePath() {
        return m_strFilePath;
    }
    
    /**
     * getUpdateTS
     * @return 缓存文件更新时间
     */
    public long getUpdateTS() {
        return m_lUpdateTs;
    }

    /**
     * getExpires
     * @return 缓存文件过期时间
     */
    public long getExpires() {
        return m_lExpires;
    }
    
    /**
     * isExpired
     * @return 缓存文件是否过期
     */
    public boolean isExpired() {
        long nowS = System.currentTimeMillis()/1000;
        return m_lExpires < nowS;
    }
    
    /**
     * shouldRecheck
     * @return 缓存文件状态是否需要重新验证
     */
    public boolean shouldRecheck() {
        long nowS = System.currentTimeMillis()/1000;
        long checkT = m_lExpires;
 
        // The adjusted time is used only when an update time exists and is below the expiry. With
        // the ahead percent at 0.0 the subtracted term is zero, so checkT equals m_lExpires and
        // the result matches isExpired.
        if(m_lExpires>m_lUpdateTs && m_lUpdateTs>0) {
            checkT = (long)(m_lExpires - (m_lExpires - m_lUpdateTs/1000)*EXPIRE_RECHECK_AHEAD_PERCENT);
        }
        
        return checkT < nowS; // 如果尚未到(过期-提前百分比)的时刻，则仍有效，不需再验证
    }

    /**
     * setStatusLine 设置状态行
     * @param statusLine
     */
    public void setStatusLine(StatusLine statusLine) {
        if (statusLine == null) {
            log.logError("Invalid param. statusLine=" + statusLine);
            return;
        }
        // Keeps the numeric code directly, and stores the line text as produced by
        // StatusLine.toString.
        m_nStatusCode = (int)statusLine.getStatusCode();
        m_strStatusLine = statusLine.toString();
    }
    
    /**
     * setStatusLine 设置状态行并解析状态码
     * @param statusLine
     */
    public void setStatusLine(String statusLine) {
        if (statusLine == null) {
            log.logError("Invalid param. statusLine=" + statusLine);
            return;
        }
        // The text is stored even when it can't be parsed; parseStatusLine then leaves the
        // previous status code in place.
        m_strStatusLine = statusLine;
        parseStatusLine();
    }
    
    /**
     * parseStatusLine 从状态行解析状态码
     */
    protected void parseStatusLine() {
        // http/1.1 200 ok
        int sIdx = m_strStatusLine.indexOf(" ");
        if (sIdx < 0) {
            log.logError("Invalid status line: " + m_strStatusLine);
            return;
        }
        
        // Takes the text between the first and second spaces. For "HTTP/1.1 200 OK", sIdx becomes
        // 9, eIdx 12 and sStatus "200"; with no second space, the rest of the line is used.
        sIdx++;
        int eIdx = m_strStatusLine.indexOf(" ", sIdx);
        String sStatus = null;
        if (eIdx < 0)
            sStatus = m_strStatusLine.substring(sIdx);
        else
            sStatus = m_strStatusLine.substring(sIdx, eIdx);
        // 200 is given as the fallback value for a code field that String2Int can't convert.
        m_nStatusCode = Utils.String2Int(sStatus, 200);
    }

    /**
     * getStatusLine
     * @return 状态行
     */
    public String getStatusLine() {
        return m_strStatusLine;
    }

    /**
     * getStatusCode
     * @return 状态码
     */
    public int getStatusCode() {
        return m_nStatusCode;
    }
    
    /**
     * getETag
     * @return 实体标签 
     */
    public String getETag() {
        return m_strETag;
    }

    /**
     * getLastModify
     * @return 最后一次更新时间 
     */
    public String getLastModify() {
        return m_strLastModify;
    }
    
    /**
     * getContentLength
     * @return 内容长度
     */
    public int getContentLength() {
        return m_nContentLength;
    }
    
    /**
     * getContentType
     * @return 内容类型
     */
    public String getContentType() {
        return m_strContentType;
    }
    
    /**
     * addHeader 添加请求头
     * @param name
     * @param value
     */
    public void addHeader(String name, String value){
        if (name == null || value == null) {
            log.logError("Invalid header value: " + name + "=" + value);
            return;
        }
        // Every header is recorded, including repeats. The branches below mirror only the last
        // value seen for each of the four tracked names, matched case-insensitively.
        m_lstHdrs.add(new StrPair(name, value));
        
        if ("Etag".equalsIgnoreCase(name)) {
            m_strETag = value;
        } else if ("Last-Modified".equalsIgnoreCase(name)) {
            m_strLastModify = value;
        } else if ("Content-Length".equalsIgnoreCase(name)) {
            m_nContentLength = Utils.String2Int(value, 0);
        } else if ("Content-Type".equalsIgnoreCase(name)) {
            m_strContentType = value;
        }
    }
    
    /**
     * delHeader 删除请求头
     * @param name
     */
    public void delHeader(String name){
        if (name == null) {
            log.logError("name is null");
            return;
        }
        // Walks backwards so that removing an entry doesn't shift the ones not yet checked.
        // Mirrored fields such as m_strETag keep their values.
        for (int i=m_lstHdrs.size()-1; i>=0; i--) {
            StrPair sp = m_lstHdrs.get(i);
            if (name.equalsIgnoreCase(sp.getName())) {
                // a header can have more than one value
                m_lstHdrs.remove(i);
            }
        }
    }
    
    /**
     * getHeaders 得到列表结构的请求头
     * @return 返回请求头列表
     */
    public List<StrPair> getHeaders() {
        // Returns the live list, so changes made by the caller are what save will write.
        return m_lstHdrs;
    }

    /**
     * getHeader 按名称取请求头值
     * @param name
     * @param defValue
     * @return 返回请求头值，未找到时返回defValue
     */
    public String getHeader(String name, String defValue) {
        if (name == null) {
            log.logError("name is null");
            return defValue;     
        }
        // When a name occurs more than once, the first matching header wins.
        for(StrPair sp : m_lstHdrs) {
            if (name.equalsIgnoreCase(sp.getName())) {
                defValue = sp.getValue();
                break;
            }
        }
        return defValue;
    }

    /**
     * update304Headers 更新304请求头
     * @param headers
     */
    public void update304Headers(Header[] headers) {
        if (headers == null) {
            log.logError("Invalid param. headers: " + headers);
            return;
        }
        for(Header hdr:headers) {
            if (hdr == null)
                continue;
            String name = hdr.getName();
            // Only these four caching headers from a 304 reply replace the stored ones; other
            // headers and the status line stay as cached. Re-adding refreshes m_strETag and
            // m_strLastModify, while m_lExpires is not touched.
            if ("Expires".equalsIgnoreCase(name) ||
                "Cache-Control".equalsIgnoreCase(name) ||
                "Etag".equalsIgnoreCase(name) ||
                "Last-Modified".equalsIgnoreCase(name)
               ){
                delHeader(name);
                addHeader(name, hdr.getValue());
            }
        }
    }

    /**
     * load 加载缓存请求头
     * @return 成功：true，失败：false
     */
    public boolean load() {
        FileInputStream myF = null;
        try {
            File fl = new File(m_strFilePath);
            // Files shorter than 3 bytes are rejected up front. A longer but truncated record
            // fails during the reads below, and load returns false.
            if (!fl.exists() || fl.length() < 3)
                return false;

            myF = new FileInputStream(fl);
            // Reads the whole file into memory before parsing, so the stream can be closed before
            // decoding.
            byte[] buf = FileUtils.readBytes(myF);
            myF.close();
            myF = null;
            
            DataInputStream is = new DataInputStream(new ByteArrayInputStream(buf));
            // Fields are read in exactly the order save writes them. On an exception, the fields
            // read so far keep their new values even though load returns false.
            m_lExpires = is.readLong();
            m_lUpdateTs = is.readLong();
            is.readBoolean(); // save()写入的hasLMOrETag标志
            m_nStatusCode = is.readInt();
            m_nContentLength = is.readInt();
            m_strContentType = is.readUTF();
            m_strETag = is.readUTF();
            m_strLastModify = is.readUTF();
            m_strStatusLine = is.readUTF();
            
            int lineCnt = is.readInt();
            // The header list is replaced, not appended to; a stored count of 0 or less leaves it
            // empty.
            m_lstHdrs.clear();
            while(lineCnt>0) {
                String n = is.readUTF();
                String v = is.readUTF();
                m_lstHdrs.add(new StrPair(n, v));
            	lineCnt--;
            }
            is.close();
        } catch (Exception ex) {
            log.logError("Exception" + ex.toString());
            ex.printStackTrace();
            return false;
        } finally {
            if (myF != null) {
                try {myF.close();} catch (Exception ex1){}
            }
        }
        return true;
    }

    /**
     * <p>TS 到期信息结构体
     */
    public static class TS {
        /**
         * Holds the values exactly as stored: the expiry from m_lExpires, and the update time as
         * save wrote it in milliseconds.
         */
        public long expires = 0; // 到期时间 
        public long updated = 0; // 更新时间 
        public boolean hasLMOrETag = false; // 是否有Last-Modified或ETag
    }
    
    /**
     * loadExpiresAndUpdated 加载缓存到期和更新
     * @param flHeader 包含缓存文件信息
     * @return TS 到期信息结构体，失败为null
     */
    public static TS loadExpiresAndUpdated(File flHeader) {
        RandomAccessFile raf = null;
        try {
            // Reads only the first 17 bytes, that is, the two longs and the flag written by save,
            // without touching the headers. Returns null when the file is missing or shorter than
            // that.
            TS ts = new TS();
            try {
                raf = new RandomAccessFile(flHeader,"r");
                ts.expires = raf.readLong();
                ts.updated = raf.readLong();
                ts.hasLMOrETag = raf.readBoolean();
                raf.close();
                raf = null;
            } catch (Exception ex) {
                log.logError("Exception" + ex.toString());
                return null;
            }
            return ts;
        }
        finally {
            if(raf!=null){
                try {raf.close();} catch (Exception ex){}
            }
        }
    }

    /**
     * updateExpires 更改到期时间
     * @param flHeader 包含缓存文件信息
     * @param expire 到期时间
     * @return 成功：true，失败：false
     */
    public static boolean updateExpires(File flHeader, long expire){
        RandomAccessFile raf = null;
        try {
            try {
                raf = new RandomAccessFile(flHeader,"rw");
                // Overwrites only the leading 8-byte expiry and leaves the rest of the record
                // unchanged. Mode "rw" creates the file if it is missing, leaving a record that
                // holds only the expiry.
                raf.writeLong(expire);
                raf.close();
                raf = null;
            } catch (Exception ex) {
                log.logError("Exception" + ex.toString());
                return false;
            }
            return true;
        }
        finally {
            if(raf!=null){
                try {raf.close();} catch (Exception ex){}
            }
        }        
    }

    /**
     * save 保存缓存请求头
     * @return 成功：true，失败：false
     */
    public boolean save() {
        FileOutputStream raf = null;
        try {
            try {
            	// The parent directory is the part before the last '/', so the file path must
            	// contain one; otherwise substring throws and save returns false.
            	String pth = m_strFilePath.substring(
            			0, m_strFilePath.lastIndexOf("/"));
            	File pf = new File(pth);
            	if(pf.exists() && !pf.isDirectory())
            		pf.delete(); // 与目录同名的文件需删除
            	
            	File fPath;
            	fPath = new File(pth + File.separator);
                // A failed mkdirs is only logged; opening the file below then fails, and save
                // returns false.
                if(!fPath.exists()){
                    if (!fPath.mkdirs())
                        log.logError("Can't make dirs, path=" + pth);
                }            	

                raf = new FileOutputStream(m_strFilePath,false);
                
                // The record is built in memory first and then written to the file with a single
                // write.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream os = new DataOutputStream(baos);
                os.writeLong(m_lExpires);
                // The update time is taken now, in milliseconds, and is not copied into
                // m_lUpdateTs.
                os.writeLong(System.currentTimeMillis());            
                // loadExpiresAndUpdated reads this flag back; load reads it but ignores it.
                os.writeBoolean((m_strLastModify != null && m_strLastModify.length()>0) ||
                                (m_strETag != null && m_strETag.length()>0));
                os.writeInt(m_nStatusCode);
                os.writeInt(m_nContentLength);
                // writeUTF rejects null and strings over 65535 encoded bytes. The field defaults
                // and the null checks in addHeader and setStatusLine keep these strings non-null.
                os.writeUTF(m_strContentType);
                os.writeUTF(m_strETag);
                os.writeUTF(m_strLastModify);
                os.writeUTF(m_strStatusLine);
                
                int nHc = m_lstHdrs.size();
                os.writeInt(nHc);
                for(StrPair sp:m_lstHdrs) {
                    os.writeUTF(sp.getName());
                    os.writeUTF(sp.getValue());
                }
                
                os.flush();
                os.close();
                
                byte[] b = baos.toByteArray();
                
                raf.write(b);
                raf.flush();
                raf.close();
                raf = null;
        		// Touches the parent directory's modification time after the file is written.
        		pf.setLastModified(System.currentTimeMillis());
            } catch (Exception ex) {
                log.logError("Exception" + ex.toString());
                return false;
            }
            
            return true;
        }
        finally {
            if(raf!=null){
                try {raf.close();} catch (Exception ex){}
            }
        }
    }
    
}

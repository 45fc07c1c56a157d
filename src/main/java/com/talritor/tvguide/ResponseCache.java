/*
 * Keeps the metadata of one HTTP response (status, validators, content length and type, and
 * selected headers) and stores it in one binary file at filePath. Headers come in through
 * addHeader or addHeaders, and addHeader also copies certain headers into dedicated fields.
 * writeToFile and readFromFile use the same field order with DataOutputStream and DataInputStream,
 * so the two must change together. isExpired compares the stored expiry with the current time in
 * seconds.
 */
package com.talritor.tvguide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.StatusLine;

public final class ResponseCache {
	private static final Logger2 logger = LoggerFactory.getLogger();

	private long expireTime;
	private long cacheTime;
	private int statusCode;
	private String etag;
	private String lastModified;
	private int contentLength;
	private String contentType;
	private String statusLine;
	/**
	 * Holds NameValuePair2 entries in insertion order; the same name may appear more than once
	 * unless removeHeader clears it first.
	 */
	private List headers;
	private String filePath;

	public ResponseCache(String filePath) {
		this.expireTime = 0L;
		this.cacheTime = 0L;
		this.statusCode = 0;
		this.etag = "";
		this.lastModified = "";
		this.contentLength = 0;
		this.contentType = "";
		this.statusLine = "";
		this.headers = new ArrayList();
		this.filePath = filePath;
	}

	/**
	 * Names are compared ignoring case. The loop runs from the end so that removing an entry does
	 * not shift any index still to be visited.
	 */
	public final void removeHeader(String name) {
		if (name == null)
			logger.logError("name is null");
		else
			for (int i = -1 + this.headers.size(); i >= 0; i--)
				if (name.equalsIgnoreCase(((NameValuePair2) this.headers
						.get(i)).getName()))
					this.headers.remove(i);
	}

	/**
	 * Every valid pair is appended. Etag, Last-Modified, Content-Length and Content-Type also
	 * update their own fields, matched ignoring case. A later header of the same name overwrites
	 * the field but leaves the earlier list entry in place.
	 */
	public final void addHeader(String name, String value) {
		if ((name == null) || (value == null))
			logger.logError("Invalid header value: " + name + "="
					+ value);
		else {
			this.headers.add(new NameValuePair2(name, value));
			if ("Etag".equalsIgnoreCase(name))
				this.etag = value;
			else if ("Last-Modified".equalsIgnoreCase(name))
				this.lastModified = value;
			else if ("Content-Length".equalsIgnoreCase(name))
				this.contentLength = DeviceUtils.parseIntOrDefault(value, 0);
			else if ("Content-Type".equalsIgnoreCase(name))
				this.contentType = value;
			return;
		}
	}

	/**
	 * A null line is only logged and leaves the stored status unchanged.
	 */
	public final void setStatusLine(StatusLine line) {
		if (line == null)
			logger.logError("Invalid param. statusLine=" + line);
		else {
			this.statusCode = line.getStatusCode();
			this.statusLine = line.toString();
		}
	}

	/**
	 * Only Expires, Cache-Control, Etag and Last-Modified are kept from the array; any other
	 * header and any null entry is skipped. Each kept header first removes existing entries of
	 * that name, so when the array repeats a name the last occurrence wins.
	 */
	public final void addHeaders(Header[] headerArray) {
		Object header = null;
		if (headerArray == null) {
			logger.logError("Invalid param. headers: " + headerArray);
			return;
		}
		int count = headerArray.length;
		for (int j = 0; j < count; j++) {
			header = headerArray[j];
			if (header != null) {
				String name = ((Header) header).getName();
				if (("Expires".equalsIgnoreCase(name))
						|| ("Cache-Control".equalsIgnoreCase(name))
						|| ("Etag".equalsIgnoreCase(name))
						|| ("Last-Modified".equalsIgnoreCase(name))) {
					removeHeader(name);
					addHeader(name, ((Header) header).getValue());
				}
			}
		}
	}

	/**
	 * now is in seconds, and expireTime is compared against it as seconds since the epoch. The
	 * result is true only when the expiry is strictly earlier than now.
	 */
	public final boolean isExpired() {
		long now = System.currentTimeMillis() / 1000L;
		long expire = this.expireTime;
		if ((this.expireTime > this.cacheTime) && (this.cacheTime > 0L))
			expire = (long) (expire - (expire - this.cacheTime / 1000L) * 0.0F);
		return expire < now;
	}

	public final String getEtag() {
		return this.etag;
	}

	public final String getLastModified() {
		return this.lastModified;
	}

	public final int getContentLength() {
		return this.contentLength;
	}

	/**
	 * Returns false, leaving every field untouched, when the file is missing or shorter than 3
	 * bytes. The fields are read in exactly the order writeToFile writes them. A truncated or
	 * malformed file throws inside the try, which logs and returns false, but fields read before
	 * the failure keep their new values.
	 */
	public final boolean readFromFile() {
		FileInputStream inputStream = null;
		boolean result = false;
		try {
			File file = new File(this.filePath);
			if ((file.exists()) && (file.length() >= 3L)) {
				inputStream = new FileInputStream(file);
				// The whole file is read into memory and the stream is closed before parsing, so
				// the parsing below works only on the byte array.
				byte[] data = FileUtils.readBytes(inputStream);
				inputStream.close();
				inputStream = null;
				DataInputStream dataStream = new DataInputStream(new ByteArrayInputStream(
						data));
				this.expireTime = dataStream.readLong();
				this.cacheTime = dataStream.readLong();
				// skip the validator flag written by writeToFile
				dataStream.readBoolean();
				this.statusCode = dataStream.readInt();
				this.contentLength = dataStream.readInt();
				this.contentType = dataStream.readUTF();
				this.etag = dataStream.readUTF();
				this.lastModified = dataStream.readUTF();
				this.statusLine = dataStream.readUTF();
				int headerCount = dataStream.readInt();
				// The header list is cleared before reading, so the file's headers replace the
				// ones in memory instead of adding to them.
				this.headers.clear();
				for (int j = headerCount; j > 0; j--) {
					String name = dataStream.readUTF();
					String value = dataStream.readUTF();
					this.headers.add(new NameValuePair2(name, value));
				}

				dataStream.close();
				result = true;
			}
		} catch (Exception e) {
			logger.logError("Exception" + e.toString());
			e.printStackTrace();
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (Exception closeException) {
				}
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (Exception closeException) {
				}
		}
		return result;
	}

	/**
	 * Builds the whole record in memory first and then writes it in one call, replacing any
	 * earlier file. The directory is the part of filePath before the last '/'. A path without '/'
	 * makes substring throw inside the try, so the method returns false.
	 */
	public final boolean writeToFile() {
		FileOutputStream outputStream = null;
		boolean result = false;
		try {
			String dirPath = this.filePath.substring(0,
					this.filePath.lastIndexOf("/"));
			File dir = new File(dirPath);
			// A plain file sitting at the directory path is deleted so that mkdirs can create the
			// directory in its place.
			if ((dir.exists()) && (!dir.isDirectory()))
				dir.delete();
			File dirWithSeparator = new File(
					dirPath + File.separator);
			// A failure to create the directories is only logged; the FileOutputStream below then
			// fails, and the method returns false.
			if ((!dirWithSeparator.exists()) && (!dirWithSeparator.mkdirs()))
				logger.logError("Can't make dirs, path=" + dirPath);
			outputStream = new FileOutputStream(this.filePath, false);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(
					buffer);
			dataStream.writeLong(this.expireTime);
			// The cache time is written from the clock in milliseconds at write time, not from the
			// cacheTime field.
			dataStream.writeLong(System.currentTimeMillis());
			// True when either Last-Modified or Etag is non-empty; readFromFile reads this flag
			// but does not keep it.
			boolean hasValidator = (((this.lastModified != null) && (this.lastModified
					.length() > 0)) || (((this.etag != null) && (this.etag
					.length() > 0))));
			dataStream.writeBoolean(hasValidator);
			dataStream.writeInt(this.statusCode);
			dataStream.writeInt(this.contentLength);
			dataStream.writeUTF(this.contentType);
			dataStream.writeUTF(this.etag);
			dataStream.writeUTF(this.lastModified);
			dataStream.writeUTF(this.statusLine);
			// The count is written before the pairs so that readFromFile knows how many name and
			// value strings follow.
			dataStream.writeInt(this.headers.size());
			Iterator iterator = this.headers.iterator();
			while ((iterator != null) && (iterator.hasNext())) {
				NameValuePair2 pair = (NameValuePair2) iterator
						.next();
				dataStream
						.writeUTF(pair.getName());
				dataStream.writeUTF(pair
						.getValue());
			}

			dataStream.flush();
			dataStream.close();
			outputStream.write(buffer
					.toByteArray());
			outputStream.flush();
			outputStream.close();
			// Stamps the directory with the current time after each successful write.
			dir.setLastModified(System.currentTimeMillis());
			result = true;
		} catch (Exception e) {
			logger.logError("Exception" + e.toString());
			if (outputStream != null)
				try {
					outputStream.close();
				} catch (Exception closeException) {
				}
		} finally {
			if (outputStream != null)
				try {
					outputStream.close();
				} catch (Exception closeException) {
				}
		}
		return result;
	}
}

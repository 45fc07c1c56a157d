/*
 * Sends HTTP requests with HttpURLConnection and returns the response as a string. The forms are a
 * GET with an optional query, a URL-encoded form POST, and two multipart POSTs that stream text
 * fields and a local file or files. On status 200 the result is the body read by readStream;
 * otherwise it is "return code: " plus the status, so callers must tell the two apart by content.
 * httpPostFile validates its arguments and logs exceptions, where the other methods throw them.
 */
package com.talritor.tvguide;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class HttpRequestHelper {

	private Logger2 logger = LoggerFactory.getLogger();

	public final String httpGet(String urlIn, String paramsIn) throws IOException {
		StringBuilder urlBuf = new StringBuilder();
		HttpURLConnection connection = null;
		String responseValue = null;
		
		urlBuf.append(urlIn);
		if (!StringUtils.isEmpty(paramsIn)) {
			urlBuf.append("?");
			urlBuf.append(paramsIn);
		}
		try {
			URL url = new URL(urlBuf.toString());
			connection = (HttpURLConnection) url.openConnection();
			if (connection != null) {
				connection.setDoInput(true);
				connection.setConnectTimeout(30000);
				connection.setRequestMethod("GET");
				connection.setRequestProperty("accept", "*/*");
				connection.connect();
				int retCode = connection.getResponseCode();

				// Non-200 statuses are not retried; for example, 404 returns "return code: 404".
				if (retCode == HttpURLConnection.HTTP_OK) {
					responseValue = readStream(connection.getInputStream());
				} else {
					responseValue = "return code: " + retCode;
				}
			}
			return responseValue;
		} catch (IOException e) {
			// retry once with a new connection
			if (connection != null) {
				// Any IOException from the first attempt, including a read failure, drops that
				// connection and repeats the same request once. An IOException from the retry
				// escapes this catch and reaches the caller, after finally disconnects the second
				// connection.
				connection.disconnect();
			}
			URL url = new URL(urlBuf.toString());
			connection = (HttpURLConnection) url.openConnection();
			if (connection != null) {
				connection.setDoInput(true);
				connection.setConnectTimeout(30000);
				connection.setRequestMethod("GET");
				connection.setRequestProperty("accept", "*/*");
				connection.connect();
				int retCode = connection.getResponseCode();

				if (retCode == HttpURLConnection.HTTP_OK) {
					responseValue = readStream(connection.getInputStream());
				} else {
					responseValue = "return code: " + retCode;
				}
			}
			return responseValue;
		} catch (Exception e) {
			throw e;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public final String httpPostForm(String url, String params) throws IOException {
		// The body is encoded with the platform default charset, and params must be non-null. The
		// Content-Length below is this byte count, not the character count.
		byte[] data = params.getBytes();
		URL serverUrl = null;
		HttpURLConnection connection = null;
		try {
			serverUrl = new URL(url);
			connection = (HttpURLConnection) serverUrl.openConnection();
			connection.setConnectTimeout(30000);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Length", String.valueOf(data.length));
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			connection.connect();
			// The body must be written and closed before getResponseCode, which sends the request
			// and waits for the reply.
			DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
			outStream.write(data);
			outStream.flush();
			outStream.close();
			int retCode = connection.getResponseCode();
			String responseValue = null;
			if (retCode == HttpURLConnection.HTTP_OK) {
				responseValue = readStream(connection.getInputStream());
			} else {
				responseValue = "return code: " + retCode;
			}
			return responseValue;
		} catch (Exception e) {
			throw e;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
	
	/**
	 * fileParams holds OAuthParameter entries whose values are local file paths. The body order is
	 * text fields, then files, then the closing delimiter.
	 */
	public final String httpPostMultipart(String url, String params, List fileParams) throws IOException {
		HttpURLConnection connection = null;
		try {
			URL serviceUrl = new URL(url);
			connection = (HttpURLConnection) serviceUrl.openConnection();
			connection.setRequestMethod("POST");

			// Delimiter lines in the body are this boundary prefixed with two hyphens, as
			// multipart framing requires. The header and the literals below must change together.
			String BOUNDARY = "---------------------------7da2137580612";

			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + BOUNDARY);
			DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());

			String StrPost = "";
			int index=8192;
			byte[] byffer = new byte[index];
			int bytes = 0;
			// Text fields are written first. params is split on "&", and pieces without "=" are
			// skipped.
			if (params != null && !params.equals("")) {
				String[] prs = params.split("&");
				for (String pr : prs) {
					if (pr !=null && !pr.equals("") && pr.indexOf("=")>=0) {
						// The value is URL-decoded only when the split gives exactly two parts.
						// "a=b" sends b, while "a=" (split drops the trailing empty part) and
						// "a=b=c" both send an empty value.
						String[] p = pr.split("=");

						String v = "";
						if (p.length == 2) {
							v = StringUtils.decode(p[1]);
						}

						StrPost = "-----------------------------7da2137580612"
								+ "\r\n"
								+ "Content-Disposition: form-data; name=\""
								+ p[0]
								+ "\""
								+ "\r\n" + "\r\n";

						// writeBytes keeps only the low byte of each char, so field names must be
						// ASCII. Values are written as UTF-8 bytes instead.
						outStream.writeBytes(StrPost);
						outStream.write(v.getBytes("UTF-8"));
						outStream.writeBytes("\r\n");
					}
				}
			}

			// fileParams must be non-null and hold only OAuthParameter items, or the loop throws.
			// Each value is a local path that is opened and streamed.
			for (OAuthParameter p : (List<OAuthParameter>) fileParams) {
				// The part's filename is the text after the last "/": "/sdcard/a.jpg" gives
				// "a.jpg", and a path with no "/" is used whole.
				String filename = p.getValue().substring(p.getValue().lastIndexOf("/") + 1);

				StrPost = "-----------------------------7da2137580612"
						+ "\r\n"
						+ "Content-Disposition: form-data; name=\""
						+ p.getName() + "\"; " + "filename=\"" + filename + "\""
						+ "\r\n" + "\r\n";
				outStream.writeBytes(StrPost);

				FileInputStream fileInputStream = new FileInputStream(p.getValue());
				try {
					bytes = 0;
					byffer = new byte[index];
					// Copies the file in 8 KB chunks. The stream is closed in finally even if a
					// write fails.
					while ( (bytes = fileInputStream.read(byffer)) != -1) {
						outStream.write(byffer, 0, bytes);
					}
				} finally {
					fileInputStream.close();
				}
				outStream.writeBytes("\r\n");
			}

			StrPost = "-----------------------------7da2137580612--\r\n";

			outStream.writeBytes(StrPost);

			outStream.flush();
			outStream.close();
			int retCode = connection.getResponseCode();
			String responseValue = null;
			if (retCode == HttpURLConnection.HTTP_OK) {
				responseValue = readStream(connection.getInputStream());
			} else {
				responseValue = "return code: " + retCode;
			}
			return responseValue;
		} catch (Exception e) {
			throw e;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Reads to end of stream into memory and decodes the bytes with the platform default charset.
	 * It does not close the stream.
	 */
	private static String readStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count = 0;

		while ((count = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, count);
		}
		byte[] data = bos.toByteArray();

		return new String(data);
	}

	private static boolean isEmpty(String str) {
		return (null == str || 1 > str.length()) ? true : false;
	}

	public final  String httpPostFile(String url, String params, String localFileName, String newFileName) {
		String responseValue = null;

		// Any empty argument returns the text "the param is null" without opening a connection.
		if (isEmpty(url) || isEmpty(params)
				|| isEmpty(localFileName) || isEmpty(newFileName)) {
			responseValue = "the param is null";
			logger.logIfEnabled("the param is null");
			return responseValue;
		}
		HttpURLConnection connection = null;
		try {
			URL serviceUrl = new URL(url);
			connection = (HttpURLConnection) serviceUrl.openConnection();
			connection.setRequestMethod("POST");

			String BOUNDARY = "---------------------------7da2137580612";

			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());

			String StrPost = "";

			// Text fields are encoded as in httpPostMultipart. One file part named "pic" then
			// carries the local file under newFileName.
			String[] prs = params.split("&");
			for (String pr : prs) {
				if (pr != null && !(pr.equals("")) && pr.indexOf("=") >= 0) {
					String[] p = pr.split("=");

					String v = "";
					if (p.length == 2) {
						v = StringUtils.decode(p[1]);
					}

					StrPost = "-----------------------------7da2137580612"
							+ "\r\n"
							+ "Content-Disposition: form-data; name=\""
							+ p[0] + "\"\r\n" + "\r\n";

					out.writeBytes(StrPost);
					out.write(v.getBytes("UTF-8"));
					out.writeBytes("\r\n");
				}
			}

			StrPost = "-----------------------------7da2137580612"
					+ "\r\n"
					+ "Content-Disposition: form-data; name=\"pic\";filename=\"" + newFileName + "\"" + "\r\n"
					+ "\r\n";
			out.writeBytes(StrPost);

			FileInputStream fis = new FileInputStream(localFileName);
			try {
				int bytes = 0;
				byte[] bufferOut = new byte[8192];
				while ((bytes = fis.read(bufferOut)) != -1) {
					out.write(bufferOut, 0, bytes);
				}
				out.writeBytes("\r\n");
				StrPost = "-----------------------------7da2137580612--\r\n";

				out.writeBytes(StrPost);
				// The status is read while out is still open, since getResponseCode sends the
				// buffered body itself.
				int retCode = connection.getResponseCode();
				if (retCode == HttpURLConnection.HTTP_OK) {
					InputStream response = connection.getInputStream();
					responseValue = readStream(response);
					response.close();
				} else {
					responseValue = "return code: " + retCode;
				}
			} finally {
				fis.close();
			}
			out.flush();
			out.close();
		} catch (Exception e) {
			// Exceptions are logged, not thrown. responseValue keeps whatever it held, so the
			// result is null when the failure came before a response was read.
			logger.logIfEnabled("e: " + e.toString());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		logger.logIfEnabled("@@@@@@@@@@@@@@response@@@@@@@@@@@@@@: " + responseValue);
		
		return responseValue;
	}

}

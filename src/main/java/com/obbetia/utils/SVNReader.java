/*
 * Reads /skydir/svn.txt, one tab-separated line per package, into a map from the first column to
 * an SVNInfo holding the second column as SVNVersion. Any failure, including a line with fewer
 * than two columns, is logged and returns null rather than a partial map.
 */
package com.obbetia.utils;

import com.obbetia.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

public class SVNReader {
	public static class SVNInfo {
		public String SVNVersion;
		public String SVNPath;
		public String SVNServer;
	}

	public static HashMap<String, SVNInfo> getSVNInfo() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(
					"/skydir" + File.separator
							+ "svn.txt"));
			String line = null;
			HashMap<String, SVNInfo> maps = new HashMap<String, SVNReader.SVNInfo>();
			while ((line = reader.readLine()) != null) {
				String[] units = line.split("\t");
				SVNInfo svnInfo = new SVNInfo();
				String packageName = units[0];
				svnInfo.SVNVersion = units[1];
				// A repeated package name keeps the later line's version.
				maps.put(packageName, svnInfo);
			}
			return maps;
		} catch (Exception e) {
			Logger.warning("failed to read svn info:" + e.toString());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
}

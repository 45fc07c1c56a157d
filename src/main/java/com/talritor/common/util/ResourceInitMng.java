/*
 * Holds app-wide strings (error texts, button and dialog labels, system language), per-gecko lists
 * of mushroom ids, the current gecko and mushroom ids, and a request count, all in one lazily
 * created instance. Callers set the strings and then read them wherever they are needed. clear()
 * wipes the strings and drops the instance, so the next instance() call builds a new one.
 */
package com.talritor.common.util;

import java.util.HashMap;

public class ResourceInitMng {
	private String error_server_return_error = "";
	private String error_server_maintaining = "";
	private String error_local_exception = "";
	private String error_network_failed = "";
	private String error_server_return_illformed = "";
	private String error_auth_failed = "";
	private String error_parse_return_data = "";
	private String toast_data_connection_start = "";
	private String error_file_write_failed = "";
	private String btn_cancel = "";
	private String dialog_loading = "";
	private String system_language = "";
	/**
	 * Maps a gecko id to a comma-separated list of mushroom ids. It is created lazily by
	 * putMushroom or replaced by clear().
	 */
	private HashMap<String, String> setMushroom;
	private String currentGeckoId;
	private String currentMushroomId;
	
	/**
	 * Starts at -1 and is set back to -1 whenever the current mushroom id changes.
	 */
	private int requestInfoCnt = -1;
	private static ResourceInitMng instance = null;

	private ResourceInitMng() {

	}

	/**
	 * Resets only the strings and the mushroom map; the current ids and the request count are
	 * kept. Because instance becomes null, code still holding this object keeps using it while
	 * instance() hands out a fresh one.
	 */
	public void clear() {
		error_server_return_error = "";
		error_server_maintaining = "";
		error_local_exception = "";
		error_network_failed = "";
		error_server_return_illformed = "";
		error_auth_failed = "";
		error_parse_return_data = "";
		toast_data_connection_start = "";
		error_file_write_failed = "";
		btn_cancel = "";
		dialog_loading = "";
		system_language = "";
		setMushroom = new HashMap<String, String>();
		instance = null;
	}

	public static ResourceInitMng instance() {
		// Created on the first call, and again after clear() has set it to null.
		if (instance == null) {
			instance = new ResourceInitMng();
		}
		return instance;
	}

	public void setServerReturnError(String temp) {
		error_server_return_error = temp;
	}

	public String getServerReturnError() {
		return error_server_return_error;
	}

	public void setServerMaintaining(String temp) {
		error_server_maintaining = temp;
	}

	public String getServerMaintaining() {
		return error_server_maintaining;
	}

	public void setLocationException(String temp) {
		error_local_exception = temp;
	}

	public String getLocationException() {
		return error_local_exception;
	}

	public void setNetworkException(String temp) {
		error_network_failed = temp;
	}

	public String getNetworkException() {
		return error_network_failed;
	}

	public void setServerIllformed(String temp) {
		error_server_return_illformed = temp;
	}

	public String getServerIllformed() {
		return error_server_return_illformed;
	}

	public void setAuthFailed(String temp) {
		error_auth_failed = temp;
	}

	public String getAuthFailed() {
		return error_auth_failed;
	}

	public void setErrorParseReutrnData(String temp) {
		error_parse_return_data = temp;
	}

	public String getErrorParseReutrnData() {
		return error_parse_return_data;
	}

	public void setStartDataConnect(String temp) {
		toast_data_connection_start = temp;
	}

	public String getStartDataConnect() {
		return toast_data_connection_start;
	}

	public void setFileWriteFailed(String temp) {
		error_file_write_failed = temp;
	}

	public String getFileWriteFailed() {
		return error_file_write_failed;
	}

	public void setBtnCanceled(String temp) {
		btn_cancel = temp;
	}

	public String getBtnCanceled() {
		return btn_cancel;
	}

	public void setDialogLoading(String temp) {
		dialog_loading = temp;
	}

	public String getDialogLoading() {
		return dialog_loading;
	}

	public void setSystemLanguage(String temp) {
		system_language = temp;
	}

	public String getSystemLanguage() {
		return system_language;
	}

	/**
	 * Keeps a comma-separated list per gecko, for example "1" then "2" gives "1,2". A new id is
	 * skipped if it already appears as a whole entry, so "12" is still added after "123".
	 */
	public void putMushroom(String gecko, String mushroomId) {
		// The map is still null if neither putMushroom nor clear has run yet.
		if (setMushroom == null) {
			setMushroom = new HashMap<String, String>();
		}
		String temp = setMushroom.get(gecko);
		// An empty stored list is replaced outright rather than given a leading comma.
		if (temp == null || temp.length() < 1) {
			setMushroom.put(gecko, mushroomId);
		} else if (!("," + temp + ",").contains("," + mushroomId + ",")) {
			setMushroom.put(gecko, temp + "," + mushroomId);
		}
	}

	public String getMushroom(String gecko) {
		// Returns "" only before any map exists; an unknown gecko gives null.
		return setMushroom != null ? setMushroom.get(gecko) : "";
	}
	
	public void setCurGeckoId(String geckoId) {
		this.currentGeckoId = geckoId;
	}
	
	public void setCurMushroomId(String mushroomId) {
		this.currentMushroomId = mushroomId;
		
		// Switching mushroom resets the count, so it never carries over from the previous id.
		setRequestCnt(-1);
	}
	
	public String getCurGeckoId() {
		return currentGeckoId;
	}
	
	public String getCurMushroomId() {
		return currentMushroomId;
	}

	public int getRequestCnt() {
		return requestInfoCnt;
	}

	public void setRequestCnt(int cnt) {
		requestInfoCnt = cnt;
	}
}

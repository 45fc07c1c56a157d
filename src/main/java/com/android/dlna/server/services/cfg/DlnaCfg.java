/*
 * Holds DLNA settings and host hooks as static methods. Each flag is read and written through
 * DlnaTools under a fixed key, with a constant passed as the default; the DMC auto-start default
 * is true and every other default is false. The host app installs DmsEasyInterface and
 * DmrEasyInterface hooks, and the static wrappers forward calls to them. While no hook is set, a
 * wrapper returns null or 0, or does nothing.
 */
package com.android.dlna.server.services.cfg;

import android.content.Context;

import com.android.dlna.server.CommonMediaInfo;
import com.android.dlna.server.misc.DlnaTools;

import java.util.ArrayList;
import java.util.Date;

public class DlnaCfg {

	/**
	 * The default constants used here are declared further down; they are compile-time constants,
	 * so they already hold their values when these methods run.
	 */
	public static boolean isEnableControlServerRunBackAlone(Context mc) {
		return DlnaTools.loadBoolFromSysPre("ENABLE_CONTROLSERVER_RUNBACKALONE", DlnaCfg.ENABLE_CONTROLSERVER_RUNBACKALONE, mc);
	}

	public static boolean isEnalbeControlServerStartWithService(Context mc) {
		return DlnaTools.loadBoolFromSysPre("ENABLE_CONTROLSERVER_STARTWITHSERVICE", DlnaCfg.ENABLE_CONTROLSERVER_STARTWITHSERVICE, mc);
	}

	public static boolean isEnableControlServerAutoStart(Context mc) {
		return DlnaTools.loadBoolFromSysPre("ENABLE_CONTROLSERVER_AUTOSTART", DlnaCfg.ENABLE_CONTROLSERVER_AUTOSTART, mc);
	}

	/**
	 * Writes under the same key that isEnableControlServerRunBackAlone reads, so the two key
	 * strings must stay identical; the same holds for each is/set pair below.
	 */
	public static void setEnableControlServerRunBackAlone(boolean flag, Context mc) {
		DlnaTools.saveBoolToSysPre("ENABLE_CONTROLSERVER_RUNBACKALONE", flag, mc);
	}

	public static void setEnalbeControlServerStartWithService(boolean flag, Context mc) {
		DlnaTools.saveBoolToSysPre("ENABLE_CONTROLSERVER_STARTWITHSERVICE", flag, mc);
	}

	public static void setEnableControlServerAutoStart(boolean flag, Context mc) {
		DlnaTools.saveBoolToSysPre("ENABLE_CONTROLSERVER_AUTOSTART", flag, mc);
	}

	// 服务器的名字
	private static final String UUID_NAME_KEY = "LOCOAL_DMS_UUID_NAME";
	private static final String UUID_DEFAYKT_NAME = "";

	public static String getLocoalDmsUuid(Context mc) {
		return DlnaTools.loadStringFromSysPre(DlnaCfg.UUID_NAME_KEY, DlnaCfg.UUID_DEFAYKT_NAME, mc);
	}

	public static void setLocoalDmsUuid(String name, Context mc) {
		DlnaTools.saveStringToSysPre(DlnaCfg.UUID_NAME_KEY, name, mc);
	}

	/**
	 * Keys and defaults for the DMS and DMR switches; each key string is the same text as the name
	 * of its default constant.
	 */
	private static final boolean ENABLE_DMS_START = false;
	private static final String DMS_STATE = "ENABLE_DMS_START";

	public static boolean isEnableDmsStart(Context mc) {
		return DlnaTools.loadBoolFromSysPre(DlnaCfg.DMS_STATE, DlnaCfg.ENABLE_DMS_START, mc);
	}

	public static void setDmsState(boolean state, Context mc) {
		DlnaTools.saveBoolToSysPre(DlnaCfg.DMS_STATE, state, mc);
	}

	// 开关因子
	private static final boolean ENABLE_DMC_AUTOSTART = true;

	public static boolean isEnableDmcAutoStart(Context mc) {
		return DlnaTools.loadBoolFromSysPre("ENABLE_DMC_AUTOSTART", DlnaCfg.ENABLE_DMC_AUTOSTART, mc);
	}

	public static void setEnableDmcAutoStart(boolean flag, Context mc) {
		DlnaTools.saveBoolToSysPre("ENABLE_DMC_AUTOSTART", flag, mc);
	}

	private static final boolean ENABLE_CONTROLSERVER_RUNBACKALONE = false;
	private static final boolean ENABLE_CONTROLSERVER_STARTWITHSERVICE = false;
	private static final boolean ENABLE_CONTROLSERVER_AUTOSTART = false;

	private static final boolean ENABLE_DMR_START = false;
	private static final String DMR_STATE = "ENABLE_DMR_START";

	public static boolean isEnableDmrStart(Context mc) {
		return DlnaTools.loadBoolFromSysPre(DlnaCfg.DMR_STATE, DlnaCfg.ENABLE_DMR_START, mc);
	}

	public static void setDmrState(boolean enable, Context mc) {
		DlnaTools.saveBoolToSysPre(DlnaCfg.DMR_STATE, enable, mc);
	}

	/**
	 * Implemented by the host app and installed with setDmsEasyInterface; the static wrappers
	 * below are how this class reaches it.
	 */
	public interface DmsEasyInterface {

		public String getPvrRecordPath();

		public String getDirectTvPipePath();

		public ArrayList<CommonMediaInfo> getAllDirecttvInfo();

		public int getDirecttvCount();

		public ArrayList<CommonMediaInfo> getEpgListByChannelIDAndStartAndEndTime(int channelIDInt, Date stime, Date etime);

		public ArrayList<CommonMediaInfo> getAllEpgListByStartAndEndTime(Date stime, Date etime);

		public String startDirecttvStreamOut(int chnnelId);

		public String getDmsName();
	}

	/**
	 * Only one hook of each kind is held. A later set call replaces the earlier hook, and setting
	 * null returns the wrappers to their defaults.
	 */
	private static DmsEasyInterface dmsEasyInterface = null;
	private static DmrEasyInterface dmrEasyInterface = null;

	public static String getPvrRecordPath() {
		return dmsEasyInterface != null ? dmsEasyInterface.getPvrRecordPath() : null;
	}

	public static String getDirecttvPipePath() {
		return dmsEasyInterface != null ? dmsEasyInterface.getDirectTvPipePath() : null;
	}

	public static ArrayList<CommonMediaInfo> getAllDirecttvInfo() {
		return dmsEasyInterface != null ? dmsEasyInterface.getAllDirecttvInfo() : null;
	}

	/**
	 * Returns 0, not null, when no hook is set, because the result is a primitive int.
	 */
	public static int getDirecttvCount() {
		return dmsEasyInterface != null ? dmsEasyInterface.getDirecttvCount() : 0;
	}

	public static ArrayList<CommonMediaInfo> getEpgListByChannelIDAndStartAndEndTime(int channelIDInt, Date stime, Date etime) {
		return dmsEasyInterface != null ? dmsEasyInterface.getEpgListByChannelIDAndStartAndEndTime(channelIDInt, stime, etime) : null;
	}

	public static ArrayList<CommonMediaInfo> getAllEpgListByStartAndEndTime(Date stime, Date etime) {
		return dmsEasyInterface != null ? dmsEasyInterface.getAllEpgListByStartAndEndTime(stime, etime) : null;
	}

	public static String startDirecttvStreamOut(int chnnelId) {
		return dmsEasyInterface != null ? dmsEasyInterface.startDirecttvStreamOut(chnnelId) : null;
	}

	public static String getDmsName() {
		return dmsEasyInterface != null ? dmsEasyInterface.getDmsName() : null;
	}

	public static void setDmsEasyInterface(DmsEasyInterface l) {
		DlnaCfg.dmsEasyInterface = l;
	}

	public interface DmrEasyInterface {

		public void startVideoPlay(final Context mc, final String mediaUrl);
	}

	/**
	 * Does nothing when no DMR hook is installed, so a play request made before
	 * setDmrEasyInterface is silently dropped.
	 */
	public static void startVideoPlay(final Context mc, final String mediaUrl) {
		if (dmrEasyInterface != null) {
			dmrEasyInterface.startVideoPlay(mc, mediaUrl);
		}
	}

	public static void setDmrEasyInterface(DmrEasyInterface l) {
		DlnaCfg.dmrEasyInterface = l;
	}

}

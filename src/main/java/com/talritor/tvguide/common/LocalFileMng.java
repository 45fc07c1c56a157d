/*
 * Builds file-system locations for the app's downloads, icons, caches and per-room data files, and
 * wraps reads and writes of several named SharedPreferences files. Every location starts from
 * Utils.getRootFilePath() followed by "mobeeTvGuide/" when Utils.hasSDCard() is true, or
 * "com.talritor.tvguide/" otherwise. Some getters create their directory as a side effect and
 * others only build the string, so code that writes a file must make sure its folder exists. The
 * preference helpers each open one fixed private file, reject a null context or empty key, and
 * commit synchronously. Path choice for channel files also depends on
 * UserGuideConst.groupIdExist(), read at every call.
 */
package com.talritor.tvguide.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.setting.definitionitem.UserGuideConst;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class LocalFileMng {

    /**
     * Preference file read and written by getSharedPreference and saveSharedPreference.
     */
    public static final String TVGUIDE_SHARED_PREFERENCE     = "tvguide_shared_preference";
    /**
     * Preference file holding the int "statistics_use_time" usage counter and the boolean
     * "is_show_grade_dialog" flag.
     */
    public static final String SOFT_SHARED_PREFERENCE        = "soft_shared_preference";
    /**
     * Preference file used by getIdFromSharedPreference and saveIdToSharedPreference.
     */
    public static final String PROGRAM_GUIDE_SHARED_PREFERENCE = "program_guide_shared_preference";
    /**
     * Preference file for the welcome-picture strings, written singly or as a whole map.
     */
    public static final String WELCOME_PIC_SHARED_PREFERENCE = "welcome_pic_shared_preference";
    /**
     * Preference file for multi-screen string values, read back with "" as the default.
     */
    public static final String Multi_SCREEN_INTERACTION_SHARED_PREFERENCE = "msi_shared_preference";
    /**
     * Boolean flags in this file read back as true when a key has never been written.
     */
    public static final String Multi_SCREEN_DEVICE_ISEXIST_PREFERENCE = "msi_device_preference";
    /**
     * Same default-true reading rule as the device-exists file, kept in a separate file so keys do
     * not clash.
     */
    public static final String Multi_SCREEN_DEVICE_ISSELECT_PREFERENCE = "msi_device_select_preference";
    
    /**
     * Used only to report rejected arguments; no method throws for them.
     */
    private static Logger2   log                           = LoggerFactory.getLogger();

    /**
     * Base folder for most data files; it is created on every call, so every mk* and guide*
     * builder built on it makes the folder exist as a side effect. The result always ends in "/".
     */
    public static String getSaveFilePath() {
    	String localFilePath;
        if (Utils.hasSDCard()) {
            localFilePath = Utils.getRootFilePath() + "mobeeTvGuide/" + "files/";
        } else {
        	localFilePath = Utils.getRootFilePath() + "com.talritor.tvguide/" + "files/";
        }
        
        File dirFile = new File(localFilePath);
        // mkdirs also creates any missing parents; the path is returned whatever the outcome of
        // this step.
        if (!dirFile.exists()) {
        	dirFile.mkdirs();
        }
        
        return localFilePath;
    }
    
    /**
     * Unlike getSaveFilePath this only builds the string, so the icons folder may not exist; code
     * saving an icon to any mk*Icon path must create the folder first.
     */
    public static String getSaveIconPath() {
    	String localImgPath;
        if (Utils.hasSDCard()) {
        	localImgPath = Utils.getRootFilePath() + "mobeeTvGuide/" + "icons/";
        } else {
        	localImgPath = Utils.getRootFilePath() + "com.talritor.tvguide/" + "icons/";
        }
        
        return localImgPath;
    }
    
    /**
     * roomId is inserted verbatim between "files/" and "/", so a null roomId becomes the folder
     * "null/" by Java string concatenation.
     */
    public static String getSaveRoomInfoPath(String roomId){
    	String localImgPath = "";//../mobeeTvGuide/files/2/
        if (Utils.hasSDCard()) {
        	localImgPath = Utils.getRootFilePath() + "mobeeTvGuide/" + "files/" + roomId + "/";
        } else {
        	localImgPath = Utils.getRootFilePath() + "com.talritor.tvguide/" + "files/"  + roomId + "/";
        }
        //need to create these directory before use
         
        return localImgPath;
    }
    
    /**
     * Creates the weibo icon folder on each call through createFilePath, so the file paths built
     * from it can be written directly.
     */
    public static String getSaveWeiboIconPath() {
        String localImgPath = "";
        if (Utils.hasSDCard()) {
            localImgPath = Utils.getRootFilePath() + "mobeeTvGuide/" + "weiboicons/";
            createFilePath(localImgPath);
        } else {
            localImgPath = Utils.getRootFilePath() + "com.talritor.tvguide/" + "weiboicons/";
            createFilePath(localImgPath);
        }
        return localImgPath;
    }
    
    public static String getSaveWeiboIconFilePath(String weiboUrl) {
        String name = convertUrlToName(weiboUrl);
        return getSaveWeiboIconPath() + name + ".png";
    }
    
    /**
     * Turns a URL into a flat file name by deleting every "/" and ":"; no other characters are
     * changed, so "a/b" and "ab" map to the same name.
     */
    public static String convertUrlToName(String weiboUrl) {
        String name = "weibo";
        // A null or empty URL falls back to "weibo", so all such calls share the single file
        // "weibo.png".
        if (weiboUrl != null && weiboUrl.length() != 0) {
            name = weiboUrl.replaceAll("/", "").replaceAll(":", "");
        }
        
        return name;
    }
    
    public static String mkSaveWeiboIconUri(String weiboUrl) {
        return "file://" + getSaveWeiboIconFilePath(weiboUrl);
    }

    /**
     * The id is used unchanged, unlike mkProgOrProgInstIconPath.
     */
    public static String mkMainProgIconPath(String id) {
        return getSaveIconPath() + "main_program_guide" + "_" + id + ".png"; 
    }
    public static String mkProgOrProgInstIconPath(String id) {
        //remove P and I 
        id = id.replace("P", "").replace("I", "");
        return getSaveIconPath() + "program_guide" + "_" + id + ".png"; 
    }
    
    /**
     * Icons live in a "shares/" subfolder and the id is not stripped, so "P7" here stays
     * "program_guide_P7.png".
     */
    public static String mkSharProgOrProgInstIconPath(String id) {
        return getSaveIconPath() + "shares/" + "program_guide" + "_" + id + ".png"; 
    }
    
    /**
     * Must stay in step with mkMainProgIconPath so the URI and the path name the same file.
     */
    public static String mkMainProgIconUri(String id) {
        return "file://" + getSaveIconPath()  + "main_program_guide" + "_" + id + ".png" ; 
    }
    
    public static String mkProgOrProgInstIconUri(String id) {
        //remove P and I, as in mkProgOrProgInstIconPath
        id = id.replace("P", "").replace("I", "");
        return "file://" + getSaveIconPath()  + "program_guide" + "_" + id + ".png" ; 
    }
    
    public static String mkSharProgOrProgInstIconUri(String id) {
        return "file://" + getSaveIconPath() + "shares/" + "program_guide" + "_" + id + ".png" ; 
    }
    
    /**
     * The group flag is read at each call. With id "5" the group case gives
     * "program_guide_channel_icongroup_5.png" and the other case
     * "program_guide_channel_icon_5.png", so toggling group state switches which file is looked
     * up.
     */
    public static String mkMyChannelIconPath(String id) {
        if (UserGuideConst.groupIdExist()) {
            return getSaveIconPath() + "program_guide_channel_icon" + "group" + "_" + id + ".png";   
        } else {
            return getSaveIconPath() + "program_guide_channel_icon" + "_" + id + ".png";
        }
    }
    
    /**
     * Mirrors mkMyChannelIconPath branch for branch; both must change together.
     */
    public static String mkMyChannelIconUri(String id) {
        if (UserGuideConst.groupIdExist()) {
            return "file://" + getSaveIconPath()  + "program_guide_channel_icon" + "group" + "_" + id + ".png" ; 
        } else {
            return "file://" + getSaveIconPath()  + "program_guide_channel_icon" + "_" + id + ".png" ; 
        }
    }
    /**
     * Search-result icons have their own prefix, so the same id does not overwrite a
     * programme-guide icon.
     */
    public static String mkSearchResultIconPath(String id) {
        return getSaveIconPath() + "program_search_result" + "_" + id + ".png"; 
    }
    public static String mkSearchResultIconUri(String id) {
        return "file://" + getSaveIconPath()  + "program_search_result" + "_" + id + ".png" ; 
    }
    /**
     * The "_ch_" infix keeps channel icons apart from the "_prog_" icons of the same recent
     * channel id.
     */
    public static String mkRcnChannelChIconPath(String id) {
        return getSaveIconPath() + "recent_five_channel" + "_ch_" + id + ".png"; 
    }
    
    public static String mkRcnChannelChIconUri(String id) {
        return "file://" + getSaveIconPath()  + "recent_five_channel" + "_ch_" + id + ".png" ; 
    }
    
    /**
     * For id "3" this gives "recent_five_channel_prog_3.png", next to
     * "recent_five_channel_ch_3.png".
     */
    public static String mkRcnChannelProgIconPath(String id) {
        return getSaveIconPath() + "recent_five_channel" + "_prog_"+ id + ".png"; 
    }
    
    public static String mkRcnChannelProgIconUri(String id) {
        return "file://" + getSaveIconPath()  + "recent_five_channel" + "_prog_" + id + ".png" ; 
    }
    
    /**
     * Returns false only for a null path; for any other path it returns true after the
     * exists/mkdirs step, so callers testing for false get "" only when given null.
     */
    public static boolean createFilePath(String localFilePath) {
    	if (localFilePath == null) {
    		log.logError("bad path please check");
    		return false;
    	}
        File dirFile = new File(localFilePath);
        if (!dirFile.exists()) {
        	dirFile.mkdirs();
        }
        return true;
    }

    /**
     * Returns "" both for rejected arguments and for a key never saved, so callers cannot tell the
     * two cases apart.
     */
    public static  String getSharedPreference(Context mContext, String key) {
        if (mContext == null || key == null || key.length() < 1) {
            log.logError("bad invaild param for get sharedpreference");

            return "";
        }

        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        SharedPreferences shared = mContext.getSharedPreferences(TVGUIDE_SHARED_PREFERENCE, 0);
        return shared.getString(key, "");
    }
    
    /**
     * Rejected arguments are logged and nothing is written; the value itself is not checked.
     */
    public static void saveSharedPreference(Context mContext, String key, String value) {
        if (mContext == null || key == null || key.length() < 1) {
            log.logError("bad invaild param for save sharedpreference");

            return;
        }

        SharedPreferences shared = mContext.getSharedPreferences(TVGUIDE_SHARED_PREFERENCE, 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, so the value is on disk before this
        // returns.
        editor.commit();
    }
    
    
    /**
     * Read-increment-write of the launch counter; a first call stores 1. Past Integer.MAX_VALUE
     * the stored value wraps to Integer.MIN_VALUE by int arithmetic.
     */
    public static void createTimeToSharedPreference(Context mContext) {
        if (mContext == null) {
            log.logError("mContext is null ");
            return;
        }
        
        SharedPreferences shared = mContext.getSharedPreferences(SOFT_SHARED_PREFERENCE, 0);
        int num = shared.getInt("statistics_use_time", 0);
        num++;
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("statistics_use_time", num);
        editor.commit();
    }
    
    /**
     * Returns 0 for a null context as well as when the counter was never incremented or was
     * cleared.
     */
    public static int getTimeFromSharedPreference(Context mContext) {
        if (mContext == null) {
            log.logError("mContext is null ");
            return 0;
        }
        
        SharedPreferences shared = mContext .getSharedPreferences(SOFT_SHARED_PREFERENCE, 0);
        int num = shared.getInt("statistics_use_time", 0);
        return num;
    }
    
    /**
     * Stores the grade-dialog flag in the same file as the usage counter.
     */
    public static void writeValueToSharedPreference(Context mContext, boolean isshow) {
        if (mContext == null) {
            log.logError("mContext is null ");
            return;
        }
        
        SharedPreferences shared = mContext.getSharedPreferences(SOFT_SHARED_PREFERENCE, 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("is_show_grade_dialog", isshow);
        editor.commit();
    }
    
    /**
     * No null check here: the context must be non-null. A flag never written reads as false.
     */
    public static boolean readValueFromSharedPreference(Context mContext) {
        SharedPreferences shared = mContext.getSharedPreferences(SOFT_SHARED_PREFERENCE, 0);
        return shared.getBoolean("is_show_grade_dialog", false);
    }
    
    /**
     * Writes 0 rather than removing the key, which reads the same as an absent counter through
     * getTimeFromSharedPreference.
     */
    public static void clearTimeFromSharedPreference(Context mContext) {
        if (mContext == null) {
            log.logError("mContext is null ");
            return;
        }
        
        SharedPreferences shared = mContext.getSharedPreferences(SOFT_SHARED_PREFERENCE, 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("statistics_use_time", 0);
        editor.commit();
    }
    
    /**
     * Same contract as getSharedPreference, but against the program-guide preference file, so
     * equal keys in the two files are independent.
     */
    public static  String getIdFromSharedPreference(Context mContext, String key) {
        if (mContext == null || key == null || key.length() < 1) {
            log.logError("bad invaild param for get sharedpreference");
            
            return "";
        }

        SharedPreferences shared = mContext.getSharedPreferences(PROGRAM_GUIDE_SHARED_PREFERENCE, 0);
        return shared.getString(key, "");
    }
    
    /**
     * Stores into the program-guide preference file with the same argument guard as
     * saveSharedPreference.
     */
    public static void saveIdToSharedPreference(Context mContext, String key, String value) {
        if (mContext == null || key == null || key.length() < 1) {
            log.logError("bad invaild param for save sharedpreference");

            return;
        }

        SharedPreferences shared = mContext.getSharedPreferences(PROGRAM_GUIDE_SHARED_PREFERENCE, 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    /**
     * Only the files folder is created; the "deviceinfo/" subfolder must exist before the XML is
     * written.
     */
    public static String getVendorListXmlPath() {
    	return getSaveFilePath() + "deviceinfo/stbvendorlist.xml";
    }

    /**
     * Creates the cache folder; it yields "" only when createFilePath returns false.
     */
    public static String getCachePath() {
        String localImgPath = "";
        if (Utils.hasSDCard()) {
            localImgPath = Utils.getRootFilePath() + "mobeeTvGuide/" + "cache/";
            if (createFilePath(localImgPath) == false) {
                localImgPath = "";
            }
        } else {
            localImgPath = Utils.getRootFilePath() + "com.talritor.tvguide/" + "cache/";
            if (createFilePath(localImgPath) == false) {
                localImgPath = "";
            }
        }
        return localImgPath;
    }
    
    public static String getSaveProgEventListCachePath() {
        // If getCachePath returned "", this becomes the relative path "ProgramEventListXml/".
        String path = getCachePath() + "ProgramEventListXml/";
        if (createFilePath(path) == false) {
            path = "";
        }
        return path;
    }
    /**
     * Appends ".xml" to name; for "abc" the result ends in "ProgramEventListXml/abc.xml", and the
     * folder is created along the way.
     */
    public static String saveProgEventListCachePath(String name) {
        return getSaveProgEventListCachePath() + name + ".xml";
    }
    
    public static String getSaveProgSearchHotKwCachePath() {
        // Same pattern as the event-list cache, in its own "HotKeywordXml/" subfolder.
        String path = getCachePath() + "HotKeywordXml/";
        if (createFilePath(path) == false) {
            path = "";
        }
        return path;
    }
    
    public static String saveProgSearchHotKwCachePath(String name) {
        return getSaveProgSearchHotKwCachePath() + name + ".xml";
    }

    
    /**
     * Creates "files/generatePlay/" directly, together with its parents.
     */
    public static String mkGeneratePlayDir() {
        String generatePlayPath;
        if (Utils.hasSDCard()) {
            generatePlayPath = Utils.getRootFilePath() + "mobeeTvGuide/" + "files/generatePlay/";
        } else {
            generatePlayPath = Utils.getRootFilePath() + "com.talritor.tvguide/" + "files/generatePlay/";
        }
        
        File dirFile = new File(generatePlayPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        
        return generatePlayPath;
    }
    
    /**
     * Calling this creates the folder, so the returned text file can be opened for writing at
     * once.
     */
    public static String mkGeneratePlayFile() {
        return mkGeneratePlayDir() + "generatePlay.txt";
    }
    
    /**
     * URI form of mkNewVersionApkPath; both resolve to the same file.
     */
    public static String mkSaveNewVersionApkUri(){
    	return "file://" + mkNewVersionApkPath();
    }

    public static String mkNewVersionApkPath() {
        return getSaveFilePath() + "newVersion.apk";
    }

    /**
     * One shared file in the files folder, not split per room or operator.
     */
    public static String mkChannelSubFile() {
        return getSaveFilePath() + "channelSub.dat";
    }
    
    /**
     * Group state wins, then a non-empty operatorId, then roomId. Example: no group, operatorId ""
     * and roomId "4" gives "files/myChannelR_4.dat"; with operatorId "9" it gives
     * "files/myChannelO_9.dat". The group case writes into the roomId subfolder, which is not
     * created here.
     */
    public static String mkMyChannelFile(String operatorId, String roomId) {
        if (UserGuideConst.groupIdExist()) {
            return getSaveFilePath() + roomId + "/myChannelO_" + UserGuideConst.GROUP_ID + ".dat";
        } else if ((operatorId != null) && (operatorId.length() > 0)) {
            return getSaveFilePath() + "myChannelO_" + operatorId + ".dat";
        } else {
            return getSaveFilePath() + "myChannelR_" + roomId + ".dat";
        }
    }
    
    /**
     * Same branch order as mkMyChannelFile with "_detail" added; the two must stay in step so list
     * and detail files pair up.
     */
    public static String mkMyChannelDetailFile(String operatorId, String roomId) {
        if (UserGuideConst.groupIdExist()) {
            return getSaveFilePath() + roomId + "/myChannelO_" + UserGuideConst.GROUP_ID + "_detail.dat";
        } else if ((operatorId != null) && (operatorId.length() > 0)) {
            return getSaveFilePath() + "myChannelO_" + operatorId + "_detail.dat";
        } else {
            return getSaveFilePath() + "myChannelR_" + roomId + "_detail.dat";
        }
    }
    
    /**
     * The roomId subfolder is not created here.
     */
    public static String mkRecommendDataFile(String roomId) {
        return getSaveFilePath() + roomId + "/recommendData.dat";
    }
    
    /**
     * The name is appended after a leading "/", directly in the files folder.
     */
    public static String mkRecommendCatFile() {
        return getSaveFilePath() + "/recommendCat.dat";
    }
    
    public static String mkRecommendProgFile(String roomId, String recommendcatId) {
        // roomId and recommendcatId are joined with "_". For example, room "2" with
        // category "5" gives ".../files/2_5/recommendProg.dat", so "2"+"15" and "21"+"5" resolve to
        // different folders.
        return getSaveFilePath() + roomId + "_" + recommendcatId + "/recommendProg.dat";
    }
    
    /**
     * Per-room file inside the roomId subfolder, alongside myReserve.dat and recommendData.dat.
     */
    public static String mkMyProgramFile(String roomId) {
        return getSaveFilePath() + roomId + "/myProgram.dat";
    }
    
    public static String mkMyReserveFile(String roomId) {
        return getSaveFilePath() + roomId + "/myReserve.dat";
    }
    
    /**
     * Parent folder only; mkClassifyFile places one file per sub-menu inside it.
     */
    public static String mkClassifyParentFile(String roomId) {
        return getSaveFilePath() + roomId + "/classify"; 
    }
    
    /**
     * Example: roomId "2", subMemuId "9" gives "files/2/classify/9.dat".
     */
    public static String mkClassifyFile(String roomId, String subMemuId) {
        return mkClassifyParentFile(roomId) + "/" + subMemuId + ".dat";
    }
    
    public static String mkChannelFile(String operatorId, String familyId) {
        // Needs at least two characters: familyId "7" falls back to the operator file, "17" uses
        // "family_17.dat". A null operatorId there yields "operator_null.dat".
        if (familyId != null && familyId.length() > 1) {
            return getSaveFilePath() + "family_" + familyId + ".dat";
        } else {
            return getSaveFilePath() + "operator_" + operatorId + ".dat";    
        }
    }

    /**
     * Group channel files sit inside the roomId subfolder, which is not created here.
     */
    public static String mkGroupChannelFile(String groupId, String roomId) {
        return getSaveFilePath() + roomId + "/group_" + groupId + ".dat";
    }
    
    /**
     * Uses the same length rule as mkChannelFile so the list and detail files choose the same
     * branch.
     */
    public static String mkChannelDetailFile(String operatorId, String familyId) {
        if (familyId != null && familyId.length() > 1) {
            return getSaveFilePath() + "family_" + familyId + "_detail.dat";
        } else {
            return getSaveFilePath() + "operator_" + operatorId + "_detail.dat";
        }
    }
    
    public static String mkGroupChannelDetailFile(String groupId, String roomId) {
        return getSaveFilePath() + roomId + "/group_" + groupId + "_detail.dat";
    }

    public static String guideOperatorOriginalListPath(String cityId) {
        // getSaveFilePath already creates the folder; the second call below creates nothing new.
        // The same guard is repeated in every guide* method.
        boolean isExistFilePath = createFilePath(getSaveFilePath());
        if (!isExistFilePath) {
            return "";
        }
        
        // Example: cityId "010" gives "files/010_guideOperatorOriginalListData.xml".
        return getSaveFilePath() + cityId + "_guideOperatorOriginalListData.xml";
    }

    public static String guideChannelNotSelectedPath(String opratorId) {
        boolean isExistFilePath = createFilePath(getSaveFilePath());
        if (!isExistFilePath) {
            return "";
        }
        
        // The operator id is the file-name prefix, so each operator keeps its own list.
        return getSaveFilePath() + opratorId + "_guideChannelNotSelectedData.txt";
    }
    
    public static String guideMChannelIdStrPath(String operatorId) {
        boolean isExistFilePath = createFilePath(getSaveFilePath());
        if (!isExistFilePath) {
            return "";
        }
        
        return getSaveFilePath() + operatorId + "_guideMChannelIdStr.txt";
    }
    
    public static String guideChannelOriginalListPath(String operatorId) {
        boolean isExistFilePath = createFilePath(getSaveFilePath());
        if (!isExistFilePath) {
            return "";
        }
        
        return getSaveFilePath() + operatorId + "_guideChanneloOriginalListData.xml";
    }
    
    public static String guideGroupChannelOriginalListPath(String groupId, String roomId) {
        boolean isExistFilePath = createFilePath(getSaveFilePath());
        if (!isExistFilePath) {
            return "";
        }
        
        // Placed in the roomId subfolder with a "groupId_" prefix; that subfolder is not created
        // by the guard above.
        return getSaveFilePath() + roomId + "/groupId_" + groupId +"_guideChanneloOriginalListData.xml";
    }
    
    public static String guideChannelListPath(String opratorId) {
        boolean isExistFilePath = createFilePath(getSaveFilePath());
        if (!isExistFilePath) {
            return "";
        }
        
        return getSaveFilePath() + opratorId + "_guideChannelListData.txt";
    }
    
    public static String guideCatOriginalPath() {
        boolean isExistFilePath = createFilePath(getSaveFilePath());
        if (!isExistFilePath) {
            return "";
        }
        
        // A single file not keyed by room, operator or city.
        return getSaveFilePath() + "guideCatOriginalData.xml";
    }
    
    public static String mkNewNoticeFile(String roomId) {
        // Per-room notice file in the roomId subfolder.
        return getSaveFilePath() + roomId +"/newNotice.dat";
    }
    
    public static String guideCatListPath(String roomId) {
        boolean isExistFilePath = createFilePath(getSaveFilePath());
        if (!isExistFilePath) {
            return "";
        }
        
        // roomId is joined with no separator: roomId "2" gives "files/2guideCatListData.txt", a
        // file in the files folder, not a subfolder.
        return getSaveFilePath() +  roomId + "guideCatListData.txt";
    }
    
    public static String guideCatDisableIdsPath(String roomId) {
        boolean isExistFilePath = createFilePath(getSaveFilePath());
        if (!isExistFilePath) {
            return "";
        }
        
        // Same direct join as guideCatListPath, so roomId "2" gives
        // "files/2guideCatDisableIds.txt".
        return getSaveFilePath() +  roomId + "guideCatDisableIds.txt";
    }
    
    /**
     * @param logo network uri of logo file
     * @return local path of the logo file in the icon directory
     */
    public static String mkVideoSourceLogoFile(String logo){
    	// logo must be non-null; a null value throws NullPointerException on contains.
    	String fName = logo;
    	if(logo.contains("/"))
    		fName = logo.substring(logo.lastIndexOf("/"));
    	return getSaveIconPath() + fName;
    }
    
    /**
     * Root only, not created; the welcome and portrait folders below build on it.
     */
    public static String getSaveRootPath() {
        String localImgPath = "";
        if (Utils.hasSDCard()) {
        	localImgPath = Utils.getRootFilePath() + "mobeeTvGuide/";
        } else {
        	localImgPath = Utils.getRootFilePath() + "com.talritor.tvguide/";
        }
        
        return localImgPath;
    }
    
    public static String getSaveWelcomeIconPath() {
        // Not created here; the welcome picture must have its folder made before saving.
        return getSaveRootPath() + "welcomeicons/";
    }
    
    public static String getSavePortraitIconPath() {
        // Portrait icons are named by the caller, with ".png" added by the two builders below.
        return getSaveRootPath() + "portraiticons/";
    }
    
    /**
     * URI and path forms of the same portrait file; keep them in step.
     */
    public static String mkPortraitIconUri(String name){
        return "file://" + getSavePortraitIconPath()  + name + ".png" ; 
    }
    
    public static String mkPortraitIconPath(String name) {
        return getSavePortraitIconPath()  + name + ".png" ; 
    }
    
    public static String mkWelcomeIconUri( ){
        // A single fixed file name, so a new welcome picture replaces the previous one.
        return "file://" + getSaveWelcomeIconPath()  + "welcome_pic" + ".png" ; 
    }
    
    public static String mkWelcomeIconPath( ) {
        return getSaveWelcomeIconPath()  + "welcome_pic"  + ".png" ; 
    }
    
    /**
     * Returns "" for rejected arguments and for keys never saved.
     */
    public static  String getWelcomePicSharedPreference(Context mContext, String key) {
        if (mContext == null || key == null || key.length() < 1) {
            log.logError("bad invaild param for get welcome pic sharedpreference");
            
            return "";
        }
        
        SharedPreferences shared = mContext.getSharedPreferences(WELCOME_PIC_SHARED_PREFERENCE, 0);
        return shared.getString(key, "");
    }
    
    /**
     * No argument guard: context and map must both be non-null. All entries go through one editor
     * and one commit, so they are written together; an empty map commits no change.
     */
    public static void saveWelcomePicSharedPreference(Context mContext, Map<String, String> map) {
        SharedPreferences shared = mContext.getSharedPreferences(WELCOME_PIC_SHARED_PREFERENCE, 0);
        SharedPreferences.Editor editor = shared.edit();
        for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();it.hasNext();) {
        	Map.Entry<String, String> entry = it.next();
        	editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    
    /**
     * Single-key form with the usual guard, writing to the same welcome-picture file as the map
     * form.
     */
    public static void saveWelcomePicSharedPreference(Context mContext, String key, String value) {
        if (mContext == null || key == null || key.length() < 1) {
            log.logError("bad invaild param for save WelcomePicSharedPreference");
            return;
        }
        
        SharedPreferences shared = mContext.getSharedPreferences(WELCOME_PIC_SHARED_PREFERENCE, 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(key, value);
        editor.commit();        
    }
    
    /**
     * Writes a multi-screen string value; rejected arguments are only logged.
     */
    public static void saveMsiInfoToSharedPreference(Context mContext, String key, String value) {
        if (mContext == null || key == null || key.length() < 1) {
            log.logError("bad invaild param for save msi sharedpreference");
            return;
        }
        
        SharedPreferences shared = mContext.getSharedPreferences(Multi_SCREEN_INTERACTION_SHARED_PREFERENCE, 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    /**
     * Reads back with "" as the default for both missing keys and rejected arguments.
     */
    public static String getMsiInfoToSharedPreference(Context mContext, String key) {
        if (mContext == null || key == null || key.length() < 1) {
            log.logError("bad invaild param for get msi info sharedpreference");
            
            return "";
        }
        
        SharedPreferences shared = mContext.getSharedPreferences(Multi_SCREEN_INTERACTION_SHARED_PREFERENCE, 0);
        return shared.getString(key, "");
    }
    
    /**
     * Boolean form for the device-exists file.
     */
    public static void saveDeviceIsExistPreference(Context mContext, String key, boolean value) {
        if (mContext == null || key == null || key.length() < 1) {
            log.logError("bad invaild param for save msi sharedpreference");
            return;
        }
        
        SharedPreferences shared = mContext.getSharedPreferences(Multi_SCREEN_DEVICE_ISEXIST_PREFERENCE, 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    /**
     * Defaults differ: rejected arguments give false, but a valid key that was never saved gives
     * true.
     */
    public static boolean getDeviceIsExistPreference(Context mContext, String key) {
        if (mContext == null || key == null || key.length() < 1) {
            log.logError("bad invaild param for get msi info sharedpreference");
            
            return false;
        }
        
        boolean flag = false;
        SharedPreferences shared = mContext.getSharedPreferences(Multi_SCREEN_DEVICE_ISEXIST_PREFERENCE, 0);
        flag = shared.getBoolean(key, true);
        return flag;
    }

    /**
     * Stores the device-selected flag in its own file, separate from the device-exists flags.
     */
    public static void saveDeviceIsSelectPreference(Context mContext, String key, boolean value) {
        if (mContext == null || key == null || key.length() < 1) {
            log.logError("bad invaild param for save msi sharedpreference");
            return;
        }
        
        SharedPreferences shared = mContext.getSharedPreferences(Multi_SCREEN_DEVICE_ISSELECT_PREFERENCE, 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    /**
     * Same defaults as getDeviceIsExistPreference: false on bad arguments, true for an unsaved
     * key.
     */
    public static boolean getDeviceIsSelectPreference(Context mContext, String key) {
        if (mContext == null || key == null || key.length() < 1) {
            log.logError("bad invaild param for get msi info sharedpreference");
            
            return false;
        }
        
        boolean flag = false;
        SharedPreferences shared = mContext.getSharedPreferences(Multi_SCREEN_DEVICE_ISSELECT_PREFERENCE, 0);
        flag = shared.getBoolean(key, true);
        return flag;
    }
}

/*
 * Builds request paths with query strings for guide, channel, search, icon, favourite, alarm and
 * user-centre endpoints. Each method returns a string starting with "/" for the caller to put
 * after a host, except getFlashPlayerUrl, which returns a full http URL. Many methods read the
 * stored "group_id" and switch to a group-based query when it is non-empty and not "-1". The alarm
 * list and delete paths instead ask TvGuideHelper whether an operator is set. Some arguments pass
 * through TvGuideUtils.urlEncode and others are appended as given, so the latter must already be
 * valid query text.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.text.TextUtils;

public final class ApiUrls2 {

    /**
     * Shared logger, used here only by the validated search, keyword-prompt and hot-keyword
     * builders.
     */
    private static Logger2 logger = LoggerFactory.getLogger();

    /**
     * With group id "7" and isAddPV 1 this gives
     * "/tvguide/guide/proginstinfo.action?instid=<encoded id>&isaddpv=1&groupid=7". An empty or
     * "-1" group id drops the last parameter. Here the group id is appended without encoding.
     */
    public static String getProgramInstUrl(Context context, String instanceID, int isAddPV) {
        StringBuilder builder = new StringBuilder();
        String groupId = AppStorage.getMsiString(context, "group_id");
        if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
            builder.append("/tvguide/guide/proginstinfo.action").append("?instid=")
            .append(TvGuideUtils.urlEncode(instanceID)).append("&isaddpv=").append(isAddPV).append("&groupid=").append(groupId);
        
        } else {
            builder.append("/tvguide/guide/proginstinfo.action").append("?instid=")
            .append(TvGuideUtils.urlEncode(instanceID)).append("&isaddpv=").append(isAddPV);
        }
    
        return builder.toString();
    }

    /**
     * The programme id and room id go in as given; only the two time bounds are encoded.
     */
    public static String getProgramEventListUrl(String progID, String operatorID, String timeBegin, String timeEnd) {
        StringBuilder builder = new StringBuilder();
    
        builder.append("/tvguide/guide/progeventlist.action").append("?progid=").append(progID).append("&roomid=")
                .append(operatorID).append("&timestart=").append(TvGuideUtils.urlEncode(timeBegin)).append("&timeend=")
                .append(TvGuideUtils.urlEncode(timeEnd));
    
        return builder.toString();
        
    }

    /**
     * Paged list: position and count are appended as pos and cnt without any range check, so a
     * negative value reaches the server unchanged.
     */
    public static String getProgramListUrl(String operatorID, String categoryID, String timeBegin, String timeEnd,
            int position, int count) {
        StringBuilder builder = new StringBuilder();
    
        builder.append("/tvguide/guide/proglist.action").append("?roomid=").append(operatorID).append("&catid=")
                .append(categoryID).append("&timestart=").append(TvGuideUtils.urlEncode(timeBegin)).append("&timeend=")
                .append(TvGuideUtils.urlEncode(timeEnd)).append("&pos=").append(position).append("&cnt=").append(count);
        
        return builder.toString();
       
    }

    /**
     * Returns "" and logs "Parameter error" when the keyword or operator id is null or empty, or
     * when pos or cnt is negative. The empty-string comparisons accept null without throwing, so
     * the null checks after them still decide. On success the keyword is encoded, the operator id
     * is not, and the built path is passed to logIfEnabled.
     */
    public static String getSearchUrl(String keyword, String operatorId, int pos, int cnt) {
        
        if (!"".equalsIgnoreCase(keyword) && keyword != null && !"".equalsIgnoreCase(operatorId) && operatorId != null
                && pos >= 0 && cnt >= 0) {
            StringBuilder builder = new StringBuilder(1024);
            builder.append("/tvguide/search/search.action").append("?kw=").append(TvGuideUtils.urlEncode(keyword))
                    .append("&roomid=").append(operatorId).append("&pos=").append(pos).append("&cnt=").append(cnt);

            logger.logIfEnabled("getSearchUrl:" + builder.toString());
            return builder.toString();
        } else {
            logger.logError("Parameter error");
            return "";
        }

    }

    /**
     * The icon id is not encoded, and the fixed "m=c" always ends the path. Example: icon "12" at
     * 480x300 gives "/tvguide/icon/progicon?iconid=12&w=480&h=300&m=c".
     */
    public static String getProgramIconUrl(String iconId, int width, int height) {
        StringBuilder builder = new StringBuilder();
    
        builder.append("/tvguide/icon/progicon").append("?iconid=").append(iconId).append("&w=").append(width)
                .append("&h=").append(height).append("&m=c");
        
        return builder.toString();
        
    }

    /**
     * The first argument is sent as the channelid parameter. It and both time bounds are encoded.
     */
    public static String getChannelScheduleUrl(String operatorID, String timeBegin, String timeEnd) {
        StringBuilder builder = new StringBuilder();
        
        builder.append("/tvguide/channel/channelschedule.action").append("?channelid=")
                .append(TvGuideUtils.urlEncode(operatorID)).append("&timestart=")
                .append(TvGuideUtils.urlEncode(timeBegin)).append("&timeend=")
                .append(TvGuideUtils.urlEncode(timeEnd));
        
        return builder.toString();
    }

    /**
     * Unlike most group-aware builders, a usable group id adds no groupid here. It only appends
     * the fixed "xl=xl" flag after the size.
     */
    public static String getChannelIconUrl(Context context, String iconId, int width, int height) {
        StringBuilder builder = new StringBuilder();
        String groupId = AppStorage.getMsiString(context, "group_id");
        if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
            builder.append("/tvguide/icon/channelicon").append("?iconid=").append(iconId).append("&w=").append(width)
                .append("&h=").append(height).append("&xl=xl");
        } else {
            builder.append("/tvguide/icon/channelicon").append("?iconid=").append(iconId).append("&w=").append(width)
                .append("&h=").append(height);
        }
        return builder.toString();
    }

    /**
     * The version string is appended unencoded after the size parameters.
     */
    public static String getStartPicIconUrl(String iconId, int width, int height, String version) {
        StringBuilder builder = new StringBuilder();
    
        builder.append("/tvguide/icon/startpicicon").append("?iconid=").append(iconId).append("&w=").append(width)
                .append("&h=").append(height).append("&version=").append(version);
        
        return builder.toString();
        
    }

    /**
     * A null operator id gives an empty roomid value ("...?roomid="), not the text "null" that
     * StringBuilder.append would write.
     */
    public static String getRecommendProgramListUrl(String operatorID) {
        StringBuilder builder = new StringBuilder();
    
        builder.append("/tvguide/guide/recommendproglist.action").append("?roomid=")
                .append(operatorID == null ? "" : operatorID);
        
        return builder.toString();
        
    }

    /**
     * Same validation as getSearchUrl but without paging. A null or empty keyword or operator id
     * logs "Parameter error" and returns "". Only the keyword is encoded.
     */
    public static String getKeywordPromptUrl(String keyword, String operatorId) {
        if (!"".equalsIgnoreCase(keyword) && keyword != null && !"".equalsIgnoreCase(operatorId)
                && operatorId != null) {
            StringBuilder builder = new StringBuilder(1024);
            builder.append("/tvguide/search/keywordprompt.action").append("?kw=").append(TvGuideUtils.urlEncode(keyword))
                    .append("&roomid=").append(operatorId);

            logger.logIfEnabled("getKeywordPromptUrl:" + builder.toString());
            return builder.toString();
        } else {
            logger.logError("Parameter error");
            return "";
        }

    }

    /**
     * A null or empty operator id logs "Roomid error" and returns "". Otherwise the id is sent as
     * roomid unencoded.
     */
    public static String getHotKeywordUrl(String operatorId) {
        if (!"".equalsIgnoreCase(operatorId) && operatorId != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("/tvguide/search/hotkeyword.action").append("?roomid=").append(operatorId);
            logger.logIfEnabled("getHotKeywordUrl:" + builder.toString());
            return builder.toString();
        } else {
            logger.logError("Roomid error");
            return "";
        }

    }

    /**
     * Fixed path with no parameters, like the video-config, alarm-add, server-time,
     * favourite-update, channel-class and phonebook builders.
     */
    public static String getGuideCategoryListUrl() {
        StringBuilder builder = new StringBuilder();
    
        builder.append("/tvguide/guidecat/list.action");
        
        return builder.toString();
    }

    public static String getGuideVideoCfgUrl() {
        StringBuilder builder = new StringBuilder();
    
        builder.append("/tvguide/guidecat/guidevideocfg.action");
        
        return builder.toString();
    }

    /**
     * The file name is appended as given under /jbroot/images/, so any subfolder or extension must
     * already be part of it.
     */
    public static String getImageUrl(String fileBaseName) {
        StringBuilder builder = new StringBuilder();
    
        builder.append("/jbroot/images/").append(fileBaseName);
        
        return builder.toString();
    }

    public static String getFlashPlayerUrl(Context context) {
        StringBuilder builder = new StringBuilder();

        builder.append("http://").append(AppConfig2.getInstance(context).serverHost)
                .append("/jbroot/apks/flash_player_v11.1.apk");

        return builder.toString();
    }

    /**
     * Same shape as getProgramIconUrl, including the fixed "m=c", but on the programinsticon
     * endpoint.
     */
    public static String getProgramInstIconUrl(String iconId, int width, int height) {

        StringBuilder builder = new StringBuilder();

        builder.append("/tvguide/icon/programinsticon").append("?iconid=").append(iconId).append("&w=").append(width)
                .append("&h=").append(height).append("&m=c");
        return builder.toString();
    }

    /**
     * Both the programme id and the group id are encoded. Without a usable group id, only progid
     * is sent.
     */
    public static String getProgramInfoUrl(Context context, String progID) {
    
        StringBuilder builder = new StringBuilder();
        String groupId = AppStorage.getMsiString(context, "group_id");
        if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
            builder.append("/tvguide/guide/proginfo.action").append("?progid=").append(TvGuideUtils.urlEncode(progID))
                .append("&groupid=").append(TvGuideUtils.urlEncode(groupId));
        } else {
            builder.append("/tvguide/guide/proginfo.action").append("?progid=").append(TvGuideUtils.urlEncode(progID));
        }
        return builder.toString();
        
    }

    /**
     * The client id is encoded and sent under the parameter name "play".
     */
    public static String getUploadStatsUrl(String clientId) {
        StringBuilder builder = new StringBuilder();
    
        builder.append("/tvguide/support/uploadstats.action").append("?play=")
               .append(TvGuideUtils.urlEncode(clientId));
        
        return builder.toString();
        
    }

    /**
     * Three outcomes, in priority order. A usable group id returns the groupid query at once and
     * ignores both other arguments. Otherwise a null or empty operator id switches to the
     * /tvguide-api family endpoint. Otherwise operatorid is used. Example: group "-1", operator ""
     * and family "f9" give "/tvguide-api/sw/getChannelListByFamilId.action?familyid=f9". The group
     * check here tests null and "" by hand, which matches TextUtils.isEmpty.
     */
    public static String getChannelListUrl(Context context, String operatorId, String familyId) {
        StringBuilder builder = new StringBuilder();
       
        String groupId = AppStorage.getMsiString(context, "group_id");
        if (groupId != null && !"".equals(groupId)&&!groupId.equals("-1")) {
            builder.append("/tvguide/channel/channellist.action").append("?groupid=").append(groupId);
            return builder.toString();
        }
    
        if (operatorId == null || operatorId.length() <= 0) {
            builder.append("/tvguide-api/sw/getChannelListByFamilId.action").append("?familyid=").append(familyId);
        } else {
            builder.append("/tvguide/channel/channellist.action").append("?operatorid=").append(operatorId);
        }
        
        return builder.toString();
        
    }
    
    public static String getFavUpdateListUrl() {
        StringBuilder builder = new StringBuilder();
        
        builder.append("/tvguide/channel/favupdatelist.action");
        
        return builder.toString();
    }
    
    
    /**
     * Same group rule and encoding as getProgramInfoUrl, on the progSubidList endpoint.
     */
    public static String getProgramSubidListUrl(Context context, String progID) {
        StringBuilder builder = new StringBuilder();
        String groupId = AppStorage.getMsiString(context, "group_id");
        if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
            builder.append("/tvguide/guide/progSubidList.action").append("?progid=").append(TvGuideUtils.urlEncode(progID)).append("&groupid=").append(TvGuideUtils.urlEncode(groupId));
        } else {
            builder.append("/tvguide/guide/progSubidList.action").append("?progid=").append(TvGuideUtils.urlEncode(progID));
        }
        return builder.toString();
    }
    
    /**
     * Takes only the icon id, with no size or mode parameters, unlike the other icon builders.
     */
    public static String getMainRecommendPictureUrl(String iconId) {
        StringBuilder builder = new StringBuilder();

        builder.append("/tvguide/icon/main_recommend_picture").append("?iconid=").append(iconId);
        return builder.toString();
    }

    public static String getChannelClassListUrl() {
        StringBuilder builder = new StringBuilder();

        builder.append("/tvguide/channel/channelclasslist.action");
        return builder.toString();
    }

    /**
     * Works like getProgramEventListUrl but is keyed by instance id; only the time bounds are
     * encoded.
     */
    public static String getInstEventListUrl(String instID, String operatorID, String timeBegin, String timeEnd) {
        StringBuilder builder = new StringBuilder();
    
        builder.append("/tvguide/guide/insteventlist.action").append("?instid=").append(instID).append("&roomid=")
                .append(operatorID).append("&timestart=").append(TvGuideUtils.urlEncode(timeBegin)).append("&timeend=")
                .append(TvGuideUtils.urlEncode(timeEnd));
    
        return builder.toString();
    }

    /**
     * With a usable group id the operator id is not sent at all: group "7" and channel "c1" give
     * "/tvguide/channel/favadd.action?groupid=7&channelid=c1".
     */
    public static String getFavAddUrl(Context context, String operatorId, String channelId) {
        StringBuilder builder = new StringBuilder();
        // 读取群组ID，如果有值则用群组ID订阅（直接不使用运营商ID），否则使用运营商ID
        String groupId = AppStorage.getMsiString(context, "group_id");
        if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
            builder.append("/tvguide/channel/favadd.action").append("?groupid=").append(groupId).append("&channelid=").append(channelId);
        } else {
            builder.append("/tvguide/channel/favadd.action").append("?operatorid=").append(operatorId)
            .append("&channelid=").append(channelId);
        }
        return builder.toString();
        
    }

    /**
     * Mirror of getFavAddUrl on favdel.action, with the same group-first choice and neither id
     * encoded.
     */
    public static String getFavDelUrl(Context context, String operatorId, String channelId) {
        StringBuilder builder = new StringBuilder();
        String groupId = AppStorage.getMsiString(context, "group_id");
    
        if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
            builder.append("/tvguide/channel/favdel.action").append("?groupid=").append(groupId).append("&channelid=").append(channelId);
        } else {
            builder.append("/tvguide/channel/favdel.action").append("?operatorid=").append(operatorId)
                    .append("&channelid=").append(channelId);
        }
        
        return builder.toString();

    }
    
    
    /**
     * The programme id is sent in both branches. groupid follows it only for a usable group id,
     * and neither value is encoded.
     */
    public static String getProgramFavAddUrl(Context context, String progId) {
        StringBuilder builder = new StringBuilder();
        String groupId = AppStorage.getMsiString(context, "group_id");
    
        if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
            builder.append("/tvguide/guide/favadd.action").append("?progid=").append(progId)
            .append("&groupid=").append(groupId);
        } else {
            builder.append("/tvguide/guide/favadd.action").append("?progid=").append(progId);
        }
        return builder.toString();
    }

    /**
     * Same parameters and group rule as getProgramFavAddUrl, on guide/favdel.action.
     */
    public static String getProgramFavDelUrl(Context context, String progId) {
        StringBuilder builder = new StringBuilder();
        String groupId = AppStorage.getMsiString(context, "group_id");
    
        if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
            builder.append("/tvguide/guide/favdel.action").append("?progid=").append(progId)
            .append("&groupid=").append(groupId);
        } else {
            builder.append("/tvguide/guide/favdel.action").append("?progid=").append(progId);
        }

        return builder.toString();

    }

    /**
     * A usable group id takes priority. Otherwise an empty operator id falls back to the open id
     * sent as roomid, and a non-empty operator id is sent as operatorid.
     */
    public static String getFavListUrl(Context context, String operatorId, String openId) {
        StringBuilder builder = new StringBuilder();
        String groupId = AppStorage.getMsiString(context, "group_id");
    
        if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
            builder.append("/tvguide/channel/favlist.action").append("?groupid=").append(groupId);
        } else {
            if (TextUtils.isEmpty(operatorId)) {
            builder.append("/tvguide/channel/favlist.action").append("?roomid=").append(openId);
                
            } else {
            builder.append("/tvguide/channel/favlist.action").append("?operatorid=").append(operatorId);  
            }
            
        }
        return builder.toString();
        
    }

    public static String getAlarmAddUrl() {
        StringBuilder builder = new StringBuilder();
    
        builder.append("/tvguide/guide/alarmadd.action");
        
        return builder.toString();
        
    }

    /**
     * Uses TvGuideHelper.hasOperator and its currentOperatorId rather than the stored group_id,
     * and sends that operator id under the name groupid.
     */
    public static String getAlarmDelUrl(String alarmId) {
        StringBuilder builder = new StringBuilder();
        
        if (TvGuideHelper.hasOperator()) {
            builder.append("/tvguide/guide/alarmdel.action").append("?alarmid=").append(alarmId).append("&groupid=").append(TvGuideHelper.currentOperatorId);
        } else {
            builder.append("/tvguide/guide/alarmdel.action").append("?alarmid=").append(alarmId);
        }
    
        return builder.toString();
       
        
    }
    
    /**
     * Same operator rule as getAlarmDelUrl; without an operator the path has no query string.
     */
    public static String getAlarmListUrl() {
        StringBuilder builder = new StringBuilder();
    
        if (TvGuideHelper.hasOperator()) {
            builder.append("/tvguide/guide/alarmlist.action").append("?groupid=").append(TvGuideHelper.currentOperatorId);
        } else {   
            builder.append("/tvguide/guide/alarmlist.action");
        }
        
        return builder.toString();
        
    }
    
    
    /**
     * Room-based guide favourites: the open id is sent as roomid without encoding.
     */
    public static String getRoomFavListUrl(String openId) {
        StringBuilder builder = new StringBuilder();
        
        builder.append("/tvguide/guide/favlist.action").append("?roomid=").append(openId);
    
        return builder.toString();
        
    }

    /**
     * Same group rule as getProgramInfoUrl, with the instance id and group id both encoded.
     */
    public static String getProgramInstTextInfoUrl(Context context, String instID) {
        StringBuilder builder = new StringBuilder();
        String groupId = AppStorage.getMsiString(context, "group_id");
        
        if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
            builder.append("/tvguide/guide/proginsttextinfo.action").append("?instid=").append(TvGuideUtils.urlEncode(instID))
            .append("&groupid=").append(TvGuideUtils.urlEncode(groupId));
        } else {
            builder.append("/tvguide/guide/proginsttextinfo.action").append("?instid=").append(TvGuideUtils.urlEncode(instID));
        }
    
        return builder.toString();
        
    }
    
    /**
     * The buddy id is encoded before being sent as buddy_id.
     */
    public static String getBuddyAddUrl(String buddy) {
        StringBuilder builder = new StringBuilder();
    
        builder.append("/ucenter/basic/buddy_add.action").append("?buddy_id=").append(TvGuideUtils.urlEncode(buddy));
    
        return builder.toString();
        
    }

    public static String getServerTimeUrl() {
        StringBuilder builder = new StringBuilder();
    
        builder.append("/tvguide/guide/servertime.action");
        
        return builder.toString();
        
    }

    public static String getUploadPhonebookUrl() {
        StringBuilder builder = new StringBuilder();

        builder.append("/tv_contact/upload_phonebook.action");

        return builder.toString();
    }

    /**
     * The type is appended unencoded as pic_type.
     */
    public static String getUploadPortraitUrl(String type) {
        StringBuilder builder = new StringBuilder();

        builder.append("/ucenter/basic/upload_portrait.action").append("?pic_type=").append(type);

        return builder.toString();
    }

    /**
     * The portrait id is appended unencoded as portrait_id.
     */
    public static String getDownloadPortraitUrl(String portrait) {
        StringBuilder builder = new StringBuilder();

        builder.append("/ucenter/basic/download_portrait.action").append("?portrait_id=").append(portrait);

        return builder.toString();
    }
    
    /**
     * The open id is encoded and sent as user_id.
     */
    public static String getUserInfoUrl(Context context, String openId) {
        StringBuilder builder = new StringBuilder();
        builder.append("/ucenter/basic/getuserinfo.action").append("?user_id=").append(TvGuideUtils.urlEncode(openId));

        return builder.toString();
    }

}

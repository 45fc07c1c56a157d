/*
 * Acts as the single public facade of an electronic program guide client library: every non-mock
 * method hands its arguments to a query helper or to the shared SepgQuery and returns that
 * helper's response unchanged. A constructor must run first, because it builds mQuery through init
 * and then sets it up for either a TV or a mobile client. Callback setters store their handlers on
 * mQuery fields, and the notification ones then call refreshNotificationTimer. The methods at the
 * end build fixed responses in memory without touching mQuery.
 */
package com.obbetia.sepg.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.obbetia.sepg.api.callback.RecommendNotificationCallBack;
import com.obbetia.sepg.api.callback.SeasonBookEventChangeCallBack;
import com.obbetia.sepg.api.callback.SeasonBookNotificationCallBack;
import com.obbetia.sepg.api.callback.SocialPollMessageCallBack;
import com.obbetia.sepg.api.callback.SocialRecommendMessageCallBack;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.model.EpgChannel;
import com.obbetia.sepg.api.model.ProgDetailReq;
import com.obbetia.sepg.api.model.SeasonBookInfo;
import com.obbetia.sepg.api.model.ServiceConfig;
import com.obbetia.sepg.api.model.circle.SendCircleInfo;
import com.obbetia.sepg.api.model.circle.SendCircleItemInfo;
import com.obbetia.sepg.api.model.circle.SendVirtualChannel;
import com.obbetia.sepg.api.model.social.BuddyAddInfo;
import com.obbetia.sepg.api.model.social.BuddyInfo;
import com.obbetia.sepg.api.model.social.SendCommentInfo;
import com.obbetia.sepg.api.model.social.SendItemInfo;
import com.obbetia.sepg.api.model.social.SendRefreshInfo;
import com.obbetia.sepg.api.query.QBase;
import com.obbetia.sepg.api.query.QChannelList;
import com.obbetia.sepg.api.query.QCircle;
import com.obbetia.sepg.api.query.QCircleItem;
import com.obbetia.sepg.api.query.QCircleMng;
import com.obbetia.sepg.api.query.QCircleParticipant;
import com.obbetia.sepg.api.query.QCircleVirtualChannel;
import com.obbetia.sepg.api.query.QPicture;
import com.obbetia.sepg.api.query.QProgByCategory;
import com.obbetia.sepg.api.query.QProgByChannel;
import com.obbetia.sepg.api.query.QProgByProg;
import com.obbetia.sepg.api.query.QProgByRecommend;
import com.obbetia.sepg.api.query.QProgByRelated;
import com.obbetia.sepg.api.query.QProgDetail;
import com.obbetia.sepg.api.query.QProgPlaying;
import com.obbetia.sepg.api.query.QSeasonBook;
import com.obbetia.sepg.api.query.QSocialComment;
import com.obbetia.sepg.api.query.QSocialNotice;
import com.obbetia.sepg.api.query.QSocialPicture;
import com.obbetia.sepg.api.query.QSocialPollQuiz;
import com.obbetia.sepg.api.query.QSocialShareRecomm;
import com.obbetia.sepg.api.query.QSocialUser;
import com.obbetia.sepg.api.query.QSocialWatchingAttention;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.CategoryListResponse;
import com.obbetia.sepg.api.response.ChannelCategoryListResponse;
import com.obbetia.sepg.api.response.ChannelListResponse;
import com.obbetia.sepg.api.response.ChannelProgListResponse;
import com.obbetia.sepg.api.response.ChannelTwoProgResponse;
import com.obbetia.sepg.api.response.ChannelWeekProgListResponse;
import com.obbetia.sepg.api.response.ForecastProgListResponse;
import com.obbetia.sepg.api.response.MainPageRecommendResponse;
import com.obbetia.sepg.api.response.PlayingProgListResponse;
import com.obbetia.sepg.api.response.ProgDetailInfoResponse;
import com.obbetia.sepg.api.response.ProgListResponse;
import com.obbetia.sepg.api.response.ProgPersonInfoResponse;
import com.obbetia.sepg.api.response.ProgTextInfoResponse;
import com.obbetia.sepg.api.response.RecommendCategoryListResponse;
import com.obbetia.sepg.api.response.RecommendProgListResponse;
import com.obbetia.sepg.api.response.RelatedProgListResponse;
import com.obbetia.sepg.api.response.SeasonBookEventListResponse;
import com.obbetia.sepg.api.response.SeasonBookListResponse;
import com.obbetia.sepg.api.response.ServerStatusResponse;
import com.obbetia.sepg.api.response.circle.CheckCircleNameResponse;
import com.obbetia.sepg.api.response.circle.CircleGroupListResponse;
import com.obbetia.sepg.api.response.circle.CircleInfoResponse;
import com.obbetia.sepg.api.response.circle.CircleItemListResponse;
import com.obbetia.sepg.api.response.circle.CircleListResponse;
import com.obbetia.sepg.api.response.circle.CommentListResponse;
import com.obbetia.sepg.api.response.circle.NewCircleNoticeResponse;
import com.obbetia.sepg.api.response.circle.ParticipantListResponse;
import com.obbetia.sepg.api.response.circle.VirtualChannelListResponse;
import com.obbetia.sepg.api.response.circle.VirtualChannelScheduleListResponse;
import com.obbetia.sepg.api.response.social.AttentionBuddyListResponse;
import com.obbetia.sepg.api.response.social.AttentionProgListResponse;
import com.obbetia.sepg.api.response.social.BuddyAddListResponse;
import com.obbetia.sepg.api.response.social.BuddyListResponse;
import com.obbetia.sepg.api.response.social.BuddyWatchingProgListResponse;
import com.obbetia.sepg.api.response.social.ItemListResponse;
import com.obbetia.sepg.api.response.social.PollChoiceInfoResponse;
import com.obbetia.sepg.api.response.social.PollDetailListResponse;
import com.obbetia.sepg.api.response.social.PollListResponse;
import com.obbetia.sepg.api.response.social.PollResultInfoResponse;
import com.obbetia.sepg.api.response.social.RecommendInfoResponse;
import com.obbetia.sepg.api.response.social.ShareInfoResponse;
import com.obbetia.sepg.api.response.social.SocialNewNoticeResponse;
import com.obbetia.sepg.api.response.social.UserInfoResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.api.tools.SepgUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 电子节目单API库
 * 数据来源：EPG服务器
 * 
 *
 */
public class TVGuideNetAPI {		
	
	/**
	 * Written into the log line that init emits whenever an instance is created, so each log shows
	 * which library build was running.
	 */
	public final static String API_VERSION = "v1.2.2.12327";
	
	/**
	 * Shared state for the whole facade: every method apart from the mock ones at the end reads
	 * this field, and it stays null until init assigns it, so nothing may be called before a
	 * constructor has finished.
	 */
	SepgQuery mQuery;
	/**
	 * Shared first step of both constructors; it must run before any mQuery call, because mQuery
	 * is only created here.
	 */
	void init(Context context){
		// Logs the host package name from the given Context along with API_VERSION, so the log
		// shows which app created the guide.
		SepgLog.i_f("Create TVGuideNetAPI, PACKAGE: "+SepgUtil.getPackageName(context)+", API_VERSION "+API_VERSION);
		// Each construction creates a new SepgQuery, so two facade instances do not share query
		// state, callbacks or timers.
		mQuery = new SepgQuery(context);
	}
	
	/**
	 * TV端初始化
	 * @param activity
	 * @param epgChannels
	 */
	public TVGuideNetAPI(Context activity, ArrayList<EpgChannel> epgChannels){
		// init has to come first because mQuery is still null until it runs; calling initForTv
		// before it would throw a NullPointerException.
		init(activity);
        // The TV path seeds the query with the caller's EPG channel list; replaceChannelList can
        // later swap that list for another one.
        mQuery.initForTv(epgChannels);
	}
	
	/**
	 * Mobile初始化
	 * @param activity
	 * @param config
	 */
	public TVGuideNetAPI(Context activity, ServiceConfig config){
		
		// Same order as the TV constructor: mQuery has to exist before the mobile-specific setup
		// can run.
		init(activity);
        // The mobile path configures the query from a ServiceConfig and takes no channel list.
        mQuery.initForMobile(config);
	}
					
	/**
	 * 设置预约节目事件回调<br>
	 * 节目事件发生变化时执行回调
	 * 
	 * @param callback
	 */
	public void setSeasonBookEventChangeCallback(SeasonBookEventChangeCallBack callback){
		// Logs only a fixed tag, not the callback, so the log cannot tell whether null was passed.
		SepgLog.i("setSeasonBookEventChangeCallback ");
		// Plain field assignment with no refresh call, unlike the notification setters below;
		// passing null simply overwrites any earlier callback.
		mQuery.bookEventChangeCallback = callback;
	}
	
	/**
	 * 设置预约节目提示通知回调
	 * 
	 * @param callback
	 */
	public void setSeasonBookNotificationCallback(SeasonBookNotificationCallBack callback){
		SepgLog.i("setSeasonBookNotificationCallback ");
		// This overload replaces the callback but keeps whatever book_remind_minutes was set
		// before.
		mQuery.bookNotificationCallBack = callback;
		// Runs after the assignment so that the refresh already sees the new callback.
		mQuery.refreshNotificationTimer();
	}
	
	/**
	 * 设置预约节目提前提示时间回调
	 * 
	 * @param callback
	 * @param beforeMinutes - 事件发生前多少分钟
	 */
	public void setSeasonBookNotificationCallback(SeasonBookNotificationCallBack callback, int beforeMinutes){
		// The log includes the lead time, which helps match a reminder to the call that set it.
		SepgLog.i("setSeasonBookNotificationCallback "+beforeMinutes);
		mQuery.bookNotificationCallBack = callback;
		// The value is stored without any range check; zero or a negative number is passed on to
		// mQuery unchanged.
		mQuery.book_remind_minutes = beforeMinutes;
		// Comes after both assignments, so the refresh sees the new callback and the new lead time
		// together.
		mQuery.refreshNotificationTimer();
	}
	
	/**
	 * 设置推荐节目提示通知回调
	 * @param callback
	 */
	public void setRecommendNotificationCallback(RecommendNotificationCallBack callback){
		SepgLog.i("setRecommendNotificationCallback ");
		// Only the recommend callback changes here; recommend_remind_minutes keeps its earlier
		// value.
		mQuery.recommendNotificationCallBack = callback;
		// The same timer refresh the booking setters call, so changing either kind of callback
		// also refreshes the timer for the other kind.
		mQuery.refreshNotificationTimer();
	}
	
	/**
	 * 设置推荐节目提前提示时间回调
	 * 
	 * @param callback
	 * @param beforeMinutes - 事件发生前多少分钟
	 */
	public void setRecommendNotificationCallback(RecommendNotificationCallBack callback, int beforeMinutes){
		SepgLog.i("setRecommendNotificationCallback "+beforeMinutes);
		mQuery.recommendNotificationCallBack = callback;
		// Stored with no range check, just like the booking lead time.
		mQuery.recommend_remind_minutes = beforeMinutes;
		// Must follow both assignments so that the refresh works from the new callback and lead
		// time.
		mQuery.refreshNotificationTimer();
	}
	
	/** 关闭电子节目单 **/
	public void closeTVGuide() {
		// Hands shutdown to mQuery but keeps the field set, so this object still points at the
		// closed query afterwards.
		mQuery.close();
	}
	
	
	/**
	 * 取消所有之前未完成的查询
	 */
	public void cancelAllPrevRequests() {
		// Forwards to cancleAll on the helper built from mQuery; it takes no arguments and returns
		// nothing to the caller.
		QBase.I(mQuery).cancleAll();
	}
	
	 
	/**	<li>服务端状况 GetEpgServerStatus </li>	 **/	
	public ServerStatusResponse getEpgServerStatus(){
		return QBase.I(mQuery).getStatus();
	}
	
	/**	<li>获取频道分组ID /channel/GetChannelGroupID </li>	 **/
	public int getChannelGroupID(){
		// The four getters below return plain ints rather than response objects, so the caller has
		// no status code to check for failure.
		return QBase.I(mQuery).getChannelGroupID();
	}
	
	/** <li>获取Epg频道节目播放进度上报时间间隔（分钟）</li>	 **/
	public int getProgReportTime() {
		return QBase.I(mQuery).getProgReportTime();
	}

	/** <li>获取Epg频道节目播放进度上报频率（次数）</li>	 **/
	public int getProgReportInterval() {
		return QBase.I(mQuery).getProgReportInterval();
	}

	/** <li>获取Epg节目预约提醒提前时间（分钟）</li>	 **/
	public int getBookRemindTime() {
		return QBase.I(mQuery).getBookRemindTime();
	}
	
	/**	<li>替换频道列表（仅供TV端使用）</li>	 **/
	public ChannelCategoryListResponse replaceChannelList(ArrayList<EpgChannel> channelList){
		// Nothing here checks which constructor built the instance, so a mobile instance can call
		// this as well.
		return QChannelList.I(mQuery).replace(channelList);
	}

	/**	<li>获取频道列表</li>	 **/
	public ChannelCategoryListResponse getChannelList() {	
		// getList returns a categorised channel response, while getAllChannelList right after it
		// returns a flat ChannelListResponse.
		return QChannelList.I(mQuery).getList();
	}
			
	/** <li>获取 全部「频道列表」</li> **/
	public ChannelListResponse getAllChannelList() {
		return QChannelList.I(mQuery).getAll();
	}
	
	/** <li>获取 全部频道 正在播放的「节目列表」</li>	 **/
	public ChannelProgListResponse getAllChannelProgEventList() {
		// Goes through QChannelList rather than QProgByChannel, although it returns the same
		// response type as the getChannelProgEventList overloads.
		return QChannelList.I(mQuery).getAllPlaying();
	}
		
	/**	<li>获取指定频道分类下的频道正在播放节目列表</li>	 **/
	public ChannelProgListResponse getChannelProgEventList(int channelCategoryID) {
		// Four overloads share this name; they differ only in their parameters, and each one calls
		// the QProgByChannel method with the same signature.
		return QProgByChannel.I(mQuery).getChannelProgEventList(channelCategoryID);
	}

	/**	<li>获取当前时间的多个频道节目列表</li>	 **/
	public ChannelProgListResponse getChannelProgEventList(List<Integer> channelServerIDList) {
		return QProgByChannel.I(mQuery).getChannelProgEventList(channelServerIDList);
	}

	/**	<li>获取开始时间为startTime的多个频道的节目列表</li>	 **/
	public ChannelProgListResponse getChannelProgEventList(List<Integer> channelServerIDList, Date startTime, int count, int page) {
		// startTime, count and page are passed on unchanged; any paging rules come from the
		// helper.
		return QProgByChannel.I(mQuery).getChannelProgEventList(channelServerIDList, startTime, count, page);
	}
	
	/**	<li>获取startTime到endTime时间内的多个频道节目列表</li>	 **/
	public ChannelProgListResponse getChannelProgEventList(List<Integer> channelServerIDList, Date startTime, Date endTime) {
		// Takes an end time in place of paging parameters; no check here that startTime comes
		// before endTime.
		return QProgByChannel.I(mQuery).getChannelProgEventList(channelServerIDList, startTime, endTime);
	}
	
	/** <li>根据传入的xxx节目数P,获取最后P个节目。</li>	 **/
	public ProgListResponse getFollowProgEventListByCount(int channelServerID, int followProgCount) {
		// channelServerID and followProgCount are passed on as given; a zero or negative count is
		// not rejected here.
		return QProgByChannel.I(mQuery).getFollowProgEventListByCount(channelServerID, followProgCount);
	}
	
	/** <li>根据时间（分钟），获取xxx分钟前，往后几个节目列表</li>	 **/
	public ProgListResponse getFollowProgEventListByTime(int channelServerID, int followMinute) {
		return QProgByChannel.I(mQuery).getFollowProgEventListByTime(channelServerID, followMinute);
	}

	/**<li>上报" 频道回看节目 当前播放位置 " </li>	 **/
	public void playingReport(int instanceID){
		// Fire-and-forget: returns nothing, so the caller cannot see whether the report reached
		// the server.
		QProgPlaying.I(mQuery).report(instanceID);
	}
	
	/** <li>获取两个即将播放的频道当前节目</li>	 **/
	public ChannelTwoProgResponse getChannelTwoProgEvent(int aFirstInstID) {		
		// Only the first instance ID is supplied; the helper works out both programmes from it.
		return QProgPlaying.I(mQuery).getChannelTwoProgEvent(aFirstInstID);
	}
		
	/**	<li>获取频道节目之外相关节目列表</li>	 **/
	public RelatedProgListResponse getRelatedProgEventList(int instanceID) {
		return QProgByRelated.I(mQuery).getRelatedProgEventList(instanceID);
	}
	
	/**	<li>获取相关节目列表</li>	 **/
	public RelatedProgListResponse getRelatedProgEventListByProgID(int progID) {
		// Same as the three-argument ByProgID overload called with -1 for both prevCount and
		// nextCount.
		return QProgByRelated.I(mQuery).getRelatedProgEventListByProgID(progID, -1, -1);
	}
	
	/**	<li>获取频道节目之外相关节目列表</li>	 **/
	public RelatedProgListResponse getRelatedProgEventList(int instanceID, int prevCount, int nextCount) {
		// This and the ByProgID overload below pass prevCount and nextCount through without
		// clamping.
		return QProgByRelated.I(mQuery).getRelatedProgEventList(instanceID, prevCount, nextCount);
	}
	
	/**	<li>获取频道节目之外相关节目列表</li>	 **/
	public RelatedProgListResponse getRelatedProgEventListByProgID(int progID, int prevCount, int nextCount) {
		return QProgByRelated.I(mQuery).getRelatedProgEventListByProgID(progID, prevCount, nextCount);
	}
	
	/** <li>获取频道一周的节目列表</li>**/
	public ChannelWeekProgListResponse getChannelWeekProgEventList(int channelServerID) {
		return QProgByChannel.I(mQuery).getChannelWeekProgEventList(channelServerID);
	}
	
	/** <li>获取节目详细信息</li>	 **/
	public ProgTextInfoResponse getProgTextInfo(int progID, int instID){
		// Takes both a programme ID and an instance ID; getProgDetailInfo further down instead
		// takes a ProgDetailReq holding either one.
		return QProgDetail.I(mQuery).getProgTextInfo(progID, instID);
	}
	
	/** <li>获取 全部节目「（栏目)列表」 </li>	 **/
	public CategoryListResponse getCategoryList() {
		return QProgByCategory.I(mQuery).getCategoryList();
	}
	
	/** <li>获取 方案推荐列表 </li>	 **/
	public RecommendCategoryListResponse getRecommendCategoryList() {
		return QProgByRecommend.I(mQuery).getRecommendCategoryList();
	}
	
	/** <li>获取 指定推荐方案的节目列表 </li>	 **/
	public RecommendProgListResponse getRecommendProgList(int recommendCategoryID) {
		return QProgByRecommend.I(mQuery).getRecommendProgList(recommendCategoryID);
	}
	
	/**<li>获取 曾播放节目列表 </li>	**/
	public ProgListResponse getHistoryProgList(int progID, int startNum, int pageCount) {
		// startNum and pageCount go straight into the helper's paging.
		return QProgByProg.I(mQuery).getHistoryProgList(progID,  startNum, pageCount);
	}

	/** <li>获取 首页的精彩活动、精彩节目、精彩影单 </li>	**/
	public MainPageRecommendResponse getMainPageRecommend(){
		// Goes through QProgByRecommend, the same helper used by the two recommend-list methods
		// above.
		return QProgByRecommend.I(mQuery).getMainPageRecommend();
	}
	
	/** <li>获取 正在播放的节目列表</li>	 **/
	public PlayingProgListResponse getPlayingProgEventList(int categoryID) {
		// The same categoryID parameter also drives getForecastProgList below, and both go through
		// QProgByCategory.
		return QProgByCategory.I(mQuery).getPlayingProgEventList(categoryID);
	}
	
	/** <li>获取 预播节目列表</li>	 **/
	public ForecastProgListResponse getForecastProgList(int categoryID) {
		return QProgByCategory.I(mQuery).getForecastProgList(categoryID);
	}
	
	/** <li>用户打分</li>	 **/
	public void postProgRating(int progID, int rating) {
		// Returns nothing, so a rejected rating cannot be seen from here; rating is sent without
		// any range check.
		QProgByProg.I(mQuery).postProgRating(progID, rating);
	}
	
	
	/**
	 * <li>获取 我预约的「影单列表」</li>
	 * 
	 * @return SeasonBookListResponse
	 */
	public SeasonBookListResponse getSeasonBookList() {
		return QSeasonBook.I(mQuery).getSeasonBookList();
	}

	/**
	 * <li>向 影单列表 增加预约影单</li>
	 * 
	 * @param progID - 节目ID
	 * @param bookOnly4NewProg - TRUE只预约新节目, FALSE预约，只要是指定节目都要预约。
	 * @return BaseResponse
	 */
	public BaseResponse addSeasonBook(int progID, boolean bookOnly4NewProg) {
		// bookOnly4NewProg is passed through unchanged, and the response tells whether the booking
		// was accepted.
		return QSeasonBook.I(mQuery).addSeasonBook(progID, bookOnly4NewProg);
	}
	
	/** <li> 影单列表 删除预约影单</li>**/
	public BaseResponse deleteSeasonBook(int seasonBookID) {
		// Takes the booking's own ID, not the programme ID that addSeasonBook takes.
		return QSeasonBook.I(mQuery).deleteSeasonBook(seasonBookID);
	}
	
	/** <li>获取 预约影单下的节目列表</li>**/
	public SeasonBookEventListResponse getSeasonBookEventList() {
		// With no arguments this calls getEventList, a different helper method from the overload
		// below, which calls getSeasonBookEventList.
		return QSeasonBook.I(mQuery).getEventList();
	}
	
	/** <li>获取 预约影单下的节目列表</li>**/
	public SeasonBookEventListResponse getSeasonBookEventList(SeasonBookInfo aSeasonBookId) {
		// The parameter is a whole SeasonBookInfo object even though its name ends in Id.
		return QSeasonBook.I(mQuery).getSeasonBookEventList(aSeasonBookId);
	}
	
	/**
	 * <li>获取节目-详情URL</li>
	 * 
	 * @param progID - 节目ID
	 * @param instID - 实例（频道节目）ID
	 * @return 详情URL
	 */
	public String getProgDetailURL(int progID, int instID) {
		// Returns a URL string instead of a response object; getWebviewAuthHeaders supplies the
		// headers to send when loading such a URL.
		return QProgDetail.I(mQuery).getProgDetailURL(progID, instID);
	}
	
	/**
	 * <li>获取节目-详情信息</li>
	 * 
	 * @param req - 查询关键字，节目ID或实例ID 二选一
	 * @return ProgDetailInfoResponse
	 */
	public ProgDetailInfoResponse getProgDetailInfo(ProgDetailReq req) {
		return QProgDetail.I(mQuery).getProgDetailInfo(req);
	}
		
	/**
	 * <li>获取节目-演职人员详情</li>
	 * 
	 * @param personId - 人员ID
	 * @return ProgPersonInfoResponse
	 */
	public ProgPersonInfoResponse getProgPersonInfo(int personId) {
		return QProgDetail.I(mQuery).getProgPersonInfo(personId);
	}
	
	/**
	 * <li>获取节目-详情-授权header</li>
	 * 
	 * @param url - URL
	 * @return 授权信息
	 */
	public Map<String, String> getWebviewAuthHeaders(String url) {
		// Returns a map of header names to values, built by the helper for the given url.
		return QProgDetail.I(mQuery).getWebviewAuthHeaders(url);
	}
	
	
	/** <li>获取 图片</li>**/
	public Bitmap getPicture(String pictureID) {
		// Every getPicture and getPictureBig overload calls doGetPicture, and they differ only in
		// the arguments they pass: getPicture sends false and getPictureBig sends true as the
		// fourth argument, and size -1, -1 when no width and height are given.
		return QPicture.I(mQuery).doGetPicture(pictureID, -1, -1, false, false);
	}
	
	/** <li>获取 图片</li>**/
	public Bitmap getPicture(String pictureID, int lwidth, int lheight) {
		// Same call as the one-argument form, but with the caller's width and height in place of
		// -1 and -1.
		return QPicture.I(mQuery).doGetPicture(pictureID, lwidth, lheight, false, false);
	}
	
	/** <li>获取 图片</li>**/
	public Bitmap getPicture(String pictureID, int lwidth, int lheight, boolean isFill) {
		// isFill goes into the fifth argument, the one that getPictureBig below fills with
		// isZoomNotCut.
		return QPicture.I(mQuery).doGetPicture(pictureID, lwidth, lheight, false, isFill);
	}
	
	/** <li>获取大图片</li>**/
	public Bitmap getPictureBig(String pictureID) {
		// Differs from getPicture(String) only in passing true as the fourth argument.
		return QPicture.I(mQuery).doGetPicture(pictureID, -1, -1, true, false);
	}
	
	/** <li>获取大图片</li>**/
	public Bitmap getPictureBig(String pictureID, int lwidth, int lheight) {
		return QPicture.I(mQuery).doGetPicture(pictureID, lwidth, lheight, true, false);
	}
	
	/** <li>获取大图片</li>**/
	public Bitmap getPictureBig(String pictureID, int lwidth, int lheight, boolean isZoomNotCut) {
		// Same as the other sized getPictureBig overload, except that the fifth argument comes
		// from the caller instead of being fixed to false.
		return QPicture.I(mQuery).doGetPicture(pictureID, lwidth, lheight, true, isZoomNotCut);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * <li>使用  手机号码/邮箱地址 进行 登录请求</li>
	 * @param buddyUserID - 社交ID
	 * @param token - 客户端SSO用户Token
	 */
	public UserInfoResponse login(String buddyUserID, String token) {
		// From here on the social methods go through social helpers, but they still share the one
		// mQuery built by the constructor.
		return QSocialUser.I(mQuery).login(buddyUserID, token);
	}
	
	/**
	 * <li>使用   用户名/密码 进行 登录请求</li>
	 * @param username - 用户名
	 * @param password - 密码
	 */
	public UserInfoResponse loginByUsername(String username, String password) {
		// Goes to a separate helper method from login; both return UserInfoResponse.
		return QSocialUser.I(mQuery).loginByUsername(username, password);
	}
	
	/**
	 * <li>设置 我的频道节目信息（更新频道节目信息）</li>
	 * @param buddyUserID - 社交ID
	 * @param instanceID - 频道节目ID
	 */
	public BaseResponse updateOnline(String buddyUserID,int instanceID) {
		// Both the social ID and the instance ID are passed on as given.
		return QSocialUser.I(mQuery).updateOnline(buddyUserID, instanceID);
	}

	/**
	 * <li>退出登录</li>
	 */
	public BaseResponse logout() {
		return QSocialUser.I(mQuery).logout();
	}
	
	/**
	 * <li>注销（无痕退出，适用于用户想要退出社交账户，但是又不想影响其它系统的情形）</li>
	 */
	public BaseResponse logoutUndisturbed() {
		// A separate helper method from logout; the difference between the two lies in the helper.
		return QSocialUser.I(mQuery).logoutUndisturbed();
	}
	
	/**
	 * <li>获取 用户绑定的用户信息</li>
	 */
	public UserInfoResponse getBindUserInfo() {
		return QSocialUser.I(mQuery).getBindUserInfo();
	}
	
	/**
	 * <li>上传通讯录</li>
	 * 将手机里的通讯录以Xml文件格式传给服务器用以查找哪些联系人是使用社交电视服务的。<br>格式如下:
	 * <p>&lt;contact&gt;&lt;contacts&gt;&lt;mobile&gt;type="HOME" or “MOB” or “WORK”&lt;/mobile&gt;&lt;/contact&gt;&lt;/contacts&gt;&lt;/contact&gt;
	 * 
	 * @param xmlPhoneList - XML字符串
	 */
	public BaseResponse uploadPhonebook(String xmlPhoneList) {
		// The XML string is forwarded without any parsing or validation here.
		return QSocialUser.I(mQuery).uploadPhonebook(xmlPhoneList);
	}

	/**
	 * <li>获取 好友列表</li>
	 */
	public BuddyListResponse getBuddyList() {
		return QSocialUser.I(mQuery).getBuddyList();
	}
		
	/**
	 * <li>发送 分享信息</li>
	 * 
	 * @param itemInfo - 发送至服务器的分享信息
	 */
	public BaseResponse sendShareInfo(SendItemInfo itemInfo) {		
		// The item object is passed on as it is, and any field checks are left to the helper.
		return QSocialShareRecomm.I(mQuery).sendShareInfo(itemInfo);
	}

	/**
	 * <li>{@link TagId.TV} 获取 分享信息列表</li>
	 * 
	 * @param startNum - 列表起始编号（1）
	 * @param maxCount - 列表最大数（20）
	 */
	public ItemListResponse getShareInfoList(int startNum, int maxCount) {
		// The example values in the Javadoc, 1 and 20, are not applied as defaults; the caller's
		// numbers are passed on as given.
		return QSocialShareRecomm.I(mQuery).getShareInfoList(startNum, maxCount);
	}
	
	/**
	 * <li>{@link TagId.MY} 获取 我的分享信息列表</li>
	 * 
	 * @param startNum - 列表起始编号（1）
	 * @param maxCount - 列表最大数（20）
	 */
	public ItemListResponse getMyShareList(int startNum, int maxCount) {
		return QSocialShareRecomm.I(mQuery).getMyShareList(startNum, maxCount);
	}
	
	/**
	 * <li>获取 分享信息</li>
	 * 
	 * @param shareID - 分享ID
	 */
	public ShareInfoResponse getShareInfo(String shareID) {
		return QSocialShareRecomm.I(mQuery).getShareInfo(shareID);
	}

	/**
	 * <li>推荐节目</li>
	 * <p>    调用者输入接收推荐节目的联系人ID</p>
	 * @param recommInfo - 发送至服务器的推荐消息
	 * @param buddyIDs - 联系人ID
	 */
	public BaseResponse pushRecommend(SendItemInfo recommInfo, List<String> buddyIDs) {
		// buddyIDs goes through unchanged; an empty list is not rejected here.
		return QSocialShareRecomm.I(mQuery).pushRecommend(recommInfo, buddyIDs);
	}

	/**
	 * <li>{@link TagId.TV} 获取 推荐消息列表 从服务器获取发给登陆用户的推荐消息的集合</li>
	 * @param startNum - 列表起始编号（1）
	 * @param maxCount - 列表最大数（20）
	 */
	public ItemListResponse getRecommendInfoList(int startNum, int maxCount) {
		return QSocialShareRecomm.I(mQuery).getRecommendInfoList(startNum, maxCount);
	}
	
	/**
	 * <li>{@link TagId.MY} 获取 我的推荐消息列表 从服务器获取登陆用户推荐的消息的集合</li>
	 * @param startNum - 列表起始编号（1）
	 * @param maxCount - 列表最大数（20）
	 */
	public ItemListResponse getMyRecommendList(int startNum, int maxCount) {
		return QSocialShareRecomm.I(mQuery).getMyRecommendList(startNum, maxCount);
	}
	
	/**
	 * <li>获取 推荐消息 从服务器获取结果值</li>
	 * @param msgIdInSer - 推荐消息的服务端id
	 */
	public RecommendInfoResponse getRecommendInfo(String msgIdInSer) {
		return QSocialShareRecomm.I(mQuery).getRecommendInfo(msgIdInSer);
	}
	
	/**
	 * <li>获取 下一条推荐消息</li>
	 */
	public RecommendInfoResponse getNextRecommendInfo() {
		// Takes no arguments, so any notion of "next" is tracked inside the helper.
		return QSocialShareRecomm.I(mQuery).getNextRecommendInfo();
	}

	/**
	 * <li>赞扬</li>
	 * @param itemID - 分享or推荐的消息ID
	 * @param itemType - OBJECT类型
	 */
	public BaseResponse sendPraise(String itemID, SepgEnum.ItemType itemType) {
		// itemType tells the helper which kind of item itemID refers to.
		return QSocialComment.I(mQuery).sendPraise(itemID, itemType);
	}
	
	/**
	 * <li>评论</li>
	 */
	public BaseResponse sendComment(SendCommentInfo commentInfo) {
		// Takes the same SendCommentInfo type as sendCircleComment, but goes to QSocialComment
		// instead of QCircleItem.
		return QSocialComment.I(mQuery).sendComment(commentInfo);
	}
		
	/**
	 * <li>获取我的好友正在收看的节目列表</li>
	 */
	public BuddyWatchingProgListResponse getBuddyWatchingProgList() {
		return QSocialWatchingAttention.I(mQuery).getBuddyWatchingProgList();
	}
	
	/**
	 * <li>获取指定节目的正在关注的用户列表</li>
	 * @param progID - 节目ID
	 */
	public AttentionBuddyListResponse getAttentionBuddyListByProg(int progID) {
		// Looks up by programme ID; getAttentionProgListByBuddy below does the reverse, looking up
		// by user.
		return QSocialWatchingAttention.I(mQuery).getAttentionBuddyListByProg(progID);
	}
	
	/**
	 * <li>获取指定好友正在关注的节目列表</li>
	 * @param buddyUserID - 社交ID
	 */
	public AttentionProgListResponse getAttentionProgListByBuddy(String buddyUserID) {
		return QSocialWatchingAttention.I(mQuery).getAttentionProgListByBuddy(buddyUserID);
	}

	/**
	 * <li>{@link TagId.TV} 获取推送/请求投票、问卷</li>
	 */
	public PollListResponse getPollList() {
		// The poll methods all go through QSocialPollQuiz, with poll IDs passed as strings.
		return QSocialPollQuiz.I(mQuery).getPollList();
	}
	
	/**
	 * <li>{@link TagId.TV} 获取投票、问卷</li>
	 * @param pollID - 投票 ID
	 */
	public PollChoiceInfoResponse getPoll(String pollID) {
		return QSocialPollQuiz.I(mQuery).getPoll(pollID);
	}
	
	/**
	 * <li>{@link TagId.TV} 提交投票、问卷</li>
	 * @param pollID - 投票 ID
	 * @param userReplys - 投票、问卷
	 */
	public BaseResponse invokePoll(String pollID, List<String> userReplys) {
		// The reply list is passed on as given; matching it against the poll's choices is left to
		// the helper.
		return QSocialPollQuiz.I(mQuery).invokePoll(pollID, userReplys);
	}
	
	/**
	 * <li>{@link TagId.TV/MY} 获取投票结果</li>
	 */
	public PollResultInfoResponse getQuizResult(String pollID) {
		return QSocialPollQuiz.I(mQuery).getQuizResult(pollID);
	}
	
	/**
	 * <li>{@link TagId.MY} 获取投票列表</li>
	 * @param pollType - 投票类型
	 */
	public PollDetailListResponse getMyPollList(SepgEnum.PollType pollType) {
		// pollType selects which of the user's polls come back.
		return QSocialPollQuiz.I(mQuery).getMyPollList(pollType);
	}

	/** <li>轮询服务器是否有新的推送</li>**/
	public SocialNewNoticeResponse socialHasNewNotice() {
		// Each call is one poll of the server; repeating it on a schedule is up to the caller.
		return QSocialNotice.I(mQuery).hasNewNotice();
	}
	
	/** <li>上报客户端列表刷新时间</li>**/
	public BaseResponse socialReportRefreshList(SendRefreshInfo reportInfo) {
		// The refresh-time report object goes to the same QSocialNotice helper that hasNewNotice
		// uses.
		return QSocialNotice.I(mQuery).reportRefreshList(reportInfo);
	}
		
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * <li>获取 头像</li>
	 * @param portraitID 头像ID<br>
	 */
	public Bitmap getPortrait(String portraitID) {
		// Unlike getResource, this returns a decoded Bitmap rather than a path string.
		return QSocialPicture.I(mQuery).getPortrait(portraitID);
	}	

	/**
	 * <li>获取 资源文件</li>
	 * @param resourceID - 推荐信息列表中【openObject】字段内标签的标签值
	 */
	public String getResource(String resourceID) {
		// The one-argument form goes to a separate helper method from the five-argument form
		// below, not to that form with default values.
		return QSocialPicture.I(mQuery).getResource(resourceID);
	}
	
	/**
	 * <li>获取 资源文件</li>
	 * @param resourceID - 推荐信息列表中【openObject】字段内标签的标签值
	 * @param specifyWidth - 需要的宽（若原图大于这个值，则自动缩放至这个值）<br>
	 * 							为-1或0时不缩放
	 * @param specifyHeight - 需要的高（若原图大于这个值，则自动缩放至这个值）<br>
	 * 							为-1或0时不缩放
	 * @param isZoomNotCut - 缩放时是否不裁剪？true时，缩放后会填充空白部分，否则按目标尺寸直接裁剪。
	 *  						注：为true时，缩放后会填充空白部分，为false时按目标尺寸直接裁剪
	 * @param isMix - 是否和原图进行叠加合成<br>
	 * 				为true时会把原图缩放至临时宽高比例后，再合成至png素材
	 * @return picPath - 图片路径地址
	 */
	public String getResource(String resourceID, int specifyWidth, int specifyHeight, boolean isZoomNotCut, boolean isMix) {
		// All five arguments are passed on in the same order; the scaling and mixing rules in the
		// Javadoc are applied inside the helper.
		return QSocialPicture.I(mQuery).getResource(resourceID, specifyWidth, specifyHeight, isZoomNotCut, isMix);
	}
	
	/**
	 * <li>获取 二维码图片</li>
	 */
	public Bitmap getQRCode() {
		// Takes no ID; the helper decides which QR code to return.
		return QSocialPicture.I(mQuery).getQRCode();
	}
	
	/**
	 * <li>收到好友发来的 推荐信息</li>
	 * @param callback - 回调。当收到新的推荐信息时执行回调。
	 */
	public void setSocialReceivedNewRecommendCallback(SocialRecommendMessageCallBack callback) {
		// Unlike the notification setters, this stores the callback without calling
		// refreshNotificationTimer.
		SepgLog.i("setSocialReceivedNewRecommendCallback ");
		// A later call replaces this callback, and passing null overwrites any earlier one.
		mQuery.socialRecommendMessageCallback = callback;
	}
	
	/**
	 * <li>收到好友发来的 PK投票信息</li>
	 * @param callback - 回调。当收到新的PK投票信息时执行回调。
	 */
	public void setSocialReceivedNewPollCallback(SocialPollMessageCallBack callback) {
		SepgLog.i("setSocialReceivedNewPollCallback ");
		// Stored the same way as the recommend callback, with no timer refresh.
		mQuery.socialPollMessageCallBack = callback;
	}

	
	
	///////////////////////////////////////////////////////////////圈子	
		/**
		 * <li>获取 频道节目的虚拟频道列表</li>
		 * @param startNo - 列表起始ID（1）
		 * @param count - 列表最大数（20）
		 */
		public VirtualChannelListResponse getVirtualChannelList(int startNo, int count) {
			// The circle methods go through several circle helpers, all built from the same
			// mQuery.
			return QCircleVirtualChannel.I(mQuery).getVirtualChannelList(startNo, count);
		}

		/**
		 * <li>获取 虚拟频道的节目列表</li>
		 * @param virtualChannelID - 虚拟频道ID
		 */
		public VirtualChannelScheduleListResponse getVirtualChannelScheduleList(int virtualChannelID) {
			return QCircleVirtualChannel.I(mQuery).getVirtualChannelScheduleList(virtualChannelID);
		}
		
		
		/**
		 * <li>获取 圈子分组列表</li>
		 */
		public CircleGroupListResponse getCircleGroupList(){
			return QCircle.I(mQuery).getCircleGroupList();
		}
		
		/**
		 * <li>检测圈子名字是否重复</li>
		 * @param circleType - 圈子类型
		 * @param circleName - 圈子名字
		 */
		public CheckCircleNameResponse checkCircleName(SepgEnum.CircleType circleType, String circleName){
			// Returns a dedicated response type, so the caller reads the duplicate-name result
			// from that response.
			return QCircleMng.I(mQuery).checkCircleName(circleType, circleName);
		}
		
		/**
		 * <li>圈子创建</li>
		 * @param sendInfo - 圈子描述数据
		 */
		public BaseResponse createCircle(SendCircleInfo sendInfo) {
			return QCircleMng.I(mQuery).createCircle(sendInfo);
		}
		
		/**
		 * <li>圈子信息变更</li>
		 * @param circleID - 圈子ID
		 * @param sendInfo - 圈子描述数据
		 */
		public BaseResponse changeCircleInfo(int circleID, SendCircleInfo sendInfo) {
			// The circle ID and the new description go as separate arguments, unlike createCircle,
			// which only takes the description.
			return QCircleMng.I(mQuery).changeCircleInfo(circleID, sendInfo);
		}
		
		/**
		 * <li>圈子信息获取</li>
		 * @param circleID - 圈子ID
		 */
		public CircleInfoResponse getCircleInfo(int circleID) {
			return QCircleMng.I(mQuery).getCircleInfo(circleID);
		}
		
		/**
		 * <li>圈子关闭</li>
		 * @param circleID - 圈子ID
		 */
		public BaseResponse closeCircle(int circleID) {
			return QCircleMng.I(mQuery).closeCircle(circleID);
		}
		
		/**
		 * <li>圈子重开</li>
		 * @param circleID - 圈子ID
		 */
		public BaseResponse reopenCircle(int circleID) {
			// reopenCircle and requestReopenCircle below go to separate helper methods with the
			// same circle ID.
			return QCircleMng.I(mQuery).reopenCircle(circleID);
		}
		
		/**
		 * <li>申请圈子重开</li>
		 * @param circleID - 圈子ID
		 */
		public BaseResponse requestReopenCircle(int circleID) {
			return QCircleMng.I(mQuery).requestReopenCircle(circleID);
		}
		
		/**
		 * <li>圈子解散</li>
		 * @param circleID - 圈子ID
		 * @param reason - 解散理由
		 */
		public BaseResponse dismissCircle(int circleID, String reason) {
			// The reason string is forwarded without any check for null or empty.
			return QCircleMng.I(mQuery).dismissCircle(circleID, reason);
		}
		
		/**
		 * <li>添加圈子管理员</li>
		 * @param circleID - 圈子ID
		 * @param userIDList - 圈子用户ID列表
		 */
		public BaseResponse addCircleManager(int circleID, List<String> userIDList) {
			// Both manager methods take a list of string user IDs, while the participant methods
			// further down take single int user IDs.
			return QCircleMng.I(mQuery).addCircleManager(circleID, userIDList);
		}
		
		/**
		 * <li>删除圈子管理员</li>
		 * @param circleID - 圈子ID
		 * @param userIDList - 圈子用户ID列表
		 */
		public BaseResponse deleteCircleManager(int circleID, List<String> userIDList) {
			return QCircleMng.I(mQuery).deleteCircleManager(circleID, userIDList);
		}
		
		/**
		 * <li>圈子查询</li>
		 * @param circleKeyword - 关键字
		 */
		public CircleListResponse searchCircles(String circleKeyword) {
			return QCircle.I(mQuery).searchCircles(circleKeyword);
		}
		
		/**
		 * <li>获取 节目关联的圈子列表</li>
		 * @param startNo - 列表起始ID（1）
		 * @param count - 列表最大数（20）
		 */
		public CircleListResponse getRecommProgCircleList(int startNo, int count) {
			return QCircle.I(mQuery).getRecommProgCircleList(startNo, count);
		}
		
		/**
		 * <li>获取 我已加入的节目相关的圈子列表</li>
		 * @param startNo - 列表起始ID（1）
		 * @param count - 列表最大数（20）
		 */
		public CircleListResponse getMyJoinedProgCircleList(int startNo, int count) {
			return QCircle.I(mQuery).getMyJoinedProgCircleList(startNo, count);
		}
		
		/**
		 * <li>获取 推荐的公开社区列表</li>
		 * @param startNo - 列表起始ID（1）
		 * @param count - 列表最大数（20）
		 */
		public CircleListResponse getRecommFansCircleList(int startNo, int count) {
			return QCircle.I(mQuery).getRecommFansCircleList(startNo, count);
		}
		
		/**
		 * <li>获取 我已加入的公开社区列表</li>
		 * @param startNo - 列表起始ID（1）
		 * @param count - 列表最大数（20）
		 */
		public CircleListResponse getMyJoinedFansCircleList(int startNo, int count) {
			return QCircle.I(mQuery).getMyJoinedFansCircleList(startNo, count);
		}
		
		/**
		 * <li>获取 圈子联络人列表</li>
		 * @param circleID - 圈子ID
		 * @param startNo - 列表起始ID（1）
		 * @param count - 列表最大数（20）
		 */
		public ParticipantListResponse getCircleParticipantList(int circleID, int startNo, int count) {
			// startNo and count page through the participants and are passed on unchanged.
			return QCircleParticipant.I(mQuery).getCircleParticipantList(circleID, startNo, count);
		}
		
		/**
		 * <li>申请加入圈子</li>
		 * @param circleID - 圈子ID
		 * @param userID - 用户ID
		 */
		public BaseResponse requestSigninCircle(int circleID, int userID) {
			return QCircleParticipant.I(mQuery).requestSigninCircle(circleID, userID);
		}
		
		/**
		 * <li>获取申请加入圈子列表</li>
		 * @param circleID - 圈子ID
		 */
		public ParticipantListResponse getRequestSigninList(int circleID) {
			return QCircleParticipant.I(mQuery).getRequestSigninList(circleID);
		}
		
		/**
		 * <li>同意/不同意联络人申请</li>
		 * @param circleID - 圈子ID
		 * @param agreedUserIDList - 同意用户ID列表
		 * @param nonagreedUserIDList - 拒绝用户ID列表
		 */
		public BaseResponse agreeSigninCircle(int circleID, List<String> agreedUserIDList, List<String> nonagreedUserIDList) {
			// Both ID lists are handed over in one call; an ID found in both lists is not checked
			// for here.
			return QCircleParticipant.I(mQuery).agreeSigninCircle(circleID, agreedUserIDList, nonagreedUserIDList);
		}
		
		/**
		 * <li>联络人退出圈子</li>
		 * @param circleID - 圈子ID
		 */
		public BaseResponse requestSignoutCircle(int circleID) {
			return QCircleParticipant.I(mQuery).requestSignoutCircle(circleID);
		}
		
		/**
		 * <li>将联络人强制退出</li>
		 * @param circleID - 圈子ID
		 * @param userID - 圈子用户ID
		 * @param reason - 退出原因
		 */
		public BaseResponse forceKickoutCircle(int circleID, int userID, String reason) {
			// Like disableParticipant, this takes a circle ID, an int user ID and a reason, but
			// calls a different helper method.
			return QCircleParticipant.I(mQuery).forceKickoutCircle(circleID, userID, reason);
		}
		
		/**
		 * <li>禁用联络人</li>
		 * @param circleID - 圈子ID
		 * @param userID - 用户ID
		 * @param reason - 原因
		 */
		public BaseResponse disableParticipant(int circleID, int userID, String reason) {
			return QCircleParticipant.I(mQuery).disableParticipant(circleID, userID, reason);
		}
		
		/**
		 * <li>启用联络人</li>
		 * @param circleID - 圈子ID
		 * @param userID - 用户ID
		 */
		public BaseResponse enableParticipant(int circleID, int userID) {
			return QCircleParticipant.I(mQuery).enableParticipant(circleID, userID);
		}
		
		/**
		 * <li>邀请好友加入圈子</li>
		 * @param circleID - 圈子ID
		 * @param buddyUserID - 好友ID
		 */
		public BaseResponse inviteBuddyJoinCircle(int circleID, int buddyUserID) {
			return QCircleParticipant.I(mQuery).inviteBuddyJoinCircle(circleID, buddyUserID);
		}
		
		/**
		 * <li>获取 圈子item列表</li>
		 * @param circleID - 圈子ID
		 * @param startNo - 列表起始ID（1）
		 * @param count - 列表最大数（20）
		 */
		public CircleItemListResponse getCircleItemList(int circleID, int startNo, int count) {
			// The item list and the comment list below use the same paging parameters with the
			// same circle ID.
			return QCircleItem.I(mQuery).getCircleItemList(circleID, startNo, count);
		}
		
		/**
		 * <li>获取 圈子评论列表</li>
		 * @param circleID - 圈子ID
		 * @param startNo - 列表起始ID（1）
		 * @param count - 列表最大数（20）
		 */
		public CommentListResponse getCircleCommentList(int circleID, int startNo, int count) {
			return QCircleItem.I(mQuery).getCircleCommentList(circleID, startNo, count);
		}
		
		/**
		 * <li>发布推荐圈子</li>
		 * @param item - 发送消息体
		 */
		public BaseResponse postVirtualChannelItem(SendVirtualChannel item) {
			return QCircleItem.I(mQuery).postVirtualChannelItem(item);
		}
		
		/**
		 * <li>发布圈子</li>
		 * @param item - 发送消息体
		 */
		public BaseResponse postCircleItem(SendCircleItemInfo item) {
			return QCircleItem.I(mQuery).postCircleItem(item);
		}
		
		/**
		 * <li>轮询服务器是否有新的圈子推送</li>
		 * @param circleID - 圈子ID
		 */
		public NewCircleNoticeResponse hasNewNotice(int circleID) {
			// Different from socialHasNewNotice: this one is scoped to one circle and returns
			// NewCircleNoticeResponse.
			return QCircleItem.I(mQuery).hasNewNotice(circleID);
		}
		
		/**
		 * <li>删除圈子item</li>
		 * @param circleID - 圈子ID
		 * @param itemID - itemID
		 */
		public BaseResponse deleteCircleItem(int circleID, int itemID) {
			return QCircleItem.I(mQuery).deleteCircleItem(circleID, itemID);
		}
		
		/**
		 * <li>赞扬</li>
		 * @param circleID - 圈子ID
		 * @param itemID - itemID
		 */
		public BaseResponse sendCirclePraise(int circleID, int itemID) {
			// sendCirclePraise and deleteCirclePraise both take the same circle and item IDs, so a
			// praise is undone by passing the same pair.
			return QCircleItem.I(mQuery).sendCirclePraise(circleID, itemID);
		}
		
		/**
		 * <li>撤销赞扬</li>
		 * @param circleID - 圈子ID
		 * @param itemID - itemID
		 */
		public BaseResponse deleteCirclePraise(int circleID, int itemID) {
			return QCircleItem.I(mQuery).deleteCirclePraise(circleID, itemID);
		}
		
		/**
		 * <li>发表评论</li>
		 * @param sendInfo - 发送消息体
		 */
		public BaseResponse sendCircleComment(SendCommentInfo sendInfo) {
			// Goes to QCircleItem, not to QSocialComment as sendComment does, even though both
			// take SendCommentInfo.
			return QCircleItem.I(mQuery).sendCircleComment(sendInfo);
		}
		
		/**
		 * <li>删除评论</li>
		 * @param circleID - 圈子ID
		 * @param itemID - itemID
		 * @param commentID - commentID
		 */
		public BaseResponse deleteCircleComment(int circleID, int itemID, int commentID) {
			// A comment is identified by all three IDs: circle, item and comment.
			return QCircleItem.I(mQuery).deleteCircleComment(circleID, itemID, commentID);
		}
		
		/**
		 * <li>记录item的响应次数</li>
		 * @param circleID - 圈子ID
		 * @param itemID - itemID
		 */
		public BaseResponse reportClickCircleitem(int circleID, int itemID) {
			return QCircleItem.I(mQuery).reportClickCircleitem(circleID, itemID);
		}
		
		/**
		 * <li>举报不良消息</li>
		 * @param circleID - 圈子ID
		 * @param itemID - itemID
		 */
		public BaseResponse informCircleItem(int circleID, int itemID) {
			return QCircleItem.I(mQuery).informCircleItem(circleID, itemID);
		}
		
		/**
		 * <li>圈子之间转发</li>
		 * @param circleID - 圈子ID
		 * @param itemID - itemID
		 * @param destCircleID - 目标圈子ID
		 */
		public BaseResponse shareItemBetweenCircles(int circleID, int itemID, int destCircleID) {
			// The source and target circles are both given as int IDs.
			return QCircleItem.I(mQuery).shareItemBetweenCircles(circleID, itemID, destCircleID);
		}
		
		/**
		 * <li>分享圈子信息</li>
		 * @param circleID - 圈子ID
		 * @param itemID - itemID
		 * @param type - 类型
		 * @param destUserIDList - 目标用户ID列表
		 */
		public BaseResponse shareCircleItemToBuddys(int circleID, int itemID, String type, List<String> destUserIDList) {
			// type is a free string, passed on unchanged along with the list of target users.
			return QCircleItem.I(mQuery).shareCircleItemToBuddys(circleID, itemID, type, destUserIDList);
		}
		
	
	///////////////////////////////////////////////////////////////Mock功能
		
	public BuddyListResponse buddySearch(String keyword, SepgEnum.BuddySearchType buddySearchType, int startNo, int count){
		// Builds the response in memory without touching mQuery; the search type, startNo and
		// count are ignored, and the 200 status marks it as successful.
		BuddyListResponse rs = new BuddyListResponse();
		rs.statusCode = 200;
		
		// The first entry echoes the keyword as its nickname, so a search for "abc" gets "abc"
		// back.
		BuddyInfo info = new BuddyInfo();
		info.nickName = keyword;
		// nextInt(100) gives a number from 0 to 99 and adding 1 shifts it to 1 to 100, so a draw
		// of 41 becomes the string "42".
		info.portraitId = ""+ (new Random(System.currentTimeMillis()).nextInt(100)+1);
		info.userId = "987456";
		rs.buddyList.add(info);
		BuddyInfo info2 = new BuddyInfo();
		// The second nickname appends a number from 1 to 100, so "abc" with a draw of 6 becomes
		// "abc7".
		info2.nickName = keyword+(new Random(System.currentTimeMillis()).nextInt(100)+1);
		info2.portraitId = ""+ (new Random(System.currentTimeMillis()).nextInt(100)+1);
		info2.userId = "987321";
		rs.buddyList.add(info2);
		// The response always holds exactly the two entries added above.
		return rs;
	}
	
	/**
	 * Returns one fixed pending-add entry whose portrait ID is drawn from 1 to 100 the same way,
	 * again without using mQuery.
	 */
	public BuddyAddListResponse buddyAddList(){
		BuddyAddListResponse rs = new BuddyAddListResponse();
		BuddyAddInfo info = new BuddyAddInfo();
		rs.statusCode = 200;
		info.nickName = "测试";
		info.portraitId = ""+ (new Random(System.currentTimeMillis()).nextInt(100)+1);
		info.userId = "987456";
		info.verifyMsg = "快加我";
		rs.buddyAddList.add(info);
		return rs;
	}
	
	/**
	 * Ignores both arguments and always reports success with status 200.
	 */
	public BaseResponse buddyAdd(String userID, String verifyMsg){
		BaseResponse rs = new BaseResponse();
		rs.statusCode = 200;
		return rs;
	}
	
	/**
	 * isAgree has no effect on the outcome; status 200 comes back either way.
	 */
	public BaseResponse buddyAddConfirm(String userID, boolean isAgree){
		BaseResponse rs = new BaseResponse();
		rs.statusCode = 200;
		return rs;
	}
	
	/**
	 * Returns status 200 for any userID, including null, because the argument is never read.
	 */
	public BaseResponse buddyDelete(String userID){
		BaseResponse rs = new BaseResponse();
		rs.statusCode = 200;
		return rs;
	}
}

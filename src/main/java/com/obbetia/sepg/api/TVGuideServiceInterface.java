package com.obbetia.sepg.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.obbetia.sepg.api.model.EpgChannel;
import com.obbetia.sepg.api.model.ProgDetailReq;
import com.obbetia.sepg.api.model.SeasonBookInfo;
import com.obbetia.sepg.api.model.ServiceConfig;
import com.obbetia.sepg.api.model.circle.SendCircleInfo;
import com.obbetia.sepg.api.model.circle.SendCircleItemInfo;
import com.obbetia.sepg.api.model.circle.SendVirtualChannel;
import com.obbetia.sepg.api.model.social.SendCommentInfo;
import com.obbetia.sepg.api.model.social.SendItemInfo;
import com.obbetia.sepg.api.model.social.SendRefreshInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.CategoryListResponse;
import com.obbetia.sepg.api.response.ChannelCategoryListResponse;
import com.obbetia.sepg.api.response.ChannelListResponse;
import com.obbetia.sepg.api.response.ChannelProgListResponse;
import com.obbetia.sepg.api.response.ChannelTwoProgResponse;
import com.obbetia.sepg.api.response.ChannelWeekProgListResponse;
import com.obbetia.sepg.api.response.ForecastProgListResponse;
import com.obbetia.sepg.api.response.HeartBeatResponse;
import com.obbetia.sepg.api.response.MainPageRecommendResponse;
import com.obbetia.sepg.api.response.PlayingProgListResponse;
import com.obbetia.sepg.api.response.PlayingReportResponse;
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

import java.util.List;
import java.util.Map;

/**
 * The interface TVGuideService offers its clients (SepgQuery), with the Stub the service
 * implements. The service runs in the client's process, so the binder hands out the service's
 * own object: asInterface finds it with queryLocalInterface.
 */
public interface TVGuideServiceInterface extends IInterface {

    abstract class Stub extends Binder implements TVGuideServiceInterface {

        private static final String DESCRIPTOR = "com.obbetia.sepg.api.TVGuideServiceInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static TVGuideServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (TVGuideServiceInterface) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void openTVGuideService(String tempAppHashCode) throws RemoteException;
    void openTVGuideServiceForMobile(ServiceConfig cfg) throws RemoteException;
    void closeTVGuideService(String tempAppHashCode) throws RemoteException;
    HeartBeatResponse heartBeat(String tempAppHashCode) throws RemoteException;
    void cancelAllPrevRequests() throws RemoteException;
    int getBookRemindTime() throws RemoteException;
    ChannelCategoryListResponse initChannelList(List<EpgChannel> fromApp) throws RemoteException;
    ServerStatusResponse getEpgServerStatus() throws RemoteException;
    int getChannelGroupID() throws RemoteException;
    int getProgReportInterval() throws RemoteException;
    int getProgReportTime() throws RemoteException;
    ProgTextInfoResponse getProgTextInfo(int progID,int instID) throws RemoteException;
    PlayingReportResponse playingReport(int channelID) throws RemoteException;
    void postProgRating(int progID, int rate) throws RemoteException;
    RecommendCategoryListResponse getRecommendCategoryList() throws RemoteException;
    CategoryListResponse getCategoryList() throws RemoteException;
    ChannelCategoryListResponse replaceChannelList(List<EpgChannel> chanelList) throws RemoteException;
    ChannelCategoryListResponse getChannelList() throws RemoteException;
    ChannelListResponse getAllChannelList() throws RemoteException;
    ChannelProgListResponse getAllChannelProgEventList() throws RemoteException;
    ChannelProgListResponse getChannelProgEventList(int categoryID) throws RemoteException;
    ChannelProgListResponse getChannelProgEventListByIds(String serverId) throws RemoteException;
    ChannelProgListResponse getChannelProgEventListByIdsByPage(String serverId,String startTime, int countPerPage,int currentPageNo) throws RemoteException;
    ChannelProgListResponse getChannelProgEventListByIdsByTimes(String chanels, String startTime,String endTime) throws RemoteException;
    ProgListResponse getFollowProgEventListByCount(int channelID, int progCount) throws RemoteException;
    ProgListResponse getFollowProgEventListByTime(int channelID, int beforeMinutes) throws RemoteException;
    ChannelTwoProgResponse getChannelTwoProgEvent(int channelID) throws RemoteException;
    RelatedProgListResponse getRelatedProgEventList(int channelID, int progOffset, int progCount) throws RemoteException;
    RelatedProgListResponse getRelatedProgEventListByProgID(int progID, int backwardCount, int forwardCount) throws RemoteException;
    ChannelWeekProgListResponse getChannelWeekProgEventList(int channelID) throws RemoteException;
    MainPageRecommendResponse getMainPageRecommend() throws RemoteException;
    PlayingProgListResponse getPlayingProgEventList(int categoryID) throws RemoteException;
    ForecastProgListResponse getForecastProgList(int categoryID) throws RemoteException;
    RecommendProgListResponse getRecommendProgList(int recommendCatID) throws RemoteException;
    ProgListResponse getHistoryProgList(int progId,int firstno,int count) throws RemoteException;
    BaseResponse addSeasonBook(int progEventID, boolean onlyNew) throws RemoteException;
    BaseResponse deleteSeasonBook(int progEventID) throws RemoteException;
    SeasonBookListResponse getSeasonBookList() throws RemoteException;
    SeasonBookEventListResponse getAllSeasonBookEventList() throws RemoteException;
    SeasonBookEventListResponse getSeasonBookEventList(SeasonBookInfo seasonBook) throws RemoteException;
    String getProgDetailURL(int id, int instId) throws RemoteException;
    ProgDetailInfoResponse getProgDetailInfo(ProgDetailReq req) throws RemoteException;
    ProgPersonInfoResponse getProgPersonInfo(int person_id) throws RemoteException;
    String getPictureBaseUrl() throws RemoteException;
    String getPictureBasePath() throws RemoteException;
    String getPictureByUrl(String url, String suffix) throws RemoteException;
    ProgListResponse getRecommendNotification(String dateTime) throws RemoteException;
    ProgListResponse getSeasonBookNotification(String dateTime) throws RemoteException;
    String getToken() throws RemoteException;
    UserInfoResponse login(String userId, String passport) throws RemoteException;
    UserInfoResponse loginByUsername(String username, String password) throws RemoteException;
    BaseResponse updateOnline(String userId,int channelServerId) throws RemoteException;
    BaseResponse logout(String notice) throws RemoteException;
    UserInfoResponse getBindUserInfo() throws RemoteException;
    BaseResponse uploadPhonebook(String xmlStr) throws RemoteException;
    BaseResponse sendShareInfo(SendItemInfo item) throws RemoteException;
    ItemListResponse getShareInfoList(int offset, int num) throws RemoteException;
    ItemListResponse getMyShareList(int offset, int num) throws RemoteException;
    ShareInfoResponse getShareInfo(String itemId) throws RemoteException;
    BaseResponse pushRecommend(SendItemInfo item, List<String> buddyIds) throws RemoteException;
    ItemListResponse getRecommendInfoList(int offset, int num) throws RemoteException;
    ItemListResponse getMyRecommendList(int offset, int num) throws RemoteException;
    RecommendInfoResponse getRecommendInfo(String itemId) throws RemoteException;
    RecommendInfoResponse getNextRecommendInfo() throws RemoteException;
    BaseResponse sendPraise(String itemIdentifier, String invoke) throws RemoteException;
    BaseResponse sendComment(SendCommentInfo comment) throws RemoteException;
    BuddyListResponse getBuddyList() throws RemoteException;
    BuddyWatchingProgListResponse getBuddyWatchingProgList() throws RemoteException;
    AttentionBuddyListResponse getAttentionBuddyListByProg(int progId) throws RemoteException;
    AttentionProgListResponse getAttentionProgListByBuddy(String buddyUserId) throws RemoteException;
    PollListResponse getPollList() throws RemoteException;
    PollChoiceInfoResponse getPoll(String pollId) throws RemoteException;
    BaseResponse invokePoll(String pollId, List<String> choiceIdList) throws RemoteException;
    PollResultInfoResponse getQuizResult(String pollId) throws RemoteException;
    PollDetailListResponse getMyPollList(String targetType) throws RemoteException;
    SocialNewNoticeResponse socialHasNewNotice() throws RemoteException;
    BaseResponse socialReportRefreshList(SendRefreshInfo item) throws RemoteException;
    String getPortrait(String photoId) throws RemoteException;
    String getResource(String photoId) throws RemoteException;
    String getResourceBySize(String photoId,int width,int height,boolean zoom,boolean justThumbnail) throws RemoteException;
    String getQRCode(String url) throws RemoteException;
    Map getWebviewAuthHeaders(String url) throws RemoteException;
    VirtualChannelListResponse getVirtualChannelList(int offset, int num) throws RemoteException;
    VirtualChannelScheduleListResponse getVirtualChannelScheduleList(int id) throws RemoteException;
    CircleGroupListResponse getCircleGroupList() throws RemoteException;
    CheckCircleNameResponse checkCircleName(String circleGroupName, String circleName) throws RemoteException;
    BaseResponse createCircle(SendCircleInfo circle) throws RemoteException;
    BaseResponse changeCircleInfo(int circleId, SendCircleInfo circle) throws RemoteException;
    CircleInfoResponse getCircleInfo(int circleId) throws RemoteException;
    BaseResponse closeCircle(int circleId) throws RemoteException;
    BaseResponse reopenCircle(int circleId) throws RemoteException;
    BaseResponse requestReopenCircle(int circleId) throws RemoteException;
    BaseResponse dismissCircle(int circleId, String notice) throws RemoteException;
    BaseResponse addCircleManager(int circleId, List<String> managerIdList) throws RemoteException;
    BaseResponse deleteCircleManager(int circleId, List<String> managerIdList) throws RemoteException;
    CircleListResponse searchCircles(String nameKeywords) throws RemoteException;
    CircleListResponse getRecommProgCircleList(int offset, int num) throws RemoteException;
    CircleListResponse getMyJoinedProgCircleList(int offset, int num) throws RemoteException;
    CircleListResponse getRecommFansCircleList(int offset, int num) throws RemoteException;
    CircleListResponse getMyJoinedFansCircleList(int offset, int num) throws RemoteException;
    ParticipantListResponse getCircleParticipantList(int circleId, int offset, int num) throws RemoteException;
    BaseResponse requestSigninCircle(int circleId, int userId) throws RemoteException;
    ParticipantListResponse getRequestSigninList(int circleId) throws RemoteException;
    BaseResponse agreeSigninCircle(int circleId, List<String> agreeList, List<String> disagreeList) throws RemoteException;
    BaseResponse requestSignoutCircle(int circleId) throws RemoteException;
    BaseResponse forceKickoutCircle(int circleId, int participantId, String notice) throws RemoteException;
    BaseResponse disableParticipant(int circleId, int participantId, String notice) throws RemoteException;
    BaseResponse enableParticipant(int circleId, int participantId) throws RemoteException;
    BaseResponse inviteBuddyJoinCircle(int circleId, int buddyId) throws RemoteException;
    CircleItemListResponse getCircleItemList(int circleId, int offset, int num) throws RemoteException;
    CommentListResponse getCircleCommentList(int circleId, int offset, int num) throws RemoteException;
    BaseResponse postVirtualChannelItem(SendVirtualChannel item) throws RemoteException;
    BaseResponse postCircleItem(SendCircleItemInfo item) throws RemoteException;
    NewCircleNoticeResponse circleHasNewNotice(int circleId) throws RemoteException;
    BaseResponse deleteCircleItem(int circleId, int itemId) throws RemoteException;
    BaseResponse sendCirclePraise(int circleId, int itemId) throws RemoteException;
    BaseResponse deleteCirclePraise(int circleId, int itemId) throws RemoteException;
    BaseResponse sendCircleComment(SendCommentInfo item) throws RemoteException;
    BaseResponse deleteCircleComment(int circleId, int itemId, int commentId) throws RemoteException;
    BaseResponse reportClickCircleitem(int circleId, int latestItemId) throws RemoteException;
    BaseResponse informCircleItem(int circleId, int itemId) throws RemoteException;
    BaseResponse shareItemBetweenCircles(int circleId, int itemId, int destCircleId) throws RemoteException;
    BaseResponse shareCircleItemToBuddys(int circleId, int itemId, String type, List<String> buddyIdList) throws RemoteException;
}

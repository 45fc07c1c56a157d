/*
 * Wraps poll and quiz calls around the server interface of a shared SepgQuery through a lazily
 * created singleton. The calls list polls, read one poll's choices, submit a vote, read results
 * and list the user's own participation. Every method follows one sequence: check the service with
 * checkServiceNullAndSleep, log, call the server, send exceptions to handleException, and return
 * handlerErrResponse if the result is still null. Enum arguments are converted to strings with
 * SepgEnum helpers before they are sent.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.social.PollChoiceInfoResponse;
import com.obbetia.sepg.api.response.social.PollDetailListResponse;
import com.obbetia.sepg.api.response.social.PollListResponse;
import com.obbetia.sepg.api.response.social.PollResultInfoResponse;
import com.obbetia.sepg.api.tools.SepgLog;

import java.util.List;

/**
 * 投票问答.
 */
public class QSocialPollQuiz extends BaseQ {
    static QSocialPollQuiz inst;

    /**
     * The first call binds the query; later arguments are ignored.
     */
    public static QSocialPollQuiz I(SepgQuery query) {
        if (inst == null) {
            inst = new QSocialPollQuiz();
            inst.mQuery = query;
        }
        return inst;
    }

    // 投票列表查询
    public PollListResponse getPollList() {
        PollListResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("getPollList ");
                out = mQuery.mServerInterface.getPollList();
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("getPollList", PollListResponse.class);
    }

    // 投票问题查询
    public PollChoiceInfoResponse getPoll(String pollID) {
        PollChoiceInfoResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("getPoll ");
                // pollID goes to the server unchanged; the log line leaves it out.
                out = mQuery.mServerInterface.getPoll(pollID);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("getPoll", PollChoiceInfoResponse.class);
    }

    // 提交投票
    public BaseResponse invokePoll(String pollID, List<String> choiceNum) {
        BaseResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("invokePoll ");
                // choiceNum is forwarded as given and its contents are not checked here, so an
                // empty list reaches the server as it is.
                out = mQuery.mServerInterface.invokePoll(pollID, choiceNum);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("invokePoll", BaseResponse.class);
    }

    // 投票结果
    public PollResultInfoResponse getQuizResult(String pollID) {
        PollResultInfoResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                // Logged and reported under the response class name rather than the method name,
                // so error responses from this call carry that name.
                SepgLog.i("PollResultInfoResponse ");
                out = mQuery.mServerInterface.getQuizResult(pollID);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("PollResultInfoResponse", PollResultInfoResponse.class);
    }

    // 我的投票参与记录
    public PollDetailListResponse getMyPollList(SepgEnum.PollType pollType) {
        PollDetailListResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("getMyPollList ");
                // PollType is sent as the string returned by SepgEnum.pollTypeStr.
                out = mQuery.mServerInterface.getMyPollList(SepgEnum.pollTypeStr(pollType));
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("getMyPollList", PollDetailListResponse.class);
    }
}

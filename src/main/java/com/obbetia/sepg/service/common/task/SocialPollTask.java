/*
 * Rebuilds the shared poll list from a query response. When the list holds a poll id not seen
 * before, it fetches that poll's choice details and publishes them on the shared heartbeat
 * response. pollKeySet carries the ids already covered across calls, so a poll's choice is fetched
 * and published once, and clearPollChoice lets callers drop the published choice. All list updates
 * happen while holding the lock on mShare.pollListResponse.
 */
package com.obbetia.sepg.service.common.task;

import com.obbetia.sepg.api.model.social.PollChoiceInfo;
import com.obbetia.sepg.api.model.social.PollInfo;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.net.query.Q_SocialPoll;
import com.talritor.common.util.WeMath;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XPoll;
import com.obbetia.sepg.service.xml.model.list.XPollList;

import java.util.HashSet;
import java.util.Set;

public class SocialPollTask {

    GlobalShare mShare;
    Q_SocialPoll query;
    /**
     * Poll ids already covered by a published choice; it only grows, and only after a matching
     * choice fetch.
     */
    Set<Integer> pollKeySet = new HashSet<Integer>();
    long lastReceivedPollMillis;

    public SocialPollTask(GlobalShare share) {
        mShare = share;
        query = new Q_SocialPoll(share);
    }

    public void clearPollChoice() {
        // Replaces the choice with a fresh PollChoiceInfo only when its id is not empty, leaving
        // an already-empty choice as is.
        if (!mShare.heartBeatResponse.pollChoiceInfo.id.equals("")) {
            mShare.heartBeatResponse.pollChoiceInfo = new PollChoiceInfo();
        }
    }

    public void tryPutNewPoll(QueryResponse queryResponse) {
        try {
            SepgLog.v("SocialPollTask tryPutNewPoll()");
            synchronized (mShare.pollListResponse) {
                // The list is cleared before parsing, so an exception later in this block leaves
                // only the polls added so far.
                mShare.pollListResponse.list.clear();

                XModel[] models = queryResponse.getModels();
                if (models != null && models.length > 0) {
                    XPollList xpl = (XPollList) models[0];
                    int newId = 0;

                    // Every poll goes into the list, but newId tracks the largest positive id not
                    // yet in pollKeySet. Example: set {3,5} with ids 3, 5, 7 gives newId 7, while
                    // ids 3 and 5 alone leave it 0 and nothing is fetched.
                    for (XPoll xp : xpl.list) {
                        PollInfo pi = new PollInfo();
                        ModelUtil.putPollInfo(pi, xp);
                        mShare.pollListResponse.list.add(pi);

                        int pollId = WeMath.IntegerValue(pi.id);
                        if (!pollKeySet.contains(pollId) && pollId > newId) {
                            newId = pollId;
                        }
                    }


                    if (newId > 0) {

                        // The choice query runs while the list lock is still held.
                        PollChoiceInfo pollChoiceInfo = query.pollChoiceInfo(newId + "").pollChoiceInfo;
                        int newPollId = WeMath.IntegerValue(pollChoiceInfo.id);
                        // Publishing requires the returned id to equal the requested one; on a
                        // mismatch pollKeySet stays unchanged, so the next response retries the
                        // same poll.
                        if (newPollId == newId) {
                            mShare.heartBeatResponse.pollChoiceInfo = pollChoiceInfo;

                            // Marks every id in this response as seen, not just newId, so an older
                            // unseen poll listed alongside it is never fetched later.
                            for (XPoll xp :  xpl.list) {
                                int pollId = WeMath.IntegerValue(xp.getId());
                                pollKeySet.add(pollId);
                            }
                        }
                    }
                } else {
                    // An empty response also clears any published choice.
                    if (!mShare.heartBeatResponse.pollChoiceInfo.id.equals("")) {
                        mShare.heartBeatResponse.pollChoiceInfo = new PollChoiceInfo();
                    }
                }

                // Status 200 is set for both a filled and an empty response; an exception skips
                // it.
                mShare.pollListResponse.statusCode = 200;
                mShare.pollListResponse.statusMessage = "";
            }
        } catch (Exception e) {
            if (SepgLog.IS_LOG_ON) {
                e.printStackTrace();
            }
        }
    }
}

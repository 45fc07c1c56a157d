/*
 * Converts parsed XML entity objects (X* types) into the API model objects by copying fields into
 * targets the caller supplies. Single-item put methods fill one target and chain into each other:
 * poll detail reuses poll info and programme-event filling, and item detail reuses sender,
 * attachment and comment filling. List methods mostly clear the target and append one converted
 * entry per source element in source order. Several helpers filter or page ProgEventInfo lists by
 * comparing "yyyy-MM-dd HH:mm" time strings as text, which assumes the list is already in time
 * order. Comparators order programmes, events and categories.
 */
package com.obbetia.sepg.service.common.util;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.ChannelInfo;
import com.obbetia.sepg.api.model.ProgEventInfo;
import com.obbetia.sepg.api.model.ProgInfo;
import com.obbetia.sepg.api.model.ProgPersonInfo;
import com.obbetia.sepg.api.model.circle.VirtualChannelInfo;
import com.obbetia.sepg.api.model.circle.VirtualChannelScheduleInfo;
import com.obbetia.sepg.api.model.social.AttachInfo;
import com.obbetia.sepg.api.model.social.BuddyInfo;
import com.obbetia.sepg.api.model.social.ChoiceInfo;
import com.obbetia.sepg.api.model.social.CommentInfo;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.model.social.PollChoiceInfo;
import com.obbetia.sepg.api.model.social.PollDetailInfo;
import com.obbetia.sepg.api.model.social.PollInfo;
import com.obbetia.sepg.api.model.social.PollResultInfo;
import com.obbetia.sepg.api.model.social.SenderInfo;
import com.obbetia.sepg.api.model.social.UserInfo;
import com.obbetia.sepg.api.model.social.WeiboInfo;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.talritor.common.util.WeMath;
import com.obbetia.sepg.service.xml.model.entity.XAttach;
import com.obbetia.sepg.service.xml.model.entity.XBuddy;
import com.obbetia.sepg.service.xml.model.entity.XCategory;
import com.obbetia.sepg.service.xml.model.entity.XChoice;
import com.obbetia.sepg.service.xml.model.entity.XComment;
import com.obbetia.sepg.service.xml.model.entity.XItem;
import com.obbetia.sepg.service.xml.model.entity.XPoll;
import com.obbetia.sepg.service.xml.model.entity.XProgEvent;
import com.obbetia.sepg.service.xml.model.entity.XProgPerson;
import com.obbetia.sepg.service.xml.model.entity.XProgramme;
import com.obbetia.sepg.service.xml.model.entity.XSender;
import com.obbetia.sepg.service.xml.model.entity.XSubCategory;
import com.obbetia.sepg.service.xml.model.entity.XUserInfo;
import com.obbetia.sepg.service.xml.model.entity.XVirtualChannel;
import com.obbetia.sepg.service.xml.model.entity.XVirtualChannelSchedule;
import com.obbetia.sepg.service.xml.model.entity.XWeiboAccount;
import com.obbetia.sepg.service.xml.model.list.XBuddyList;
import com.obbetia.sepg.service.xml.model.list.XCommentList;
import com.obbetia.sepg.service.xml.model.list.XProgrammeList;
import com.obbetia.sepg.service.xml.model.list.XVirtualChannelList;
import com.obbetia.sepg.service.xml.model.list.XVirtualChannelScheduleList;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ModelUtil {

	/**
	 * Shared pattern whose fixed-width, zero-padded fields make plain string comparison follow
	 * time order, e.g. "2 10:05" style strings differ first at the most significant changed field.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	
	/**
	 * Orders programmes by name using a Chinese-locale Collator obtained on every comparison.
	 */
	public static Comparator<ProgInfo> progSortByNameComparator = new Comparator<ProgInfo>() {
		@Override
		public int compare(ProgInfo lhs, ProgInfo rhs) {
            return Collator.getInstance(Locale.CHINESE).compare(lhs.progName, rhs.progName);
		}	
	};
	/**
	 * Orders events by their startTime text through an English-locale Collator obtained on every
	 * comparison.
	 */
	public static Comparator<ProgEventInfo> progSortByTimeComparator = new Comparator<ProgEventInfo>() {

		@Override
		public int compare(ProgEventInfo lhs, ProgEventInfo rhs) {
			 return Collator.getInstance(Locale.ENGLISH).compare(lhs.startTime, rhs.startTime);
		}
		
	};
	
	/**
	 * Ascending by getOrder(); equal orders compare as 0.
	 */
	public static Comparator<XSubCategory> subCatComparator = new Comparator<XSubCategory>() {
		@Override
		public int compare(XSubCategory lhs, XSubCategory rhs) {
			return Integer.valueOf(lhs.getOrder()).compareTo(Integer.valueOf(rhs.getOrder()));
		}
	};
	
	/**
	 * Ascending by getOrder(), the same rule as subCatComparator.
	 */
	public static Comparator<XCategory> catComparator = new Comparator<XCategory>() {

		@Override
		public int compare(XCategory lhs, XCategory rhs) {
			return Integer.valueOf(lhs.getOrder()).compareTo(Integer.valueOf(rhs.getOrder()));
		}
	};
	
	public static void putVirtualChannelScheduleList(List<VirtualChannelScheduleInfo> vcsiList, XVirtualChannelScheduleList xvcsl) {
		vcsiList.clear();
	    for(XVirtualChannelSchedule xvcs : xvcsl.list) {
	    	VirtualChannelScheduleInfo vcsi = new VirtualChannelScheduleInfo();
	    	putVirtualChannelSchedule(vcsi, xvcs);
	    	vcsiList.add(vcsi);
	    }
	}

	public static void putVirtualChannelSchedule(VirtualChannelScheduleInfo vcsi, XVirtualChannelSchedule xvcs) {
		vcsi.id = xvcs.getId();
		vcsi.name = xvcs.getName();
		vcsi.startTime = xvcs.getStart_time();
		vcsi.endTime = xvcs.getEnd_time();
		vcsi.channelServerId = WeMath.IntegerValue(xvcs.channel.getId());
		vcsi.channelName = xvcs.channel.getName();
		vcsi.vodUrl = xvcs.vod.getUrl();
		vcsi.pictureId = xvcs.getIcon_id();
		// Only non-empty ids shorter than 20 characters get the "PR_" prefix, e.g. "1234" becomes
		// "PR_1234" while a 20-character id is kept as is.
		if (!vcsi.pictureId.equals("") && vcsi.pictureId.length() < 20) {
			vcsi.pictureId = "PR_" + vcsi.pictureId;
		}
	}
	
	public static void putVirtualChannelList(List<VirtualChannelInfo> vciList, XVirtualChannelList xvcl) {
		vciList.clear();
		for (XVirtualChannel xvc : xvcl.list) {
			VirtualChannelInfo vci = new VirtualChannelInfo();
			putVirtualChannel(vci, xvc);
			vciList.add(vci);
		}
	}	

	public static void putVirtualChannel(VirtualChannelInfo vci, XVirtualChannel xvc) {
		vci.id = xvc.getId();
		vci.name = xvc.getName();
		vci.isPlaying = xvc.getIs_playing();
		vci.attentionCount = xvc.getAttention_count();
		vci.slogan = xvc.getSlogan();
		vci.pictureId = xvc.getIcon_id();
	}	

	/**
	 * Fills poll detail first, then the selection rules, then rebuilds choiceList from scratch so
	 * earlier choices never remain.
	 */
	public static void putPollChoice(PollChoiceInfo pci, XPoll xp) {
		putPollDetailInfo(pci, xp);
		pci.selectType = SepgEnum.pollSelectType(xp.choiceList.getSel_type());
		pci.minSelect = xp.choiceList.getMin_sel();
		pci.maxSelect = xp.choiceList.getMax_sel();
		pci.description = xp.choiceList.getDescription();
		pci.choiceList.clear();
		for (XChoice xc : xp.choiceList.list) {
			ChoiceInfo ci = new ChoiceInfo();
			ci.sequence = xc.getSeq();
			ci.pollNum = xc.getPoll_num();
			ci.pictureId = xc.getIcon_id();
			ci.content = xc.getText();
			ci.hasChosed = xc.getHas_chosed();
			pci.choiceList.add(ci);
		}
	}

	public static void putPollResult(PollResultInfo pri, XPoll xp) {
		putPollDetailInfo(pri, xp); 
		pri.outcome.description = xp.outcome.getDescription();
		// The same win value is also stored in pdi.result by putPollDetailInfo, so both fields
		// hold the same mapped result.
		pri.reward.result = SepgEnum.quizResult(xp.reward.getWin());
		pri.reward.points = xp.reward.getPoints();
		pri.reward.myChose = xp.reward.getMy_chose();
	}

	/**
	 * Chain of putPollInfo for id, type and topic, then the related programme event, then deadline
	 * and result.
	 */
	public static void putPollDetailInfo(PollDetailInfo pdi, XPoll xp) {
		putPollInfo(pdi, xp);
		putProgEvent(pdi.progEvent, xp.prog);
		pdi.deadline = xp.getDeadline();
		pdi.isInvoked = xp.getIs_invoked();
		pdi.result = SepgEnum.quizResult(xp.reward.getWin());
	}

	public static void putPollInfo(PollInfo pi, XPoll xp) {
		pi.id = xp.getId();
		pi.type = SepgEnum.pollType(xp.getType());
		pi.topic = xp.getTopic();		
	}

	/**
	 * type is only a fallback: it replaces the item's own type when that maps to ItemType.None.
	 */
	public static void putShareRecommItemList(List<DetailItemInfo> itemList, ArrayList<XItem> xsil, SepgEnum.ItemType type) {
		itemList.clear();
	    for(XItem xi : xsil) {
	    	DetailItemInfo dii = new DetailItemInfo();
	    	dii.id = xi.getId();
	    	putProgEvent(dii.progEvent, xi.programme);
	    	putDetailItemInfo(dii, xi);
			if (dii.itemType == SepgEnum.ItemType.None) {
				dii.itemType = type;
			}
	    	itemList.add(dii);
	    }
	}
	
	/**
	 * Returns "" when data is null, the key is absent, or the value is shorter than two
	 * characters, e.g. "7" becomes "".
	 */
	public static String getResourceIdFromResponse(QueryResponse queryResponse) {
		String resource_id = "";
		if (queryResponse.data != null) {
			if (queryResponse.data.containsKey("resource_id")) {
				resource_id = queryResponse.data.get("resource_id");
			}
			if (resource_id.length() < 2) {
				resource_id = "";
			}
		}
		return resource_id;
	}
	
	public static void putProgPerson(ProgPersonInfo ppi, XProgPerson xpp) {
		ppi.personId = xpp.getId();
		ppi.personName = xpp.getName();
		ppi.pictureID = xpp.getIcon_id();
		ppi.desc = xpp.getDesc();
	    // Uses the appending overload, so entries already in relatedProgList are kept and new ones
	    // follow.
	    putProgEventList(ppi.relatedProgList, xpp.list);
	}	

	public static void putDetailItemInfo(DetailItemInfo dii, XItem xi) {
		dii.id = xi.getId();
		dii.itemType = SepgEnum.itemType(xi.getType());
		dii.sendTime = xi.getSend_time();
		// Praise names are comma-separated; each is trimmed and blanks dropped, e.g. "Ann, ,Bo"
		// gives [Ann, Bo].
		String[] names = xi.praise.getText().split("[,]");
		dii.praiseNameList.clear();
		for (String name : names) {
			if (!name.trim().equals("")) {
				dii.praiseNameList.add(name.trim());
			}
		}
		dii.praiseCount = xi.praise.getTotal();
		dii.isPraised = xi.praise.getIs_praised();
		dii.commentCount = xi.commentList.getTotal();
		dii.comments = xi.getComments();
		dii.emotionId = xi.emotion.getId();
		
		putProgEvent(dii.progEvent, xi.programme);
		putSender(dii.sender, xi.sender);
		putAttach(dii.attach, xi.attach);
		putCommentList(dii.commentList, xi.commentList);
		// Runs after putCommentList so both counts can be raised to the number of entries actually
		// present, e.g. total 1 with two names gives praiseCount 2.
		if (dii.praiseNameList.size() > dii.praiseCount) {
			dii.praiseCount = dii.praiseNameList.size();
		}
		if (dii.commentList.size() > dii.commentCount) {
			dii.commentCount = dii.commentList.size();
		}
	}
		
	/**
	 * Clears and refills so the list mirrors xcl exactly, in source order.
	 */
	private static void putCommentList(List<CommentInfo> cl, XCommentList xcl) {
		cl.clear();
		for (XComment xc : xcl.list) {
			CommentInfo ci = new CommentInfo();
			putComment(ci, xc);
			cl.add(ci);
		}
	}
	
	private static void putComment(CommentInfo ci, XComment xc) {
		ci.id = xc.getId();
		ci.sendTime = xc.getSend_time();
		ci.comments = xc.getComments();
		ci.emotionId = xc.emotion.getId();
		putSender(ci.sender, xc.sender);
		putAttach(ci.attach, xc.attach);
	}

	public static void putAttach(AttachInfo attach, XAttach xa) {
		attach.resourceId = xa.getResource_id();
		attach.format = xa.getFormat();
		attach.attachType = SepgEnum.attachType(xa.getType());
	}	
	
	public static void putSender(SenderInfo sender, XSender xss) {
		sender.userId = xss.getUser_id();
		sender.nickName = xss.getNick_name();
		sender.portraitId = xss.getPortrait_id();
	}
	
	public static void putUserInfo(UserInfo userInfo, XUserInfo xui) {
		userInfo.id = xui.getUser_id();
		userInfo.passport = xui.getPassport();
		userInfo.birthday = xui.getBirthday();
		userInfo.username = xui.getUsername();
		userInfo.nickName = xui.getNick_name();
		userInfo.phone = xui.getPhone();
		userInfo.email =xui.getEmail();
		userInfo.gender =xui.getGender();
		userInfo.qrCode = xui.getQRCode();
		userInfo.portraitId = xui.getPortrait_id();
		userInfo.weiboList.clear();
		for (XWeiboAccount xwa : xui.weiboList.list) {
			WeiboInfo wi = new WeiboInfo();
			wi.type = xwa.getPlat_name();
			wi.id = xwa.getWeibo_id();
			wi.accessToken = xwa.getAccess_token();
			userInfo.weiboList.add(wi);
		}
	}

	public static void putBuddyList(List<BuddyInfo> buddyList, XBuddyList xbi) {
		buddyList.clear();
		for (XBuddy xb : xbi.list) {
			BuddyInfo bi = new BuddyInfo();
			putBuddy(bi, xb);
			buddyList.add(bi);
		}
	}

	public static void putBuddy(BuddyInfo bi, XBuddy xb) {
		bi.userId = xb.getUser_id();
		bi.nickName = xb.getNick_name();
		bi.portraitId = xb.getPortrait_id();
		bi.status = SepgEnum.loginStatus(xb.getStatus());
	}

	/**
	 * Entry 0 becomes the current event and entry 1 the following one; a missing entry resets that
	 * field to a fresh ProgEventInfo.
	 */
	public static void putCurrentFollowProg(ChannelInfo ci,  XProgrammeList progList) {
        if (progList.list.size() > 0) {
        	// Preset channel id survives only if the programme has no events; otherwise
        	// putProgEvent overwrites it with the event's channel.
        	ci.currentEvent.channelServerID = ci.channelServerID;
        	putProgEvent(ci.currentEvent, progList.list.get(0));
        }
        else {
        	ci.currentEvent = new ProgEventInfo();
        }
        if (progList.list.size() > 1) {
        	ci.followEvent.channelServerID = ci.channelServerID;
        	putProgEvent(ci.followEvent, progList.list.get(1));
        }
        else {
        	ci.followEvent = new ProgEventInfo();
        }
	}

	// 把单集的节目列表填入到ProgEventInfo列表中，同时填入母节目信息
	public static void putProgEventList(List<ProgEventInfo> pieList, List<XProgEvent> xpeList, XProgramme xp) {
	    // Appends without clearing; every episode carries the parent programme's fields plus its
	    // own times and channel.
	    for(XProgEvent xpe : xpeList) {
	    	ProgEventInfo pei = new ProgEventInfo();
	    	putProgEvent(pei, xp, xpe);
	    	pieList.add(pei);
	    }
	}

	// 把节目列表填入到ProgEventInfo列表中
	public static void putProgEventList(List<ProgEventInfo> pieList, List<XProgramme> xpList) {
		// -1 means no channel override, since only positive ids replace the event's channel.
		putProgEventList(pieList, xpList, -1);
	}
	
	// 把节目列表填入到ProgEventInfo列表中, 同时给定默认频道ID
	public static void putProgEventList(List<ProgEventInfo> pieList, List<XProgramme> xpList, int channelServerId) {
	    // A programme with events expands to one entry per event; one without events yields a
	    // single entry with programme fields only. The target list is not cleared.
	    for(XProgramme xp : xpList) {
	    	if (xp.list.size() > 0) {
	    	    for(XProgEvent xpe : xp.list) {
	            	ProgEventInfo pei = new ProgEventInfo();
	            	putProgEvent(pei, xp, xpe);
	            	if (channelServerId > 0) {
	            		pei.channelServerID = channelServerId;
	            	}
	    	    	pieList.add(pei);
	    	    }	    		
	    	}
	    	else {
            	ProgEventInfo pei = new ProgEventInfo();
            	putProg(pei, xp);
    	    	pieList.add(pei);
	    	}
	    }
	}

	// 根据XProgramme填写转换为ProgInfo对象
 	public static void putProgList(List<ProgInfo> piList, List<XProgramme> xpList) {
 		piList.clear();
 	    for(XProgramme xp : xpList) {
	        ProgInfo pi = new ProgInfo();
	        putProg(pi, xp);
	        piList.add(pi);
        }
	}
 	
 	// 根据当前时间删除列表中过时的节目
 	public static void removeOldProgsFromList(List<ProgEventInfo> peiList) {
		// Drops entries whose end time is before the current minute.
		String end_time = sdf.format(new Date());
 		removeOldProgsFromList(peiList, end_time);
 	}
 	
 	// 根据某个时间从当前列表中删除结束时间早于该时间的节目
 	private static void removeOldProgsFromList(List<ProgEventInfo> peiList, String time) {
 		// Removes from the front only, stopping at the first entry ending at or after time, so the
 		// list must be ordered by end time; with end times 10:00 then 09:00 and time 09:30 nothing
 		// is removed. Bounding the loop by the original size lets a fully expired list empty
 		// without indexing past its end.
 		int count = peiList.size();
 		for (int i=0; i<count; i++) {
 			ProgEventInfo pei = peiList.get(0);
 			if (pei.endTime.compareTo(time) >= 0) {
 				break;
 			}
 			peiList.remove(0);
 		}
 	}

 	// 根据某个时间从当前列表中获取结束时间不早于该时间且开始时间不晚于某时间的节目
 	public static List<ProgEventInfo> getProgsFromList(List<ProgEventInfo> peiList, String fromTime, String toTime) {
 		// Works on a copy so the caller's list is left intact.
 		List<ProgEventInfo> retList = new ArrayList<ProgEventInfo>();
 		for (ProgEventInfo pei : peiList) {
 			retList.add(pei);
 		}
 		int cc = retList.size();
 		for (int i=0; i<cc; i++) {
 			ProgEventInfo pei = retList.get(0);
 			if (pei.endTime.compareTo(fromTime) >= 0) {
 				break;
 			}
 			retList.remove(0);
 		}
 		cc = retList.size();
 		// Each pass inspects the current last entry and removes it if it starts after toTime; once
 		// the last entry starts at or before toTime the remaining passes change nothing. At most
 		// one removal per pass, and there are as many passes as entries, so the list can empty but
 		// never be read when empty.
 		for (int i=0; i<cc; i++) {
 			int last = retList.size()-1;
 			ProgEventInfo pei = retList.get(last);
 			if (pei.startTime.compareTo(toTime) > 0) {
 				retList.remove(last);
 			}
 		}
 		return retList;
 	}

 	// 根据某个时间从当前列表中获取第page页、每页count个的节目
 	public static List<ProgEventInfo> getProgsFromList(List<ProgEventInfo> peiList, String fromTime, int count, int page) {
 		List<ProgEventInfo> tmpList = new ArrayList<ProgEventInfo>();
 		for (ProgEventInfo pei : peiList) {
 			tmpList.add(pei);
 		}
 		int cc = tmpList.size();
 		for (int i=0; i<cc; i++) {
 			ProgEventInfo pei = tmpList.get(0);
 			if (pei.endTime.compareTo(fromTime) >= 0) {
 				break;
 			}
 			tmpList.remove(0);
 		}
 		List<ProgEventInfo> retList = new ArrayList<ProgEventInfo>();
 		cc = tmpList.size();
 		// Pages are 1-based: count 10, page 2 keeps indices 10 to 19 of the trimmed list; page 0
 		// or below returns an empty list.
 		for (int i=0; i<cc; i++) {
 			if (i >= (page-1)*count && i < page*count) {
 				retList.add(tmpList.get(i));
 			}
 		}
 		return retList;
 	}
 	
 	// 根据XProgramme填写转换为ProgEventInfo对象  
 	public static void putProgList2(List<ProgEventInfo> peiList, List<XProgramme> xpList) {
 		if (peiList == null) {
 			peiList = new ArrayList<ProgEventInfo>();
 		}
 		else {
 			peiList.clear();
 		}
 	    // Each programme becomes one entry built from its first event, or from programme fields
 	    // alone if it has none.
 	    for(XProgramme xp : xpList) {
	        ProgEventInfo pei = new ProgEventInfo();
	        putProgEvent(pei, xp);
			peiList.add(pei);
        }
	}
	 	
 	// 根据XProgramme填写ProgInfo对象
 	public static void putProg(ProgInfo pi, XProgramme xp) {
        pi.progID = WeMath.IntegerValue(xp.getId());
        pi.instID = WeMath.IntegerValue(xp.getInst_id());
        pi.progName = xp.getName();
        pi.categoryId = WeMath.IntegerValue(xp.getCategory());
        // Picture id forms: icon "55" with version "3" gives "PR_55+3", icon alone gives "PR_55",
        // no icon with progID 12 gives "PR_12"; with neither, pictureID is left unchanged.
        if (!xp.getIcon_id().equals("")) {
        	if (!xp.getIcon_ver().equals("")) {
        		pi.pictureID = "PR_" + xp.getIcon_id() + "+" + xp.getIcon_ver();
        	}
        	else {
        		pi.pictureID = "PR_" + xp.getIcon_id();
        	}
        }
        else {
        	if (pi.progID > 0) {
        		pi.pictureID = "PR_" + pi.progID;
        	}
        }
        pi.viewers = xp.getViewers();
        pi.rating = xp.getRating();
        pi.ratingCount = xp.getRating_count();
	}
		
	// 根据 XProgramme 和 XProgEvent 填写ProgEventInfo对象
	private static void putProgEvent(ProgEventInfo pei, XProgramme xp, XProgEvent xpe) {
		// Programme fields first, then event time and channel.
		putProg(pei, xp);
		putProgEvent(pei, xpe);
	}

	/**
	 * Only the first event is used; later events are ignored.
	 */
	public static void putProgEvent(ProgEventInfo pei, XProgramme xp) {
		if (xp.list.size() > 0) {
			Iterator<XProgEvent> iterator = xp.list.iterator();
			if (iterator.hasNext()) {
				XProgEvent xpe = iterator.next();
				putProgEvent(pei, xp, xpe);
			}
		}
		else {
	        putProg(pei, xp);
		}
	}
	
	public static void putProgEvent(ProgEventInfo pei, XProgEvent xpe) {
        pei.startTime = xpe.getStart_time();
        pei.endTime = xpe.getEnd_time();
        pei.channelServerID = WeMath.IntegerValue(xpe.getChannel_id());
        pei.channelName = xpe.getChannel_name();
    }
	
	/**
	 * True when beginTime is earlier than now minus 15 minutes, compared as formatted strings; at
	 * 10:30 the threshold is 10:15, so a start of 10:15 gives false and 10:14 gives true.
	 */
	public static boolean isGetHistoryProg(String beginTime){
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.add(Calendar.MINUTE, -15);
		Date historyTime = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
		String history_str = sdf.format(historyTime);
		if(beginTime.compareTo(history_str) >= 0){
			return false;
		}else{
			return true;
		}
	}
}

/*
 * Converts each enum here to and from the fixed text exchanged as strings, using one static
 * formatter and one static parser per enum. Both sides are plain if/else chains over the same
 * literals. A new constant or wire value must therefore be added to both methods, or it will
 * format as a fallback or parse to a default. The class holds no state. The parsers call equals on
 * the argument, so they need non-null text and match case-sensitively.
 */
package com.obbetia.sepg.api.common;

public class SepgEnum {
	public enum SigninType {
		Unlimit, // 无需验证
		Buddys, // 我的同台好友
		Requests, // 接受好友请求
		/**
		 * Not a wire value: the parser returns it for unmatched text, and the formatter writes it
		 * as an empty string.
		 */
		None,
	}

	/**
	 * Unlimit keeps its capital U in the text, while the other two values are lower case; None or
	 * null falls through to the empty string.
	 */
	public static String signinTypeStr(SigninType type) {
		String s = "";
		if (type == SigninType.Unlimit) {
			s = "Unlimit";
		} else if (type == SigninType.Buddys) {
			s = "buddys";
		} else if (type == SigninType.Requests) {
			s = "requests";
		}
		return s;
	}

	/**
	 * Matching is case-sensitive, so "unlimit" or "" parses to None, and a null argument throws
	 * NullPointerException from equals.
	 */
	public static SigninType signinType(String str) {
		SigninType type = SigninType.None;
		if (str.equals("Unlimit")) {
			type = SigninType.Unlimit;
		} else if (str.equals("buddys")) {
			type = SigninType.Buddys;
		} else if (str.equals("requests")) {
			type = SigninType.Requests;
		}
		return type;
	}

	/**
	 * 公开范围，一个自己发的消息谁能看见
	 */
	public enum PublicType {
		InCircle, // 同圈内的人
		InBuddys, // 同台人可见
		DestBuddys, // 指定人群可见
		None,
	}

	/**
	 * Returns "" for None or null, and publicType parses that back to None.
	 */
	public static String publicTypeStr(PublicType type) {
		String s = "";
		if (type == PublicType.InCircle) {
			s = "in_circle";
		} else if (type == PublicType.InBuddys) {
			s = "in_buddys";
		} else if (type == PublicType.DestBuddys) {
			s = "dest_buddys";
		}
		return s;
	}

	public static PublicType publicType(String str) {
		PublicType type = PublicType.None;
		if (str.equals("in_circle")) {
			type = PublicType.InCircle;
		} else if (str.equals("in_buddys")) {
			type = PublicType.InBuddys;
		} else if (str.equals("dest_buddys")) {
			type = PublicType.DestBuddys;
		}
		return type;
	}

	/**
	 * 圈子类型
	 */
	public enum CircleType {
		VirtualChannel, // 虚拟频道
		ProgCircle, // 节目圈
		FansCircle, // 粉丝用户
		None,
	}

	public static String circleTypeStr(CircleType type) {
		String s = "";
		if (type == CircleType.VirtualChannel) {
			s = "virtual_channel";
		} else if (type == CircleType.ProgCircle) {
			s = "prog_circle";
		} else if (type == CircleType.FansCircle) {
			s = "fans_circle";
		}
		return s;
	}

	/**
	 * Unknown text, such as "fans", yields None rather than an error.
	 */
	public static CircleType circleType(String str) {
		CircleType type = CircleType.None;
		if (str.equals("virtual_channel")) {
			type = CircleType.VirtualChannel;
		} else if (str.equals("prog_circle")) {
			type = CircleType.ProgCircle;
		} else if (str.equals("fans_circle")) {
			type = CircleType.FansCircle;
		}
		return type;
	}

	/**
	 * 圈内所有消息的类型
	 */
	public enum ItemType {
		Share, // 用户自发内容
		Recomm, // 节目推荐
		Photos, // 表情截图
		None,
	}

	public static String itemTypeStr(ItemType type) {
		String s = "";
		if (type == ItemType.Share) {
			s = "share";
		} else if (type == ItemType.Recomm) {
			s = "recomm";
		} else if (type == ItemType.Photos) {
			s = "photos";
		}
		return s;
	}

	public static ItemType itemType(String str) {
		ItemType type = ItemType.None;
		if (str.equals("share")) {
			type = ItemType.Share;
		} else if (str.equals("recomm")) {
			type = ItemType.Recomm;
		} else if (str.equals("photos")) {
			type = ItemType.Photos;
		}

		return type;
	}

	/**
	 * 好友查找范围(只需要查同台buddy就用Friends类型)
	 */
	public enum BuddySearchType {
		Global, // 全局
		Friends, // 同台
	}

	/**
	 * Every value other than Friends, null included, formats as "all".
	 */
	public static String buddySearchTypeStr(BuddySearchType type) {
		String s = "all";
		if (type == BuddySearchType.Friends) {
			s = "friend";
		}
		return s;
	}

	/**
	 * Only "friend" selects Friends; "all" and any unknown text give Global, so a round trip keeps
	 * both values.
	 */
	public static BuddySearchType buddySearchType(String str) {
		BuddySearchType type = BuddySearchType.Global;
		if (str.equals("friend")) {
			type = BuddySearchType.Friends;
		}
		return type;
	}

	/**
	 * 向服务器传输附件的类型
	 */
	public enum AttachType {
		Picture, // 一张图片
		Photos, // 多张图片
		Video,
	}

	/**
	 * Picture is the default in both directions: null formats as "picture", and unmatched text
	 * such as "" parses to Picture.
	 */
	public static String attachTypeStr(AttachType type) {
		String s = "picture";
		if (type == AttachType.Photos) {
			s = "photos";
		} else if (type == AttachType.Video) {
			s = "video";
		}
		return s;
	}

	public static AttachType attachType(String str) {
		AttachType type = AttachType.Picture;
		if (str.equals("photos")) {
			type = AttachType.Photos;
		} else if (str.equals("video")) {
			type = AttachType.Video;
		}
		return type;
	}

	/**
	 * 登陆状态，在线、离线,勿扰
	 */
	public enum LogonStatus {
		Online,// 在线
		Offline, // 离线
		Undisturbed, // 勿扰
		None,
	}

	public static String loginStatusStr(LogonStatus status) {
		String s = "";
		if (status == LogonStatus.Online) {
			s = "online";
		} else if (status == LogonStatus.Offline) {
			s = "offline";
		} else if (status == LogonStatus.Undisturbed) {
			s = "undisturbed";
		}
		return s;
	}

	/**
	 * Maps back only the three texts that loginStatusStr writes; anything else, such as "busy",
	 * yields None.
	 */
	public static LogonStatus loginStatus(String str) {
		LogonStatus status = LogonStatus.None;
		if (str.equals("online")) {
			status = LogonStatus.Online;
		} else if (str.equals("offline")) {
			status = LogonStatus.Offline;
		} else if (str.equals("undisturbed")) {
			status = LogonStatus.Undisturbed;
		}
		return status;
	}

	/**
	 * 投票类型(投票和问答)
	 */
	public enum PollType {
		Poll,// 投票
		Quiz,// 问答
		All, // 所有
		None,
	}

	public static String pollTypeStr(PollType type) {
		String s = "";
		if (type == PollType.Poll) {
			s = "poll";
		} else if (type == PollType.Quiz) {
			s = "quiz";
		} else if (type == PollType.All) {
			s = "all";
		}
		return s;
	}

	/**
	 * Here "all" means PollType.All, while buddySearchType reads the same text as Global, because
	 * the two parsers are independent of each other.
	 */
	public static PollType pollType(String str) {
		PollType type = PollType.None;
		if (str.equals("poll")) {
			type = PollType.Poll;
		} else if (str.equals("quiz")) {
			type = PollType.Quiz;
		} else if (str.equals("all")) {
			type = PollType.All;
		}
		return type;
	}

	/**
	 * 投票选择类型
	 */
	public enum PollSelectType {
		Single,// 单选
		Mutliple, // 多选
	}

	public static String pollSelectTypeStr(PollSelectType type) {
		String s = "single";
		if (type == PollSelectType.Mutliple) {
			s = "mutliple";
		}
		return s;
	}

	/**
	 * Only the exact text "mutliple" selects Mutliple; any other string, "multiple" included,
	 * gives Single.
	 */
	public static PollSelectType pollSelectType(String str) {
		PollSelectType type = PollSelectType.Single;
		if (str.equals("mutliple")) {
			type = PollSelectType.Mutliple;
		}
		return type;
	}

	/**
	 * 问答类型的结果
	 */
	public enum QuizResult {
		Win,
		Lose,
		NotYet, //还没有结果
	}

	/**
	 * NotYet has no text of its own and formats as "", which quizResult reads back as NotYet.
	 */
	public static String quizResultStr(QuizResult type) {
		String s = "";
		if (type == QuizResult.Win) {
			s = "true";
		} else if (type == QuizResult.Lose) {
			s = "false";
		}
		return s;
	}

	/**
	 * Accepts "true" or "1" as Win and "false" or "0" as Lose; for example, "1" gives Win and ""
	 * gives NotYet.
	 */
	public static QuizResult quizResult(String str) {
		QuizResult type = QuizResult.NotYet;
		if (str.equals("true") || str.equals("1")) {
			type = QuizResult.Win;
		}
		// This is a separate if rather than an else-if, but the two sets of accepted texts do not
		// overlap, so at most one branch assigns.
		if (str.equals("false") || str.equals("0")) {
			type = QuizResult.Lose;
		}
		return type;
	}
}

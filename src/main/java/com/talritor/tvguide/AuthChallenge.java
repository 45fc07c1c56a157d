/*
 * Picks one Basic or Digest challenge out of a www-authenticate header and reads its quoted realm,
 * nonce and opaque fields. Separately, it builds account, comment-list and binding request URLs by
 * appending query parameters to what AccountInfo.getFunctionEntry returns. The getters search the
 * text that parseChallenge stored, so they need an instance from parseChallenge, because the
 * public constructor leaves header null. The URL builders are static and share no state with the
 * challenge part.
 */
package com.talritor.tvguide;

import android.content.Context;

/**
 * Holds one challenge's text, running from its scheme name to the next recorded scheme name or to
 * the end of the header.
 */
public class AuthChallenge {
	private String header;
	
    public AuthChallenge() {
	}
	
	private AuthChallenge(String header) {
		this.header = header;
	}

	/**
	 * Parses a www-authenticate header value, preferring a Digest challenge over a Basic one.
	 * @return the challenge, or null if none was found
	 */
    public static AuthChallenge parseChallenge(final String header) {
        int position[] = null;
        String challengeText = null;
        int length = 0;
        AuthChallenge challenge = null;
        
        // A null header gives null, the same result as a header with no unquoted scheme name.
        if (null == header)
        {
        	return challenge;
        }
        
        // Holds the start indices of unquoted Basic and Digest names in header order; at most 256
        // are kept, matching the array size and the loop bound.
        position = new int[256];

        // get all occurrences positions of specified schemes
        length = header.length();
        // quoted flips at each double quote, so a name inside a value such as realm="Basic" is not
        // recorded.
        boolean quoted = false;
        int count = 0;

        if (length > 0)
        {
        	for (int i = 0; i < length && count < 256; ++i)
            {
                if (header.charAt(i) == '"')
                {
                    quoted = !quoted;
                }
                else
                {
	                if (false == quoted)
	                {
	                	if (header.startsWith("Basic", i))
		                {
		                    position[count++] = i;
		                }
		            	else if (header.startsWith("Digest", i))
			            {
			                position[count++] = i;
			            }
	                }
                }
            }
        }

        if (count > 0)
        {
        	int start = 0;
            int end = 0;
            
        	// Digest wins even when a Basic name comes first. Example: for Basic realm="a", Digest
        	// nonce="n" the recorded starts are 0 and 17, and the stored text is everything from
        	// index 17 on.
        	for (int i = 0; i < count; ++i)
            {
                if (header.startsWith("Digest", position[i]))
                {
                    start = position[i];
                    // The slice stops at the next recorded start, so it keeps any separator before
                    // that scheme, such as the ", " that follows a Basic part.
                    end = i + 1 < count ? position[i + 1] : length;
                    challengeText = header.substring(start, end);
                    break;
                }
            }
        	
        	if (null != challengeText)
        	{
        		challenge = new AuthChallenge(challengeText);
        	}
        	else
        	{
	        	// Reached only when no Digest name was recorded; the first Basic name is sliced
	        	// the same way.
	        	for (int i = 0; i < count; ++i)
	            {
	                if (header.startsWith("Basic", position[i]))
	                {
	                    start = position[i];
	                    end = i + 1 < count ? position[i + 1] : length;
	                    challengeText = header.substring(start, end);
	                    break;
	                }
	            }
	        	
	            if (null != challengeText)
	        	{
	        		challenge = new AuthChallenge(challengeText);
	        	}
	            
        	}
        }

        return challenge;
    }
    
    /**
     * user goes through TvGuideUtils.urlEncode and vcode is appended as given, each only when
     * non-empty; vcode takes & when a ? is already present. Example: no user and vcode 1234 give
     * the entry followed by ?vcode=1234.
     */
    public static String buildVerifyUrl(Context context, String userName, String vcode)
    {
    	String tmpUrl = AccountInfo.getFunctionEntry(context, "user.bind.verify", 
    			"/ucenter/basic/bindverify.action");
    	
    	if (null != userName && userName.length() > 0)
    	{
    		tmpUrl += "?user=" + TvGuideUtils.urlEncode(userName);
    	}
    	
    	if (null != vcode && vcode.length() > 0)
    	{
    		if (tmpUrl.contains("?"))
    		{
    			tmpUrl += "&vcode=" + vcode;
    		}
    		else
    		{
    			tmpUrl += "?vcode=" + vcode;
    		}
    	}
    	
    	return tmpUrl;
    }
    
    /**
     * progid is used when non-empty, otherwise instid, and that first parameter opens the query,
     * so pos and cnt always follow with &. Example: p1, 0 and 20 give ?progid=p1&pos=0&cnt=20
     * after the entry.
     */
    public static String buildCommentListUrl(Context context, String progId, String instId, int pos, int cnt)
    {
    	String tmpUrl = AccountInfo.getFunctionEntry(context, "guide.commentlist", 
    			"/tvguide/guide/commentlist.action");
    	
    	if (null != progId && progId.length() > 0)
    	{
    		tmpUrl += "?progid=" + progId;
    	}
    	else
    	{
    		tmpUrl += "?instid=" + instId;
    	}
    	
    	tmpUrl += "&pos=" + pos + "&cnt=" + cnt;
    	
    	return tmpUrl;
    }
    
    public static String buildUnbindWeiboUrl(Context context, String weiboId, String weiboUserId, String userId)
    {
    	return AccountInfo.getFunctionEntry(context, "user.unbindweibo", "/ucenter/basic/unbindweibo.action") + 
    			"?weiboId=" + weiboId + "&weiboUserId=" + weiboUserId + "&userId=" + userId;
    }
    
    public static String buildBindWeiboUrl(Context context, String weiboId, String weiboUserId, String weiboNickName,
    		String accessToken)
    {
    	return AccountInfo.getFunctionEntry(context, "user.bindweibo", "/ucenter/basic/bindweibo.action") + 
    			"?weiboId=" + weiboId + "&weiboUserId=" + weiboUserId + "&weiboNickName=" + weiboNickName + 
    			"&accessToken=" + accessToken;
    }
    
    /**
     * requestvcode is always added, 1 when getVcode is true and 0 otherwise, with & if user has
     * already opened the query.
     */
    public static String buildBindSpecifyUrl(Context context, String userName, boolean getVcode)
    {
    	String tmpUrl = AccountInfo.getFunctionEntry(context, "user.bind.specify", 
    			"/ucenter/basic/bindspecify.action");
    	
    	if (null != userName && userName.length() > 0)
    	{
    		tmpUrl += "?user=" + TvGuideUtils.urlEncode(userName);
    	}
    	
    	if (getVcode)
    	{
    		if (tmpUrl.contains("?"))
    		{
    			tmpUrl += "&requestvcode=1";
    		}
    		else
    		{
    			tmpUrl += "?requestvcode=1";
    		}
    	}
    	else
    	{
    		if (tmpUrl.contains("?"))
    		{
    			tmpUrl += "&requestvcode=0";
    		}
    		else
    		{
    			tmpUrl += "?requestvcode=0";
    		}
    	}
    	
    	return tmpUrl;
    }
    
    /**
     * nickname, gender and birthday are added in that order, each only when non-empty; the first
     * one present gets ? and the rest get &. Only nickname and birthday pass through
     * TvGuideUtils.urlEncode.
     */
    public static String buildUpdateUserInfoUrl(Context context, String userName, String birthday, String gender)
    {
    	String tmpUrl = AccountInfo.getFunctionEntry(context, "user.updatemiscinfo", 
    			"/ucenter/basic/updateuserinfo.action");
    	
    	if (null != userName && userName.length() > 0)
    	{
    		tmpUrl += "?nickname=" + TvGuideUtils.urlEncode(userName);
    	}
    	
    	if (null != gender && gender.length() > 0)
    	{
    		if (tmpUrl.contains("?"))
    		{
    			tmpUrl += "&gender=" + gender;
    		}
    		else
    		{
    			tmpUrl += "?gender=" + gender;
    		}
    	}
    	
    	if (null != birthday && birthday.length() > 0)
    	{
    		if (tmpUrl.contains("?"))
    		{
    			tmpUrl += "&birthday=" + TvGuideUtils.urlEncode(birthday);
    		}
    		else
    		{
    			tmpUrl += "?birthday=" + TvGuideUtils.urlEncode(birthday);
    		}
    	}
    	
    	return tmpUrl;
    }

    /**
     * @return 1 for Basic, 2 for Digest, 0 for Unknown
     */
    public final int getAuthScheme() {
        int scheme = 0;

        // Basic is looked for first, then Digest; 0 means neither name occurs in the stored text.
        if (this.header.indexOf("Basic") != -1) {
            scheme = 1;
        } else if (this.header.indexOf("Digest") != -1) {
            scheme = 2;
        }

        return scheme;
    }

    /**
     * @return the quoted realm value
     */
    public final String getRealm() {
        String realm = "realm=\"";
        // Finds the first realm=" and returns the characters up to the next double quote, or an
        // empty string when realm=" is absent; for example, Digest realm="tv", nonce="x" gives tv.
        int position = this.header.indexOf(realm);
        if (position < 0) {
            return "";
        }
        realm = this.header.substring(position + realm.length());
        realm = realm.substring(0, realm.indexOf('\"'));

        return realm;
    }

    /**
     * @return the quoted nonce value
     */
    public final String getNonce() {
        String nonce = "nonce=\"";
        int position = this.header.indexOf(nonce);
        if (position < 0) {
            return "";
        }
        nonce = this.header.substring(position + nonce.length());
        nonce = nonce.substring(0, nonce.indexOf('\"'));

        return nonce;
    }

    /**
     * @return the quoted opaque value
     */
    public final String getOpaque() {
        String opaque = "opaque=\"";
        int position = this.header.indexOf(opaque);
        opaque = this.header.substring(position + opaque.length());
        opaque = opaque.substring(0, opaque.indexOf('\"'));

        return opaque;
    }
}

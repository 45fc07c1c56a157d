/*
 * Serializable wrapper that pairs a buddy with display data for a list (a first-in-group flag and
 * a header character) and defines equality and hashing by the buddy's userId.
 */
package com.talritor.tvguide.program.definitionItem;

import com.obbetia.sepg.api.model.social.BuddyInfo;

import java.io.Serializable;

public class BuddyInfos implements Serializable
{
    private BuddyInfo buddyInfo;
    private boolean isfirst;
    private String headerChar;
    public BuddyInfo getBuddyInfo()
    {
        return buddyInfo;
    }
    public void setBuddyInfo(BuddyInfo buddyInfo)
    {
        this.buddyInfo = buddyInfo;
    }

    public boolean isIsfirst()
    {
        return isfirst;
    }
    public void setIsfirst(boolean isfirst)
    {
        this.isfirst = isfirst;
    }

    public String getHeaderChar()
    {
        return headerChar;
    }
    public void setHeaderChar(String headerChar)
    {
        this.headerChar = headerChar;
    }

    /**
     * Two wrappers are equal only when both hold a buddy and their userIds are equal; a wrapper
     * without a buddy or userId equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object o)
    {
        if(o instanceof BuddyInfos)
        {
            BuddyInfo bf = ((BuddyInfos) o).getBuddyInfo();
            if(buddyInfo!=null&&bf!=null&&buddyInfo.userId!=null&&buddyInfo.userId.equals(bf.userId))
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Hashes by userId so equal wrappers share a hash; without a userId it falls back to the
     * identity hash.
     */
    @Override
    public int hashCode()
    {
        if(buddyInfo!=null&&buddyInfo.userId!=null)
        {
            return buddyInfo.userId.hashCode();
        }
        return super.hashCode();
    }
}

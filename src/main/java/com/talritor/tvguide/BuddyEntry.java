package com.talritor.tvguide;

import com.obbetia.sepg.api.model.social.BuddyInfo;

import java.io.Serializable;

/**
 * ClassName:BuddyEntry <br/>
 * Function: 选择分享好友集合的实体. <br/>
 */
public final class BuddyEntry implements Serializable {
    
    /**
     * Entries are identified only by the buddy's userId. The selected flag and remark play no part
     * in equality.
     */
    private BuddyInfo buddy;
    
    private boolean selected;
    
    private String remark;

    /**
     * 
     * getBuddy(获取buddyInfo)
     *
     * @return 返回值
     */
    
    
    public final BuddyInfo getBuddy() {
        return buddy;
    }

    /**
     * 
     * setBuddy(设置buddyInfo)
     *
     * @param buddy 参数
     */
    
    
    public final void setBuddy(BuddyInfo buddy) {
        this.buddy = buddy;
    }
    
    /**
     * 
     * setRemark(设置备注，即需要展示的备注名)
     *
     * @param remark 参数
     */
    
    
    public final void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 
     * setSelected(设置选中状态)
     *
     * @param selected 参数
     */
    
    
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 
     * isSelected(判断是否选中)
     *
     * @return 返回值
     */
    
    
    public final boolean isSelected() {
        return selected;
    }

    /**
     * 
     * getRemark(获取需要展示的备注名)
     *
     * @return 返回值
     */
    
    
    public final String getRemark() {
        return remark;
    }
    
    /* (non-Javadoc)
     * rewrite equals function
     * @see java.lang.Object#equals(java.lang.Object)
     */
    // 重写equals函数
    @Override
    public final boolean equals(Object o) {
        
        boolean result = false;
        
        // Equal only when both entries hold a buddy and the userIds match; a buddy without a
        // userId equals only its own entry, as hashCode expects. An entry without a buddy equals
        // no entry, not even itself.
        if(o instanceof BuddyEntry){
            BuddyInfo another = ((BuddyEntry)o).buddy;
            if(null != buddy && null != another){
                if(null != buddy.userId ? buddy.userId.equals(another.userId) : this == o){
                    result = true;
               }
           }
       }
       return result;
     } 
  
    /* (non-Javadoc)
     * rewrite hashcode function
     * @see java.lang.Object#hashCode()
     */
     // 重写hash函数
    @Override
     public final int hashCode() {
         // The hash follows userId so that equal entries hash alike. Without a buddy or userId it
         // falls back to the identity hash.
         if (null != buddy && null != buddy.userId)
             return buddy.userId.hashCode();
         else
             return super.hashCode();
        
    } 
}

package com.talritor.tvguide;

import android.view.View;

import java.util.ArrayList;

/**
 * Once checkVodUrls accepts the channel's vodUrlList, opens the entry at index 0. Its vodUrl is
 * stored in owner.playingVodUrl before playWebVideo is called. A null or empty list after the check does
 * nothing.
 */
final class PlayFirstClickListener
  implements View.OnClickListener
{
  private GuideChannelInfo data;
  private ChannelListAdapter2 owner;

  PlayFirstClickListener(ChannelListAdapter2 owner, GuideChannelInfo data)
  {
	this.owner = owner;
    this.data = data;
  }

  @Override
  public final void onClick(View view)
  {
	  if (TvGuideUtils.isVodUrlListAvailable(this.owner.activityContext, this.data.vodUrlList))
    {
      ArrayList vodUrls = this.data.vodUrlList;
      
      if(vodUrls != null && vodUrls.size() > 0){
    	  owner.playingVodUrl = ((VodUrlInfo)vodUrls.get(0)).vodUrl;
    	  PictureRequest.playWebVideo(((VodUrlInfo)vodUrls.get(0)).urlLabel, owner.playingVodUrl, true, owner.activityContext.getContentResolver(), owner.activityContext);
      }
    }
  }
}

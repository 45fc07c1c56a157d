package com.talritor.tvguide;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.program.activity.ProgramEachOfProgramActivity;
import com.talritor.tvguide.program.search.ProgramSearchActivity;
import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;
import com.obbetia.sepg.api.response.social.SocialNewNoticeResponse;

import java.security.Security;

/**
 * Application object that holds shared managers and the MainActivity reference, plus lazily
 * created program-data and social-notice holders. Its ImageLoadCallback methods open screens using
 * mainActivity as the Intent context. mainActivity must be set before resumeMain or any of these
 * callbacks is called.
 */
public class MobeeApplication extends Application implements ImageLoadCallback
{
	
	public RequestManager appState;
	public ChannelListManager dataCache;
	public IconDownloadManager imageCache;
	public MainActivity mainActivity;
	
	@Override
	public void onCreate() {
		super.onCreate();		
		// Sets the JVM's DNS cache lifetime to zero for both successful and failed lookups, so
		// host names are looked up again each time.
		Security.setProperty("networkaddress.cache.ttl", String.valueOf(0));
        Security.setProperty("networkaddress.cache.negative.ttl", String.valueOf(0));
		MobeeLog.logAlloc(this);
	}
	
	public final void resumeMain()
    {
        mainActivity.sendTimeoutMessage();
    } 
	
	@Override
	public final void loadImage(ImageView imageview, String url, IconType iconType, ImageLoader loader)
	{
		// A null loader means the image is not shown.
		if(loader != null)
		{
		  loader.displayIcon(imageview, url, iconType, imageCache);
		}
	}
	
	
	@Override
	public final void onStart()
	{
	      Intent intent = new Intent(mainActivity, ProgramSearchActivity.class);
	      // NEW_TASK is set here and in onItemClick, but not for the details or multi-screen
	      // screens.
	      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      mainActivity.startActivity(intent);
	}
	
	@Override
	public final void onItemSelected(ProgramDefinitionItem programdefinitionitem)
	{
	      Intent intent = new Intent(mainActivity, ProgramDetailsActivity.class);
	      // The details screen opens only for an item with a non-empty programId. It receives the
	      // item as JSON and a time range from now to the next day.
	      if(programdefinitionitem == null)
	    	  MobeeLog.logWarning("gotoProgDetailPage()  progItem is null ");
	      else if(programdefinitionitem.programId == null || programdefinitionitem.programId.length() <= 0)
	      {
	    	  MobeeLog.logWarning("gotoProgDetailPage() progId <= 0 ");
	      } else
	      {
	    	  intent.putExtra("program_item_string", ProgramDefinitionItem.toJson(programdefinitionitem));
	    	  intent.putExtra("is_program_or_inst", true);
	    	  intent.putExtra("program_time_start", TvGuideUtils.getCurrentDateTime());
	    	  intent.putExtra("program_time_end", TvGuideUtils.getNextDayTimeStr());
	    	  mainActivity.startActivity(intent);
	      }
	}
	
	@Override
	public final void onItemClick(GuideChannelInfo channelitem)
	{
	      Intent intent = new Intent(mainActivity, ProgramEachOfProgramActivity.class);
	      if(channelitem == null)
	    	  MobeeLog.logWarning("channelItem is null ");
	      else
	      {
	    	  intent.putExtra("program_channel_string", GuideChannelInfo.toJson(channelitem));
	    	  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	  mainActivity.startActivity(intent);
	      }
	}
	
	@Override
	public final void onStop()
	{
	      Intent intent = new Intent(mainActivity, MultiScreenInteractionActivity.class);
	      mainActivity.startActivity(intent);
	}
	
	@Override
	public final void onRelease()
	{
	      mainActivity.notifyIfBackground();
	}
	
	
	private RecommendCategoryParser programData;
	private SocialNewNoticeResponse socialNotice;
	/**
	 * Returns the value just stored.
	 */
	public final SocialNewNoticeResponse setSocialNotice(SocialNewNoticeResponse socialNotice)
	{
	    this.socialNotice = socialNotice;
	    return this.socialNotice;
	}
	public final RecommendCategoryParser resetProgramData(){
		// Replaces any existing program data with a new, empty parser.
		this.programData = new RecommendCategoryParser();
		return programData;
	}
	
	  public final RecommendCategoryParser getProgramData(){
	    // Created on first access, so callers never get null.
	    if(this.programData == null){
	    	programData = new RecommendCategoryParser();
	    }
	    return this.programData;
	  }
	
	public final SocialNewNoticeResponse getSocialNotice(){
		// A default, empty notice is created on first access if none has been set.
		if( socialNotice == null ){
			socialNotice = new SocialNewNoticeResponse();
		}
	    return this.socialNotice;
	}
}

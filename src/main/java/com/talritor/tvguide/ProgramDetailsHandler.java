/*
 * Runs on its looper's thread and turns numeric codes posted by background tasks, callbacks and
 * receivers into UI changes on the details activity. It reaches nearly all activity state through
 * the activity's static accessors. Several codes come in pairs: 7 and 14 hide and show the loading
 * view, 8 and 9 report share failure and success, and 110 and 111 set and reset the highlight.
 * Codes 22 and 23 share one list adapter, and code 20 builds clickable icon rows whose tags
 * ProgramItemClickListener2 reads back.
 */
package com.talritor.tvguide;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class ProgramDetailsHandler extends Handler{
	/**
	 * Package-visible so ProgramItemClickListener2 can reach the activity through this handler.
	 */
	final ProgramDetailsActivity activity;
	
    public ProgramDetailsHandler(ProgramDetailsActivity activity) {
        this.activity = activity;
	}
    
    @Override
    public final void handleMessage(Message msg)
    {	
        // Codes are not contiguous, for example 2, 12 and 15 have no case, so any code not listed
        // falls to default and is dropped.
        switch (msg.what)
        {
        default:
        	break;
        case 1:
			// Views are prepared before the first display refresh reads them.
			ProgramDetailsActivity.prepareViews(this.activity);
			ProgramDetailsActivity.updateDisplay(this.activity);
        	break;
        case 3:
			// Only the first definition is shown. An empty or null list skips the whole case.
			if(ProgramDetailsActivity.getProgramDefinitions(this.activity)!=null && ProgramDetailsActivity.getProgramDefinitions(this.activity).size()>0){
				ProgramDetailsActivity.showProgram(this.activity, ProgramDetailsActivity.getProgramDefinitions(this.activity).get(0));
				
				// The counters and favourite state are updated only if showProgram left a current
				// program. The icon download also depends on shouldLoadIcon.
				if(ProgramDetailsActivity.getCurrentProgram(this.activity)!=null){
					if(ProgramDetailsActivity.shouldLoadIcon(this.activity))
						ProgramDetailsActivity.downloadProgramIcon(this.activity, ProgramDetailsActivity.getCurrentProgram(this.activity).programId);
					
					ProgramDetailsActivity.setEventFlag(this.activity, false);
				
					// Concatenating with an empty string turns the numeric counts into text. The
					// favourite field shows emotion and the title field shows the comment count.
					ProgramDetailsActivity.getFavouriteText(this.activity).setText(""+ProgramDetailsActivity.getCurrentProgram(this.activity).emotion);
					ProgramDetailsActivity.getTitleText(this.activity).setText(""+ProgramDetailsActivity.getCurrentProgram(this.activity).commentCount);
					ProgramDetailsActivity.updateFavouriteState(this.activity);
				}
			}
        	break;
        case 4:
			// msg.obj must be a String or null. Null or empty leaves the status text unchanged.
			String status = (String)msg.obj;
			if(status!=null && status.length()>0)
				ProgramDetailsActivity.setStatusText(this.activity, status);
        	break;
        case 5:
			// Mirrors case 3 for instances: the first entry becomes current, then display, info
			// and tags refresh in that order.
			if(ProgramDetailsActivity.getInstList(this.activity)!=null && ProgramDetailsActivity.getInstList(this.activity).size()>0){
				ProgramDetailsActivity.setCurrentInst(this.activity, ProgramDetailsActivity.getInstList(this.activity).get(0));
				
				if(ProgramDetailsActivity.shouldLoadIcon(this.activity))
					ProgramDetailsActivity.loadInstIcon(this.activity, ProgramDetailsActivity.getCurrentInst(this.activity).instId);
				
				ProgramDetailsActivity.setEventFlag(this.activity, false);
				
				ProgramDetailsActivity.updateDisplay(this.activity);
				ProgramDetailsActivity.showInstInfo(this.activity);
				
				ProgramDetailsActivity.updateInstTags(this.activity);
			}
        	break;
        case 6:
			ProgramDetailsActivity.updateEventTags(this.activity);
			ProgramDetailsActivity.refreshEventList(this.activity);
			
			// When the event flag is set and search input exists, the query is reapplied with 0 as
			// its second argument after the list refresh.
			if(ProgramDetailsActivity.isEventFlag(this.activity)){
				String searchInput = ProgramDetailsActivity.getSearchInput(this.activity);
				if(searchInput!=null && searchInput.length()>0)
					ProgramDetailsActivity.setSearchQuery(this.activity, searchInput, 0);
			}
        	break;
        case 7:
			// Paired with code 14. INVISIBLE keeps the view's space in the layout, unlike GONE.
			ProgramDetailsActivity.getLoadingView(this.activity).setVisibility(View.INVISIBLE);
        	break;
        case 8:
			// Posted by ProgramResultCallback when err_code is non-zero.
			Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.txt_share_failed), Toast.LENGTH_SHORT).show();
        	break;
        case 9:
			// Posted on share success: it re-enables sharing and restores full styling, with alpha
			// 255 making the background opaque.
			ProgramDetailsActivity.setShareEnabled(this.activity, true);
			ProgramDetailsActivity.getShareLayout(this.activity).setBackgroundResource(R.drawable.program_detail_selector);
			ProgramDetailsActivity.getShareDivider(this.activity).setBackgroundResource(R.drawable.program_detail_divider_dim);
			ProgramDetailsActivity.getShareText(this.activity).setTextColor(Color.WHITE);
			ProgramDetailsActivity.getShareLayout(this.activity).getBackground().setAlpha(255);
			Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.txt_share_success), Toast.LENGTH_SHORT).show();
        	break;
        case 10:
        	MobeeLog.logWarning("OPERATOR_MSG_NET creatNoNetDialog");
       		// Any existing dialog is dismissed and cleared before a new one is created, so the
       		// field holds at most one no-network dialog.
       		if(ProgramDetailsActivity.getNoNetDialog(this.activity)!= null){
       			ProgramDetailsActivity.getNoNetDialog(this.activity).dismiss();
       			ProgramDetailsActivity.setNoNetDialog(this.activity, null);
    		}
       		
       		ProgramDetailsActivity.setNoNetDialog(this.activity, TvGuideHelper.createNoNetDialog(ProgramDetailsActivity.getContext(this.activity)));
       		ProgramDetailsActivity.getNoNetDialog(this.activity).show();
			break;
        case 11:
        	MobeeLog.logWarning("OPERATOR_MSG_WIFI showNotAccessServerDialog()");
       		// Same replace-then-show sequence as code 10, for the server error dialog.
       		if(ProgramDetailsActivity.getServerErrorDialog(this.activity)!= null){
       			ProgramDetailsActivity.getServerErrorDialog(this.activity).dismiss();
       			ProgramDetailsActivity.setServerErrorDialog(this.activity, null);
    		}
       		
       		ProgramDetailsActivity.setServerErrorDialog(this.activity, TvGuideHelper.showServerErrorDialog(ProgramDetailsActivity.getContext(this.activity)));
       		ProgramDetailsActivity.getServerErrorDialog(this.activity).show();
			break;
        case 13:
    		ProgramDetailsActivity.updateAlarmState(this.activity);
        	break;
        case 14:
			ProgramDetailsActivity.getLoadingView(this.activity).setVisibility(View.VISIBLE);
        	break;
        case 16:
        	// msg.obj must be a Drawable. No null check is made, so null is passed straight to
        	// setBackgroundDrawable.
        	Drawable headerBackground = (Drawable)msg.obj;
        	ProgramDetailsActivity.getListHeader(this.activity).setBackgroundDrawable(headerBackground);
        	break;
        case 20:
        	// msg.obj must be a ProgramDetailsIconItem or null. Null skips the case, including the
        	// index update below.
        	ProgramDetailsIconItem iconItem = (ProgramDetailsIconItem)msg.obj;
        	if(iconItem!=null){
        		// A row is built only when name and save path are both non-empty and the file
        		// decodes to a drawable. Otherwise only the loaded index is recorded.
        		if(!TextUtils.isEmpty(iconItem.iconName) && !TextUtils.isEmpty(iconItem.saveUri)){
        			Drawable drawable = Drawable.createFromPath(iconItem.saveUri);
        			if(drawable!=null){
        				LinearLayout.LayoutParams params 
        					= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        				// The row and the inner icon layout share this one params object, so both
        				// get the 30px left and 25px top margins.
        				params.setMargins(30, 25, 0, 0);
        				
        				TextView textView = new TextView(ProgramDetailsActivity.getContext(this.activity));
        				textView.setTextColor(Color.BLACK);
        				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        				textView.setGravity(Gravity.CENTER_VERTICAL);
        				textView.setPadding(25, 0, 0, 0);
        				// The leading spaces widen the gap between the icon and its label beyond
        				// the padding.
        				textView.setText("   " + iconItem.iconName);
        				        				
        				LinearLayout itemLayout = new LinearLayout(ProgramDetailsActivity.getContext(this.activity));
        				itemLayout.setLayoutParams(params);
        				itemLayout.setOrientation(LinearLayout.VERTICAL);
        				
        				LinearLayout iconLayout = new LinearLayout(ProgramDetailsActivity.getContext(this.activity));
        				iconLayout.setLayoutParams(params);
        				iconLayout.setOrientation(LinearLayout.HORIZONTAL);
        				iconLayout.setGravity(Gravity.CENTER_VERTICAL);
        				
        				ImageView iconImage = new ImageView(ProgramDetailsActivity.getContext(this.activity));
        				iconImage.setImageDrawable(drawable);
        				iconImage.setPadding(40, 0, 0, 0);
        				iconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        				
        				LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        				iconImage.setLayoutParams(imgParams);
        				
        				// Width starts at 80dp in pixels, rounded, and is raised to a fifth of the
        				// screen width when that is larger. For example, density 2 and a 1080px
        				// screen give 160 against 216, so the width is 216.
        				int minWidth = (int)(80 * this.activity.density + 0.5f);
        				
        				int maxWidth = DeviceUtils.getScreenWidth(ProgramDetailsActivity.getContext(this.activity));
        				maxWidth = maxWidth/5;
        				
        				if(minWidth<maxWidth)
        					minWidth = maxWidth;
        				
        				// Height keeps a 30:75 ratio using integer math: 216*30/75 = 6480/75 = 86.
        				int minHeight = minWidth * 30/75;
        				
        				LinearLayout.LayoutParams imgParas = new LinearLayout.LayoutParams(minWidth, minHeight);
        				iconImage.setLayoutParams(imgParas);
        				
        				iconLayout.addView(iconImage);
        				iconLayout.addView(textView);
        				        				
        				View dividerView = new View(ProgramDetailsActivity.getContext(this.activity));
        				dividerView.setBackgroundResource(R.drawable.dotted_line);
        				dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        				
        				itemLayout.addView(iconLayout);
        				itemLayout.addView(dividerView);
        				        				
        				// Rows are appended, so repeated code 20 messages stack rows in arrival
        				// order.
        				this.activity.detailContainer.addView(itemLayout);
        				        				        				
        				// The tag is what ProgramItemClickListener2 reads back on click to rebuild
        				// the request.
        				itemLayout.setTag(iconItem);
        				itemLayout.setOnClickListener(new ProgramItemClickListener2(this));

        			}
        		}
        		
        		// Recorded for every non-null item, even when no row was added.
        		ProgramDetailsActivity.setLoadedIconIndex(this.activity, iconItem.iconIndex);
        	}
        	break;
        case 21:
			this.activity.finish();
        	break;
        case 22:
        	if(ProgramDetailsActivity.getCommentItems(this.activity)!=null && ProgramDetailsActivity.getCommentItems(this.activity).size()>0){
        		// itemCount fills the count label, followed by a fixed suffix.
        		ProgramDetailsActivity.getCountText(this.activity).setText("("+activity.itemCount+"条)");
        		// The header takes focus and the list gives it up, so focus stays on the header.
        		ProgramDetailsActivity.getListHeader(this.activity).setFocusable(true);
   	        	ProgramDetailsActivity.getListView(this.activity).setFocusable(false);
   	        	
        		// The adapter is created and bound only once. Later messages just swap its data,
        		// and the list height is set only on that first creation.
        		if(ProgramDetailsActivity.getAdapter(this.activity)==null){
        			ProgramDetailsActivity.setAdapter(this.activity, new RecommendAdapter(ProgramDetailsActivity.getContext(this.activity), ProgramDetailsActivity.getCommentItems(this.activity), ProgramDetailsActivity.getCommentListener(this.activity)));
   	        	
        			ProgramDetailsActivity.getListView(this.activity).setAdapter(ProgramDetailsActivity.getAdapter(this.activity));
   	        	
        			ProgramDetailsActivity.getAdapter(this.activity).notifyDataSetChanged();
        			ProgramDetailsActivity.setListViewHeight(ProgramDetailsActivity.getListView(this.activity));
        		}else{
        			ProgramDetailsActivity.getAdapter(this.activity).updateData(ProgramDetailsActivity.getCommentItems(this.activity), ProgramDetailsActivity.getCommentListener(this.activity));
        			ProgramDetailsActivity.getAdapter(this.activity).notifyDataSetChanged();
        		}
        	}
    		break;
        case 23:
        	// Same flow as code 22 but for related items. Both codes use the one adapter, so
        	// whichever arrives later replaces the other's data.
        	if(ProgramDetailsActivity.getRelatedItems(activity)!=null && ProgramDetailsActivity.getRelatedItems(activity).size()>0){
        		ProgramDetailsActivity.getCountText(this.activity).setText("("+activity.itemCount+"条)");
        		ProgramDetailsActivity.getListHeader(this.activity).setFocusable(true);
   	        	ProgramDetailsActivity.getListView(this.activity).setFocusable(false);
        		
        		if(ProgramDetailsActivity.getAdapter(this.activity)==null){
        			ProgramDetailsActivity.setAdapter(this.activity, new RecommendAdapter(ProgramDetailsActivity.getContext(this.activity), ProgramDetailsActivity.getRelatedItems(activity), ProgramDetailsActivity.getCommentListener(this.activity)));
   	        	
        			ProgramDetailsActivity.getListView(this.activity).setAdapter(ProgramDetailsActivity.getAdapter(this.activity));
   	        	
        			ProgramDetailsActivity.getAdapter(this.activity).notifyDataSetChanged();
        			ProgramDetailsActivity.setListViewHeight(ProgramDetailsActivity.getListView(this.activity));
        		}else{
        			ProgramDetailsActivity.getAdapter(this.activity).updateData(ProgramDetailsActivity.getRelatedItems(activity), ProgramDetailsActivity.getCommentListener(this.activity));
        			ProgramDetailsActivity.getAdapter(this.activity).notifyDataSetChanged();
        		}
        	}
			break;
        case 24:
        	// msg.obj must be a String or null. The icon loads only once an adapter exists, and
        	// null or empty is only logged.
        	String portraitId = (String)msg.obj;
      		if(portraitId!=null && portraitId.length()>0){
      			if(ProgramDetailsActivity.getAdapter(this.activity)!=null)
      				ProgramDetailsActivity.getAdapter(this.activity).loadIcon(portraitId);
      		}else{
      			ProgramDetailsActivity.getLogger(this.activity).logWarning("portraitId is null ");
      		}
        	break;
        case 25:
        	// Posted by the parse tasks when no program items were found.
        	ProgramDetailsActivity.getDirectorText(this.activity).setClickable(false);
        	ProgramDetailsActivity.getActorText(this.activity).setImageResource(R.drawable.arrow_right_dim2);
        	ProgramDetailsActivity.getEmptyText(this.activity).setTextColor(ProgramDetailsActivity.getContext(this.activity).getResources().getColor(R.color.grey));
			break;
        case 110:
        	// Codes 110 and 111 set and reset the highlight, swapping the liked and like rating
        	// icons.
        	ProgramDetailsActivity.getHighlightView(this.activity).setAlwaysHighlight();
        	ProgramDetailsActivity.getHighlightIcon(this.activity).setImageResource(R.drawable.rating_liked);
        	break;
        case 111:
        	ProgramDetailsActivity.getHighlightView(this.activity).resetHighlight();
        	ProgramDetailsActivity.getHighlightIcon(this.activity).setImageResource(R.drawable.rating_like);
        	break;
        case 112:
        	ProgramDetailsActivity.getListHeader(this.activity).setBackgroundResource(R.drawable.search_header_selector);
        	break;
        case 102:
        	// msg.obj must be a ProgramInstanceData or null. Null changes nothing.
        	ProgramInstanceData tempInst = (ProgramInstanceData)msg.obj;
        	if(tempInst!=null){
        		ProgramDetailsActivity.getFavouriteText(this.activity).setText(""+tempInst.emotion);
				ProgramDetailsActivity.getTitleText(this.activity).setText(""+tempInst.comment);
        	}
        	break;
        }
    }
}

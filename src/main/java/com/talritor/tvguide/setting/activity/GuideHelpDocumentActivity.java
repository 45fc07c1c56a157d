/*
 * Displays help text from an asset file chosen by the default locale's country, inside the
 * category-settings layout. The title and top bar are hidden, the header shows the help title, and
 * the bottom bar gets a FinishClickListener.
 */
package com.talritor.tvguide.setting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.FinishClickListener;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class GuideHelpDocumentActivity extends Activity {
	
	 /**
     * 日志对象
     */
    private Logger2 logger = LoggerFactory.getLogger();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_help_document_settings);
		ActivityStack.getInstance().pushActivity(this);
		
		ViewGroup bottomLayout = (ViewGroup)findViewById(R.id.program_category_list_bar);
		TextView contentText = (TextView)findViewById(R.id.help_document_text);
		//topLayout
		TextView titletTextView = (TextView) findViewById(R.id.program_category_communal_title);
		titletTextView.setVisibility(View.INVISIBLE);
		ViewGroup topLayout =(ViewGroup) findViewById(R.id.program_category_top_bar);
		topLayout.setVisibility(View.INVISIBLE);
		
		// add content
		TextView helpTitleText = (TextView) findViewById(R.id.catagory_setting_header_img_text);
		helpTitleText.setText(R.string.help_document);
		
		// add content
		String myCountry = Locale.getDefault().getCountry();
		// Country "CN" selects help_file_zh.txt; any other value, including an empty one, selects
		// help_file.txt.
		if(null != myCountry) {
			try {
				InputStream inputStream = null;
				if("CN".equals(myCountry)) {
					inputStream = getAssets().open("help_file_zh.txt");
				} else {
		            inputStream = getAssets().open("help_file.txt");
				}
				
				if(null != inputStream) {
					// The buffer is sized by available() and filled by a single read, then decoded
					// as GB2312, so both asset files have to be stored in that encoding.
					int size = inputStream.available();
					byte[] buffer = new byte[size];
					inputStream.read(buffer);
					inputStream.close();
					contentText.setText(new String(buffer,"GB2312"));
				}
				
			} catch (IOException e) {
				// A missing or unreadable asset leaves the text view empty and is only logged at
				// debug level.
				logger.logDebug("IOException e" + e.toString());
			}
		} 
		
		
		// back button
		bottomLayout.setOnClickListener(new FinishClickListener(this));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}	

}

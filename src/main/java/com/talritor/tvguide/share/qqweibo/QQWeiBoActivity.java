/*
 * Runs a Tencent Weibo share screen. onCreate reads a token and a user id from the launching
 * intent's extras, binds one text field and four buttons, and routes every button to one shared
 * click listener. The static methods let that listener, which is built with this activity, read
 * the private fields and turn a JSON status reply into a "name: text" line. The activity is pushed
 * onto ActivityStack when created and removed when destroyed.
 */
package com.talritor.tvguide.share.qqweibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.QQWeiBoClickListener;
import com.talritor.tvguide.R;

import org.json.JSONException;
import org.json.JSONObject;

public class QQWeiBoActivity extends Activity {

    private EditText contentInput;
    private Button firstButton, secondButton, thirdButton;
    private String accessToken;
    private String userId;
    private Button fourthButton = null;
    
    /**
     * Gives the click listener access to the activity's input field.
     */
    public static EditText getContentInput(QQWeiBoActivity activity) {
        // Returns null if called before onCreate has bound the view.
        return activity.contentInput;
    }
    /**
     * The activity argument is not read; the string is only forwarded to formatStatus.
     */
    public static String parseStatus(QQWeiBoActivity activity, String StatusStr) {
        return formatStatus(StatusStr);
    }
    /**
     * private method, only QQWeiBoActivity can use it
     */
    private static String formatStatus(String statusStr) {
        String status = null;
        
        // Null or empty input skips parsing and yields null. Example:
        // {"data":{"name":"a","text":"hi"}} gives "a: hi".
        if (null != statusStr && statusStr.length() != 0) {
            StringBuffer sb = new StringBuffer();
            try {
                JSONObject dataJson = new JSONObject(statusStr).getJSONObject("data");
                sb.append(dataJson.getString("name")).append(": ");
                sb.append(dataJson.getString("text"));
            } catch (JSONException e) {
                // A malformed reply, or one without the data object, name or text, also yields
                // null, so callers must handle null on both paths.
                e.printStackTrace();
                return null;
            }
            
            status = sb.toString();
        }
        return  status;
    }
    
    /**
     * get member variable
     */
    public static String getAccessToken(QQWeiBoActivity activity) {
        return activity.accessToken;
    }
    public static String getUserId(QQWeiBoActivity activity) {
        return activity.userId;
    }
    

    /**
     * Created during construction, before onCreate has run, so the views and extras it needs must
     * be read through the static getters at click time.
     */
    private View.OnClickListener clickListener = new QQWeiBoClickListener(QQWeiBoActivity.this);

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	MobeeLog.logAlloc(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qqweibo_main);
        ActivityStack.getInstance().pushActivity(this);

        Intent intent = getIntent();
        // getExtras() returns null when the intent has no extras, so the launcher must supply the
        // bundle; a missing key only leaves the field null.
        accessToken = intent.getExtras().getString("qq_access_token");
        userId = intent.getExtras().getString("qq_user_id");
        
        contentInput = (EditText) findViewById(R.id.content_input);
        firstButton = (Button) findViewById(R.id.content_send);
        secondButton = (Button) findViewById(R.id.pic_send);
        thirdButton = (Button) findViewById(R.id.data_get_home);
        fourthButton = (Button) findViewById(R.id.get_content);
        
        firstButton.setOnClickListener(clickListener);
        secondButton.setOnClickListener(clickListener);
        thirdButton.setOnClickListener(clickListener);
        fourthButton.setOnClickListener(clickListener);
        
    }

    @Override
    protected void onDestroy() {
        // Undoes the push made in onCreate, before the superclass teardown.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    
}

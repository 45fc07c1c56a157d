package com.talritor.tvguide.share.sinaweibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.ClearTextClickListener;
import com.talritor.tvguide.DismissErrorClickListener;
import com.talritor.tvguide.R;
import com.talritor.tvguide.ShareActivityCallback;
import com.talritor.tvguide.ShareLauncher;
import com.talritor.tvguide.ShareMessageHandler;
import com.talritor.tvguide.ShareTextWatcher;

import java.io.File;

/**
 * The Sina Weibo share screen: the text to post with the count of characters left of 140, an
 * optional picture and the programme annotation. Send posts through ShareLauncher
 * (statuses/upload.json with a picture, statuses/update.json without); the outcome comes back
 * through ShareActivityCallback.
 */
public class ShareActivity extends Activity {

	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_PIC_PATH = "pic_path";
	public static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String EXTRA_TOKEN_SECRET = "token_secret";
	public static final String EXTRA_ANNOTATIONS = "annotations";

	private EditText contentEditText;
	private TextView textCountView;
	private Button sendButton;
	private ProgressDialog progressDialog;
	private Handler handler;
	private View attachmentView;
	private String attachment = "";
	private String annotations = "";
	private String accessToken = "";
	private String tokenSecret = "";

	public static EditText getContentEditText(ShareActivity activity) {
		return activity.contentEditText;
	}

	public static TextView getTextCountView(ShareActivity activity) {
		return activity.textCountView;
	}

	public static Button getSendButton(ShareActivity activity) {
		return activity.sendButton;
	}

	public static ProgressDialog getProgressDialog(ShareActivity activity) {
		return activity.progressDialog;
	}

	public static Handler getHandler(ShareActivity activity) {
		return activity.handler;
	}

	public static View getAttachmentView(ShareActivity activity) {
		return activity.attachmentView;
	}

	public static String setAttachment(ShareActivity activity, String path) {
		activity.attachment = path;
		return path;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_share);
		handler = new ShareMessageHandler(this);

		Intent intent = getIntent();
		String content = intent.getStringExtra(EXTRA_CONTENT);
		attachment = valueOf(intent.getStringExtra(EXTRA_PIC_PATH));
		accessToken = valueOf(intent.getStringExtra(EXTRA_ACCESS_TOKEN));
		tokenSecret = valueOf(intent.getStringExtra(EXTRA_TOKEN_SECRET));
		annotations = valueOf(intent.getStringExtra(EXTRA_ANNOTATIONS));

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.share_upload_tip));
		progressDialog.setCancelable(false);

		contentEditText = (EditText) findViewById(R.id.weibo_share_content);
		textCountView = (TextView) findViewById(R.id.weibo_share_text_count);
		sendButton = (Button) findViewById(R.id.weibo_share_send);
		attachmentView = findViewById(R.id.weibo_share_attachment);

		contentEditText.addTextChangedListener(new ShareTextWatcher(this));
		contentEditText.setText(content == null ? "" : content);
		contentEditText.setSelection(contentEditText.getText().length());

		// Without a picture file the attachment stays hidden and the text is posted alone.
		if (attachment.length() > 0 && new File(attachment).exists()) {
			((ImageView) findViewById(R.id.weibo_share_picture)).setImageBitmap(BitmapFactory.decodeFile(attachment));
			attachmentView.setVisibility(View.VISIBLE);
		} else {
			attachment = "";
			attachmentView.setVisibility(View.GONE);
		}

		// Tapping the count offers to clear the text, tapping the picture offers to drop it.
		textCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ShareActivity.this).setTitle(R.string.share_delete_title)
						.setMessage(R.string.share_delete_msg)
						.setPositiveButton(R.string.ok, new ClearTextClickListener(ShareActivity.this))
						.setNegativeButton(R.string.cancel, null).create().show();
			}
		});
		attachmentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ShareActivity.this).setTitle(R.string.share_delete_title)
						.setMessage(R.string.share_delete_msg)
						.setPositiveButton(R.string.ok, new DismissErrorClickListener(ShareActivity.this))
						.setNegativeButton(R.string.cancel, null).create().show();
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		findViewById(R.id.weibo_share_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private static String valueOf(String s) {
		return s == null ? "" : s;
	}

	private void send() {
		Weibo weibo = Weibo.getInstance();
		if (accessToken.length() > 0) {
			weibo.setAccessToken(new AccessToken(accessToken, tokenSecret));
		}
		WeiboParameters params = new WeiboParameters();
		params.add("source", Weibo.getAppKey());
		params.add("status", contentEditText.getText().toString());
		String url;
		if (attachment.length() > 0) {
			params.add("pic", attachment);
			url = Weibo.SERVER + "statuses/upload.json";
		} else {
			url = Weibo.SERVER + "statuses/update.json";
		}
		if (annotations.length() > 0) {
			params.add("annotations", annotations);
		}
		// The token goes along as a parameter, as MyWeiboManager sends it.
		if (accessToken.length() > 0) {
			params.add("access_token", accessToken);
		}
		handler.sendEmptyMessage(0);
		new ShareLauncher(weibo).execute(this, url, params, "POST", new ShareActivityCallback(this));
	}
}

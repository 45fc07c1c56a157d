package com.talritor.tvguide.scan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talritor.tvguide.CancelClickListener3;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.PlanarYuvLuminanceSource;
import com.talritor.tvguide.R;
import com.talritor.tvguide.ScanCamera;

/**
 * The QR code scanner: shows the camera preview, decodes preview frames one at a time with zxing
 * until a QR code is read, then returns its text to the caller as the extra "result"
 * (RESULT_OK). Cancel returns RESULT_CANCELED.
 */
public class ScanQRCodeActivity extends Activity implements SurfaceHolder.Callback {

	static final int MSG_DECODE = 1;
	static final int MSG_AUTO_FOCUS = 2;

	private final ScanCamera camera = new ScanCamera();
	private final QRCodeReader reader = new QRCodeReader();
	private final Handler handler = new DecodeHandler(this);
	private SurfaceHolder holder;
	private boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_qrcode);
		findViewById(R.id.scan_cancel).setOnClickListener(new CancelClickListener3(this));
		holder = ((SurfaceView) findViewById(R.id.scan_preview)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a camera there is nothing to scan: the caller gets RESULT_CANCELED.
		if (!camera.open(holder)) {
			Toast.makeText(this, R.string.scan_no_camera, Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return;
		}
		camera.startPreview();
		camera.requestPreviewFrame(handler, MSG_DECODE);
		camera.requestAutoFocus(handler, MSG_AUTO_FOCUS);
	}

	@Override
	protected void onPause() {
		handler.removeMessages(MSG_DECODE);
		handler.removeMessages(MSG_AUTO_FOCUS);
		camera.close();
		super.onPause();
	}

	/** Decodes one luminance frame; null when it holds no readable QR code. */
	static String decode(QRCodeReader reader, byte[] data, int width, int height) {
		try {
			PlanarYuvLuminanceSource source = new PlanarYuvLuminanceSource(data, width, height, 0, 0, width, height);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (NotFoundException e) {
			return null;
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	final void onFrame(byte[] data, int width, int height) {
		if (done) {
			return;
		}
		String text = data == null ? null : decode(reader, data, width, height);
		if (text == null) {
			// Nothing readable in this frame: ask for the next one.
			camera.requestPreviewFrame(handler, MSG_DECODE);
			return;
		}
		done = true;
		Intent result = new Intent();
		result.putExtra("result", text);
		setResult(RESULT_OK, result);
		finish();
	}

	final void onFocus() {
		// Focus is kept running while the scanner waits for a code.
		if (!done) {
			camera.requestAutoFocus(handler, MSG_AUTO_FOCUS);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}

	private static final class DecodeHandler extends Handler {
		private final ScanQRCodeActivity activity;

		DecodeHandler(ScanQRCodeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DECODE) {
				activity.onFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
			} else if (msg.what == MSG_AUTO_FOCUS) {
				activity.onFocus();
			}
		}
	}
}

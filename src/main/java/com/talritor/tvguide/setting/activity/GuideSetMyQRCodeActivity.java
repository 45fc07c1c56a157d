/*
 * Shows the signed-in user's QR code screen. onCreate fills in the display name, using the
 * nickname or else the username, and sets a portrait, then starts QRCodeLoadRunnable on a new
 * thread. The portrait comes from a cached file when one decodes; otherwise a download is queued
 * through the inherited manager, with QRCodeDownloadCallback receiving the result. The QR text,
 * the QR bitmap, the views, the user id and the handler are private fields that outside code
 * reaches only through the static getters and setters. createQrBitmap turns a string into a
 * black-and-white bitmap, and saveQrCodeToSdCard writes a bitmap out as a PNG.
 */
package com.talritor.tvguide.setting.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.talritor.common.BasicActivity;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.QRCodeCloseClickListener;
import com.talritor.tvguide.QRCodeDownloadCallback;
import com.talritor.tvguide.QRCodeLoadRunnable;
import com.talritor.tvguide.QRCodeMessageHandler;
import com.talritor.tvguide.QRCodeShareClickListener;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TVGuideManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 我的二维码界面
 */
public class GuideSetMyQRCodeActivity extends BasicActivity {

	private TextView title;

	@SuppressLint("HandlerLeak")
	private Handler handler = new QRCodeMessageHandler(this);

	private RelativeLayout qrLayout = null;

	private ImageView qrImage;

	private TextView nameText = null;

	private ImageView portraitImage = null;

	private ImageView saveButton = null;

	private String userId = null;

	private Bitmap qrBitmap = null;

	private View.OnClickListener saveClickListener = new QRCodeShareClickListener(
			this);

	private String qrText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_main_set_myqrcode);
		// TVGuideManager is initialised only when no instance exists yet, so reopening this screen
		// reuses the existing one.
		if (TVGuideManager.getInstance() == null) {
			TVGuideManager.init(this);
		}

		// close
		final ViewGroup cancelButton = (ViewGroup) findViewById(R.id.header_cancel);
		cancelButton.setOnClickListener(new QRCodeCloseClickListener(this));

		// qr code
		qrLayout = (RelativeLayout) findViewById(R.id.store_my_qr_code_layout);

		title = (TextView) findViewById(R.id.header_title_text);
		title.setText(R.string.store_my_qr_code);

		// qr
		qrImage = (ImageView) findViewById(R.id.my_qr_code_image);

		// name
		nameText = (TextView) findViewById(R.id.my_name);

		// portrait
		portraitImage = (ImageView) findViewById(R.id.my_qr_code_icon);

		// share
		saveButton = (ImageView) findViewById(2131099900);
		saveButton.setOnClickListener(saveClickListener);

		// get account
		userId = AccountPrefs.getAccountValue(this, "userid");
		String name = AccountPrefs.getAccountValue(this, "nickname");
		// A null or empty nickname falls back to the username, and that value is passed to the
		// name view as it is.
		if (name == null || "".equals(name)) {
			name = AccountPrefs.getAccountValue(this, "username");
		}

		// set name
		nameText.setText(name);

		// portrait--------------------------------
		// 1. get id and version
		String portraitId = AccountPrefs.getAccountValue(this, "portrait_id");
		String portraitVersion = AccountPrefs.getAccountValue(this,
				"portrait_version");

		// 2. without a portrait id or user id, show the default icon
		if (TextUtils.isEmpty(portraitId) || "0".equals(portraitId) ||
				userId == null || userId.length() <= 0) {
			// portraitImage
			portraitImage.setImageResource(R.drawable.img_none_icon4);
		} else {
			// bm stays null when there is no cached path, when the file does not decode, or when
			// decoding runs out of memory; each of these cases falls through to the download
			// branch.
			Bitmap bm = null;

			// check if logo has been saved
			String logoFileName = AppStorage.getTvGuideString(this,
					"user_icon_path" + userId);
			// The cached path is stored per user under "user_icon_path" plus the user id, e.g.
			// user 17 is read from "user_icon_path17".
			if (logoFileName != null) {
				try {
					bm = BitmapFactory.decodeFile(logoFileName);
				} catch (OutOfMemoryError e) {
					// The OutOfMemoryError is swallowed after a collection is requested, which
					// leaves bm null so the portrait is downloaded instead.
					System.gc();
				}
			}
			// if logo has been exist, then read it
			if (bm != null) {
				portraitImage.setImageBitmap(bm);
			} else {
				// get download url
				String portraitName = portraitId + "_" + portraitVersion;
				// The file goes to the per-user portrait path, and requestCallback receives the
				// outcome of the download.
				String url = ApiUrls2.getDownloadPortraitUrl(portraitName);

				// get saved logo uri
				String mobeeDir = AppStorage.getPortraitIconUri(userId);

				// download
				manager.downloadFile(url, mobeeDir, false, false, false,
						requestCallback);
			}
		}

		// 3. get qr bitmap.
		new Thread(new QRCodeLoadRunnable(this)).start();
	}

	public static String getQrText(GuideSetMyQRCodeActivity activity) {
		return activity.qrText;
	}

	public static String setQrText(GuideSetMyQRCodeActivity activity,
			String text) {
		activity.qrText = text;
		return text;
	}

	public static Bitmap getQrBitmap(GuideSetMyQRCodeActivity activity) {
		return activity.qrBitmap;
	}

	public static Bitmap setQrBitmap(GuideSetMyQRCodeActivity activity,
			Bitmap bitmap) {
		activity.qrBitmap = bitmap;
		return bitmap;
	}

	public static ImageView getQrImage(GuideSetMyQRCodeActivity activity) {
		return activity.qrImage;
	}

	public static RelativeLayout getQrLayout(GuideSetMyQRCodeActivity activity) {
		return activity.qrLayout;
	}

	public static String getUserId(GuideSetMyQRCodeActivity activity) {
		return activity.userId;
	}

	public static ImageView getPortraitImage(GuideSetMyQRCodeActivity activity) {
		return activity.portraitImage;
	}

	public static Handler getHandler(GuideSetMyQRCodeActivity activity) {
		return activity.handler;
	}

	public static void saveQrCodeToSdCard(GuideSetMyQRCodeActivity activity,
			Bitmap bm) {
		final String fileName = "蜜蜂导视_我的二维码.png";
		File storageDir = null;
		// External storage is used when it is mounted; otherwise DeviceUtils picks a directory. A
		// null directory ends the method with no file written and no toast.
		if (DeviceUtils.isSdCardMounted()) {
			storageDir = Environment.getExternalStorageDirectory();
		} else {
			storageDir = DeviceUtils.getLargestStorageDir();
		}

		if (storageDir == null) {
			return;
		}

		File myCaptureFile = new File(storageDir, fileName);
		// Any earlier copy is deleted so that the PNG is written to a fresh file under the same
		// fixed name.
		if (myCaptureFile.exists()) {
			myCaptureFile.delete();
		}
		FileOutputStream bos;
		try {
			bos = new FileOutputStream(myCaptureFile);
			// PNG is lossless, so the quality of 100 does not change the output. A false return
			// closes the stream and throws, which the catch below turns into a silent return.
			if (!bm.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
				bos.close();
				throw new IOException("PNG compress failed");
			}

			// 将一个指定的颜色填充到画布中
			Paint pntTemp = new Paint();
			pntTemp.setColor(Color.BLACK);

			final int width = bm.getWidth();
			final int height = bm.getHeight();
			// 生成一个新的位图，并且制定它的大小和每个像素点所使用的颜色
			Bitmap mSrcBitmapTemp = Bitmap.createBitmap(width, height,
					bm.getConfig());

			// 创建一个画布，设置mSrcBitmapTemp为画布的内容，画布上所有的操作都将在mSrcBitmapTemp上体现
			Canvas cvsTemp = new Canvas(mSrcBitmapTemp);
			// 用画刷颜色填充满画布
			cvsTemp.drawRect(0, 0, width, height, pntTemp);
			// 将bm放到画布内
			cvsTemp.drawBitmap(bm, 0, 0, pntTemp);
			bos.flush();
			bos.close();

		} catch (Exception ex) {
			// Every failure, including the compress failure above, ends here without a message, so
			// the toast appears only after a write that raised no exception.
			return;
		}

		Toast toast = Toast.makeText(activity, "您的二维码保存在sd卡中，文件名为："
				+ fileName, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Although it is declared after the methods, this instance field is initialised when the
	 * activity is constructed, so it is already non-null when onCreate passes it to downloadFile.
	 */
	private RequestServiceCallback requestCallback = new QRCodeDownloadCallback(
			this);

	/**
	 * Encodes id as a QR code with ZXing at a requested 300 by 300 and copies the result into an
	 * opaque ARGB_8888 bitmap; it throws WriterException when encoding fails, and it does not
	 * check id itself.
	 */
	public static Bitmap createQrBitmap(String id) throws WriterException {

		final int width = 300;
		final int height = 300;
		MultiFormatWriter writer = new MultiFormatWriter();

		BitMatrix matrix = writer.encode(id, BarcodeFormat.QR_CODE, width,
				height);

		// The size is read back from the returned matrix rather than from the constants, so the
		// pixel array always matches the matrix.
		int matrixWidth = matrix.getWidth();
		int matrixHeight = matrix.getHeight();

		// set bits black, others white
		int[] pixels = new int[matrixWidth * matrixHeight];

		// The pixels are stored row-major: module (x, y) goes to index y * matrixWidth + x, e.g. x
		// = 5, y = 2 in a 300-wide matrix lands at index 605. Set modules become opaque black and
		// all others opaque white.
		for (int y = 0; y < matrixHeight; y++) {
			for (int x = 0; x < matrixWidth; x++) {
				if (matrix.get(x, y)) {
					pixels[y * matrixWidth + x] = 0xff000000;
				} else {
					pixels[y * matrixWidth + x] = 0xffffffff;
				}
			}

		}

		Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight,
				Bitmap.Config.ARGB_8888);

		// The stride matrixWidth makes each row of the array fill exactly one bitmap row.
		bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth,
				matrixHeight);

		return bitmap;
	}
}

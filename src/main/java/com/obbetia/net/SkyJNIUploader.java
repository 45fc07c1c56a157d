/*
 * Uploads a file through native code, passing the userID and session stored at construction along
 * with each file name; pause, resume and cancel go straight to native methods. Native results come
 * back through the jni_cb_ methods, which forward them to uploadListener when it is set. The
 * SFLUploader library is loaded when the class is initialized.
 */
package com.obbetia.net;

public class SkyJNIUploader extends SkyUploader {

	protected String userID = null;
	protected String session = null;

	public SkyJNIUploader(SkyUploadListener listener, String userID,
			String session) {
		super(listener);

		this.session = session;
		this.userID = userID;
	}

	@Override
	public void upload(String fileName) {
		jni_upload(fileName, this.userID, this.session);

	}

	@Override
	public void pause() {
		jni_pause();
	}

	@Override
	public void resume() {
		jni_resume();
	}

	@Override
	public void cancel() {
		jni_cancel();
	}

	private native void jni_upload(String fileName, String userID,
			String session);

	private native void jni_cancel();

	private native void jni_resume();

	private native void jni_pause();

	public void jni_cb_onFailed(String error) {
		if (this.uploadListener != null) {
			this.uploadListener.onFailed(error);
		}
	}

	/**
	 * The single fraction is dropped; only the two-value form reaches the listener.
	 */
	public void jni_cb_onUpload(float complete) {

	}

	public void jni_cb_onUpload(float finished, float total) {
		if (this.uploadListener != null) {
			this.uploadListener.onUploaded(finished, total);
		}
	}

	public void jni_cb_onFinished(String uploadFile) {
		if (this.uploadListener != null) {
			this.uploadListener.onFinished(uploadFile);
		}
	}

	static {
		System.loadLibrary("SFLUploader");
	}
}

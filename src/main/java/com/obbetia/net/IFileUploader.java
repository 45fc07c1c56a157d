package com.obbetia.net;

/**
 * Uploads local files either asynchronously with a listener or blocking through upload(String),
 * which returns a String.
 */
public interface IFileUploader {

	/**
	 * Progress comes as one float, or as done and total counts; onFinished receives a path.
	 */
	public interface IUploaderListener{
		public void onUpload(float downloaded);
		public void onUpload(long downloaded,long totalSize);
		public void onFinished(String path);
	}

	/**
	 * init the context for uploader
	 * @param context
	 */
	public void init(String context);

	/**
	 * upload the file
	 * @param path: the local path where the file needed to upload is staying at
	 * @param listener: the upload event's listener
	 * */
	public void upload(String path,IUploaderListener listener);

	/**
	 * upload the file, and this function will block the caller thread until the upload operation done
	 * @param path : the local path where the file needed to upload is staying at
	 */
	public String upload(String path) throws Exception;

	public void pause();

	public void resume();

	/** a flag to info if receiver still has tasks can upload*/
	public boolean hasTask();
}

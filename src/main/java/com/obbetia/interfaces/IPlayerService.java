/*
 * Declares playback control: play by full path or by MediaType and URL, then seek, skip, pause,
 * resume, stop, rotate, zoom, or start an app.
 */
package com.obbetia.interfaces;

import com.obbetia.media.IMediaPlayer.MediaType;

public interface IPlayerService {
	public void seek(int time);
	public void ffw();
	public void rew();
	public void play(String fullPath);
	public void play(MediaType type, String url);
	public void stop();
	public void pause();
	public void resume();
	public void next();
	public void prev();
	public void rotate(float direction);
	public void zoom(float factor);
	public void startApp(String packageName,String clsName);
}

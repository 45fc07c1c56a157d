/*
 * Completion listener that rewinds a finished media player to position 0 so it can play again; the
 * activity argument is ignored.
 */
package com.talritor.tvguide;

import android.media.MediaPlayer;

import com.talritor.tvguide.scan.activity.ScanQRCodeActivity;

public final class RestartOnCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  public RestartOnCompletionListener(ScanQRCodeActivity activity)
  {
  }

  @Override
  public final void onCompletion(MediaPlayer mediaPlayer)
  {
    mediaPlayer.seekTo(0);
  }
}

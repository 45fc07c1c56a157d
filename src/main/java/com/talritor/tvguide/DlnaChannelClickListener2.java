/*
 * Click listener for a channel whose title holds its numeric id. It fills an EpgInfo with the
 * title as id and the subtitle as name, then parses the title and passes that number to
 * changeTvPlayById on the DlnaDmcServiceInterface singleton.
 */
package com.talritor.tvguide;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.dlna.server.EpgInfo;
import com.android.dlna.server.services.dmc.DlnaDmcServiceInterface;

final class DlnaChannelClickListener2 implements View.OnClickListener
{
    private ContentEntry channel;
    
    DlnaChannelClickListener2(ContentEntry channel)
    {
        this.channel = channel;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view)
    {
        // A missing channel or an empty title makes the click do nothing.
        if ((this.channel != null) && (!TextUtils.isEmpty(this.channel.title)))
        {
            EpgInfo epgInfo = new EpgInfo();
            try
            {
                epgInfo.setChannelID(this.channel.title);
            }
            catch (Exception e)
            {
                // If setting the id throws, "-1" is stored instead.
                epgInfo.setChannelID("-1");
            }
            epgInfo.setChannelName(this.channel.subtitle);
            // A non-numeric title skips the channel change.
            try
            {
                DlnaDmcServiceInterface.getInstance().changeTvPlayById(Integer.parseInt(this.channel.title));
            }
            catch (NumberFormatException e)
            {
                Log.w("dlna", "invalid channel id: " + this.channel.title);
                return;
            }
            // Logged only after changeTvPlayById returns for a numeric title.
            Log.i("dlna", "dlna change Tv play! " + this.channel.title);
        }
    }
}

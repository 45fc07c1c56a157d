/*
 * Resolves the activity's configured host to an address off the calling thread and stores it on
 * the activity. The address's text form is saved as "server_ip" in the "client_config" settings.
 * If resolution fails, host falls back to AppConfig2's serverIp, which is also copied into
 * hostInfo.ipAddress.
 */
package com.talritor.tvguide;

import android.util.Log;

import com.talritor.common.BasicActivity;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class ServerAddressResolver implements Runnable {
   private BasicActivity activity;

   public ServerAddressResolver(BasicActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      try {
         // A configured "host:port" is resolved by its host name.
         String name = this.activity.host;
         // Only a single colon after the first character is stripped, e.g. "host:8080" becomes
         // "host"; a name with several colons is passed whole.
         if (name != null && name.indexOf(':') > 0 && name.indexOf(':') == name.lastIndexOf(':')) {
            name = name.substring(0, name.indexOf(':'));
         }
         // getByName may block on a lookup and throws UnknownHostException when the name cannot be
         // resolved, which sends control to the fallback below.
         this.activity.hostAddress = InetAddress.getByName(name);
         String ip = this.activity.hostAddress
               .getHostAddress();
         ConfigStore.setConfig(BasicActivity.getContext(this.activity)
               .getContentResolver(), "client_config",
               "server_ip", ip);
      }
      catch (UnknownHostException e) {
         e.printStackTrace();
         this.activity.host = AppConfig2.getInstance(
               BasicActivity.getContext(this.activity)).serverIp;
         this.activity.hostInfo.ipAddress = this.activity.host;
         Log.i("hostServer", "http hostServer UnknownHostException: " +
               e.getMessage() + " hostServer: " + this.activity.hostAddress);
      }
   }

}

/*
 * Builds the protocol list once at construction from the MEDIA_PROTOCOL config value split on '|',
 * then answers exact membership checks against it.
 */
package com.obbetia.device;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.logger.Logger;

import java.util.ArrayList;

/**
 * 支持的协议列表,由SkyGeneralConfig中的MEDIA_PROTOCOL配置生成,以'|'分隔
 */
public class TVModels {
    ArrayList<String> supportedProtocols = null;
    public TVModels(){
        supportedProtocols = new ArrayList<String>();
        String returnStr = SkyGeneralConfig.getConfig("MEDIA_PROTOCOL");
        // A null or empty config leaves the list empty, so checkProtocol returns false for any
        // input.
        if(null == returnStr || "".equals(returnStr))
            return;

        // split takes a regex, hence the escaped pipe: "a|b" yields "a" and "b".
        String[] filterProtocols = returnStr.split("\\|");
        for(int j = 0; j < filterProtocols.length; j++)
        {
            String filterProtocol = filterProtocols[j];
            Logger.info("----filterPacName----: " + filterProtocol);
            supportedProtocols.add(filterProtocol);

        }
    }
    public boolean checkProtocol(String protocol){
        return supportedProtocols.contains(protocol);
    }
}

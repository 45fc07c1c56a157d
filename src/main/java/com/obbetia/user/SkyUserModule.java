/*
 * Holds one history entry as four strings and converts it to and from SkyData text under the four
 * key constants, so the output of toString can be given back to the string constructor.
 */
package com.obbetia.user;

import com.obbetia.utils.SkyData;

public class SkyUserModule {
    /**
     * SkyUserService looks up these same keys when it checks history entries returned by the
     * remote service.
     */
    public static final String MODULE = "moduleName";
    public static final String SOURCE="sourceName";
    public static final String DATA="moduleData";
    public static final String INFO="moduleInfo";
    public String moduleName = "";
    public String sourceName = "";
    public String moduleData = "";
    public String moduleInfo = "";
    
    public SkyUserModule() {
        super();
    }
    public SkyUserModule(String userHistoryModuleString) {
        super();
        SkyData moduleData = new SkyData(userHistoryModuleString);
        moduleName=  moduleData.getString(MODULE);
        sourceName=moduleData.getString(SOURCE);
        this.moduleData=moduleData.getString(DATA);
        this.moduleInfo=moduleData.getString(INFO);
    }
    @Override
    public String toString() {
        SkyData moduleData = new SkyData();
        moduleData.add(MODULE, moduleName);
        moduleData.add(SOURCE, sourceName);
        moduleData.add(DATA, this.moduleData);
        moduleData.add(INFO, moduleInfo);
        return moduleData.toString();
    }
}

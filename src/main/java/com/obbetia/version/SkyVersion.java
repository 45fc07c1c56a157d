/*
 * Reports version data: a fixed SDK version plus the versions of installed apps, each paired with
 * a revision string read by SVNReader. getAllPackageVersions builds a list from the installed-app
 * query for one category. getVersion looks up a single package and leaves its revision empty. Both
 * methods query a SkyAppService built from SkyContext.context.
 */
package com.obbetia.version;

import com.obbetia.app.SkyAppInfo;
import com.obbetia.app.SkyAppService;
import com.obbetia.logger.Logger;
import com.obbetia.ui.SkyContext;
import com.obbetia.utils.SVNReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkyVersion
{
    /**
     * Equals 1*1000000 + 21*1000 + 4, the numeric form of the version string below.
     */
    public static final int versionCode = 1021004;
    public static final String version = "1.21.4";

    /**
     * Plain record of one module's version; its fields are public and mutable.
     */
    static public class SkyVersionInfo
    {
        public String moduleName;
        public String versionString;
        public String svnVersion;
        public int versionCode;

        public SkyVersionInfo ( String moduleName, String versionString, String svnVersion, int versionCode )
        {
            this.moduleName = moduleName;
            this.versionString = versionString;
            this.svnVersion = svnVersion;
            this.versionCode = versionCode;
        }
    }

    /**
     * The SDK is always the first entry; only installed packages in catogrie whose names start
     * with com.obbetia follow.
     */
    public static List<SkyVersionInfo> getAllPackageVersions ( String catogrie )
    {
        // first, get all installed packages that started with "com.obbetia"
        List<SkyVersionInfo> infos = new ArrayList<SkyVersionInfo> ();
        // scan svn info
        HashMap<String, SVNReader.SVNInfo> svnInfos = SVNReader.getSVNInfo ();
        if ( svnInfos == null )
        {
            Logger.warning ( "failed to read svn infos" );
        }
        // A null map, or a map without the SkySDK key, yields an empty revision instead of an
        // error. The same rule applies to each app added below.
        infos.add ( new SkyVersionInfo ( "SkySDK", version, ( svnInfos == null ? "" : ( svnInfos.get ( "SkySDK" ) == null ? ""
                : svnInfos.get ( "SkySDK" ).SVNVersion ) ), versionCode ) );
        SkyAppService appService = new SkyAppService ( SkyContext.context );
        List<SkyAppInfo> appInfos = appService.getInstalledApp ( catogrie );
        for ( SkyAppInfo info : appInfos )
        {
            // The prefix test is case-sensitive and also admits names such as com.obbetiax.
            if ( info.pname.startsWith ( "com.obbetia" ) )
            {
                infos.add ( new SkyVersionInfo ( info.pname, info.versionName, ( svnInfos == null ? ""
                        : ( svnInfos.get ( info.pname ) == null ? "" : svnInfos.get ( info.pname ).SVNVersion ) ),
                        info.versionCode ) );
            }
        }
        return infos;
    }

    public static SkyVersionInfo getVersion ( String pname )
    {
        SkyAppService appService = new SkyAppService ( SkyContext.context );
        SkyAppInfo info = appService.getAppInfo ( pname );
        // No revision lookup is made here, so svnVersion is always empty.
        return new SkyVersionInfo ( info.pname, info.versionName, "", info.versionCode );
    }
}

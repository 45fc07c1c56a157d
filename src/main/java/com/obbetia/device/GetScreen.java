package com.obbetia.device;

public class GetScreen {
    static{
        // A missing library is ignored here, so getScreenImage then throws UnsatisfiedLinkError.
        try{
            System.loadLibrary("JLibGetScreen");
        } catch (UnsatisfiedLinkError e)
        {
        }

    }

    public native java.lang.String getScreenImage(java.lang.String directory,int quality, java.lang.String name);
}

package com.obbetia.device;

public class GetScreen {
    static{
        // A missing library is only logged here, so getScreenImage then throws UnsatisfiedLinkError.
        try{
            System.loadLibrary("JLibGetScreen");
        } catch (UnsatisfiedLinkError e)
        {
            e.printStackTrace();
        }

    }

    public native java.lang.String getScreenImage(java.lang.String directory,int quality, java.lang.String name);
}

/*
 * Empty base listener; subclasses override onProgress to receive byte counts.
 */
package com.talritor.tvguide;

public class ProgressListener {
	
	public ProgressListener() 
	{
        super();
    }

	public void onProgress(int increase)
	{
		
	}
}

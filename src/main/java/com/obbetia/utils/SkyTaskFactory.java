package com.obbetia.utils;

import com.obbetia.net.SkyDownloadTask;
import com.obbetia.net.SkySFLUploadTask;

/**
 * 关键：这个类是用来生成，解析的任务
 */
public class SkyTaskFactory {

    /**
     * 根据字符串来生成真实的任务，实现任务和字符串序列化
     * Creates a real task from its serialized string.
     * 
     * @param taskstring,it can be a task when write by toString()
     * @return the task, or null if the type is unknown
     */
    public static SkyTask createTaskFromString(String taskstring) {
	SkyTask task = null;
	SkyDataDecomposer decomposer = new SkyDataDecomposer(taskstring);
	String classname = decomposer.getStringValue("type");
	if (classname.equals("DOWNLOAD"))
	{
	    task = new SkyDownloadTask(taskstring);
	}
	if (classname.equals("SFLUpload"))
	{
	    task = new SkySFLUploadTask(taskstring);
	}
	return task;
    }
}

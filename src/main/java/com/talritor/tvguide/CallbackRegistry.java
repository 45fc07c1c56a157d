/*
 * Hands out integer ids for running AbstractTask and DownloadTask objects, so callers can later
 * forget them or cancel them by id or all at once. Both maps draw ids from one counter that cycles
 * through 1 to 9999. Cancelling first calls markFinished or cancel on each entry and then drops
 * it, while remove only drops it. Every method is synchronized.
 */
package com.talritor.tvguide;

import android.util.SparseArray;

public final class CallbackRegistry {
    private static CallbackRegistry instance = null;
    private SparseArray tasks = null;
    private SparseArray handles = null;
    private static int lastId = 0;
    
    private CallbackRegistry()
    {
        // Resets the shared counter, so the first id issued is 1.
        lastId = 0;
        tasks = new SparseArray();
        handles = new SparseArray();
    }

    public static synchronized CallbackRegistry getInstance()
    {
    	CallbackRegistry cb = instance;
        if(cb == null)
        {
            cb = new CallbackRegistry();
            instance = cb;
        }
        return instance;
    }

    /**
     * Increments the counter and wraps on reaching 10000, so ids run from 1 to 9999 and 0 is never
     * issued. Example: lastId 9999 becomes 10000, is reset, and 1 is returned. When a reused id is
     * registered, put replaces whatever entry still holds it.
     */
    private synchronized int generateId()
    {
        int i = lastId;
        i++;
        lastId = i;
        if(lastId >= 10000)
        {
            lastId = 1;
            i = lastId;
        }
        return i;
    }

    public final synchronized int registerHandle(DownloadTask downloadtask)
    {
        int i = generateId();
        if(handles == null)
            handles = new SparseArray();
        handles.put(Integer.valueOf(i), downloadtask);
        return i;
    }

    public final synchronized int registerTask(AbstractTask abstracttask)
    {
        int i = generateId();
        if(tasks == null)
            tasks = new SparseArray();
        tasks.put(Integer.valueOf(i), abstracttask);
        return i;
    }

    public final synchronized void removeTask(int i)
    {
        if(tasks != null && tasks.indexOfKey(i) >= 0)
            tasks.remove(i);
    }

    /**
     * Each task is marked finished before the map is cleared. Indexing by position works because
     * nothing is removed until the loop ends.
     */
    public final synchronized void cancelAllTasks()
    {
        if(tasks != null && tasks.size() > 0)
        {
            for(int i = 0; i < tasks.size(); i++)
            {
                AbstractTask abstracttask = (AbstractTask)tasks.valueAt(i);
                abstracttask.markFinished();
            }

            tasks.clear();
        }
    }

    /**
     * Unlike removeTask, this also calls markFinished on the task before dropping it. An unknown
     * id is ignored.
     */
    public final synchronized void cancelTask(int i)
    {
        if(tasks != null && tasks.indexOfKey(i) >= 0)
        {
            AbstractTask abstracttask = (AbstractTask)tasks.get(i);
            abstracttask.markFinished();
            tasks.remove(i);
        }
    }

    /**
     * Calls cancel on every registered DownloadTask, then empties the map.
     */
    public final synchronized void cancelAllHandles()
    {
        if(handles != null && handles.size() > 0)
        {
            for(int i = 0; i < handles.size(); i++)
            {
                DownloadTask downloadtask = (DownloadTask)handles.valueAt(i);
                downloadtask.cancel();
            }

            handles.clear();
        }
    }

    public final synchronized void removeHandle(int i)
    {
        if(handles != null && handles.indexOfKey(i) >= 0)
            handles.remove(i);
    }

    /**
     * Cancels the DownloadTask and then drops it. An unknown id does nothing.
     */
    public final synchronized void cancelHandle(int i)
    {
        if(handles != null && handles.indexOfKey(i) >= 0)
        {
            DownloadTask downloadtask = (DownloadTask)handles.get(i);
            downloadtask.cancel();
            handles.remove(i);
        }
    }
}

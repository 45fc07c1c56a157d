/*
 * Keeps a database cache of media partitions, directories and files on external disks, and serves
 * list queries from it. A pass resets every row to checked=0 and then walks each disk on a
 * low-priority thread. Changed directories are re-read, unchanged ones are only re-marked, and
 * rows still unmarked are purged when the pass completes with forceClear set. The static getters
 * return only checked=1 rows. The receiver restarts, clears or pauses scanning on media mount and
 * eject broadcasts and on custom pause and resume broadcasts. Flags such as scanning, needRestart,
 * pauseScan and autoPauseScan are shared between the caller, the scan thread and a CPU polling
 * thread.
 */
package com.obbetia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import com.obbetia.config.SkyConfigDefs;
import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.logger.Logger;
import com.obbetia.service.SkyServiceCenter;
import com.obbetia.services.interfaces.SIConfigService;
import com.obbetia.services.interfaces.SISystemService;
import com.obbetia.system.SkySystemService;
import com.obbetia.ui.SkyContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each construction registers the object as a receiver on SkyContext.context, so getScanner keeps
 * a single instance to avoid duplicate registrations.
 */
public class FileScanner extends BroadcastReceiver {
	/**
	 * One row of the partition table, filled by getPartitions from columns 0 to 5.
	 */
	public static class FSPartition{
		public String uuid;
		public String label;
		public String path;
		public long availible;
		public long used;
		public long total;
	}
	
	/**
	 * name holds only the last path component; parent holds the full parent path.
	 */
	public static class FSDir{
		public String name;
		public String parent;
		public long time_modified;
	}
	
	/**
	 * dir is the absolute path of the containing directory, and suffix is the lowercase extension
	 * without its dot.
	 */
	public static class FSFile{
		public String name;
		public String dir;
		public String suffix;
		public long size;
		public long time_modified;
	}
	
	private static final String PARTITION_TABLE = "media_partition";
	private static final String FILES_TABLE = "media_files";
	private static final String DIR_TABLE = "media_dir";
	/**
	 * Lowercase extensions that scanDir accepts, built from the video, picture and audio config
	 * values.
	 */
	private static List<String> mediaFileSuffix;
	private static FileScanner instance = null;
	public static final String FS_STATUS_SCANNING = "SCANNING";
	public static final String FS_STATUS_SCANFINISH = "SCANFINISH";
	
	/**
	 * Set in scan() before the thread starts, and cleared only inside the thread's synchronized
	 * block once a pass ends with no restart pending. restart() reads it to decide between
	 * flagging the running pass and starting a new one.
	 */
	protected boolean scanning;
	/**
	 * Checked only after each disk finishes, so a restart never cuts a directory walk short.
	 */
	private boolean needRestart = false;
	/**
	 * Decides whether clearUnChecked runs at the end of a pass. It is set by every restart call.
	 */
	private boolean forceClear = true;
	private int currentCPUUsage = 0;
	/**
	 * scanDir sleeps in one-second steps while either this flag or autoPauseScan is true.
	 */
	private boolean pauseScan = false;
	private boolean autoPauseScan = false;
	/**
	 * Keeps the CPU polling thread alive. Clearing it ends that thread's loop.
	 */
	private boolean needCPUInfo = false;
	private String hasVirtualSDcard = SkyGeneralConfig.getConfig("HAS_VIRTUAL_SDCARD");
	private boolean runable = true;
	private String usbStatusFlag = "2";
	String sky_model;
	SIConfigService configService;
	/**
	 * The three config strings are joined with "|" and split. String.split drops trailing empty
	 * strings, so the final "|" adds no empty suffix. For example, "MP4|avi|" plus "jpg|" plus
	 * "mp3|" gives mp4, avi, jpg and mp3.
	 */
	private void setMediaFileSuffix() {
		mediaFileSuffix = new ArrayList<String>();
		String str = SkyGeneralConfig.getConfig("VIDEO_SUFFIX") + "|";
		str += SkyGeneralConfig.getConfig("PICTURE_SUFFIX")+ "|";
		str += SkyGeneralConfig.getConfig("AUDIO_SUFFIX") + "|";
		String [] array = str.toLowerCase().split("\\|");
		for (String string : array) {
			mediaFileSuffix.add(string);
		}
	}
	
	/**
	 * Services are resolved first, because scan() later needs sky_model and configService. The
	 * tables are created before the receivers are registered, so a broadcast that triggers restart
	 * finds the tables in place.
	 */
	public FileScanner(){
		
		new SkySystemService();
		sky_model = SkySystemService.getService().getEnv("MODEL");
		SkyServiceCenter instanc = SkyServiceCenter.getInstance();
		configService = instanc.configService;
		// create tables
		createPartitionTable();
		createDirTable();
		createFilesTable();
		
		// add listeners
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media broadcasts carry a file: data URI, and a filter without a matching data scheme
		// would not receive them.
		filter.addDataScheme("file");
		SkyContext.context.registerReceiver(this, filter);
		
		// The pause and resume broadcasts are registered on a separate filter without a data
		// scheme, so intents with no data can match.
		filter = new IntentFilter("com.obbetia.broadcast.media_pause_filescan");
		filter.addAction("com.obbetia.broadcast.media_resume_filescan");
		SkyContext.context.registerReceiver(this, filter);
		
		setMediaFileSuffix();
	}
	
	private void createPartitionTable(){
		// Column order matters: addPartition inserts positional arrays, and getPartitions reads by
		// index.
		String columns = "partition_uuid TEXT,partition_label TEXT,partition_path TEXT,partition_availible LONG,partition_used LONG,partition_total LONG,checked INT";
		String sql_create_table = "CREATE TABLE IF NOT EXISTS "
					+ PARTITION_TABLE + " (" + columns + ");";
		
			 SkyDB.getDB().exec(sql_create_table); 
		
	}
	
	private void createDirTable(){
		String columns = "dir_path TEXT,dir_parent TEXT,time_lastmodified LONG,partition_uuid TEXT,checked INT";
		String sql_create_table = "CREATE TABLE IF NOT EXISTS "
					+ DIR_TABLE + " (" + columns + ");";
		
		SkyDB.getDB().exec(sql_create_table); 
	}
	
	private void createFilesTable(){
		String columns = "file_name TEXT,file_dir TEXT,file_suffix TEXT,file_size LONG,time_lastmodified LONG, partition_uuid TEXT,checked INT";
		String sql_create_table = "CREATE TABLE IF NOT EXISTS "
					+ FILES_TABLE + " (" + columns + ");";
		
		SkyDB.getDB().exec(sql_create_table); 
	}
	
	/**
	 * resetFlag deletes every partition row when a pass starts and addPartition adds each disk
	 * after its walk, so during a pass this returns only the disks finished so far.
	 */
	public static List<FSPartition> getPartitions(){
		final List<FSPartition> partitions = new ArrayList<FSPartition>();
		String sql = "select * from " + PARTITION_TABLE + " where checked=1";
		SkyDB.getDB().query(sql, partitions, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor curosr, Object param) {
				@SuppressWarnings("unchecked")
				List<FSPartition> list = (List<FSPartition>) param;
				for(boolean hasData = curosr.moveToFirst();hasData;hasData = curosr.moveToNext()){
					FSPartition partition = new FSPartition();
					partition.uuid = curosr.getString(0);
					partition.label = curosr.getString(1);
					partition.path = curosr.getString(2);
					partition.availible = curosr.getLong(3);
					partition.used = curosr.getLong(4);
					partition.total = curosr.getLong(5);
					list.add(partition);
				}
				return null;
			}
		});
		
		return partitions;
	}
	
	public static List<FSDir> getDirs(String parent){
		List<FSDir> dirs = new ArrayList<FileScanner.FSDir>();
		// Single quotes are doubled for the SQL literal. String.valueOf turns a null parent into
		// the text "null".
		String sql = "select * from " + DIR_TABLE + " where dir_parent= '" + String.valueOf(parent).replace("'", "''") + "' and checked=1";
		SkyDB.getDB().query(sql, dirs, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor curosr, Object param) {
				@SuppressWarnings("unchecked")
				List<FSDir> list = (List<FSDir>) param;
				for(boolean hasData = curosr.moveToFirst();hasData;hasData = curosr.moveToNext()){
					FSDir dir = new FSDir();
					// The name is the dir path with the parent and one separator removed. For
					// example, "/mnt/usb/a/b" with parent "/mnt/usb/a" gives "b".
					dir.name = curosr.getString(0).substring(curosr.getString(1).length()+1);
					dir.parent = curosr.getString(1);
					dir.time_modified = curosr.getLong(2);
					list.add(dir);
				}
				return null;
			}
		});
		return dirs;
	}
	
	/**
	 * suffix is a "|"-separated list and must be non-null. For example, "MP4|avi" with parent
	 * "/mnt/usb" builds: (file_suffix='mp4' or file_suffix='avi') and file_dir='/mnt/usb' and
	 * checked=1. A null or empty parent drops the directory condition, so files from every
	 * directory match.
	 */
	public static List<FSFile> getFiles(String parent, String suffix){
		String sql_params = "";
		String [] suffixs = suffix.toLowerCase().split("\\|");
		
		// 查找符合后缀的
		if(suffixs.length > 0){
			sql_params += "(";
		}
		
		for (int i = 0; i < suffixs.length; i++) {
			sql_params += "file_suffix='"+suffixs[i].replace("'", "''")+"'";
			if(i<suffixs.length-1){
				sql_params += " or ";
			}
		}
		if(suffixs.length > 0){
			sql_params += ")";
		}
		
		// 查找指定目录下的
		if(parent!=null && !parent.equals("")){
			sql_params += " and file_dir='"+parent.replace("'", "''")+"'";
		}
		
		// 查找符合条件的有效标记
		sql_params += " and checked=1";
		
		final List<FSFile> files = new ArrayList<FileScanner.FSFile>();
		String sql = "select * from " + FILES_TABLE + " where " + sql_params;
		SkyDB.getDB().query(sql, files, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor curosr, Object param) {
				@SuppressWarnings("unchecked")
				List<FSFile> list = (List<FSFile>) param;
				for(boolean hasData = curosr.moveToFirst();hasData;hasData = curosr.moveToNext()){
					FSFile file = new FSFile();
					file.name = curosr.getString(0);
					file.dir = curosr.getString(1);
					file.suffix = curosr.getString(2);
					file.size = curosr.getLong(3);
					file.time_modified = curosr.getLong(4);
					list.add(file);
				}
				return null;
			}
		});
		return files;
	}
	
	/**
	 * Returns true only when the system service reports SCANFINISH. It returns false when the
	 * service is absent or the remote call throws.
	 */
	public static boolean isReady(){
		boolean status = false;
		try{
			SISystemService service = SkyServiceCenter.systemService;
			if(service != null){
				String service_status = SkyServiceCenter.systemService.getEnv("FILE_SCANNER_STATUS");
				if(service_status!=null && service_status.equals(FileScanner.FS_STATUS_SCANFINISH)){
					status = true;
				}
			}
		}catch(RemoteException e){
		}
		return status;
	}
	
	/**
	 * The handler returns true whenever it is called, so the result depends only on whether
	 * SkyDB's query yields a non-null value for this checked-directory lookup.
	 */
	public static boolean isReady(String currentPath){
		boolean isdirChecked = false;
		String sql = "select * from " + DIR_TABLE + " where dir_path='" + String.valueOf(currentPath).replace("'", "''") + "' and checked=1";
		
		Object result = SkyDB.getDB().query(sql, null, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor curosr, Object param) {
				return true;
			}
		});
		
		if(result!=null){
			isdirChecked = true;
		}
		return isdirChecked;
	}
	
	/**
	 * Lazy creation without locking, so it should be first called from a single thread.
	 */
	public static FileScanner getScanner(){
		if(instance == null){
			instance= new FileScanner();
		}
		return instance;
	}
	
	/**
	 * A call starts a polling thread only when none is requested; it runs until needCPUInfo is cleared. Auto-pause has
	 * hysteresis: it pauses above 95% and resumes below 60%. Between those values the state is
	 * unchanged.
	 */
	private void startCPUReader(){
		if (needCPUInfo) {
			return;
		}
		needCPUInfo = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (needCPUInfo) {
					currentCPUUsage = SkySystemUtil.getCpuUsage();
					if (currentCPUUsage > 95 && !autoPauseScan) {
						Logger.info("File scanner paused due to high cpu occupation");
						autoPauseScan = true;
					}

					if (currentCPUUsage < 60 && autoPauseScan) {
						Logger.info("File scanner resumed due to low cpu occupation");
						autoPauseScan = false;
					}
				}
				
			}
		}).start();
	}
	
	/**
	 * Scanning is skipped only when EnableFileScan is exactly "false"; a missing or different
	 * value lets it run. Each call that passes this check starts a new scan thread.
	 */
	public synchronized void scan() {
		if(!(SkyGeneralConfig.getConfig("EnableFileScan")!=null && SkyGeneralConfig.getConfig("EnableFileScan").equals("false"))){
			// On model 8A06, the "current" value of the install-location config is kept in
			// usbStatusFlag. It is used below to withhold STATUS_SD when that value names the
			// U-disk location.
			if(sky_model!=null && sky_model.equals("8A06")){
				String usbPathVar = "";
				try {
					usbPathVar = configService.getConfig("SKY_CFG_TV_APP_INSTALL_LOCATION");
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				SkyDataDecomposer usbSdDataDecomposer = new SkyDataDecomposer(usbPathVar);
				usbStatusFlag = usbSdDataDecomposer.getStringValue("current");
				
			}
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Each loop iteration is one full pass. The loop repeats only when needRestart
					// was set, either during the disk loop or before the synchronized check below.
					while(true){
						scanning = true;
						needRestart = false;
						startCPUReader();
						if (SkyServiceCenter.systemService != null)
							try {
								SkyServiceCenter.systemService.setEnv("FILE_SCANNER_STATUS", FS_STATUS_SCANNING);
							} catch (RemoteException e1) {
							}
						// Everything is unmarked first, so rows that this pass never re-marks
						// through addDir, addFile or setDirChecked can be purged by
						// clearUnChecked.
						resetFlag();
						Logger.info("scan begin");
						int finished = 0;
						List<SkySystemUtil.ExternDiskInfo> disks = SkySystemUtil.getExternDisks();
						String path = "";
						// The status loop stops early if the system service is unavailable,
						// because each branch calls setEnv on it.
						for(int i=0;SkyServiceCenter.systemService != null && i<disks.size();i++){
							path =  disks.get(i).path;
							Logger.info("====disks"+i+": "+disks.get(i)+ "====path: " + path);
							// With a virtual SD card configured, every disk reports STATUS_USB,
							// whatever its path.
							if(hasVirtualSDcard!=null && hasVirtualSDcard.equals("true")){
								try {
									 SkyServiceCenter.systemService.setEnv("STATUS_USB", "true");
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}else if(path.contains("sdcard")){
								try {
									if(("@string/"+SkyConfigDefs.SKY_CFG_TV_APP_INSTALL_LOCATION_ENUM_TYPE.SKY_CFG_TV_APP_INSTALL_LOCATION_UDISK.toString())
									   .equals(usbStatusFlag) && sky_model!=null && sky_model.equals("8A06")){
										Log.d("FileScanner","sky_model is 8A06 and the usb device has faked!!!");
									}else{
										SkyServiceCenter.systemService.setEnv("STATUS_SD", "true");
									}
								 } catch (RemoteException e) {
										e.printStackTrace();
								 }
							}else{
								try {
									 SkyServiceCenter.systemService.setEnv("STATUS_USB", "true");
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
						}
						
						for (SkySystemUtil.ExternDiskInfo disk : disks) {
							// On vfat disks, the cached dirs and files under the disk path are
							// dropped first. Every directory then has no cached time and is fully
							// re-read.
							if(disk.format.equals("vfat")){
								clearDir(disk.path);
							}
							// isRootDir=true forces the disk's top directory to be re-read even
							// when its modified time matches the cache.
							scanDir(disk.uuid, disk.path, true);
							addPartition(
									disk.uuid,
									disk.label,
									disk.path,
									disk.availSpace,
									disk.usedSpace,
									disk.totalSpace);
							if(needRestart){
								Logger.warning("scan breaked");
								break;
							}
							finished++;
						}
						// finished equals the disk count only when no break happened; with no
						// disks, 0 == 0 ends the pass at once. After a break, the outer loop
						// starts a fresh pass without setting SCANFINISH or purging.
						if (finished == disks.size()) {
							Logger.info("scan end");
							if (SkyServiceCenter.systemService != null)
								try {
									SkyServiceCenter.systemService.setEnv("FILE_SCANNER_STATUS", FS_STATUS_SCANFINISH);
								} catch (RemoteException e1) {
								}
							// Stops the CPU polling thread once the pass has walked every disk.
							needCPUInfo =false;
							if(forceClear){
								clearUnChecked();
							}
							
							// restart() holds the same monitor, so a restart request either lands
							// before this check and is seen as needRestart, or comes after
							// scanning=false and starts a new scan(). Without the lock, a request
							// between the check and the assignment would be lost.
							synchronized (FileScanner.this) {
								if (!needRestart) {
									scanning = false;
									break;
								}
							}
						}
					}
				}
			});
			// Set before the thread starts, so a restart() arriving immediately afterwards flags
			// this run instead of starting a second thread.
			scanning = true;
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}

	/**
	 * If a pass is running, only the flag is set, and the scan thread begins a new pass after its
	 * current disk. Otherwise scan() starts immediately.
	 */
	public synchronized void restart(boolean forceClear) {
		this.forceClear = forceClear;
		if (scanning) {
			needRestart = true;
		} else {
			scan();
		}
	}
	
	/**
	 * Blocks, polling each second, while paused manually or for CPU load. Hidden dirs are skipped.
	 * A dir whose modified time matches the cache keeps its cached files and is re-marked; only its
	 * subdirs are entered. A root dir is always re-read.
	 */
	public void scanDir(String disk_uuid, String dir, boolean isRootDir){
		while(pauseScan || autoPauseScan){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		File file = new File(dir);
		if(file.isHidden()){
			return;
		}
		
		if (isUpdated(dir) || isRootDir) {
			// 如果目录有更新，先删除此目录下以前读入的文件
			removeFilesInDir(dir);

			//重新读入目录
			File[] files = file.listFiles();
			if(files!=null&&files.length>0){
				for (File fsub : files){
					while(pauseScan || autoPauseScan){
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
					}
					
					// Hidden directories fall into the else branch as files. They are added only
					// if their name carries a listed extension.
					if(fsub.isDirectory()&&!fsub.isHidden()){
						//如果是文件夹，递归读入
						scanDir(disk_uuid, fsub.getAbsolutePath(), false);
					}else{
						//如果是文件，按照符合支持的格式读入
						int endingPos = fsub.getName().lastIndexOf('.');
						if(endingPos > 0){
							String ending = fsub.getName().substring(endingPos+1).toLowerCase();
							if(mediaFileSuffix.contains(ending)){
								addFile(fsub.getName(), file.getAbsolutePath(), ending, fsub.length(), fsub.lastModified(), disk_uuid);
							}
						}
					}
				}
			}
		
			//目录尚未登记则新增，否则更新它的修改时间
			if (getCachedDirModifyTime(dir) == 0) {
				addDir(file.getAbsolutePath(), file.getParent(), file.lastModified(), disk_uuid);
			} else {
				updateDirModifyTime(file.getAbsolutePath(), file.lastModified());
			}

			Logger.info("update dir finished");
		} else {
			// The directory and its cached files are re-marked without checking the files on disk
			// again. Subdirectories are still visited, because a change deeper in the tree does
			// not always change this directory's time.
			setDirChecked(file.getAbsolutePath());
			File[] subs = file.listFiles();
			if (subs != null) {
				for (File fsub : subs) {
					if (fsub.isDirectory() && !fsub.isHidden()) {
						scanDir(disk_uuid, fsub.getAbsolutePath(), false);
					}
				}
			}
		}
	}
	
	/**
	 * A directory with no cached row reads 0, so it counts as updated unless File.lastModified
	 * also returns 0, as it does for a missing path.
	 */
	private boolean isUpdated(String dir){
		File file = new File(dir);
		long modifyTime = file.lastModified();
		long modifyTime_cached = getCachedDirModifyTime(dir);
		// 如果目录的最后修改时间与以前一致，就肯定没有发生任何变化了
		return modifyTime!=modifyTime_cached;
	}
	
	/**
	 * The handler reads column 0 of the first row. A null query result becomes 0, which callers
	 * treat as "not cached".
	 */
	private long getCachedDirModifyTime(String dir){
		String sql = "SELECT time_lastmodified from " + DIR_TABLE + " where dir_path='" + SkyDBUtil.formatString(dir) + "'";
		Object result = SkyDB.getDB().query(sql, null, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor curosr, Object param) {
				curosr.moveToFirst();
				return curosr.getLong(0);
				
			}
		});
		return (result==null) ? 0 : (Long)result;
	}
	
	/**
	 * Values are positional, matching createPartitionTable's column order, and end with checked=1.
	 */
	private void addPartition(String uuid, String lable, String path, long availible, long used, long total){
		Object[] col = {uuid, lable, path, availible, used, total, 1};
		SkyDB.getDB().insert(PARTITION_TABLE, col);
	}
	
	private void addDir(String dir, String dir_parent, long modifyTime, String disk_uuid){
		Object[] col = {dir, dir_parent, modifyTime, disk_uuid, 1};
		SkyDB.getDB().insert(DIR_TABLE, col);
	}
	
	private void addFile(String file_name, String file_dir, String suffix, long fileSize, long modifyTime, String disk_uuid){
		Object[] col = {file_name, file_dir, suffix, fileSize, modifyTime, disk_uuid, 1};
		SkyDB.getDB().insert(FILES_TABLE, col);
	}
	
	private void updateDirModifyTime(String dir, long modifyTime){
		String sql = "UPDATE " + DIR_TABLE + " set time_lastmodified = " + modifyTime + " where dir_path='" + SkyDBUtil.formatString(dir) + "'";
		SkyDB.getDB().exec(sql);
	}
	
	/**
	 * Only files directly in dir are deleted; rows for subdirectories stay.
	 */
	private void removeFilesInDir(String dir){
		dir = dir.replace("'", "''");
		String sql = "DELETE FROM " + FILES_TABLE + " where file_dir='" + SkyDBUtil.formatString(dir) + "'";
		SkyDB.getDB().exec(sql);
	}
	
	/**
	 * LIKE with a trailing % matches every path that starts with dir. For example, "/mnt" matches
	 * "/mnt/usb/a" and also "/mnt2". Partition rows are not touched.
	 */
	private void clearDir(String dir){
		dir = dir.replace("'", "''");
		String sql = "DELETE FROM " + DIR_TABLE + " where dir_path like '" + SkyDBUtil.formatString(dir) + "%'";
		SkyDB.getDB().exec(sql);
		
		sql = "DELETE FROM " + FILES_TABLE + " where file_dir like '" + SkyDBUtil.formatString(dir) + "%'";
		SkyDB.getDB().exec(sql);
	}
	
	/**
	 * Partition rows are deleted outright because addPartition re-inserts each disk. Dir and file
	 * rows are only unmarked, so unchanged directories can keep their cached entries.
	 */
	private void resetFlag(){
		String sql = "DELETE from " + PARTITION_TABLE;
		SkyDB.getDB().exec(sql);
		
		sql = "UPDATE " + DIR_TABLE + " set checked = 0";
		SkyDB.getDB().exec(sql);
		
		sql = "UPDATE " + FILES_TABLE + " set checked = 0";
		SkyDB.getDB().exec(sql);
	}
	
	private void setDirChecked(String dir){
		dir = dir.replace("'", "''");
		// Marks the dir and the cached files directly in it.
		String sql = "UPDATE " + DIR_TABLE + " set checked = 1 where dir_path = '" + SkyDBUtil.formatString(dir) + "'";
		SkyDB.getDB().exec(sql);
		
		sql = "UPDATE " + FILES_TABLE + " set checked = 1 where file_dir = '" + SkyDBUtil.formatString(dir) + "'";
		SkyDB.getDB().exec(sql);
	}
	
	/**
	 * Called only after a complete pass with forceClear set. Rows that were not seen again are
	 * removed at that point.
	 */
	private void clearUnChecked(){
		String sql = "DELETE FROM " + FILES_TABLE + " where checked=0";
		SkyDB.getDB().exec(sql);
		
		sql = "DELETE FROM " + DIR_TABLE + " where checked=0";
		SkyDB.getDB().exec(sql);
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A mount restarts with purging, while an eject restarts without it, so rows of the
		// ejected disk stay unmarked and are not returned. An unmount only drops the cached rows
		// under /mnt.
		if(intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED))
		{
			System.out.println(intent.getAction() + ":" + intent.getDataString());
			restart(true);
		}else if(intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED))
		{
			System.out.println(intent.getAction() + ":" + intent.getDataString());
			clearDir("/mnt");
		}else if(intent.getAction().equals(Intent.ACTION_MEDIA_EJECT))
		{
			System.out.println(intent.getAction() + ":" + intent.getDataString());
			restart(false);
		}else if(intent.getAction().equals("com.obbetia.broadcast.media_pause_filescan")){
			Logger.info("FileScann paused");
			// Stopping the CPU reader freezes autoPauseScan at its current value. Resume therefore
			// restarts the reader, so a CPU-based pause can still be lifted.
			needCPUInfo = false;
			pauseScan = true;
		}else if(intent.getAction().equals("com.obbetia.broadcast.media_resume_filescan")){
			// Resuming starts a CPU reader thread while a pass runs.
			if (scanning) {
				startCPUReader();
			}
			Logger.info("FileScann resumed");
			pauseScan = false;
		}
	}
	
	/**
	 * Sets the same SD and USB status env values as a scan pass, but on its own thread and without
	 * the 8A06 exception. It writes nothing to the cache. runable is cleared after the first disk
	 * is handled.
	 */
	public void diskCheck(){
		runable = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
			List<SkySystemUtil.ExternDiskInfo> disks = SkySystemUtil.getExternDisks();
				String path = "";
				for(int i=0;i<disks.size();i++){
					path =  disks.get(i).path;
					Logger.info("====disks"+i+": "+disks.get(i)+ "====path: " + path);
					if(hasVirtualSDcard!=null && hasVirtualSDcard.equals("true")){
						try {
							 SkyServiceCenter.systemService.setEnv("STATUS_USB", "true");
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}else if(path.contains("sdcard")){
						try {
							 SkyServiceCenter.systemService.setEnv("STATUS_SD", "true");
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}else{
						try {
							 SkyServiceCenter.systemService.setEnv("STATUS_USB", "true");
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					runable = false;
				}					
			}
		});
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
	
}

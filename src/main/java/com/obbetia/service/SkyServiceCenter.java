/*
 * Binds a fixed set of thirteen remote interfaces, one intent per interface class name, and
 * collects their proxies. As each binder arrives, onServiceConnected stores its proxy twice: in
 * the matching public static field and in a map keyed by interface descriptor. Once the map holds
 * as many entries as the class array, the listener's onReady fires. unbindServices releases the
 * bindings and clears both the map and every static field, so the next bindServices starts from
 * nothing. Other classes read the static fields directly, such as SkySystemService through
 * systemService.
 */
package com.obbetia.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.obbetia.logger.Logger;
import com.obbetia.services.interfaces.SIAdService;
import com.obbetia.services.interfaces.SIConfigService;
import com.obbetia.services.interfaces.SIControlService;
import com.obbetia.services.interfaces.SIDirectiveService;
import com.obbetia.services.interfaces.SIFloatUIService;
import com.obbetia.services.interfaces.SIMediaService;
import com.obbetia.services.interfaces.SIMenuService;
import com.obbetia.services.interfaces.SIResMapService;
import com.obbetia.services.interfaces.SISmartOperateService;
import com.obbetia.services.interfaces.SISnsService;
import com.obbetia.services.interfaces.SISystemService;
import com.obbetia.services.interfaces.SITaskManagerService;
import com.obbetia.services.interfaces.SIUserService;
import com.obbetia.ui.SkyContext;

import java.util.HashMap;
import java.util.List;

public class SkyServiceCenter implements ServiceConnection {
	public interface SkyServiceListener {
		public void onReady();
	}
	
	/**
	 * Created lazily on the first getInstance call and shared after that.
	 */
	private static SkyServiceCenter instance = null;
	/**
	 * Each of these fields is null until its binder arrives and becomes null again after
	 * unbindServices. Callers must check for null before use.
	 */
	public static SIConfigService configService = null;
	public static SIFloatUIService floatUIService = null;
	public static SIMenuService menuService = null;
	public static SIResMapService resMapService = null;
	public static SISnsService snsService = null;
	public static SISystemService systemService = null;
	public static SIUserService userService = null;
	public static SITaskManagerService taskManagerService = null;
	public static SIDirectiveService directiveService = null;
	public static SIMediaService mediaService = null;
	public static SIAdService adService = null;
	public static SIControlService controlService = null;
	public static SISmartOperateService smartOperateService = null;
	
	private SkyServiceListener serviceListener;
		
	/**
	 * Readiness is found by comparing the map size with this array's length, which is 13. A class
	 * added here also needs its own branch in onServiceConnected, or the count is never reached
	 * and onReady never fires.
	 */
	Class<?>[] SkyServices = new Class<?>[]{
									SIConfigService.class, 
									SIFloatUIService.class,
									SIMenuService.class,
									SIResMapService.class,
									SISnsService.class,
									SISystemService.class,
									SIUserService.class,
									SITaskManagerService.class,
									SIDirectiveService.class,
									SIMediaService.class,
									SIAdService.class,
									SIControlService.class,
									SISmartOperateService.class
								};
	
	/**
	 * Keyed by the binder's interface descriptor. The lookups in getService assume it equals the
	 * interface class name.
	 */
	HashMap<String, IInterface> services = new HashMap<String, IInterface>();
	
	/**
	 * Only the config service is started here. The others come up through BIND_AUTO_CREATE when
	 * bindServices runs.
	 */
	public SkyServiceCenter() {
		SkyContext.context.startService(new Intent(SIConfigService.class.getName()));
	}
	
	public void setListener(SkyServiceListener listener) {
		serviceListener = listener;
	}
	
	public static SkyServiceCenter getInstance() {
		if( instance == null ) {
			instance = new SkyServiceCenter();
		}
		
		return instance;
	}
	
	/**
	 * When all 13 proxies are stored, the listener is told at once and nothing is bound. Otherwise
	 * every class is bound again, including those already stored, and readiness is reported later
	 * from onServiceConnected.
	 */
	public void bindServices(Context context) {
		if( services.size() == SkyServices.length ) {
			if( serviceListener != null ) {
				serviceListener.onReady();
			}
		} else {
			for(Class<?> s : SkyServices) {
				context.bindService(new Intent(s.getName()), this, Context.BIND_AUTO_CREATE);
			}
		}
	}
	
	/**
	 * Asks for all running services (MAX_VALUE lifts the count limit) and matches one fixed class
	 * name, logging each service it checks.
	 */
	public boolean isServiceRunning(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> lstServices = am.getRunningServices(Integer.MAX_VALUE);
        for(ActivityManager.RunningServiceInfo info : lstServices) {
        	Logger.i("service:" + info.service.getClassName());
           if("com.obbetia.standardservices.StandardServices".equals(info.service.getClassName())) {
        	   return true;
           }
        }
        
        return false;
	}
	
	/**
	 * One unbindService call with this connection releases every binding made through it.
	 * Exceptions, such as when nothing is bound, are swallowed so the clearing below always runs.
	 */
	public synchronized void unbindServices(Context context) {
		Logger.info("unbind services");
		
		try {
			context.unbindService(this);
		} catch (Exception e) {
		}
		
		services.clear();
		configService = null;
		floatUIService = null;
		menuService = null;
		resMapService = null;
		snsService = null;
		systemService = null;
		userService = null;
		taskManagerService = null;
		directiveService = null;
		mediaService = null;
		adService = null;
		controlService = null;
		smartOperateService = null;
	}
	
	/**
	 * Returns null until that interface's binder has connected.
	 */
	public synchronized IInterface getService(Class<?> service) {
		return services.get(service.getName());
	}
	
	public synchronized IInterface getService(String service) {
		return services.get(service);
	}
	
	/**
	 * Polls every 100 ms with no time limit. It returns early only on an interrupt, and then the
	 * service may still be missing.
	 */
	public void waitService(Class<?> service) {
		while(getService(service) == null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
	
	/**
	 * Compares binder objects by identity, not by descriptor, so a fresh binder for a known
	 * interface counts as not stored.
	 */
	private boolean isStored(IBinder binder) {
		for(IInterface stored : services.values()) {
			if( stored.asBinder() == binder ) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public synchronized void onServiceConnected(ComponentName className, IBinder service) {
		// Once all are loaded, a repeat connection with an already stored binder only re-fires
		// onReady; a new binder replaces the stored proxy.
		if( services.size() == SkyServices.length && isStored(service) ) {
			if( serviceListener != null ) {
				serviceListener.onReady();
			}
		} else {
			try {
				// Each branch asks for the descriptor again. That is a remote call that can throw,
				// which the catch below handles.
				if( service.getInterfaceDescriptor().equals(SIConfigService.class.getName()) ) {
					configService = SIConfigService.Stub.asInterface(service);
					// Put replaces an entry with the same key, so the map only grows when a new
					// descriptor arrives. Example: after 12 distinct interfaces the size is 12,
					// and the 13th makes it 13.
					services.put(service.getInterfaceDescriptor(), configService);
				} else if( service.getInterfaceDescriptor().equals(SIFloatUIService.class.getName()) ) {
					floatUIService = SIFloatUIService.Stub.asInterface(service);
					services.put(service.getInterfaceDescriptor(), floatUIService);
				} else if( service.getInterfaceDescriptor().equals(SIMenuService.class.getName()) ) {
					menuService = SIMenuService.Stub.asInterface(service);
					services.put(service.getInterfaceDescriptor(), menuService);
				} else if( service.getInterfaceDescriptor().equals(SIResMapService.class.getName()) ) {
					resMapService = SIResMapService.Stub.asInterface(service);
					services.put(service.getInterfaceDescriptor(), resMapService);
				} else if( service.getInterfaceDescriptor().equals(SISnsService.class.getName()) ) {
					snsService = SISnsService.Stub.asInterface(service);
					services.put(service.getInterfaceDescriptor(), snsService);
				} else if( service.getInterfaceDescriptor().equals(SISystemService.class.getName()) ) {
					systemService = SISystemService.Stub.asInterface(service);
					services.put(service.getInterfaceDescriptor(), systemService);
				} else if( service.getInterfaceDescriptor().equals(SIUserService.class.getName()) ) {
					userService = SIUserService.Stub.asInterface(service);
					services.put(service.getInterfaceDescriptor(), userService);
				} else if( service.getInterfaceDescriptor().equals(SITaskManagerService.class.getName()) ) {
					taskManagerService = SITaskManagerService.Stub.asInterface(service);
					services.put(service.getInterfaceDescriptor(), taskManagerService);
				} else if( service.getInterfaceDescriptor().equals(SIDirectiveService.class.getName()) ) {
					directiveService = SIDirectiveService.Stub.asInterface(service);
					services.put(service.getInterfaceDescriptor(), directiveService);
				} else if( service.getInterfaceDescriptor().equals(SIMediaService.class.getName()) ) {
					mediaService = SIMediaService.Stub.asInterface(service);
					services.put(service.getInterfaceDescriptor(), mediaService);
				} else if( service.getInterfaceDescriptor().equals(SIAdService.class.getName()) ) {
					adService = SIAdService.Stub.asInterface(service);
					services.put(service.getInterfaceDescriptor(), adService);
				} else if( service.getInterfaceDescriptor().equals(SIControlService.class.getName()) ) {
					controlService = SIControlService.Stub.asInterface(service);
					services.put(service.getInterfaceDescriptor(), controlService);
				} else if( service.getInterfaceDescriptor().equals(SISmartOperateService.class.getName()) ) {
					smartOperateService = SISmartOperateService.Stub.asInterface(service);
					services.put(service.getInterfaceDescriptor(), smartOperateService);
				} else {
					// An unknown descriptor is logged but not stored, so it never counts toward
					// readiness. The success log below still runs for it.
					Logger.error("missed interface collection:" + service.getInterfaceDescriptor());
				}
				
				Logger.info("success bind interface:" + service.getInterfaceDescriptor());
				Logger.i("loaded:" + services.size() + "     all:" + SkyServices.length);
				// Fires on the connection that brings the count to 13. A later repeat with a
				// stored binder goes through the first branch above.
				if( services.size() == SkyServices.length ) {
					Logger.i("#####Ready:" + serviceListener);
					if( serviceListener != null ) {
						serviceListener.onReady();
					}
				}
			} catch (RemoteException e) {
				// When a descriptor call fails, that connection is skipped and nothing is stored
				// for it.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		// Only logs. The stored proxy and its static field are kept.
		Logger.i("bind servie failed:" + arg0.getClassName());
	}

}

/*
 * Loads the desktop layout from user config when constructed. DESKTOP_PAGE_CNT gives the page
 * count, and each page i is stored under DESKTOP_PAGE_i as a composed string whose "page" list
 * holds key/value entries mapping a slot position to an app. SkyDesktopPage keeps those entries in
 * a HashMap, and writeInDB writes them back under the same key, so edits last only after that
 * call.
 */
package com.obbetia.user;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.utils.SkyDataComposer;
import com.obbetia.utils.SkyDataDecomposer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SkyUserDesktop{
	
	/**桌面背景*/
	private String desktop_bg = null;
	/**主功能区*/
	private String[] desktop_main_apps = null;
	/**页面内容*/
	private SkyDesktopPage[] pages = null;
	/**页数*/
	private int pageCount = 0;
	
	/**构造函数，载入信息*/
	public SkyUserDesktop(){
		load();
	}
	/** 得到桌面页面数量 */
	public int getPageCnt(){ return pageCount; }
	/** 桌面页面 */
	public SkyDesktopPage getPage(int index){ return pages[index]; }
	/** 得到主页默认项 */
	public String[] getMainApps(){
		// Always returns this fixed two-entry list, overwriting the field, whatever was loaded.
		final String[] desktop_main_apps_defs = new String[]{
			"com.obbetia.cloud",
            "com.obbetia.dddd"
		};
		desktop_main_apps = desktop_main_apps_defs;
		return desktop_main_apps;
	}

	private void load(){
		// A null result means the service is absent or the entry unset; the general config default
		// is then written back to user config.
		String str_page_cnt = SkyUser.getConfig("DESKTOP_PAGE_CNT");
		if (str_page_cnt == null) {
			str_page_cnt = SkyGeneralConfig.getConfig("DESKTOP_PAGE_CNT");
			SkyUser.setConfig("DESKTOP_PAGE_CNT", str_page_cnt);
		}
		// Throws NumberFormatException when the count is null or not a number; a count of "3"
		// gives pages 0 to 2 read from DESKTOP_PAGE_0 to DESKTOP_PAGE_2.
		pageCount = Integer.parseInt(str_page_cnt);
		pages = new SkyDesktopPage[pageCount];
		for (int i = 0; i < pageCount; i ++) {
			String pageString = SkyUser.getConfig("DESKTOP_PAGE_" + i);
			pages[i] = new SkyDesktopPage(i);
			// A null page string leaves that page empty rather than failing.
			pages[i].loadFromString(pageString);
		}
	}
	
	/**
	 * 桌面内容 <br>
	 * 页面内容不一定要满，RETURN值为NULL就行！！！
	 * */
	public static class SkyDesktopPage{
		/**页码序号*/
		private int pageIndex = 0;
		/**页面项目*/
		private HashMap<Integer, String> pageItems = new HashMap<Integer, String>();
		/**构造函数，设置页码*/
		public SkyDesktopPage(int index){ pageIndex = index; }
		/**添加项目*/
		public void addItem(int pos, String app){ pageItems.put(pos, app); }
		/**得到项目*/
		public String getItem(int pos){ return pageItems.get(pos); }
		/**得到页面项目集合*/
		public HashMap<Integer, String> getPageItems(){ return pageItems; }
		/**移动项目*/
		public void moveItem(int oldPos, int newPos){
			// Whatever sat at newPos is overwritten, and a missing oldPos changes nothing; with
			// {1: a, 2: b}, moveItem(1, 2) leaves {2: a}.
			String app = pageItems.remove(oldPos);
			if(app != null)
				pageItems.put(newPos, app);
		}
		/**删除项目*/
		public void removeItem(int pos){ pageItems.remove(pos); }
		/**载入信息*/
		public void loadFromString(String pageString){
			if(pageString != null){
				SkyDataDecomposer decomposer = new SkyDataDecomposer(pageString);
				// A decomposed string containing "[]" is treated as an empty page and skipped.
				if(!decomposer.toString().contains("[]")){
					List<String> page = decomposer.getStringListValue("page");
					for(int j = 0; j < page.size(); j ++){
						SkyDataDecomposer decPage = new SkyDataDecomposer(page.get(j));
						// When two entries share a key, the later one wins.
						pageItems.put(decPage.getIntValue("key"), decPage.getStringValue("value"));
					}
				}
			}
		}
		/**写入数据库*/
		public void writeInDB(){
			// HashMap iteration order is not defined, so entry order in the saved list can vary;
			// loadFromString keys each entry by its own "key" value and does not rely on order.
			List<String> page = new ArrayList<String>();
			Iterator<Integer> it = pageItems.keySet().iterator();
			while(it.hasNext()){
				int key = it.next();
				SkyDataComposer composer = new SkyDataComposer();
				composer.addValue("key", key);
				composer.addValue("value", pageItems.get(key));
				page.add(composer.toString());
			}
			SkyDataComposer dataComposer = new SkyDataComposer();
			dataComposer.addValue("page", page);
			// Writes under the same DESKTOP_PAGE_ key that load reads, so the next SkyUserDesktop
			// sees these items.
			SkyUser.setConfig("DESKTOP_PAGE_" + pageIndex, dataComposer.toString());
		}
	}
}

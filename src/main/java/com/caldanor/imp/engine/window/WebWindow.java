/*
 * One screen of the app: a RelativeLayout holding a main ImpWebView plus embedded ImpWebViews.
 * Each embedded view is wrapped in a PullToRefreshLayout and kept in webViews under its view name.
 * setup fixes the window's name, animation settings and the main view's URL, and attaches the main
 * view; loadStartPage then loads that URL. Requests that change the container, such as opening
 * another window or hiding this one, are posted to the WindowContainer's ContainerHandler. Work on
 * this window's own views arrives through its WindowHandler. releaseViews destroys the WebViews
 * when the window is recycled, and close tears the window down completely.
 */
package com.caldanor.imp.engine.window;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.caldanor.imp.api.Res;
import com.caldanor.imp.engine.animation.PullToRefreshLayout;
import com.caldanor.imp.engine.container.ContainerHandler;
import com.caldanor.imp.engine.container.WindowContainer;
import com.caldanor.imp.engine.webview.ImpWebView;
import com.caldanor.imp.plugin.ViewEntry;
import com.caldanor.imp.util.Constant;
import com.caldanor.imp.util.StrUtil;
import com.caldanor.imp.util.WindowUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.Config;

/**
 * 窗口,包含一个主WebView及若干内嵌WebView<br>
 * 记录窗口名称及打开动画参数<br>
 */
public class WebWindow extends RelativeLayout {
	private Context context;
	/**
	 * Scale passed to the transition animations. It stays 1 unless setup copies a value from an
	 * entry.
	 */
	public float scale = 1f;
	private String name;
	//主WebView
	private ImpWebView mainView;
	private String startUrl;
	public WindowHandler handler;
	//最近添加的内嵌view
	private ImpWebView contentView;
	private String assetsPath;
	private File assetsDir;
	
	private WindowContainer container;
	//用于关闭时清空该窗口下所有view
	public Map webViews;
	//打开动画索引
	private int animId;
	//打开动画持续时间
	private long animDuration;
	
	private boolean sideWindow = false;
	
	/**
     * 构造器
     * @param context 上下文
     * @param container 窗口容器对象，页面必须依附于此容器显示
     * @param mainWebView 主WebView
     */
	public WebWindow(Context context,WindowContainer container, ImpWebView mainWebView) {
		super(context);
		this.context = context;
		this.container = container;
		this.webViews = new HashMap();
		this.handler = new WindowHandler(this,this.context);
		this.mainView = mainWebView;
		this.mainView.setWindow(this);
	}

	/**
	 * 清空窗口消息队列
	 */
	private void clearHandler() {
		this.handler.removeAllPendingMessages();
	}
	
	/**
	 * 停止窗口下内嵌WebView的加载
	 */
	private void stopAllLoading() {
		Iterator childIterator = webViews.entrySet().iterator();
		while(childIterator.hasNext()){
			Map.Entry entry = (Map.Entry)childIterator.next();
			ImpWebView wv = (ImpWebView) entry.getValue();
			wv.stopLoading();
		}
	}

	/**
	 * 窗口容器，切换页面
	 */
	public void open() {
		this.container.applyWindowAction(this, Constant.OPEN_WINDOW, null);
	}
	
	/**
	 * 打开窗口加载，打开窗口初始页面
	 * @param targetWebView
	 */
	public void loadStartPage(ImpWebView targetWebView) {
		if(targetWebView == null) {
			targetWebView = this.mainView;
		}
		// The URL is the one that setup or addWebView stored; an empty one loads nothing.
		String url = targetWebView.getRelativeUrl();
		//检查关联URL地址是否为空
		if(StrUtil.strIsNotNull(url)) {
			String appUrl = url;
			//截去http之前的部分
			if (appUrl.contains("http")) {
				appUrl = appUrl.substring(appUrl.indexOf("http"));
				targetWebView.loadUrl(appUrl);
			} else {
				targetWebView.loadUrl(appUrl);
			}
		}
	}
	/**
	 * 配置主WebView的启动URL及窗口参数
	 * @param entry 为null时作为根窗口
	 */
	public void setup(ViewEntry entry) {
		WindowUtil.viewBaseSetting(this);
		//设置启动URL
		if(entry == null) {
			// A null entry marks the root window, named "root", whose main view is named "index".
			this.setName("root");
			//默认主窗口视图名字为index
			mainView.setViewname("index");
			String url = Config.getStartUrl();
			// A start URL set on this window takes precedence over the configured one.
			if(StrUtil.strIsNotNull(startUrl))
			{
				mainView.setRelativeUrl(startUrl);
			}
			else
			{
				// A configured URL containing "http" is used as is; otherwise it is treated as a
				// path resolved against local files.
				if(url.contains("http"))
				{
					mainView.setRelativeUrl(url);	
				}
				else
				{
					if (url.startsWith("/")) {
						url = url.substring(1, url.length());
					}
					assetsPath = context.getFilesDir().getAbsolutePath()+ "/assets/";
					assetsDir = new File(assetsPath);
					String urls = "file:///android_asset/"+url;
					// If an assets folder exists under the app's files directory, that copy takes
					// precedence over the packaged assets.
					if(assetsDir.exists()) {
						urls = "file://" + context.getFilesDir().getAbsolutePath()+ "/assets/" + url;
					}
					mainView.setRelativeUrl(urls);
				}
			}
			
		}else {
			this.setName(entry.windName);
			this.setAnimId(entry.animId);
			this.setAnimDuration(entry.animDuration);
			this.setScale(entry.scale);
			mainView.setRelativeUrl(entry.url);
			//视图名字
			mainView.setViewname(entry.viewName);
		}
		//主窗口
		mainView.setStructureWindow(true);
		//元素加入窗口视图
		addView(mainView);
	}
	
	/**
	 * 窗口下webView载入URL
	 * @param viewName 窗口下WebView名称
	 * @param url 目标URL
	 */
	public void loadUrlInView(String viewName, String url) {
		ImpWebView tempWebView = (ImpWebView) webViews.get(viewName);
		// Only registered views are reloaded, and an empty URL is ignored.
		if(tempWebView != null && StrUtil.strIsNotNull(url)) {
			tempWebView.loadUrl(url);
		}
	}
	
	/**
	 * 释放窗口下所有WebView
	 */
	public void releaseViews()	{
		// Destroys the WebViews but leaves the map and the window's child views in place; close
		// clears those.
		if(this.webViews != null) {
			Iterator childIterator = this.webViews.entrySet().iterator();
			while(childIterator.hasNext()){
				Map.Entry entry = (Map.Entry)childIterator.next();
				ImpWebView wb = (ImpWebView) entry.getValue();
				if(wb!=null){
					wb.handleDestroy();
				}	
			}	
		}
		this.mainView.handleDestroy();
	}

	/** 
	 * 打开一个子窗口,同名窗口先移出容器
	 */
	public void openWindow(ViewEntry entry) {
		// The lookup also takes a window with the same name off the stack; that window is then
		// recycled. The new window is created when message 2 is handled.
		WebWindow targetWindow = this.container.getWindowByName(entry);
		if(targetWindow != null) {
			//不支持重复打开
			this.container.removeView(targetWindow);			
			this.container.recycleWindow(targetWindow);
		}
		ContainerHandler widgetHandler = container.getWidgetHandler();
		Message message = widgetHandler.obtainMessage();
		message.what = Constant.OPEN_WINDOW;
		message.obj = entry;
		widgetHandler.sendMessage(message);
	}
	
	/**
	 * 窗口下指定WebView执行脚本
	 * @param viewName 视图名
	 * @param script 目标脚本
	 */
	public void evaluateScript(String viewName, String script) {
		// Runs only for a registered view and a non-null script. The try/catch wrapper swallows
		// script errors inside the page.
		if(this.webViews.containsKey(viewName)) {
			if(script != null) 
			{
				ImpWebView tempWebView = (ImpWebView) this.webViews.get(viewName);
				tempWebView.loadUrl("javascript:try{"+script+"}catch(e){}");
			}
		}
	}
	
	

	/**
	 * 关闭窗口
	 * 清空消息队列,停止加载并销毁窗口下所有WebView,然后从父容器移除
	 */
	public void close() {
		// Pending window messages are dropped first so that none run against destroyed views.
		this.clearHandler();
		//停止所有加载动作
		this.stopAllLoading();
		//销毁主视图资源
		mainView.stopLoading();
		mainView.destroy();
		//遍历该窗口下视图集合并销毁
		Iterator childIterator = this.webViews.entrySet().iterator();
		while(childIterator.hasNext()) {
			Map.Entry entry = (Map.Entry)childIterator.next();
			ImpWebView tempView = (ImpWebView) entry.getValue();
			if(tempView!=null) {
				tempView.removeAllViews();
				tempView.destroy();
			}
		}
		// The iterator is exhausted after the loop, so this block always runs. It empties the map,
		// removes the children and detaches the window from its parent, which is cast to
		// RelativeLayout; WindowContainer is one.
		if(!childIterator.hasNext()){
			this.webViews.clear();
			this.removeAllViews();
			ViewParent parent = getParent();
			if (parent != null) {
				((RelativeLayout) parent).removeView(this);
			}
		}
		// Requests a garbage collection after each close; the runtime may ignore the request.
		Runtime.getRuntime().gc();
	}

	/**
	 * 在窗口中添加内嵌WebView
	 * @param entry entry
	 */
	public void addWebView(ViewEntry entry) {
		ImpWebView webView = new ImpWebView(context,this);
		webView.setVisibility(View.VISIBLE);
		webView.setRelativeUrl(entry.url);
		webView.setViewname(entry.viewName);
		webView.setBackgroundColor(Res.getColor("plugin_webview_bgcolor"));
		// The entry's x, y, width and height place the wrapper, not the WebView, so setPosition
		// later moves the wrapper too.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				entry.width, entry.height);
		// 设置内嵌视图位置
		params.leftMargin = entry.x;
		params.topMargin = entry.y;
		
		PullToRefreshLayout pullToRefreshLayout = new PullToRefreshLayout(context);
		WindowUtil.viewBaseSetting(pullToRefreshLayout);
		pullToRefreshLayout.setLayoutParams(params);
		pullToRefreshLayout.addView(webView);
		pullToRefreshLayout.setBackgroundColor(Res.getColor("plugin_scrollview_bgcolor"));
		this.addView(pullToRefreshLayout);
		
		// Loading starts after the wrapper is attached and before the view is registered by name.
		loadStartPage(webView);
		
		pullToRefreshLayout.setVisibility(View.VISIBLE);
		//命名并保存此webView
		this.webViews.put(entry.viewName, webView);
		//设置新建的view为contentView
		this.contentView = webView;
	}
	
	public void evaluateMainScript(String viewName,String script) {
		// Runs the script in the main view inside try/catch, so page errors are swallowed.
		ImpWebView tempWebView = this.getMainview();
		if(tempWebView != null)
			tempWebView.loadUrl("javascript:try{"+script+"}catch(e){}");
	}
	
	/**
	 * 向容器发送隐藏本窗口的消息
	 * @param entry 为null时新建
	 */
	public void requestHide(ViewEntry entry) {
		ContainerHandler widgetHandler = container.getWidgetHandler();
		Message message = widgetHandler.obtainMessage();
		message.what = Constant.CLOSE_WINDOW;
		// A null entry is replaced by a fresh ViewEntry. The container then takes the animation
		// from that entry's animId, or from this window when the animId is -1.
		if(entry==null){
			entry=new ViewEntry();
		}
		// impWindow tells the container which window to close; a caller's entry is modified in
		// place.
		entry.impWindow=this;
		message.obj = entry;
		widgetHandler.sendMessage(message);
	}

	
	public boolean isSideWindow() {return sideWindow;}

	public long getAnimDuration() {
		return animDuration;
	}

	public int getAnimId() {
		return animId;
	}

	public ImpWebView getContentview() {
		return contentView;
	}

	public ImpWebView getMainview() {
		return mainView;
	}

	public String getName() {
		return name;
	}

	public WindowContainer getWidget() {
		return this.container;
	}
	
	public float getScale() {
		return this.scale;
	}
	
	public void setAnimDuration(long animDuration) {
		this.animDuration = animDuration;
	}
	
	public void setAnimId(int animId) {
		this.animId = animId;
	}
	
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 设置内嵌页面的大小位置
	 * 
	 * @param entry
	 */
	public void setPosition(ViewEntry entry) {
		// 找到当前内嵌WebView
		ImpWebView wv = (ImpWebView) this.webViews.get(entry.viewName);
		if (wv != null) {
			// The parent is the PullToRefreshLayout that addWebView wrapped the view in. Position
			// changes go to that wrapper, which is also made visible.
			PullToRefreshLayout refreshLayout = (PullToRefreshLayout) wv.getParent();
			RelativeLayout.LayoutParams layPar = new RelativeLayout.LayoutParams(
					entry.width, entry.height);
			layPar.topMargin = entry.y;
			refreshLayout.setVisibility(View.VISIBLE);

			layPar.leftMargin = entry.x;
			refreshLayout.setLayoutParams(layPar);
		}
	}

	public void setSideWindow(boolean sideWindow) {
		this.sideWindow = sideWindow;
	}

	public void setStartUrl(String startUrl) {
		this.startUrl = startUrl;
	}
	
}

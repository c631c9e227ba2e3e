/*
 * Turns scroll actions from JavaScript into messages for the owning web window's handler, which
 * does the layout work. Each message carries a ViewEntry with the pull-to-refresh layout and a
 * flag or view name. The disable and show actions target this plugin's own web view parent. The
 * "disable"/"show" names pass -1, and the Top and Bottom variants pass 0 and 1. The reset action
 * looks up a web view by id in the window's view map.
 */
package com.caldanor.imp.plugin.scroll;

import android.os.Message;

import com.caldanor.imp.engine.animation.PullToRefreshLayout;
import com.caldanor.imp.engine.window.WebWindow;
import com.caldanor.imp.engine.webview.ImpWebView;
import com.caldanor.imp.plugin.ImpPlugin;
import com.caldanor.imp.plugin.ViewEntry;
import com.caldanor.imp.util.Constant;

import org.json.JSONObject;

public class ScrollService extends ImpPlugin
{
  private Message msg;
  /**
   * Carries the view name across calls for reset.
   */
  private ViewEntry viewEntry = new ViewEntry();

  private void disable(int flag)
  {
    this.viewEntry.flag = flag;
    WebWindow window = webview.getWebWindow();
    // The web view's parent must be a PullToRefreshLayout, or this cast throws.
    PullToRefreshLayout refreshLayout = (PullToRefreshLayout)this.webview.getParent();
    this.viewEntry.obj = refreshLayout;
    // Layout work goes through the window handler as message 11, with the layout and flag in the
    // call's entry.
    this.msg = window.handler.obtainMessage(Constant.DISABLE_BOUNCE);
    this.msg.obj = this.viewEntry;
    window.handler.sendMessage(this.msg);
  }

  private void reset(JSONObject data)
  {
    try
    {
      // Without an id, the view name kept from the previous call is used.
      if (!data.isNull("id"))
        this.viewEntry.viewName = data.getString("id");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    WebWindow window = this.webview.getWebWindow();
    // The name must key a web view in the window's map whose parent is a PullToRefreshLayout.
    PullToRefreshLayout refreshLayout = (PullToRefreshLayout)((ImpWebView)window.webViews.get(this.viewEntry.viewName)).getParent();
    this.viewEntry.obj = refreshLayout;
    this.msg = window.handler.obtainMessage(Constant.RESET_BOUNCE);
    this.msg.obj = this.viewEntry;
    window.handler.sendMessage(this.msg);
  }

  private void showView(int flag)
  {
    this.viewEntry.flag = flag;
    WebWindow window = this.webview.getWebWindow();
    PullToRefreshLayout refreshLayout = (PullToRefreshLayout)this.webview.getParent();
    this.viewEntry.obj = refreshLayout;
    this.msg = window.handler.obtainMessage(Constant.SHOW_BOUNCE);
    this.msg.obj = this.viewEntry;
    window.handler.sendMessage(this.msg);
  }

  @Override
  public void execute(String action, JSONObject data)
  {
    // A new entry for each call, so a queued message keeps its own values
    String lastViewName = this.viewEntry.viewName;
    // Only the view name is copied into the new entry; the flag and layout are set again by the
    // chosen action.
    this.viewEntry = new ViewEntry();
    this.viewEntry.viewName = lastViewName;
    // An unknown action still replaces the entry but posts nothing.
    if ("disable".equals(action))
      disable(-1);
    else if ("disableTop".equals(action))
      disable(0);
    else if ("disableBottom".equals(action))
      disable(1);
    else if ("showView".equals(action))
      showView(-1);
    else if ("showTopView".equals(action))
      showView(0);
    else if ("showBottomView".equals(action))
      showView(1);
    else if ("resetView".equals(action))
      reset(data);
  }

  @Override
  public void onDestroy()
  {
  }
}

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
  private ViewEntry lViewEntry = new ViewEntry();

  /**
   * Flag -1 targets both ends, 0 the top, 1 the bottom, as set by execute.
   */
  private void disable(int paramInt)
  {
    this.lViewEntry.flag = paramInt;
    WebWindow localWebWindow = webview.getWebWindow();
    // The web view must sit directly inside a PullToRefreshLayout, or this cast throws.
    PullToRefreshLayout localPullToRefreshLayout = (PullToRefreshLayout)this.webview.getParent();
    this.lViewEntry.obj = localPullToRefreshLayout;
    // Layout work goes through the window handler as message 11, with the layout and flag in the
    // call's entry.
    this.msg = localWebWindow.handler.obtainMessage(Constant.DISABLE_BOUNCE);
    this.msg.obj = this.lViewEntry;
    localWebWindow.handler.sendMessage(this.msg);
  }

  private void reset(JSONObject paramJSONObject)
  {
    try
    {
      // Without "id" the view name from the previous reset is reused.
      if (!paramJSONObject.isNull("id"))
        this.lViewEntry.viewName = paramJSONObject.getString("id");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    WebWindow localWebWindow = this.webview.getWebWindow();
    // Looks up the named web view in the window rather than this plugin's own view.
    PullToRefreshLayout localPullToRefreshLayout = (PullToRefreshLayout)((ImpWebView)localWebWindow.webViews.get(this.lViewEntry.viewName)).getParent();
    this.lViewEntry.obj = localPullToRefreshLayout;
    this.msg = localWebWindow.handler.obtainMessage(Constant.RESET_BOUNCE);
    this.msg.obj = this.lViewEntry;
    localWebWindow.handler.sendMessage(this.msg);
  }

  private void showView(int paramInt)
  {
    this.lViewEntry.flag = paramInt;
    WebWindow localWebWindow = this.webview.getWebWindow();
    PullToRefreshLayout localPullToRefreshLayout = (PullToRefreshLayout)this.webview.getParent();
    this.lViewEntry.obj = localPullToRefreshLayout;
    this.msg = localWebWindow.handler.obtainMessage(Constant.SHOW_BOUNCE);
    this.msg.obj = this.lViewEntry;
    localWebWindow.handler.sendMessage(this.msg);
  }

  @Override
  public void execute(String paramString, JSONObject paramJSONObject)
  {
    // A new entry for each call, so a queued message keeps its own values
    String lastViewName = this.lViewEntry.viewName;
    this.lViewEntry = new ViewEntry();
    this.lViewEntry.viewName = lastViewName;
    if ("disable".equals(paramString))
      disable(-1);
    else if ("disableTop".equals(paramString))
      disable(0);
    else if ("disableBottom".equals(paramString))
      disable(1);
    else if ("showView".equals(paramString))
      showView(-1);
    else if ("showTopView".equals(paramString))
      showView(0);
    else if ("showBottomView".equals(paramString))
      showView(1);
    else if ("resetView".equals(paramString))
      reset(paramJSONObject);
  }

  @Override
  public void onDestroy()
  {
  }
}

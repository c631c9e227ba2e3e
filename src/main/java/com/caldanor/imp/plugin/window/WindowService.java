/*
 * Turns script calls into window operations. execute picks a method by action name, and each
 * method fills a fresh ViewEntry from the JSON arguments. It then posts that entry as the obj of a
 * Message to a WebWindow's handler, and the handler's code does the actual work. The target is
 * usually the caller's own window; executeScript and executeWinScript can look up another window
 * by name in the container's WindowStack, and refreshContent uses the container's current window.
 * Sizes and positions are multiplied by the webview's scale, which is read at the start of each
 * call. The width, height, x and y fields persist between calls, so a key left out reuses the last
 * value given.
 */
package com.caldanor.imp.plugin.window;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;

import com.caldanor.imp.engine.container.WindowContainer;
import com.caldanor.imp.engine.window.WebWindow;
import com.caldanor.imp.engine.window.WindowStack;
import com.caldanor.imp.plugin.ImpPlugin;
import com.caldanor.imp.plugin.ViewEntry;
import com.caldanor.imp.util.Constant;

import org.json.JSONObject;

public class WindowService extends ImpPlugin {
    
    /**
     * execute replaces this before every action, so each posted message keeps its own entry and
     * this initial instance is never sent.
     */
    private ViewEntry viewEntry = new ViewEntry();
    /**
     * Holds only the most recent message; each action method overwrites it just before sending, so
     * it does not refer to the message of an earlier call.
     */
    private Message msg;
    private float scale;
    /**
     * Raw, unscaled values kept across calls, all starting at 0. loadContent, setPosition and
     * toggleSideMenu overwrite only the keys present in data, so a call with just x reuses width,
     * height and y from the previous call.
     */
    private int width, height, x, y;

    @Override
    public void onDestroy() {

    }

    @Override
    public void execute(String action, JSONObject data) {

        // Read again on every call; every scaled size below uses this value.
        scale = webview.getScale();
        // 每次调用使用新的 entry, 排队中的消息不受后续调用影响
        viewEntry = new ViewEntry();
        
        // An unknown action falls through every branch and posts nothing.
        if ("open".equals(action)) {
            open(data);
        } else if ("close".equals(action)) {
            close(data);
        } else if ("loadContent".equals(action)) {
            loadContent(data);
        } else if ("setPosition".equals(action)) {
            setPosition(data);
        } else if ("executeScript".equals(action)){
            executeScript(data);
        } else if ("executeWinScript".equals(action)){
            executeWinScript(data);
        } else if ("toggleSideMenu".equals(action)){
            toggleSideMenu(data);
        } else if ("refreshContent".equals(action)){
            refreshContent(data);
        } else if ("overrideBackbutton".equals(action)){
            overrideBackbutton();
        }
    }

    private void open(JSONObject data){
        //先关闭键盘
        InputMethodManager im = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden only when the input method reports itself active, before the
        // new window is requested.
        if (im.isActive()) {
            im.hideSoftInputFromWindow(webview.getApplicationWindowToken(), 0);
        }
        
        try {
            if(!data.isNull("url")){
                String url = data.getString("url");
                if(url.contains("http")){
                    viewEntry.url = url;
                }else{
                    viewEntry.url = Constant.getFILE_PATH() + url;
                }
            }
            if(!data.isNull("id")){
                viewEntry.windName = data.getString("id");
            }
            // A missing animId or animDuration falls back to HORIZONTAL_OPEN or 275. A key of the
            // wrong type throws, which skips every later key in this block, but the window is
            // still requested.
            if(!data.isNull("animId")){
                viewEntry.animId = data.getInt("animId");
            }else{
                viewEntry.animId = Constant.HORIZONTAL_OPEN;
            }
            if(!data.isNull("animDuration")){
                viewEntry.animDuration = data.getLong("animDuration");
            }else{
                viewEntry.animDuration = 275;
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
        // Structure windows always fill the parent and are never scaled, whatever data holds.
        viewEntry.width = LayoutParams.MATCH_PARENT;
        viewEntry.height = LayoutParams.MATCH_PARENT;
        viewEntry.scale = 1;
        viewEntry.isStructureWindow = true;
        viewEntry.execution = 2;
        WebWindow parent = webview.getWebWindow();
        
        //与栈顶窗口同名时不再打开
        if(parent.getWidget().getWindowStack().getTopName()== null
                || viewEntry.windName == null
                || !viewEntry.windName.equals(parent.getWidget().getWindowStack().getTopName())) {
                // The name is recorded on the stack before the OPEN_WINDOW message is posted. A
                // null id skips the same-name check and is added as null.
                parent.getWidget().getWindowStack().names.add(viewEntry.windName);
                msg = parent.handler.obtainMessage(Constant.OPEN_WINDOW);
                msg.obj = viewEntry;
                parent.handler.sendMessage(msg);
        }
    }
    
    private void close(JSONObject data){
        
        InputMethodManager im = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive()) {
            im.hideSoftInputFromWindow(webview.getApplicationWindowToken(), 0);
        }
        
        try{
            // data may be null; then animId and animDuration stay as the fresh ViewEntry holds
            // them.
            if(data != null){
                if( !data.isNull("animId")){
                    viewEntry.animId = data.getInt("animId");
                }
                if( !data.isNull("animDuration")){
                    viewEntry.animDuration = data.getLong("animDuration");
                }
            }
           
        }catch(Exception e){
            e.printStackTrace();
        }
        
        WebWindow parent = webview.getWebWindow();
        // CLOSE_WINDOW goes to the caller's own window, and the entry carries only animation
        // settings, no window name.
        msg = parent.handler.obtainMessage(Constant.CLOSE_WINDOW);
        msg.obj = viewEntry;
        parent.handler.sendMessage(msg);
    }
    
    private void overrideBackbutton(){
        // Only sets the flag on the webview; nothing in this class clears it.
        webview.bound = true;
    }
    
    private void loadContent(JSONObject data) {
        
        try{
            if( !data.isNull("url")){
                String url = data.getString("url");
                if(url.contains("http")){
                    viewEntry.url = url;
                }else{
                    viewEntry.url = Constant.getFILE_PATH() + url ;
                }
            }
            
            if( !data.isNull("id")){
                viewEntry.viewName = data.getString("id");
            }
            if(!data.isNull("height")){
                height = data.getInt("height");
            }
            if(!data.isNull("width")){
                width = data.getInt("width");
            }
            if(!data.isNull("x")){
                x = data.getInt("x");
            }
            if(!data.isNull("y")){
                y = data.getInt("y");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Each value is multiplied by scale and truncated by the int cast: with scale 1.5, width
        // 101 gives 151.5 and so 151.
        viewEntry.width = (int) (scale * width);
        viewEntry.height = (int) (scale * height);
        viewEntry.x = (int) (scale * x);
        viewEntry.y = (int) (scale * y);
        
        WebWindow parent = webview.getWebWindow();
        // OPEN_CONTENT is posted to the caller's own window, with the id stored as viewName.
        msg = parent.handler.obtainMessage(Constant.OPEN_CONTENT);
        msg.obj = viewEntry;
        parent.handler.sendMessage(msg);
    }

    private void setPosition(JSONObject data) {
        
        // Holds this instance's lock for the whole update and send. No other method here takes it,
        // so it orders only concurrent setPosition calls.
        synchronized (this) {
            
            try{
                if(!data.isNull("id")){
                    viewEntry.viewName = data.getString("id");
                }
                if(!data.isNull("height")){
                    height = data.getInt("height");
                }
                if(!data.isNull("width")){
                    width = data.getInt("width");
                }
                if(!data.isNull("x")){
                    x = data.getInt("x");
                }
                if(!data.isNull("y")){
                    y = data.getInt("y");
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // Same scaling and truncation as in loadContent.
            viewEntry.width = (int) (scale * width);
            viewEntry.height = (int) (scale * height);
            viewEntry.x = (int) (scale * x);
            viewEntry.y = (int) (scale * y);
            
            WebWindow parent = webview.getWebWindow();
            msg = parent.handler.obtainMessage(Constant.SET_POSITION);
            msg.obj = viewEntry;
            parent.handler.sendMessage(msg);
        }
    }
    
    /**
     * 执行javascript代码（能从父窗口找子窗口控件执行代码）
     * @param data
     */
    private void executeScript(JSONObject data){
        try{
            if( !data.isNull("winId")){
                viewEntry.windName = data.getString("winId");
            }
            if( !data.isNull("contentId")){
                viewEntry.viewName = data.getString("contentId");
            }
            if( !data.isNull("script")){
                // The script text travels in the url field of the entry.
                viewEntry.url = data.getString("script");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        
        WindowContainer container = webview.getWebWindow().getWidget();
        WindowStack stack = container.getWindowStack();
        WebWindow parent;
        // With winId the window is looked up by name, and nothing is sent if none matches. Without
        // it, the container's current window gets the script, with contentId passed on as
        // viewName.
        if(viewEntry.windName != null){
            parent = stack.findByName(viewEntry.windName);
        }else{
            parent = container.getCurrentWindow();
        }
        if(parent != null){
            msg = parent.handler.obtainMessage(Constant.EXECUTE_SCRIPT);
            msg.obj = viewEntry;
            parent.handler.sendMessage(msg);
        }
        
    }
    
    /**
     * 在指定window中执行javascript代码
     * @param data
     */
    private void executeWinScript(JSONObject data){
        try{
            if( !data.isNull("winId")){
                viewEntry.windName = data.getString("winId");
            }
            if( !data.isNull("script")){
                viewEntry.url = data.getString("script");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        WindowContainer container = webview.getWebWindow().getWidget();
        WindowStack stack = container.getWindowStack();
        WebWindow parent = null;
        // Unlike executeScript there is no fallback: without winId, or with an unknown one, parent
        // stays null and nothing is sent.
        if(viewEntry.windName != null){
            parent = stack.findByName(viewEntry.windName);
        }
        if(parent != null){
            msg = parent.handler.obtainMessage(Constant.EXECUTE_WINSCRIPT);
            msg.obj = viewEntry;
            parent.handler.sendMessage(msg);
        }
    }
    
    /**
     * 打开或关闭侧滑菜单面板
     * @param data
     */
    private void toggleSideMenu(JSONObject data){
        try{
            if( !data.isNull("id")){
                viewEntry.windName = data.getString("id");
            }
            if( !data.isNull("url")){
                // Here the url is always joined to FILE_PATH, with no http check.
                viewEntry.url = Constant.getFILE_PATH() + data.getString("url");
            }
            if(!data.isNull("width")){
                width = data.getInt("width");
            }
            if(!data.isNull("height")){
                height = data.getInt("height");
            }
            if(!data.isNull("x")){
                x = data.getInt("x");
            }
            if(!data.isNull("y")){
                y = data.getInt("y");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // This local shadows the width field and holds the scaled width; the entry's width is set
        // from it further down.
        int width = (int) (scale * this.width);
        viewEntry.height = (int) (scale * height);
        viewEntry.x = (int) (scale * x);
        viewEntry.y = (int) (scale * y);
        
        // The duration is fixed at 275 regardless of data.
        viewEntry.animDuration = 275;
        viewEntry.animId = Constant.OPEN_SIDEMENU;
        WebWindow parent = webview.getWebWindow();
        WindowContainer container = parent.getWidget();
        // The scaled x as a fraction of the container width, rounded to two places, picks the
        // animation. With width 1080, x 0 gives 0.00 and so OPEN_SIDEMENU, while x 535 gives
        // 0.4954, rounded to 0.50, and so HORIZONTAL_OPEN.
        double ratio = (double)viewEntry.x/container.getWidth();
        double roundedRatio = Math.round(ratio*100)/100.0;
        if(roundedRatio < 0.5)
            viewEntry.animId = Constant.OPEN_SIDEMENU;
        else
            viewEntry.animId = Constant.HORIZONTAL_OPEN;
        // The container itself is passed along in obj for the handler.
        viewEntry.obj = container;
        // Float division gives the menu's share of the container width; for example, a scaled
        // width of 810 in 1080 gives 0.75.
        viewEntry.scale = (float) width / container.getWidth();
        viewEntry.width = width;
        // The message code is OPEN_SIDEMENU whichever animId was chosen.
        msg = parent.handler.obtainMessage(Constant.OPEN_SIDEMENU);
        msg.obj = viewEntry;
        parent.handler.sendMessage(msg);
    }
    
    /**
     * 刷新页面
     * @param data
     */
    private void refreshContent(JSONObject data) {
        
        try{
            if( !data.isNull("url")){
                // As in toggleSideMenu, the url is always joined to FILE_PATH.
                viewEntry.url = Constant.getFILE_PATH() + data.getString("url");
            }
            if( !data.isNull("id")){
                viewEntry.viewName = data.getString("id");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        WindowContainer container = webview.getWebWindow().getWidget();
        // Targets the container's current window rather than necessarily the caller's, and parent
        // is used without a null check.
        WebWindow parent = container.getCurrentWindow();
        msg = parent.handler.obtainMessage(Constant.REFRESH_CONTENT);
        msg.obj = viewEntry;
        parent.handler.sendMessage(msg);
    }
}

/*
 * Deferred call with no options, posted by JsInterface.invoke.
 */
package com.caldanor.imp.plugin;

class JsInvokeTask implements Runnable {
  final JsInterface jsInterface;
  private final String service;
  private final String action;

  JsInvokeTask(final JsInterface jsInterface, final String service,
      final String action) {
    this.jsInterface = jsInterface;
    this.service = service;
    this.action = action;
  }

  public void run() {
    // The manager is read when the task runs, so a later setPluginMgr is seen, and a null manager
    // turns the call into a no-op.
    if (jsInterface.pluginMgr != null) {
      jsInterface.pluginMgr.execute(service, action, null);
    }
  }
}

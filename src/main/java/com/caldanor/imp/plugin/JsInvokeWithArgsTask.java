/*
 * Deferred call posted by JsInterface.invoke with options; run passes the options string unchanged
 * as the third argument of PluginMgr.execute, or does nothing if no manager is set at that moment.
 */
package com.caldanor.imp.plugin;

class JsInvokeWithArgsTask implements Runnable {
  final JsInterface jsInterface;
  private final String service;
  private final String action;
  private final String argument;

  JsInvokeWithArgsTask(final JsInterface jsInterface, final String service,
      final String action, final String argument) {

    this.jsInterface = jsInterface;
    this.service = service;
    this.action = action;
    this.argument = argument;
  }

  public void run() {
    if (jsInterface.pluginMgr != null) {
      jsInterface.pluginMgr.execute(service, action, argument);
    }
  }
}

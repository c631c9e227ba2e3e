/*
 * Callback PullToRefreshLayout invokes when a pull is released in its ready state.
 */
package com.caldanor.imp.engine.animation;

public interface OnRefreshListener {

	public void onRefresh();
}

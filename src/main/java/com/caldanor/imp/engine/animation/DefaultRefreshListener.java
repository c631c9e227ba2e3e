/*
 * Decides what a released pull does for PullToRefreshLayout: a pull toward a hidden header only
 * resets the layout, and one that got past the header height tells the page's script.
 */
package com.caldanor.imp.engine.animation;

class DefaultRefreshListener implements OnRefreshListener {

	final PullToRefreshLayout layout;

	DefaultRefreshListener(PullToRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onRefresh() {
		if (layout.direction == 1 && !layout.topHeaderVisible) {
			layout.resetState(layout.state, layout);
		}else if(layout.direction == 2 && !layout.bottomHeaderVisible){
			layout.resetState(layout.state, layout);
		}else if ((layout.getScrollY() <= -layout.headerHeight || layout.direction != 1)
				&& (layout.getScrollY() >= layout.headerHeight || layout.direction != 2)) {
			layout.notifyRelease(layout.direction - 1);
		}
	}
}

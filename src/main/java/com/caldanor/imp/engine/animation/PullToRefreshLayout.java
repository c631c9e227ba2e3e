/*
 * Hosts a web view between a top and a bottom header and turns a vertical drag past the page's top
 * or bottom edge into a refresh. addView sets the web view and headers that the touch handlers and
 * showHeader use, so it must run first. onInterceptTouchEvent claims a drag that begins at an
 * allowed edge and sets direction. onTouchEvent then scrolls this layout by half the drag through
 * moveHeader, moving state between 0 (idle) and 1 (ready). Releasing in state 1 enters state 2 and
 * calls the refresh listener; otherwise settle springs back, animated by the Scroller in
 * computeScroll.
 */
package com.caldanor.imp.engine.animation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.caldanor.imp.engine.webview.ImpWebView;
import com.caldanor.imp.util.DeviceInfo;

import org.apache.cordova.Config;

public class PullToRefreshLayout extends LinearLayout {

	private Context context;

	/**
	 * Starts at 3 so both edges may be pulled; setMode can narrow it to one edge but never sets it
	 * back to 3.
	 */
	private int mode = 3;

	private float lastY;
	private float downY;
	private float downX;

	private boolean enabled = true;
	private boolean pulling = false;
	private boolean blockWhileRefreshing = true;
	private boolean firstMove = true;

	private PullHeaderView topHeader;
	private PullHeaderView bottomHeader;

	private Scroller scroller;
	public boolean topHeaderVisible = false;
	public boolean bottomHeaderVisible = false;
	ImpWebView webView;
	int headerHeight;
	private OnRefreshListener refreshListener;
	private int touchSlop;
	final OnRefreshListener internalListener = new DefaultRefreshListener(this);

	private int themeColor;
	/**
	 * 0 idle, 1 pulled past headerHeight and ready to refresh on release, 2 refreshing;
	 * isRefreshing also counts 3 as refreshing.
	 */
	int state = 0;
	/**
	 * 1 for a pull down at the top, 2 for a pull up at the bottom; set when onInterceptTouchEvent
	 * starts a pull and kept afterwards for settle, reset and computeScroll.
	 */
	int direction;
	private int bounceHeight;
	private int topLimit;
	private int bottomLimit;

	public PullToRefreshLayout(Context context) {
		super(context);

		scroller = new Scroller(context);
		setOrientation(LinearLayout.VERTICAL);
		setOnRefreshListener(internalListener);
		bounceHeight = DeviceInfo.getInstance().defaultBounceHeight;
		topLimit = -bounceHeight;
		bottomLimit = bounceHeight;
		this.context = context;
		touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop()
				/ 2;

	}

	/**
	 * Measures a child before layout so addView can read its height; a positive layout height is
	 * used exactly, otherwise the child may take any height.
	 */
	private void measureChild(View child) {

		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int childHeightSpec;
		if (lp.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private boolean moveHeader() {

		if (firstMove) {
			downY = lastY;
			firstMove = false;
		}

		int oldY = getScrollY();
		int newY;
		// The layout scrolls by half the finger travel since the pull began, clamped to one side:
		// for a top pull, a finger 300 px below downY gives -150, and a move back above downY
		// gives 0 rather than revealing the bottom header.
		switch (direction) {
		case 2:
			newY = Math.round(Math.max(downY - lastY, 0) / 2);
			break;

		default:
			newY = Math.round(Math.min(downY - lastY, 0) / 2);
			break;
		}

		setHeaderScroll(newY);

		// Crossing headerHeight flips state between 0 and 1 and plays the arrow flip once; with
		// headerHeight 150, newY -151 makes it ready and -150 makes it idle again.
		if (newY != 0) {
			if (state == 0 && headerHeight < Math.abs(newY)) {
				state = 1;
				switch (direction) {
				case 1:
					topHeader.animateToReady();
					break;

				case 2:
					bottomHeader.animateToReady();
					break;
				}
				return true;
			} else if (state == 1 && headerHeight >= Math.abs(newY)) {
				state = 0;
				switch (direction) {
				case 1:
					topHeader.animateToIdle();
					break;

				case 2:
					bottomHeader.animateToIdle();
					break;
				}
				return true;
			}
		}

		return oldY != newY;
	}

	private boolean isPullAllowed() {
		boolean pullAllowed = false;

		// mode: 1 top only, 2 bottom only, 3 both
		switch (mode) {
		case 1:
			pullAllowed = isAtPageTop();
			break;
		case 2:
			pullAllowed = isScrolledToBottom();
			break;
		case 3: {
			if (isScrolledToBottom() || isAtPageTop()) {
				pullAllowed = true;
			} else {
				pullAllowed = false;
			}
		}
			break;
		}
		return pullAllowed;
	}

	public void reset() {

		state = 0;
		this.pulling = false;

		if (topHeader != null && direction == 1) {
			topHeader.showIdle();
			scrollToTop();
		}
		if (bottomHeader != null && direction == 2) {
			bottomHeader.showIdle();
			scrollToBottom();
		}
	}

	/**
	 * Maps outside values: 1 keeps only the top pull, 0 only the bottom pull, and -1 stops
	 * interception; any other value changes nothing.
	 */
	public void setMode(final int mode) {
		switch (mode) {
		case 1:
			this.mode = 1;
			break;
		case 0:
			this.mode = 2;
			break;
		case -1:
			this.enabled = false;
			break;
		default:
			break;
		}

	}

	public void resetState(int state, PullToRefreshLayout pullLayout) {
		pullLayout.reset();
	}

	/**
	 * Replaces the one-argument addView: the given view must be an ImpWebView and goes between two
	 * generated headers, whose negative margins of bounceHeight place them just outside the
	 * visible area once shown. Both start GONE until showHeader reveals them. The inner addView
	 * calls use other overloads, so this override does not recurse.
	 */
	@Override
	public void addView(View topView) {
		ScrollStyle ss = Config.getScollData();
		themeColor = Color.parseColor(ss.getBackgroundColor());
		topHeader = new PullHeaderView(context, 1, ss.getTopReleaseText(),
				ss.getTopIdleText(), ss.getLoadingText());
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				bounceHeight);
		lp.topMargin = -bounceHeight;
		lp.gravity = Gravity.CENTER;
		addView(topHeader, 0, lp);
		topHeader.setTextColor(Color.parseColor(ss.getTextColor()));
		webView = (ImpWebView) topView;
		LayoutParams lp2 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		lp2.weight = 1;
		addView(webView, lp2);

		bottomHeader = new PullHeaderView(context, 2,
				ss.getBottomReleaseText(), ss.getBottomIdleText(),
				ss.getLoadingText());
		LayoutParams lp3 = new LayoutParams(LayoutParams.FILL_PARENT,
				bounceHeight);
		lp3.bottomMargin = -bounceHeight;
		lp3.gravity = Gravity.CENTER;
		bottomHeader.setTextColor(Color.parseColor(ss.getTextColor()));
		addView(bottomHeader, lp3);

		measureChild(topHeader);
		headerHeight = topHeader.getMeasuredHeight();

		topHeader.setVisibility(View.GONE);
		bottomHeader.setVisibility(View.GONE);
	}

	/**
	 * 0 shows the top header, 1 the bottom header, -1 every header the pull mode allows
	 */

	public void showHeader(int mode) {
		// The argument uses its own codes, unrelated to the mode field; a request the pull mode
		// forbids, such as 0 while mode is 2, does nothing. The visible flags set here decide
		// whether a release reaches the page script and whether settle holds the header open.
		if (mode == 0
				&& (this.mode == 1 || this.mode == 3)) {
			topHeader.setVisibility(View.VISIBLE);
			topHeaderVisible = true;
			return;
		}

		else if (mode == 1
				&& (this.mode == 2 || this.mode == 3)) {
			bottomHeaderVisible = true;
			bottomHeader.setVisibility(View.VISIBLE);
			return;
		}

		else if (mode == -1
				&& this.mode == 1) {
			topHeaderVisible = true;
			topHeader.setVisibility(View.VISIBLE);
		}
		else if (mode == -1
				&& this.mode == 2) {
			bottomHeaderVisible = true;
			bottomHeader.setVisibility(View.VISIBLE);
		}
		else if (mode == -1
				&& this.mode == 3) {
			topHeaderVisible = true;
			bottomHeaderVisible = true;
			topHeader.setVisibility(View.VISIBLE);
			bottomHeader.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * Scales content height to view pixels and allows 2 px of slack: content 1000 at scale 2 is
	 * 2000, and scrollY 1199 plus height 800 plus 2 is 2001, so that counts as the bottom.
	 */
	public boolean isAtPageBottom() {
		int webViewContentHeight = (int) (webView.getContentHeight() * webView
				.getScale());
		return webViewContentHeight <= webView.getScrollY() + webView.getHeight() + 2;
		
		
	}

	/**
	 * 0 calls the page's top-release handler and 1 its bottom-release handler, each only if the
	 * page script defines it, passing the web view's name; other values do nothing.
	 */
	public void notifyRelease(int mode) {
		String viewname = webView.getViewname();
		switch (mode) {
		case 0:
			webView.loadUrl("javascript:" + "if(iScroller.onTopRelease){"
					+ "iScroller.onTopRelease('" + viewname + "');" + "}");
			break;
		case 1:
			webView.loadUrl("javascript:" + "if(iScroller.onBottomRelease){"
					+ "iScroller.onBottomRelease('" + viewname + "');" + "}");
			break;
		}

	}

	public final boolean isRefreshing() {
		return (state == 2 || state == 3);
	}

	@Override
	public void computeScroll() {

		// Bottom-header scrolls are started in negated coordinates, so their position is negated
		// back here; postInvalidate keeps frames coming until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			if (direction == 1) {
				scrollTo(0, y);
			}
			if (direction == 2) {
				scrollTo(0, -(y));
			}
			postInvalidate();
		}
	}

	protected boolean isAtPageTop() {
		return webView.getScrollY() == 0;
	}

	protected boolean isScrolledToBottom() {
		return webView.getScrollY() >= (webView.getContentHeight() - webView
				.getHeight());
	}

	/**
	 * After a release, springs to a rest offset for the current direction. With bounceHeight 150
	 * and a top pull: offset -100 gives dy -50 and resets to 0; -200 with the header shown scrolls
	 * to -150; -200 with it hidden scrolls to 0. The bottom branch mirrors this on positive
	 * offsets.
	 */
	public void settle() {

		if (direction == 1) {
			int oldy = getScrollY();
			int dy = topLimit - oldy;
			if (dy < 0) {
				reset();
			} else if (oldy < topLimit && !topHeaderVisible) {
				scroller.startScroll(0, oldy, 0, -oldy);
				postInvalidate();
			} else {
				scroller.startScroll(0, oldy, 0, dy);
				postInvalidate();
			}
		} else if (direction == 2) {
			int oldy = getScrollY();
			int dy = oldy - bottomLimit;
			if (dy < 0) {
				reset();
			} else if (oldy > bottomLimit && !bottomHeaderVisible) {
				scroller.startScroll(0, -oldy, 0, oldy);
				postInvalidate();
			} else {
				scroller.startScroll(0, -oldy, 0, dy);
				postInvalidate();
			}
		}
	}

	public void scrollToTop() {

		int oldy = getScrollY();
		scroller.startScroll(0, oldy, 0, 0 - oldy);
		postInvalidate();

	}

	public void scrollToBottom() {
		int oldy = getScrollY();
		scroller.startScroll(0, -oldy, 0, oldy);
		postInvalidate();

	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {

		if (!enabled)
			return false;

		if (isRefreshing() && blockWhileRefreshing)
			return true;

		final int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			pulling = false;
			return false;
		}

		// once a pull has started, keep the gesture
		if (action != MotionEvent.ACTION_DOWN && pulling)
			return true;

		boolean handled = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// Every gesture starts from its own down point, even one that starts mid-page.
			lastY = downY = event.getY();
			downX = event.getX();
			pulling = false;
			firstMove = true;
		}
			break;
		case MotionEvent.ACTION_MOVE: {

			if (this.isPullAllowed()) {
				final float currentY = event.getY();
				// lastY still holds the down point here, since it only changes once a pull starts,
				// so the slop test measures the whole move so far and must also beat the sideways
				// travel.
				final float lastDy = currentY - lastY;
				final float adY = Math.abs(lastDy);
				final float adX = Math.abs(event.getX() - downX);

				if (adY > touchSlop && adY > adX) {

					if ((mode == 1 || mode == 3)
							&& lastDy >= 0.0001f && isAtPageTop()) {

						if (topHeaderVisible) {
							this.setBackgroundColor(themeColor);
						} else {
							this.setBackgroundColor(Color.WHITE);
						}
						// Restarting lastY here while firstMove is still true makes moveHeader
						// count the pull from this point, so the header does not jump by the slop
						// distance.
						lastY = currentY;
						pulling = true;
						direction = 1;

					} else if ((mode == 2 || mode == 3)
							&& lastDy <= 0.0001f && isScrolledToBottom()
							&& isAtPageBottom()) {
						if (bottomHeaderVisible) {
							this.setBackgroundColor(themeColor);
						} else {
							this.setBackgroundColor(Color.WHITE);
						}
						lastY = currentY;
						pulling = true;
						direction = 2;
					}
				}
			}

		}
			break;
		}

		handled = pulling || handled;
		return handled;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		if (isRefreshing() && blockWhileRefreshing)
			return true;

		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getEdgeFlags() != 0)
			return false;

		boolean handled = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			if (isPullAllowed()) {
				lastY = downY = event.getY();
				handled = true;
			}
		}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if (pulling) {
				pulling = false;
				// setRefreshingInternal only starts the settle animation, so the listener still
				// sees the dragged offset when it checks whether the pull passed the header
				// height.
				if (state == 1 && refreshListener != null) {
					setRefreshingInternal(true);
					refreshListener.onRefresh();
				} else {
					settle();
				}
				handled = true;
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			if (pulling) {
				lastY = event.getY();
				moveHeader();
				handled = true;
			}
		}
			break;
		}

		return handled;
	}

	protected final void setHeaderScroll(int y) {
		scrollTo(0, y);
	}

	public final void setOnRefreshListener(final OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	protected void setRefreshingInternal(boolean doScroll) {

		state = 2; // refreshing

		if (topHeader != null && direction == 1) {
			topHeader.showLoading();
		}
		if (bottomHeader != null && direction == 2) {
			bottomHeader.showLoading();
		}

		if (doScroll) {
			settle();
		}
	}
}

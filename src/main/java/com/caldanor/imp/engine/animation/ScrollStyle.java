/*
 * Holds the pull-to-refresh style strings that PullToRefreshLayout.addView reads when it builds
 * its headers.
 */
package com.caldanor.imp.engine.animation;

public class ScrollStyle {
	/**
	 * Color string parsed with Color.parseColor and shown behind the layout during a pull toward a
	 * visible header.
	 */
	private String backgroundColor;
	/**
	 * Idle texts show while a pull is short of the header height and release texts once it passes;
	 * both headers share loadingText.
	 */
	private String topIdleText;
	private String bottomIdleText;
	private String topReleaseText;
	private String bottomReleaseText;
	private String loadingText;
	/**
	 * Parsed the same way and applied to both header labels.
	 */
	private String textColor;

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getTopIdleText() {
		return topIdleText;
	}

	public void setTopIdleText(String topIdleText) {
		this.topIdleText = topIdleText;
	}

	public String getBottomIdleText() {
		return bottomIdleText;
	}

	public void setBottomIdleText(String bottomIdleText) {
		this.bottomIdleText = bottomIdleText;
	}

	public String getTopReleaseText() {
		return topReleaseText;
	}

	public void setTopReleaseText(String topReleaseText) {
		this.topReleaseText = topReleaseText;
	}

	public String getBottomReleaseText() {
		return bottomReleaseText;
	}

	public void setBottomReleaseText(String bottomReleaseText) {
		this.bottomReleaseText = bottomReleaseText;
	}

	public String getLoadingText() {
		return loadingText;
	}

	public void setLoadingText(String loadingText) {
		this.loadingText = loadingText;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}
}

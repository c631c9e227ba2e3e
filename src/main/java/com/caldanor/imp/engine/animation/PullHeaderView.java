/*
 * Builds one pull-to-refresh header from an inflated layout with a label, an arrow image and a
 * progress bar, and switches it between idle, ready-to-release and loading looks.
 * PullToRefreshLayout drives it: showIdle on reset, animateToReady and animateToIdle as a pull
 * crosses the header height, and showLoading when a release starts a refresh. The two rotate
 * animations turn the arrow half a turn each way and hold the end pose, so each flip starts where
 * the last one stopped.
 */
package com.caldanor.imp.engine.animation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldanor.imp.api.Res;

public class PullHeaderView extends FrameLayout {

	private final TextView label;
	private final ImageView arrowView;
	private final ProgressBar progressBar;

	private final Animation flipUpAnimation;
	private final Animation flipDownAnimation;

	private String releaseText;
	private String idleText;
	private String loadingText;

	public PullHeaderView(Context context, int orientation,
			String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);

		// With a non-null root, inflate attaches the layout to this frame and returns the root, so
		// the lookups below search this view's children.
		ViewGroup headerContainer = (ViewGroup) LayoutInflater.from(
				context).inflate(
						Res.getLayoutID("plugin_scroll_pull_to_refresh_header"),
				this);

		label = (TextView) headerContainer
				.findViewById(Res.getWidgetID("pull_to_refresh_text"));
		arrowView = (ImageView) headerContainer
				.findViewById(Res.getWidgetID("pull_to_refresh_image"));
		progressBar = (ProgressBar) headerContainer
				.findViewById(Res.getWidgetID("pull_to_refresh_progress"));

		final LinearInterpolator interpolator = new LinearInterpolator();
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(interpolator);
		flipUpAnimation.setDuration(250);
		// Fill-after keeps the arrow at -180 degrees after the flip, so animateToIdle can rotate
		// it back from there.
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(interpolator);
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

		releaseText = releaseLabel;
		idleText = pullLabel;
		loadingText = refreshingLabel;

		// Orientation 2, the bottom header, gets an up arrow; any other value, including the top
		// header's 1, gets a down arrow.
		switch (orientation) {

		case 2:
			arrowView.setImageResource(Res
							.getDrawableID("plugin_scroll_pulltorefresh_up_arrow"));
			break;

		default:
			arrowView.setImageResource(Res
							.getDrawableID("plugin_scroll_pulltorefresh_down_arrow"));
			break;
		}
	}

	/**
	 * Restores the arrow that showLoading hid and hides the spinner.
	 */
	public void showIdle() {
		label.setText(idleText);
		arrowView.setVisibility(VISIBLE);
		progressBar.setVisibility(GONE);
	}

	public void animateToReady() {
		label.setText(releaseText);
		arrowView.clearAnimation();
		arrowView.startAnimation(flipUpAnimation);
	}

	/**
	 * Cancels the held flip, hides the arrow but keeps its space, and shows the spinner.
	 */
	public void showLoading() {
		label.setText(loadingText);
		arrowView.clearAnimation();
		arrowView.setVisibility(INVISIBLE);
		progressBar.setVisibility(VISIBLE);
	}

	public void animateToIdle() {
		label.setText(idleText);
		arrowView.clearAnimation();
		arrowView.startAnimation(flipDownAnimation);
	}

	/*
	 * set textcolor 
	 */
	public void setTextColor(int color) {
		label.setTextColor(color);
	}

}

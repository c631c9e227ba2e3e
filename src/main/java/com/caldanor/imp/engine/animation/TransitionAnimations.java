/*
 * Builds Android view animations for screen transitions from small integer type codes.
 * createAnimation turns one code into a fade, a still hold or a slide measured in parent sizes.
 * createAnimations maps a transition constant to an ordered pair of such codes, taken from the
 * shared pair arrays or written inline, and returns the two animations in a two-element array.
 * Either element can be null, for the no-animation and fade-out close cases and for any constant
 * it does not match.
 */
package com.caldanor.imp.engine.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.caldanor.imp.util.Constant;

public class TransitionAnimations {
	/**
	 * Each pair holds two createAnimation type codes: createAnimations builds element 0 of its
	 * result from the first and element 1 from the second.
	 */
	public static final int[] rightEdgePair = new int[] { 2, 11 };
	public static final int[] leftEdgePair = new int[] { 12, 1 };
	public static final int[] topEdgePair = new int[] { 4, 5 };
	public static final int[] bottomEdgePair = new int[] { 14, 5 };
	public static final int[] leftRightPair = new int[] { 1, 12 };
	public static final int[] rightLeftPair = new int[] { 11, 2 };
	public static final int[] fadeInPair = new int[] { 5, 0 };
	public static final int[] fadeOutPair = new int[] { 15, 0 };
	
	
	public static int nextIndex(int index) {
		return index + 1;
	}
	
	/**
	 * Translations use RELATIVE_TO_PARENT, so width and height are fractions of the parent size
	 * and 1.0 moves a full parent width or height; unknown types fall to the default.
	 */
	public static Animation createAnimation(int type, long duration, float width, float height) {

		// A zero or negative duration becomes 250 ms, which also covers every call from
		// createAnimations.
		if (duration <= 0) duration = 250;

		Animation animation;
		switch(type) {

		case 15: // fadeOut
			animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(duration);
			break;

		case 5: // fadeIn
			animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(duration);
			break;

		// Alpha 1 to 1 changes nothing on screen but still runs for the full duration, like any
		// other type.
		case 0: // noanim
			animation = new AlphaAnimation(1.0f, 1.0f);
			animation.setDuration(duration);
			break;

		// Moves on the X axis only, from 0 to -height parent widths; type 12 does the same with
		// +height.
		case 11: // right2left
			animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
					-height, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			animation.setDuration(duration);
			break;

		case 12: // left2right
			animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
					height, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			animation.setDuration(duration);
			break;


		// Enters horizontally: type 1 starts -width parent widths to the left, type 2 +width to
		// the right, both ending at rest.
		case 1: // toR
			animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, -width, TranslateAnimation.RELATIVE_TO_PARENT,
					0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			animation.setDuration(duration);
			break;

		case 2: // toL
			animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, width, TranslateAnimation.RELATIVE_TO_PARENT,
					0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			animation.setDuration(duration);
			break;

		// Types 3 and 4 enter from one parent height above or below; 14 and 13 leave by one parent
		// height downward or upward.
		case 3: // slide in from the top
			animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
					0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			animation.setDuration(duration);
			break;

		case 4: // slide in from the bottom
			animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
					0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			animation.setDuration(duration);
			break;

		case 14: // slide out to the bottom
			animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
					0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
			animation.setDuration(duration);
			break;

		case 13: // slide out to the top
			animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
					0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);
			animation.setDuration(duration);
			break;
			
		default: // noanim
			animation = new AlphaAnimation(1.0f, 1.0f);
			animation.setDuration(duration);
			break;
		}

		return animation;
	}

	/**
	 * Returns a new two-element array on each call; an unmatched type leaves both elements null.
	 * For example, HORIZONTAL_OPEN with width 1 gives type 2, sliding in from one parent width to
	 * the right, followed by type 11.
	 */
	public static Animation[] createAnimations(long duration, int type, float width, float height) {

		Animation[] animations = new Animation[2];
		switch (type) {

		case Constant.HORIZONTAL_OPEN:
			animations[0] = createAnimation(rightEdgePair[0],   duration, width, height);
			animations[1] = createAnimation(rightEdgePair[1],   duration, width, height);
			break;
		case Constant.HORIZONTAL_CLOSE:
			animations[0] = createAnimation(leftEdgePair[0],    duration, width, height);
			animations[1] = createAnimation(leftEdgePair[1],    duration, width, height);
			break;
		case Constant.VERTICAL_OPEN:
			animations[0] = createAnimation(topEdgePair[0],     duration, width, height);
			animations[1] = createAnimation(topEdgePair[1],     duration, width, height);
			break;
		case Constant.VERTICAL_CLOSE:
			animations[0] = createAnimation(bottomEdgePair[0],  duration, width, height);
			animations[1] = createAnimation(bottomEdgePair[1],  duration, width, height);
			break;
		case Constant.OPEN_SIDEMENU:
			animations[0] = createAnimation(leftRightPair[0],   duration, width, height);
			animations[1] = createAnimation(leftRightPair[1],   duration, width, height);
			break;
		case Constant.CLOSE_SIDEMENU:
			animations[0] = createAnimation(rightLeftPair[0],   duration, width, height);
			animations[1] = createAnimation(rightLeftPair[1],   duration, width, height);
			break; 
			
		case Constant.OPEN_ON_MENU:
			animations[0] = createAnimation(fadeInPair[0],      duration, width, height);
			animations[1] = createAnimation(fadeInPair[1],      duration, width, height);
			break;
		case Constant.CLOSE_ON_MENU:
			animations[0] = createAnimation(fadeOutPair[0],     duration, width, height);
			animations[1] = createAnimation(fadeOutPair[1],     duration, width, height);
			break;

		// Window cases give their type codes inline; here element 0 slides and element 1 is the
		// still type 0.
		case Constant.WINDOW_HORIZONTAL_CLOSE:
			animations[0] = createAnimation(12,     duration, width, height);
			animations[1] = createAnimation(0,      duration, width, height);
			break;
		case Constant.WINDOW_VERTICAL_CLOSE:
			animations[0] = createAnimation(14,     duration, width, height);
			animations[1] = createAnimation(0,      duration, width, height);
			break;
		// Only one element is built for the no-animation close and the fade-out close; the other
		// stays null, so callers must handle null.
		case Constant.WINDOW_NO_ANIMATION_CLOSE:
			animations[0] = null;
			animations[1] = createAnimation(0,      duration, width, height);
			break;

		case Constant.WINDOW_FADE_OUT_ANIMA_CLOSE:
			animations[0] = createAnimation(15,     duration, width, height);
			animations[1] = null;
			break;

		case Constant.WINDOW_LEFT_OPEN:
			animations[0] = createAnimation(1,      duration, width, height);
			animations[1] = createAnimation(12,     duration, width, height);
			break;
			
		case Constant.WINDOW_LEFT_CLOSE:
			animations[0] = createAnimation(11,     duration, width, height);
			animations[1] = createAnimation(2,      duration, width, height);
			break;
			
		case Constant.WINDOW_TOP_TO_BOTTOM_OPEN:
			animations[0] = createAnimation(3,      duration, width, height);
			animations[1] = createAnimation(14,     duration, width, height);
			break;

		case Constant.WINDOW_BOTTOM_TO_TOP_CLOSE:
			animations[0] = createAnimation(13,     duration, width, height);
			animations[1] = createAnimation(4,      duration, width, height);
			break;


		case Constant.WINDOW_FADE_IN:
			animations[0] = createAnimation(5,      duration, width, height);
			animations[1] = createAnimation(0,      duration, width, height);
			break;

		case Constant.WINDOW_FADE_OUT:
			animations[0] = createAnimation(15,     duration, width, height);
			animations[1] = createAnimation(0,      duration, width, height);
			break;
			
		// Both elements stay null, the same result as an unmatched type.
		case Constant.WINDOW_NO_ANIMATION_OPEN: // noAnimation
			animations[0] = null;
			animations[1] = null;
			break;

		}

		return animations;
	}

}

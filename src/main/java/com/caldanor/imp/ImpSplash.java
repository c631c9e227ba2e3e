/*
 * Full-screen layout with the "imp_splash" drawable as background, sized to the default display's
 * width and height when built; the context must be an Activity, since the constructor casts it to
 * reach the display.
 */
package com.caldanor.imp;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.caldanor.imp.api.Res;

public class ImpSplash extends RelativeLayout {
	public ImpSplash(Context context) {
		super(context);
		Drawable d = Res.getDrawable("imp_splash");
		Activity activity = (Activity) context;
		Display display = activity.getWindowManager().getDefaultDisplay();
		LayoutParams params = new RelativeLayout.LayoutParams(display.getWidth(), display.getHeight());
		setLayoutParams(params);
		setBackgroundDrawable(d);
		setVisibility(View.VISIBLE);

	}
}

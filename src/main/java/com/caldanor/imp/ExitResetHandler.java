/*
 * Handler that clears the activity's isExit flag for every message it handles, whatever its what
 * value or payload.
 */
package com.caldanor.imp;

import android.os.Handler;
import android.os.Message;

class ExitResetHandler extends Handler
{
	final ImpActivity activity;

	ExitResetHandler(ImpActivity parent)
	{
		super();
		activity = parent;
	}

	@SuppressWarnings("static-access")
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		activity.isExit = false;
	}
}

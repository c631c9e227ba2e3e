/*
 * Tests the gesture lock. With isLock set, ImpActivity starts SetPasswordActivity or LockActivity
 * for result with OPEN_LOCK; LockActivity appears once a pattern has been stored. stroke() draws a
 * pattern by dispatching touch events at the centres of a 3×3 grid on the lock view. The lock
 * screen's result is fed back to ImpActivity through callOnActivityResult. The tests cover setting
 * a pattern, unlocking with lockout, resetting a forgotten pattern and the back-key exit prompt.
 */
package com.caldanor.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldanor.imp.lock.ForgetPwdActivity;
import com.caldanor.imp.lock.LockActivity;
import com.caldanor.imp.lock.LocusPassWordView;
import com.caldanor.imp.lock.SetPasswordActivity;
import com.caldanor.imp.util.Constant;
import com.caldanor.iop.exitEntry.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LockTest extends ImpTestCase {
	/** 以 isLock 启动, 返回为结果打开的手势界面 */
	private <T extends Activity> T lockScreen(Class<T> screen) {
		activity = Robolectric.buildActivity(ImpActivity.class).setup().get();
		// isLock is set after setup() but before idle(2000); the started lock screen is only
		// looked for after the looper has run.
		activity.isLock = true;
		idle(2000);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Constant.OPEN_LOCK, started.requestCode);
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started.intent).setup().get();
	}

	private static void storePassword() {
		// Stores pattern "0125" through the view's own resetPassWord, which LockActivity later
		// accepts as the right stroke.
		new LocusPassWordView(RuntimeEnvironment.getApplication(), null).resetPassWord("0125");
	}

	/** 手指依次划过序号为 password 各字符的点的中心 */
	private static void stroke(Activity screen, String password) {
		View v = screen.findViewById(R.id.lockview);
		// The cell is a third of the shorter side and the grid is centred. For example, a 300×600
		// view gives cell 100, left 0 and top 150, so point 5 (column 2, row 1) sits at (250,
		// 300).
		float cell = Math.min(v.getWidth(), v.getHeight()) / 3f;
		float left = (v.getWidth() - 3 * cell) / 2, top = (v.getHeight() - 3 * cell) / 2;
		// Sends password.length()+1 events: DOWN on the first point, MOVE on each following point,
		// and UP repeating the last one. For example, "012" sends DOWN 0, MOVE 1, MOVE 2, UP 2. An
		// empty password throws on charAt.
		for (int n = 0; n <= password.length(); n++) {
			int i = password.charAt(Math.min(n, password.length() - 1)) - '0';
			int action = n == 0 ? MotionEvent.ACTION_DOWN : n == password.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, left + cell * (i % 3 + .5f), top + cell * (i / 3 + .5f), 0));
		}
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void setScreenStoresTwoEqualStrokesOfFourPoints() {
		SetPasswordActivity set = lockScreen(SetPasswordActivity.class);
		// Three points are rejected as too short. After the mismatch, a single further "0125"
		// finishes with SETLOCK_BACK, so the first accepted stroke is kept across the mismatch.
		stroke(set, "012");
		assertEquals("密码太短，请从新输入", text(set, R.id.set_prompt));
		stroke(set, "0125");
		stroke(set, "0124");
		assertEquals("两次手势输入不符,请重新输入", text(set, R.id.set_prompt));
		assertFalse(set.isFinishing());
		stroke(set, "0125");
		assertTrue(set.isFinishing());
		assertEquals(Constant.SETLOCK_BACK, shadowOf(set).getResultCode());
		// With a pattern now stored, a fresh lock check opens LockActivity instead of the setup
		// screen.
		activity.initLock();
		assertEquals(LockActivity.class.getName(), started(activity));
	}

	/** 真实时间里的倒计时: 等到提示变为 text */
	private static void await(Activity lock, String text) throws InterruptedException {
		// The lockout countdown runs in real time, so this polls up to 100 × 50 ms, about 5 s,
		// while draining the looper.
		for (int n = 0; n < 100 && !text.equals(text(lock, R.id.login_prompt)); n++) {
			Thread.sleep(50);
			idle(0);
		}
		assertEquals(text, text(lock, R.id.login_prompt));
	}

	@Test
	public void lockScreenOpensOnRightStrokeAndLocksOutAfterFiveWrong() throws Exception {
		storePassword();
		LockActivity lock = lockScreen(LockActivity.class);
		for (int round = 0; round < 2; round++) {
			// Setting time to 2 before each round makes the lockout last 2 s. Five wrong strokes
			// count the remaining chances from 4 down to 0. The right stroke made during lockout
			// only shows the retry prompt. The second round shows that the count starts over after
			// the countdown.
			lock.time = 2;
			for (int left = 4; left >= 0; left--) {
				stroke(lock, "0124");
				assertEquals("密码错误，还有" + left + "次机会", text(lock, R.id.login_prompt));
			}
			stroke(lock, "0125");
			await(lock, "请在2秒后重试");
			await(lock, "请输入密码");
			assertFalse(lock.isFinishing());
		}
		stroke(lock, "0125");
		assertTrue(lock.isFinishing());
		assertEquals(Constant.LOCK_BACK, shadowOf(lock).getResultCode());
		// Handing LOCK_BACK back to ImpActivity keeps it running, unlike the unlocked exit in the
		// forgot-password test.
		shadowOf(activity).callOnActivityResult(Constant.OPEN_LOCK, Constant.LOCK_BACK, shadowOf(lock).getResultIntent());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void forgottenPasswordIsClearedBy123() {
		storePassword();
		LockActivity lock = lockScreen(LockActivity.class);
		lock.findViewById(R.id.lock_forget).performClick();
		Intent intent = shadowOf(lock).getNextStartedActivity();
		assertEquals(ForgetPwdActivity.class.getName(), intent.getComponent().getClassName());
		// 锁屏未解锁而结束: 其下的应用随之关闭
		shadowOf(activity).callOnActivityResult(Constant.OPEN_LOCK, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
		assertTrue(activity.isFinishing());
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
		// Any text other than "123" only raises a toast, and the stored pattern stays, so the next
		// lock check still opens LockActivity. After "123" the screen starts ImpActivity and
		// finishes, and the next check opens SetPasswordActivity, showing the pattern was cleared.
		EditText et = forget.findViewById(android.R.id.edit);
		et.setText("321");
		forget.findViewById(android.R.id.button1).performClick();
		assertEquals("对不起，请输入正确的验证内容(123)!", ShadowToast.getTextOfLatestToast());
		activity.initLock();
		assertEquals(LockActivity.class.getName(), started(activity));
		et.setText("123");
		forget.findViewById(android.R.id.button1).performClick();
		assertEquals(ImpActivity.class.getName(), started(forget));
		assertTrue(forget.isFinishing());
		activity.initLock();
		assertEquals(SetPasswordActivity.class.getName(), started(activity));

		// With forgetPwdClass set to the name "null", the forget link shows the forgetpwd_error
		// toast.
		lock.forgetPwdClass = "null";
		lock.findViewById(R.id.lock_forget).performClick();
		assertEquals(lock.getString(R.string.forgetpwd_error), ShadowToast.getTextOfLatestToast());
	}

	/** 返回键两次: 取消留下两个界面, 确定关闭两个界面 */
	private void backCancelThenConfirm(Activity screen) {
		// The negative button comes first: cancel must leave both the lock screen and ImpActivity
		// open. Confirm must finish both together.
		for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			dialog.getButton(button).performClick();
			// Runs work posted by the click before the dialog and both activities are checked.
			idle(0);
			assertFalse(dialog.isShowing());
			boolean exit = button == AlertDialog.BUTTON_POSITIVE;
			assertEquals(exit, screen.isFinishing());
			assertEquals(exit, activity.isFinishing());
		}
	}

	@Test
	public void backOnEitherScreenAsksBeforeExit() {
		// Each lockScreen call builds a new ImpActivity. The second half therefore checks
		// LockActivity against a fresh activity after the first one has finished.
		backCancelThenConfirm(lockScreen(SetPasswordActivity.class));
		storePassword();
		backCancelThenConfirm(lockScreen(LockActivity.class));
	}
}

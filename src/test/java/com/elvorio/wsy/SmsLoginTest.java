/*
 * Tests MsgLgoinActivity, which logs in with an SMS code. It covers getting a code, the countdown
 * on the button, the picture-code dialog the server can demand first, the form checks and a wrong
 * code. open() seeds the user and types the phone, so it runs first in each test. logIn() types
 * the last SMS code the server issued and expects the main screen.
 */
package com.elvorio.wsy;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvorio.wsy.dlg.VerificateCodeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.selrivo.MyGlobal;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SmsLoginTest extends AppTestBase {
	static final String PHONE = "13800138000";
	MsgLgoinActivity a;

	private void type(int id, String s) {
		EditText e = a.findViewById(id);
		shadowOf(a).setCurrentFocus(e);
		e.setText(s);
	}

	private void open() {
		server.addUser(PHONE, "secret1", "小明");
		a = Robolectric.buildActivity(MsgLgoinActivity.class).setup().get();
		type(R.id.etPhone, PHONE);
	}

	private void logIn() throws Exception {
		type(R.id.etPass, server.lastSmsCode(PHONE));
		a.findViewById(R.id.btnLogin).performClick();
		waitUntil(() -> UtilsMe.isLogin(a));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		open(a, MainActivity.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void codeCountsDownAndLogsIn() throws Exception {
		// The server's secondsSmsNum sets the countdown: with 3, the button shows "3秒", one second
		// later "2秒", and two seconds after that it is enabled with its label restored.
		server.secondsSmsNum = 3;
		open();
		Button get = a.findViewById(R.id.btnGet);
		get.performClick();
		// The button is disabled only once the server's answer arrives.
		waitUntil(() -> !get.isEnabled());
		assertEquals("3秒", get.getText().toString());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("2秒", get.getText().toString());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(get.isEnabled());
		assertEquals("获取验证码", get.getText().toString());
		logIn();
	}

	@Test
	public void serverAsksForPictureCode() throws Exception {
		// With isOpenImgValidation on, the code request brings up the picture-code dialog and sets
		// HAVE_SMSVERIFICATE.
		server.isOpenImgValidation = true;
		open();
		a.findViewById(R.id.btnGet).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VerificateCodeDialog && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(MyGlobal.HAVE_SMSVERIFICATE);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(((ImageView) d.findViewById(R.id.dialog_verificatecode_iv)).getDrawable() instanceof BitmapDrawable);
		EditText code = d.findViewById(R.id.dialog_verificatecode_et);
		TextView error = d.findViewById(R.id.dialog_verificatecode_error_tv);
		View ok = d.findViewById(R.id.dialog_confirm_verificatecode_tv), wait = d.findViewById(R.id.dialog_verificatecode_pb);
		// Fewer than four characters are rejected inside the dialog without a request.
		code.setText("AB");
		ok.performClick();
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals("请输入4位验证码", error.getText().toString());
		// A wrong four-character code is refused by the server: the error shows, the progress
		// hides, and no SMS code is issued.
		code.setText("1111");
		ok.performClick();
		waitUntil(() -> "验证码错误".equals(error.getText().toString()) && wait.getVisibility() == View.GONE);
		assertNull(server.lastSmsCode(PHONE));
		// The server's real picture code sends the SMS, closes the dialog and starts the
		// countdown.
		code.setText(server.lastImageCode(PHONE));
		ok.performClick();
		waitUntil(() -> server.lastSmsCode(PHONE) != null && !a.findViewById(R.id.btnGet).isEnabled());
		assertFalse(d.isShowing());
		logIn();
	}

	@Test
	public void formChecksAndWrongCode() throws Exception {
		open();
		// The checks run in order (empty phone, ten-digit phone, empty code), and only the wrong
		// code reaches the server.
		type(R.id.etPhone, "");
		View login = a.findViewById(R.id.btnLogin);
		login.performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(R.id.etPhone, "1380013800");
		login.performClick();
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		type(R.id.etPhone, PHONE);
		login.performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(R.id.etPass, "000000");
		login.performClick();
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(UtilsMe.isLogin(a));
	}
}

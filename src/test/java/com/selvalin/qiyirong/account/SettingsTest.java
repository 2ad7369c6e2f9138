/*
 * Covers the account settings reached from the mine tab and changing the password, each test
 * logged in first by the @Before method. Picture choice and crop are answered by hand: a small PNG
 * is written, its Uri returned as the picked image, and a second PNG is written where the crop
 * request asks for its output. What was saved is checked by opening the settings again, so the
 * values must come back from the server and not from the open screen.
 */
package com.selvalin.qiyirong.account;

import static com.selvalin.qiyirong.App.text;
import static com.selvalin.qiyirong.App.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.selvalin.qiyirong.App;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.mine.ChangPasswordActivity;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.preference.SPUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** Account settings (photo, personal details, highest school, address); change the password. */
public class SettingsTest extends Account {

	@Before
	public void login() throws Exception {
		App.login("13800138000", "abc12345");
	}

	@Test
	public void photoAndPersonalDetails() throws Exception {
		Activity settings = account();
		assertEquals("本科", text(settings, R.id.tvRecord));
		// The title's right button puts the form into edit mode before the school row can be
		// changed.
		settings.findViewById(R.id.layout_title_view_right_btn).performClick();
		settings.findViewById(R.id.rl_highestSchool).performClick();
		IntentForResult school = shadowOf(settings).getNextStartedActivityForResult();
		Activity schools = App.open(school.intent);
		schools.findViewById(R.id.tvGraduate).performClick();
		// Passing back the school picker's result changes the shown record to the chosen one.
		back(settings, school, schools);
		assertEquals("硕士", text(settings, R.id.tvRecord));

		settings.findViewById(R.id.rl_takePictures).performClick();
		// The photo dialog's choose-picture entry starts the picker for a result.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_choosePic).performClick();
		IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		Uri picked = picture(new File(settings.getCacheDir(), "picked.png"));
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// Returning the picked image starts a crop request for that same Uri.
		IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(picked, crop.intent.getData());
		// The crop output is written at the path the request names, so the screen finds an image
		// there when the result comes.
		picture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, null);
		in(settings, R.id.etWork, "产品经理");
		// One save sends the new school, photo and work together.
		assertEquals("保存成功", tap(settings, R.id.btSSubmit));

		// kept by the server: the account as it is shown next time
		Activity again = account();
		assertEquals("硕士", text(again, R.id.tvRecord));
		assertEquals("产品经理", text(again, R.id.tvWork));
		// The user info saved under "information" holds the head picture path the server gave the
		// upload.
		String head = ((UserInfoBean) SPUtils.readObject(again, "information")).getHead_pic();
		assertTrue(head, head.contains("/uploads/head/"));
	}

	@Test
	public void address() throws Exception {
		Activity settings = account();
		settings.findViewById(R.id.textView2).performClick();
		settings.findViewById(R.id.layout_title_view_right_btn).performClick();
		// Submitting the address without any change is refused.
		assertEquals("没有做任何修改", tap(settings, R.id.btASubmit));
		settings.findViewById(R.id.layout_title_view_right_btn).performClick();
		settings.findViewById(R.id.rlArea).performClick();
		IntentForResult area = shadowOf(settings).getNextStartedActivityForResult();
		Activity picker = App.open(area.intent);
		ListView list = (ListView) picker.findViewById(R.id.mlistview);
		// The picker first lists five provinces.
		App.waitFor(() -> list.getAdapter().getCount() == 5, 5000);
		shadowOf(list).performItemClick(2);
		// Picking the third province loads its three cities into the same list.
		App.waitFor(() -> list.getAdapter().getCount() == 3, 5000);
		// Back on the cities returns to the provinces
		picker.onBackPressed();
		assertFalse(picker.isFinishing());
		assertEquals(5, list.getAdapter().getCount());
		shadowOf(list).performItemClick(2);
		App.waitFor(() -> list.getAdapter().getCount() == 3, 5000);
		// The second city is chosen, which finishes the picker with its result.
		shadowOf(list).performItemClick(1);
		back(settings, area, picker);
		in(settings, R.id.etConsignee, "李华");
		in(settings, R.id.etAddress, "海曙区中山西路1号");
		in(settings, R.id.etContact, "1380013800");
		// A 10-digit contact number is refused before saving.
		assertEquals("请输入正确手机号码", tap(settings, R.id.btASubmit));
		in(settings, R.id.etContact, "13800138000");
		assertEquals("保存成功", tap(settings, R.id.btASubmit));
		settings.findViewById(R.id.layout_title_view_right_btn).performClick();
		// Back in edit mode after saving, the form keeps the consignee typed.
		assertEquals("李华", text(settings, R.id.etConsignee));

		Activity again = account();
		String[] shown = { text(again, R.id.tvorder_name), text(again, R.id.tvProvince), text(again, R.id.tvCity),
				text(again, R.id.tvAddress) };
		// A fresh settings screen shows the saved name, province, city and street.
		assertEquals("[李华, 浙江, 宁波市, 海曙区中山西路1号]", java.util.Arrays.toString(shown));
	}

	@Test
	public void changePassword() throws Exception {
		Activity main = mineTab().get();
		main.findViewById(R.id.llSettings).performClick();
		Activity settings = next(main);
		settings.findViewById(R.id.rlChangePassword).performClick();
		Activity change = next(settings);
		in(change, R.id.etOldPass, "abc12345");
		in(change, R.id.etNewPass, "xyz67890");
		in(change, R.id.etReNewPass, "xyz67890");
		assertEquals("修改密码成功", tap(change, R.id.btChangePassword));
		// Changing the password leads to the login screen.
		Activity login = next(change);
		in(login, R.id.phone, "13800138000");
		// After the change the old password fails and the new one logs in.
		checks(login, R.id.login, R.id.password, "abc12345", "手机号或密码错误",
				R.id.password, "xyz67890", "登录成功");
	}

	@Test
	public void changePasswordChecks() throws Exception {
		Activity change = open(ChangPasswordActivity.class);
		// Local checks come first; only when all pass does the server compare the old password.
		checks(change, R.id.btChangePassword, 0, "", "请输初始密码",
				R.id.etOldPass, "abc12346", "请输入密码",
				R.id.etNewPass, "ab123", "密码长度必须大于6位数",
				R.id.etNewPass, "abc12345678901234567890", "密码长度必不能大于20位数",
				R.id.etNewPass, "abcdefgh", "密码必须包含数字和字母",
				R.id.etNewPass, "xyz67890", "密码不一致",
				R.id.etReNewPass, "xyz67890", "原密码错误");
		// with no connection the request comes back empty
		System.setProperty("http.proxyPort", "1");
		// With the proxy at port 1 the request fails and the screen shows a connection-failure
		// toast.
		assertEquals("连接失败", tap(change, R.id.btChangePassword));
		System.setProperty("http.proxyPort", String.valueOf(App.server.getPort()));
		assertFalse(change.isFinishing());
	}

	/** The account settings as the user reaches them: the mine tab, then the head. */
	private static Activity account() throws Exception {
		Activity main = mineTab().get();
		// Waits for the phone number, so the user's data has loaded before the head is tapped.
		App.waitFor(() -> text(main, R.id.minePhone).length() > 0, 5000);
		main.findViewById(R.id.user_head_layout).performClick();
		return next(main);
	}

	private static Uri picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 40×40 blank PNG is enough to stand as a picked or cropped image.
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}
}

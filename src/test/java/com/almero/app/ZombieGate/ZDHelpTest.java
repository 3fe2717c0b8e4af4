/*
 * Drives the help screen opened from the main menu. For each page it checks the background
 * drawable and which of seven controls are visible, and it checks the e-mail button with and
 * without the marker file. Each test reaches help as a user does: a later launch through the
 * logos, then the Help button, then building ZDHelp from the intent the menu started.
 */
package com.almero.app.ZombieGate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZDHelpTest {

	/**
	 * Every control whose visibility assertPage checks; any of these not named as shown for a page
	 * must be hidden or gone.
	 */
	private static final int[] BUTTONS = { R.id.back_button, R.id.next_button, R.id.main_button_1,
			R.id.main_button_2, R.id.email_button, R.id.dev_info_image, R.id.scroll_view };

	@Rule
	public final Device mDevice = new Device();

	private static ZDHelp openHelp() throws Exception {
		ZDIntro intro = Device.mainMenu().get();
		intro.findViewById(R.id.help_button).performClick();
		Intent help = shadowOf(intro).getNextStartedActivity();
		assertEquals(ZDHelp.class.getName(), help.getComponent().getClassName());
		// The menu's click only records the intent, and Robolectric starts no activity by itself,
		// so the test builds ZDHelp from that intent.
		return Robolectric.buildActivity(ZDHelp.class, help).setup().get();
	}

	private static void assertPage(ZDHelp help, int background, int... shown) {
		// The background is matched by the resource it was created from, so a page that looks
		// right but uses another drawable still fails.
		assertEquals(background, shadowOf(help.findViewById(R.id.help_layout).getBackground()).getCreatedFromResId());
		for (int id : BUTTONS) {
			boolean expected = false;
			// A plain membership test over the few shown ids; listing an id twice changes nothing.
			for (int s : shown) {
				expected |= s == id;
			}
			// The entry name, such as next_button, labels a failure so it tells which control had
			// the wrong visibility.
			assertEquals(help.getResources().getResourceEntryName(id), expected,
					help.findViewById(id).getVisibility() == View.VISIBLE);
		}
	}

	/** Three pages through Next and Back, each with its background and buttons; Main leaves. */
	@Test
	public void nextAndBackStepThroughThreePages() throws Exception {
		ZDHelp help = openHelp();
		assertPage(help, R.drawable.help_screen_1, R.id.next_button, R.id.main_button_1, R.id.email_button);

		help.findViewById(R.id.next_button).performClick();
		assertPage(help, R.drawable.help_screen_2, R.id.back_button, R.id.next_button);
		help.findViewById(R.id.next_button).performClick();
		assertPage(help, R.drawable.help_screen_3, R.id.back_button, R.id.main_button_2, R.id.dev_info_image,
				R.id.scroll_view);
		help.findViewById(R.id.back_button).performClick();
		assertPage(help, R.drawable.help_screen_2, R.id.back_button, R.id.next_button);
		help.findViewById(R.id.back_button).performClick();
		assertPage(help, R.drawable.help_screen_1, R.id.next_button, R.id.main_button_1, R.id.email_button);

		help.findViewById(R.id.main_button_1).performClick();
		// Main on page 1 finishes the help screen, and the intro's shared player is playing
		// afterwards.
		assertTrue(help.isFinishing());
		assertTrue(ZDIntro.mPlayer.isPlaying());
	}

	/** The marker goes by mail, to the first account when there is one. */
	@Test
	public void emailSendsTheMarkerToTheFirstAccount() throws Exception {
		ZDHelp help = openHelp();
		// The marker is made empty after help is open; an empty file is enough for the mail to be
		// sent.
		Device.MARKER.getParentFile().mkdirs();
		new FileOutputStream(Device.MARKER).close();

		help.findViewById(R.id.email_button).performClick();
		Intent mail = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(help.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(help.getString(R.string.email_text_2)));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(help.getString(R.string.email_text_5)));
		assertEquals(Uri.fromFile(Device.MARKER), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		// With no account on the device, the intent carries no recipient extra.
		assertFalse(mail.hasExtra(Intent.EXTRA_EMAIL));

		// Two accounts are added, and only the first one becomes the single recipient.
		shadowOf(AccountManager.get(help)).addAccount(new Account("player@example.com", "com.google"));
		shadowOf(AccountManager.get(help)).addAccount(new Account("other@example.com", "com.google"));
		help.findViewById(R.id.email_button).performClick();
		mail = shadowOf(help).getNextStartedActivity();
		assertArrayEquals(new String[] { "player@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	/** With no marker the memory card popup shows; its confirm brings page 1 back. */
	@Test
	public void emailWithoutTheMarkerShowsThePopupUntilConfirmed() throws Exception {
		ZDHelp help = openHelp();
		help.findViewById(R.id.next_button).performClick();
		// A round trip to page 2 first, so the later checks show that confirm restores page 1 and
		// that navigation still works after it.
		help.findViewById(R.id.back_button).performClick();

		help.findViewById(R.id.email_button).performClick();
		// No intent is started when the marker file is missing.
		assertEquals(null, shadowOf(help).getNextStartedActivity());
		assertEquals(help.getString(R.string.email_noti_1),
				((TextView) help.findViewById(R.id.popup_text_1)).getText().toString());
		// The memory card popup fills only its first text line; the second stays empty.
		assertEquals("", ((TextView) help.findViewById(R.id.popup_text_2)).getText().toString());

		help.findViewById(R.id.confirm_btn).performClick();
		assertPage(help, R.drawable.help_screen_1, R.id.next_button, R.id.main_button_1, R.id.email_button);
		// Next still leads to page 2 with its own buttons once the popup is closed.
		help.findViewById(R.id.next_button).performClick();
		assertPage(help, R.drawable.help_screen_2, R.id.back_button, R.id.next_button);
	}
}

/*
 * Covers the shopping lists section: checked items drawn struck through, adding items, checking
 * and unchecking with vibration, the inventory entry and shelf-life estimate that checking can
 * trigger, the bulk menus, list management, sharing, sending to an online store, voice input and
 * the settings screen. Preferences are set through a real Prefs screen, so they land in the
 * default shared preferences that ShoppingList reads; tests therefore call setting before opening
 * the section. Items go onto My List directly in the database, so a test opens the section once
 * first to have that list.
 */
package nog.foodman.ver2;

import static nog.foodman.ver2.HomeTest.date;
import static nog.foodman.ver2.InventoryTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ShoppingListTest extends AppTest {

	static ShoppingList lists() {
		return section(R.id.btnLists, ShoppingList.class);
	}

	/** Puts an item on the list "My List", checked (1) or not (0). */
	static void onList(String item, int status) {
		// Matching is by list name and item name, so without My List or a known item no row is
		// inserted; quantity is always 0.
		exec("INSERT INTO listitem (listid, itemid, quantity, status) SELECT lists._id, items._id, 0, ? "
				+ "FROM lists, items WHERE listname='My List' AND item=?", status, item);
	}

	/** Sets a preference on the settings screen, as the user does. */
	static void setting(String key, Object value) {
		// Changes the value through the screen's own preference, as a tap would; a Boolean is
		// treated as a check box and any other value as a string for a list preference, so the
		// key's type on the screen must match.
		Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
		if (value instanceof Boolean) {
			((CheckBoxPreference) prefs.findPreference(key)).setChecked((Boolean) value);
		} else {
			((ListPreference) prefs.findPreference(key)).setValue((String) value);
		}
	}

	static TextView row(ListView list, int pos) {
		return (TextView) list.getAdapter().getView(pos, null, list);
	}

	static boolean struck(TextView row) {
		// Checked rows are drawn with the strike-through paint flag.
		return (row.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
	}

	static String status(String item) {
		return query("SELECT status FROM listitem JOIN items ON items._id=itemid WHERE item=?", item);
	}

	static void pickDate(LocalDate date) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at 0, so one is subtracted; the positive button then
		// confirms the date.
		dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void listShowsItsItemsWithCheckedOnesStruckThrough() {
		ShoppingList screen = lists();
		assertEquals("My List", ((Spinner) screen.findViewById(R.id.dropLists)).getSelectedItem());
		assertEquals(1, count("SELECT * FROM lists"));
		onList("Milk", 0);
		onList("Bread", 1);

		ListView list = lists().getListView();
		assertEquals(2, list.getCount());
		// The checked Bread is listed before Milk.
		assertEquals("Bread", row(list, 0).getText().toString());
		assertTrue(struck(row(list, 0)));
		assertFalse(struck(row(list, 1)));
		// a row view that showed a checked item is reused for an unchecked one
		TextView reused = (TextView) list.getAdapter().getView(1, row(list, 0), list);
		assertEquals("Milk", reused.getText().toString());
		assertFalse(struck(reused));

		// With showchecked off, the reopened list hides the checked Bread.
		setting("showchecked", false);
		list = lists().getListView();
		assertEquals(1, list.getCount());
		assertEquals("Milk", row(list, 0).getText().toString());
	}

	@Test
	public void addItemStoresThePickedItemAndCloses() {
		ShoppingList screen = lists();
		click(screen, R.id.ImageButton01);
		ShoppingListNewItem form = follow(screen, ShoppingListNewItem.class);
		pick((Spinner) form.findViewById(R.id.Spinner01), "Meat");
		pick((Spinner) form.findViewById(R.id.Spinner02), "Ham");
		click(form, R.id.Button01);
		// After one save the picked item is on the list with status 0 and the form is finishing.
		assertTrue(form.isFinishing());
		assertEquals("0", status("Ham"));
	}

	@Test
	public void addItemFromTheMenuWithMultiStaysOpenForTypedNames() {
		// With multi on, the form stays open and toasts each name it adds; a typed name becomes a
		// new catalogue item in the picked category.
		setting("multi", true);
		ShoppingList screen = lists();
		menu(screen, R.id.additem);
		ShoppingListNewItem form = follow(screen, ShoppingListNewItem.class);
		pick((Spinner) form.findViewById(R.id.Spinner01), "Other");
		type(form, R.id.txtItem, "Quinoa");
		click(form, R.id.Button01);
		assertEquals("Item Added:  Quinoa", toast());
		assertFalse(form.isFinishing());
		assertEquals("Other", query("SELECT category FROM items WHERE item='Quinoa'"));
		assertEquals("0", status("Quinoa"));
	}

	@Test
	public void tapChecksAndUnchecksAnItem() {
		lists();
		onList("Milk", 0);
		ShoppingList screen = lists();
		// With the default settings a tap sets status 1, shows no dialog, adds nothing to
		// inventory and vibrates for 35 ms.
		tap(screen.getListView(), 0);
		assertEquals("1", status("Milk"));
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, count("SELECT * FROM inventory"));
		assertEquals(35, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// A second tap sets the item back to 0.
		tap(screen.getListView(), 0);
		assertEquals("0", status("Milk"));
	}

	@Test
	public void checkingWithoutVibrateStaysStill() {
		setting("vibrate", false);
		lists();
		onList("Milk", 0);
		ShoppingList screen = lists();
		tap(screen.getListView(), 0);
		assertEquals("1", status("Milk"));
		assertFalse(shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void checkingAddsToInventoryWithThePickedDateAndItsShelfLife() {
		// With addtoinvent on, checking opens a date picker; the picked date becomes Milk's bbf,
		// and the 73 days from today go into history as its shelf life.
		setting("addtoinvent", true);
		lists();
		onList("Milk", 0);
		tap(lists().getListView(), 0);
		LocalDate bbf = LocalDate.now().plusDays(73);
		pickDate(bbf);
		assertEquals(date(bbf), query("SELECT bbf FROM inventory JOIN items ON items._id=itemid WHERE item='Milk'"));
		assertEquals("73", query("SELECT shelflife FROM history"));
	}

	@Test
	public void estimateAsksForADateUntilTwoShelfLivesAreKnown() {
		setting("estimate", true);
		lists();
		onList("Milk", 0);
		// One known shelf life of 4 days is too few for the estimate, so the app toasts and falls
		// back to the date picker; picking 8 days ahead adds the second history row.
		exec("INSERT INTO history (itemid, shelflife) SELECT _id, 4 FROM items WHERE item='Milk'");
		tap(lists().getListView(), 0);
		assertEquals("Not enough Best Before Dates \n At least 2 needed", toast());
		pickDate(LocalDate.now().plusDays(8));
		assertEquals(2, count("SELECT * FROM history"));

		// Unchecking lets the next tap check again; with 4 and 8 known, the estimate is 6 days,
		// midway between them, giving a bbf six days from today and a new history row of 6.
		exec("UPDATE listitem SET status=0");
		tap(lists().getListView(), 0);
		assertEquals(date(LocalDate.now().plusDays(6)),
				query("SELECT bbf FROM inventory ORDER BY _id DESC"));
		assertEquals("6", query("SELECT shelflife FROM history ORDER BY _id DESC"));
	}

	@Test
	public void deleteAndTheCheckMenusChangeTheItems() {
		lists();
		onList("Milk", 0);
		onList("Bread", 0);
		onList("Ham", 0);
		ShoppingList screen = lists();
		// Row 1 holds Ham, so Ham is the item removed.
		longPress(screen.getListView(), 1, "Delete");
		assertNull(status("Ham"));
		assertEquals(2, count("SELECT * FROM listitem"));
		assertEquals(2, screen.getListView().getCount());

		// ChkAll sets every row to 1, ChkUn every row to 0, and deleteall empties the table and
		// the open list.
		menu(screen, R.id.ChkAll);
		assertEquals(2, count("SELECT * FROM listitem WHERE status=1"));
		menu(screen, R.id.ChkUn);
		assertEquals(2, count("SELECT * FROM listitem WHERE status=0"));
		menu(screen, R.id.deleteall);
		assertEquals(0, count("SELECT * FROM listitem"));
		assertEquals(0, screen.getListView().getCount());
	}

	@Test
	public void menuMakesRenamesAndDeletesLists() {
		ShoppingList screen = lists();
		menu(screen, R.id.newlist);
		newlist name = follow(screen, newlist.class);
		type(name, R.id.txtNewListName, "Party");
		click(name, R.id.btnNewListOK);
		screen = follow(name, ShoppingList.class);
		// The new list follows My List in row order.
		assertEquals("My List,Party", names());

		// As with recipes, DeleteList with the first list selected opens the rename form, so My
		// List becomes Weekly and keeps its place.
		menu(screen, R.id.DeleteList);
		EditList rename = follow(screen, EditList.class);
		assertEquals("My List", ((EditText) rename.findViewById(R.id.txtNewListName)).getText().toString());
		type(rename, R.id.txtNewListName, "Weekly");
		click(rename, R.id.btnNewListOK);
		screen = follow(rename, ShoppingList.class);
		assertEquals("Weekly,Party", names());

		pick((Spinner) screen.findViewById(R.id.dropLists), "Party");
		menu(screen, R.id.EditList);
		rename = follow(screen, EditList.class);
		type(rename, R.id.txtNewListName, "Picnic");
		click(rename, R.id.btnNewListOK);
		screen = follow(rename, ShoppingList.class);
		assertEquals("Weekly,Picnic", names());

		// With a later list selected, DeleteList removes it and restarts the screen, leaving only
		// Weekly.
		pick((Spinner) screen.findViewById(R.id.dropLists), "Picnic");
		menu(screen, R.id.DeleteList);
		assertEquals("Delete successful.", toast());
		follow(screen, ShoppingList.class);
		assertEquals("Weekly", names());
	}

	static String names() {
		// Joins the list names with commas, taken from a subquery ordered by row id.
		return query("SELECT group_concat(listname, ',') FROM (SELECT listname FROM lists ORDER BY _id)");
	}

	@Test
	public void shareAndSendOnlineHandOnTheItems() {
		lists();
		onList("Milk", 0);
		onList("Bread", 1);
		ShoppingList screen = lists();
		menu(screen, R.id.share);
		// Share starts a chooser; the send intent inside it carries every item, checked or not,
		// each ending with a newline.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Bread\nMilk\n", share.getStringExtra(Intent.EXTRA_TEXT));

		String[][] stores = { { "mySupermarket", "www.mysupermarket.co.uk" }, { "Asda", "groceries.asda.com" },
				{ "Tesco", "secure.tesco.com" } };
		// For each of the three store settings, the online entry copies the same text to the
		// clipboard, toasts, and starts a view intent whose host is that store's site.
		for (String[] store : stores) {
			setting("sendonline", store[0]);
			menu(screen, R.id.online);
			assertEquals("Items Added To Clipboard", toast());
			assertEquals("Bread\nMilk\n", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE))
					.getPrimaryClip().getItemAt(0).getText().toString());
			assertEquals(store[1], shadowOf(screen).getNextStartedActivity().getData().getHost());
		}
	}

	static void say(Activity screen, String... heard) {
		// Registers an activity for the speech action so a recognizer is found; the barcode menu
		// entry then starts recognition for a result, and the heard phrases are returned as
		// EXTRA_RESULTS.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "speech";
		recognizer.activityInfo.name = "speech.Recognizer";
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		menu(screen, R.id.barcode);
		Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList(heard)));
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, result);
		idle();
	}

	@Test
	public void voiceAddsAKnownItemOrOffersTheMatches() {
		ShoppingList screen = lists();
		// A single phrase naming a catalogue item goes straight onto My List.
		say(screen, "Milk");
		assertEquals("0", status("Milk"));

		// Two phrases without a direct match add nothing and open DidYouMean with both; tapping
		// the second stores it as a new item in category None and puts it on the list.
		say(screen, "Kumquat", "Cumquat");
		assertEquals(1, count("SELECT * FROM listitem"));
		DidYouMean offer = follow(screen, DidYouMean.class);
		assertEquals(2, offer.getListView().getCount());
		tap(offer.getListView(), 1);
		assertEquals("None", query("SELECT category FROM items WHERE item='Cumquat'"));
		assertEquals("0", status("Cumquat"));
		follow(offer, ShoppingList.class);
	}

	@Test
	public void voiceWithoutARecognizerSaysSo() {
		// With activity checking on and no recognizer registered, the menu entry only shows a
		// toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShoppingList screen = lists();
		menu(screen, R.id.barcode);
		assertEquals("No Voice Recogniton Found0", toast());
	}

	@Test
	public void settingsHoldEveryPreferenceAndTheFontChangesTheList() {
		lists();
		onList("Milk", 0);
		ShoppingList screen = lists();
		// Rows start with the font file used for Default.
		assertEquals("Note_this.ttf", font(row(screen.getListView(), 0)));
		menu(screen, R.id.settings);
		Prefs prefs = follow(screen, Prefs.class);
		for (String key : new String[] { "addtoinvent", "vibrate", "showchecked", "estimate", "multi" }) {
			assertTrue(key, prefs.findPreference(key) instanceof CheckBoxPreference);
		}
		// sendonline starts at the first store and Font at Default.
		assertEquals("mySupermarket", ((ListPreference) prefs.findPreference("sendonline")).getValue());
		ListPreference font = (ListPreference) prefs.findPreference("Font");
		assertEquals("Default", font.getValue());
		// Setting Font to Army on the open settings screen changes the typeface of rows built
		// afterwards.
		font.setValue("Army");
		assertEquals("GUNPLAY_.ttf", font(row(screen.getListView(), 0)));
	}

	static String font(TextView row) {
		String family = shadowOf(row.getTypeface()).getFontDescription().getFamilyName();
		// Keeps only the file name after the last slash of the typeface's family path.
		return family.substring(family.lastIndexOf('/') + 1);
	}
}

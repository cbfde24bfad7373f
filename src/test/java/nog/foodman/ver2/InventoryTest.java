/*
 * Exercises the inventory section: the category filter, the days-to-expiry toast on tap, deleting
 * from the context and options menus, and the new-item form with its optional calendar event.
 * Stock is written straight into the database with HomeTest.stock. The section is then opened from
 * the launcher so the list reads those rows.
 */
package nog.foodman.ver2;

import static nog.foodman.ver2.HomeTest.date;
import static nog.foodman.ver2.HomeTest.stock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

public class InventoryTest extends AppTest {

	static MainList inventory() {
		// Each call starts from the launcher, so the returned MainList queries the database
		// afresh.
		return section(R.id.btnInventory, MainList.class);
	}

	/**
	 * Selects by displayed text rather than by position, and fails the test when no entry matches;
	 * idle lets the selection listener run so dependent spinners and lists update.
	 */
	static void pick(Spinner spinner, String entry) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (entry.equals(spinner.getItemAtPosition(i).toString())) {
				spinner.setSelection(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no entry " + entry);
	}

	static String row(ListView list, int pos, int id) {
		// Builds a fresh row view for pos from the adapter and reads the TextView with the given
		// id inside it.
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsTheStockOfThePickedCategory() {
		home();
		LocalDate milk = LocalDate.now().plusDays(3);
		stock("Milk", milk);
		stock("Bread", LocalDate.now().plusDays(2));
		MainList inventory = inventory();
		ListView list = inventory.getListView();
		// The category spinner starts at All, which lists both stocked items.
		assertEquals("All", ((Spinner) inventory.findViewById(R.id.dropLists)).getSelectedItem());
		assertEquals(2, list.getCount());

		pick((Spinner) inventory.findViewById(R.id.dropLists), "Dairy");
		assertEquals(1, list.getCount());
		assertEquals("Milk", row(list, 0, R.id.Item_name));
		// The Item_Remaining column shows the stored best-before date string, not a count of days.
		assertEquals(date(milk), row(list, 0, R.id.Item_Remaining));
	}

	@Test
	public void tapShowsTheDaysUntilThatEntrysExpiry() {
		home();
		stock("Milk", LocalDate.now().plusDays(5));
		stock("Milk", LocalDate.now().plusDays(9));
		stock("Ham", LocalDate.now().plusDays(73));
		ListView list = inventory().getListView();
		tap(list, 0);
		// The rows come as Ham, then the two Milk entries; tapping each reports the days to that
		// entry's own date, so the two Milk rows give 5 and 9.
		assertEquals("Days until Expiry = 73", toast());
		tap(list, 1);
		assertEquals("Days until Expiry = 5", toast());
		tap(list, 2);
		assertEquals("Days until Expiry = 9", toast());
	}

	@Test
	public void deleteRemovesOneEntryAndTheMenuEmptiesTheStock() {
		home();
		stock("Milk", LocalDate.now().plusDays(5));
		stock("Milk", LocalDate.now().plusDays(9));
		stock("Ham", LocalDate.now().plusDays(2));
		MainList inventory = inventory();
		// Row 1 is the five-day Milk entry, so after the delete only the nine-day Milk and Ham
		// remain.
		longPress(inventory.getListView(), 1, "Delete");
		assertEquals("Delete successful.", toast());
		assertEquals(2, count("SELECT * FROM inventory"));
		assertEquals(date(LocalDate.now().plusDays(9)),
				query("SELECT bbf FROM inventory JOIN items ON items._id=itemid WHERE item='Milk'"));
		assertEquals(2, inventory.getListView().getCount());

		// The options-menu delete empties the whole inventory table and the open list.
		menu(inventory, R.id.delete);
		assertEquals(0, count("SELECT * FROM inventory"));
		assertEquals(0, inventory.getListView().getCount());
	}

	@Test
	public void newItemStoresTheEntryAndItsCalendarEvent() {
		MainList inventory = inventory();
		click(inventory, R.id.ImageButton01);
		NewItem form = follow(inventory, NewItem.class);
		pick((Spinner) form.findViewById(R.id.Spinner01), "Dairy");
		pick((Spinner) form.findViewById(R.id.Spinner02), "Cheese");
		((DatePicker) form.findViewById(R.id.DatePicker01)).updateDate(2027, 1, 28);
		// Ticking the calendar box before saving makes the save also insert one event through the
		// content resolver.
		form.findViewById(R.id.chkCalendar).performClick();
		click(form, R.id.Button01);
		assertEquals("Item Added", toast());
		assertEquals("28/2/2027",
				query("SELECT bbf FROM inventory JOIN items ON items._id=itemid WHERE item='Cheese'"));

		List<ShadowContentResolver.InsertStatement> events = shadowOf((ContentResolver) form.getContentResolver())
				.getInsertStatements();
		assertEquals(1, events.size());
		assertEquals("content://calendar/events", events.get(0).getUri().toString());
		assertEquals("Cheese is BBF today", events.get(0).getContentValues().getAsString("title"));
		// an all-day event runs from midnight UTC of its day to the next
		ContentValues event = events.get(0).getContentValues();
		// Midnight UTC at the start of 28 February 2027 in epoch milliseconds; the end must be
		// exactly 86,400,000 ms later.
		long day = LocalDate.of(2027, 2, 28).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
		assertEquals(day, (long) event.getAsLong("dtstart"));
		assertEquals(day + 24 * 60 * 60 * 1000, (long) event.getAsLong("dtend"));
		assertEquals("UTC", event.getAsString("eventTimezone"));
	}

	@Test
	public void newItemInACategoryWithoutItemsStoresTheCategoryName() {
		home();
		// a catalogue seeded before this category had items
		exec("DELETE FROM items WHERE category='Herbs and Spices'");
		MainList inventory = inventory();
		click(inventory, R.id.ImageButton01);
		NewItem form = follow(inventory, NewItem.class);
		pick((Spinner) form.findViewById(R.id.Spinner01), "Dairy");
		// Switching from Dairy to a category that now has no items leaves the item spinner empty,
		// and the save stores the category name itself as the item.
		pick((Spinner) form.findViewById(R.id.Spinner01), "Herbs and Spices");
		click(form, R.id.Button01);
		assertEquals("Item Added", toast());
		assertEquals("Herbs and Spices",
				query("SELECT item FROM inventory JOIN items ON items._id=itemid WHERE category='Herbs and Spices'"));
		// Only one inventory row exists, the one for the category-named item.
		assertEquals(1, count("SELECT * FROM inventory"));
	}

	@Test
	public void listStillWorksWhenTheUserComesBackAfterBack() {
		FoodManAdv home = home();
		stock("Milk", LocalDate.now().plusDays(5));
		click(home, R.id.btnInventory);
		// The controller is kept so that the same MainList can later be stopped and restarted.
		ActivityController<MainList> screen = open(home, MainList.class);
		screen.get().onBackPressed();
		follow(screen.get(), FoodManAdv.class);
		// After back and a restart, the cursor the screen manages must still give one row, and
		// tapping it must still report 5 days.
		ListView list = comeBack(screen).getListView();
		assertEquals(1, list.getCount());
		tap(list, 0);
		assertEquals("Days until Expiry = 5", toast());
	}

	@Test
	public void listViewJoinsTheListedItemsWithTheirStock() {
		// Opening the lists section leaves My List in place, which onList needs.
		ShoppingListTest.lists();
		ShoppingListTest.onList("Milk", 0);
		stock("Milk", LocalDate.now().plusDays(5));
		// Opens the app's ItemDB directly; getAll gives one row that joins the listed Milk with
		// its stock, carrying both the item name and the bbf.
		ItemDB db = new ItemDB(context()).open();
		Cursor all = db.getAll();
		assertEquals(1, all.getCount());
		all.moveToFirst();
		assertEquals("Milk", all.getString(all.getColumnIndex("item")));
		assertEquals(date(LocalDate.now().plusDays(5)), all.getString(all.getColumnIndex("bbf")));
		// getItem takes the listitem row id, and its cursor carries the name of the list that row
		// belongs to.
		Cursor one = db.getItem(Long.parseLong(query("SELECT _id FROM listitem")));
		assertEquals("My List", one.getString(one.getColumnIndex("listname")));
		db.close();
	}

	@Test
	public void newItemFromHomeStoresATypedNameAsANewItem() {
		FoodManAdv home = home();
		// Opened from the home menu, the form accepts a typed name.
		menu(home, R.id.newitem);
		NewItem form = follow(home, NewItem.class);
		pick((Spinner) form.findViewById(R.id.Spinner01), "Vegetables");
		type(form, R.id.txtItem, "Quince");
		click(form, R.id.Button01);
		assertEquals("Item Added", toast());
		// The typed name becomes a new catalogue item in the chosen category and gets one stock
		// entry; no calendar insert happens because the box was left unticked.
		assertEquals("Vegetables", query("SELECT category FROM items WHERE item='Quince'"));
		assertEquals(1, count("SELECT * FROM inventory JOIN items ON items._id=itemid WHERE item='Quince'"));
		assertTrue(shadowOf(form.getContentResolver()).getInsertStatements().isEmpty());

		// Button02 leaves the form and starts home again.
		click(form, R.id.Button02);
		follow(form, FoodManAdv.class);
	}
}

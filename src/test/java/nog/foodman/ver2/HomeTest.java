/*
 * Checks the home screen: seeding the item catalogue on first start, the upgrade when the stored
 * version is older, the best-before notification raised on start, and the buttons and menu that
 * open each section. Each test drives the launcher through the AppTest helpers and then reads the
 * app's database directly. Tests that write rows start the app first, so the tables are in place
 * before the SQL runs.
 */
package nog.foodman.ver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

	/** A best-before date as the app stores it: day/month/year without padding. */
	static String date(LocalDate d) {
		// Example: 5 March 2027 becomes "5/3/2027", the form that the inventory's bbf column is
		// compared against in these tests.
		return d.getDayOfMonth() + "/" + d.getMonthValue() + "/" + d.getYear();
	}

	static void stock(String item, LocalDate bbf) {
		// The rows come from a SELECT on items, so an item name that is not in the catalogue adds
		// no row instead of raising an error.
		exec("INSERT INTO inventory (itemid, bbf) SELECT _id, ? FROM items WHERE item=?", date(bbf), item);
	}

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void firstStartFillsTheCatalogueOnceAndRaisesAnOldVersion() {
		home();
		// Sums the entries of every category's string array, so later checks can compare the whole
		// items table against that total.
		int seeded = 0;
		// Each pair holds the category name stored in items and the name of the string-array
		// resource that lists its entries.
		String[][] categories = { { "Bakery", "bakery" }, { "Other", "otheritems" }, { "Beverages", "bev" },
				{ "Vegetables", "vegitems" }, { "Dairy", "dairyitems" }, { "Meat", "meatitems" },
				{ "Herbs and Spices", "HerbsSpices" } };
		for (String[] category : categories) {
			String[] names = context().getResources().getStringArray(
					context().getResources().getIdentifier(category[1], "array", context().getPackageName()));
			assertEquals(names.length, count("SELECT * FROM items WHERE category=?", category[0]));
			seeded += names.length;
		}
		// After the first start the version table holds a single row reading 115.
		assertEquals("115", query("SELECT version FROM version"));

		// A second start must not seed again: the item count stays at the total and version still
		// has one row.
		home();
		assertEquals(seeded, count("SELECT * FROM items"));
		assertEquals(1, count("SELECT * FROM version"));

		// Lowering the stored version makes the next start take the upgrade path, which writes 115
		// back, shows "Items Updated" and still leaves no duplicate items.
		exec("UPDATE version SET version=100");
		home();
		assertEquals("115", query("SELECT version FROM version"));
		assertEquals("Items Updated", toast());
		assertEquals(seeded, count("SELECT * FROM items"));
	}

	@Test
	public void startWarnsOfItemsWhoseBestBeforeIsToday() {
		home();
		// Only today's entry counts: the next-day and the past entries are left out of the single
		// notification's count of 1.
		stock("Milk", LocalDate.now());
		stock("Bread", LocalDate.now().plusDays(1));
		stock("Ham", LocalDate.now().minusDays(1));
		home();
		List<Notification> shown = notifications();
		assertEquals(1, shown.size());
		assertEquals("Best Before Warning", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("1 Items have reached their BBF date",
				shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void startWithoutItemsDueRaisesNoWarning() {
		home();
		stock("Bread", LocalDate.now().plusDays(1));
		// The first start creates the tables; this second start is the one that runs the check.
		home();
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void buttonsOpenTheirSections() {
		FoodManAdv home = home();
		click(home, R.id.btnInventory);
		follow(home, MainList.class);
		click(home, R.id.btnRecipes);
		follow(home, Meals.class);
		click(home, R.id.btnLists);
		follow(home, ShoppingList.class);
		click(home, R.id.btnMealPlanner);
		follow(home, TabControl.class);
		click(home, R.id.btnLogo);
		follow(home, newlist.class);
	}

	@Test
	public void menuOpensNewItemSettingsAndHelp() {
		FoodManAdv home = home();
		menu(home, R.id.newitem);
		follow(home, NewItem.class);
		menu(home, R.id.prefs);
		follow(home, Prefs.class);
		menu(home, R.id.help);
		// Help shows a dialog rather than starting a screen, so it is read from the latest dialog.
		AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(help).getMessage().toString().startsWith("Food Manager"));
	}

	@Test
	public void backFromASectionReturnsHomeWithoutTheCheck() {
		FoodManAdv home = home();
		stock("Milk", LocalDate.now());
		click(home, R.id.btnInventory);
		MainList inventory = follow(home, MainList.class);
		// Back from the inventory starts home again, and with an item due today no notification
		// appears, so this return skips the check.
		inventory.onBackPressed();
		follow(inventory, FoodManAdv.class);
		assertTrue(notifications().isEmpty());
	}
}

package nog.foodman.ver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a user does: from the launcher, through the screens each tap starts, and
 * reads what the database then holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher activity, as tapping the app's icon does. */
	static FoodManAdv home() {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		FoodManAdv home = Robolectric.buildActivity(FoodManAdv.class, launch).setup().get();
		idle();
		return home;
	}

	/** Starts the app and taps the home screen's button for a section. */
	static <T extends Activity> T section(int button, Class<T> cls) {
		FoodManAdv home = home();
		click(home, button);
		return follow(home, cls);
	}

	/** Opens the screen that the last action on from started, and checks that it is cls. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		return open(from, cls).get();
	}

	/** As follow, but hands back the screen's controller, to take it through its lifecycle. */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(cls, next).setup();
		idle();
		return screen;
	}

	/** The user leaves the screen and comes back to it, so it stops and restarts. */
	static <T extends Activity> T comeBack(ActivityController<T> screen) {
		screen.pause().stop().restart().resume();
		idle();
		return screen.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Opens the screen's options menu and picks the entry with that id. */
	static void menu(Activity a, int id) {
		Menu menu = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
		a.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		assertNotNull("no menu entry " + a.getResources().getResourceEntryName(id), item);
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		idle();
	}

	/** Long-presses row pos of the list and picks the context menu entry with that title. */
	static void longPress(ListView list, int pos, String title) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		list.showContextMenuForChild(row);
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (title.equals(items.getAdapter().getItem(i).toString())) {
				shadowOf(menu).clickOnItem(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	/** Taps row pos of the list. */
	static void tap(ListView list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getItemIdAtPosition(pos));
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The app's database, opened beside the app's own connection. */
	static SQLiteDatabase database() {
		return SQLiteDatabase.openDatabase(context().getDatabasePath("foodmanagerv2db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/** The first column of the query's first row, or null when it returns no rows. */
	static String query(String sql, String... args) {
		SQLiteDatabase db = database();
		try (Cursor c = db.rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}

	static int count(String sql, String... args) {
		return Integer.parseInt(query("SELECT COUNT(*) FROM (" + sql + ")", args));
	}

	static void exec(String sql, Object... args) {
		SQLiteDatabase db = database();
		db.execSQL(sql, args);
		db.close();
	}
}

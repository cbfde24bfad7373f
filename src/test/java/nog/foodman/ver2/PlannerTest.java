/*
 * Tests the weekly planner: a TabControl with seven day tabs, each running a tabview that lists
 * the recipes planned for that day, plus adding, showing and deleting planned meals and copying
 * their items to a shopping list. Plans go straight into the planner table by day id. The real tab
 * classes run through the HostShadows configuration.
 */
package nog.foodman.ver2;

import static nog.foodman.ver2.InventoryTest.pick;
import static nog.foodman.ver2.MealsTest.recipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PlannerTest extends AppTest {

	static TabControl planner() {
		return section(R.id.btnMealPlanner, TabControl.class);
	}

	/** Taps the day's tab and returns the tabview it runs. */
	static tabview day(TabControl planner, int tab) {
		// Clicking the tab's indicator switches the host; the local activity manager's current
		// activity is then that day's tabview.
		planner.getTabHost().getTabWidget().getChildTabViewAt(tab).performClick();
		idle();
		return (tabview) planner.getLocalActivityManager().getCurrentActivity();
	}

	static void plan(int dayid, String meal) {
		// dayid counts from 1 for the first tab, so plan(1) shows on tab 0 and plan(5) on tab 4.
		exec("INSERT INTO planner (dayid, mealid) SELECT ?, _id FROM meals WHERE name=?", dayid, meal);
	}

	static String meal(tabview day, int pos) {
		return ((TextView) day.getListView().getAdapter().getView(pos, null, day.getListView())).getText().toString();
	}

	@Test
	public void sevenDayTabsEachListThatDaysMeals() {
		home();
		recipe("Porridge", "Stir");
		recipe("Pizza", "Bake");
		plan(1, "Porridge");
		plan(5, "Pizza");
		TabControl planner = planner();
		TabHost tabs = planner.getTabHost();
		assertEquals(7, tabs.getTabWidget().getTabCount());
		// The planner opens on the first tab, whose tabview already lists Porridge.
		assertEquals(0, tabs.getCurrentTab());
		tabview monday = (tabview) planner.getLocalActivityManager().getCurrentActivity();
		assertEquals("Porridge", meal(monday, 0));
		for (int tab = 0; tab < 7; tab++) {
			assertEquals(tab == 0 || tab == 4 ? 1 : 0, day(planner, tab).getListView().getCount());
		}
		assertEquals("Pizza", meal(day(planner, 4), 0));
	}

	@Test
	public void addPlansAPickedRecipeAndReturnsToThatDay() {
		home();
		recipe("Soup", "Simmer");
		recipe("Roast", "Roast it");
		TabControl planner = planner();
		tabview wednesday = day(planner, 2);
		click(wednesday, R.id.ImageButton01);
		NewPlannerItem add = follow(wednesday, NewPlannerItem.class);
		pick((Spinner) add.findViewById(R.id.Spinner01), "Roast");
		// Saving from the form started on tab 2 starts a new TabControl that reopens tab 2 and
		// lists Roast there.
		click(add, R.id.btnNewListOK);
		planner = follow(add, TabControl.class);
		assertEquals(2, planner.getTabHost().getCurrentTab());
		assertEquals("Roast", meal((tabview) planner.getLocalActivityManager().getCurrentActivity(), 0));

		// Back on the same form also returns to tab 2 and adds nothing, so only one planned row
		// exists.
		click(add, R.id.btnNewListBack);
		assertEquals(2, follow(add, TabControl.class).getTabHost().getCurrentTab());
		assertEquals(1, count("SELECT * FROM planner"));
	}

	@Test
	public void tapShowsTheMealAndLongPressDeletesIt() {
		home();
		recipe("Chilli", "Cook slowly");
		plan(1, "Chilli");
		tabview monday = day(planner(), 0);
		tap(monday.getListView(), 0);
		AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
		// The tap dialog shows the recipe name, a blank line, then its directions.
		assertEquals("Chilli\n\nCook slowly", shadowOf(shown).getMessage().toString());

		longPress(monday.getListView(), 0, "Delete");
		assertEquals("Delete successful.", toast());
		assertEquals(0, count("SELECT * FROM planner"));
		assertEquals(0, monday.getListView().getCount());
	}

	@Test
	public void dayStillListsItsMealsWhenTheUserComesBack() {
		FoodManAdv home = home();
		recipe("Chilli", "Cook slowly");
		plan(1, "Chilli");
		click(home, R.id.btnMealPlanner);
		// The controller is kept so the planner can be stopped and restarted; the day's list must
		// still hold its meal and answer taps afterwards.
		ActivityController<TabControl> planner = open(home, TabControl.class);
		tabview monday = (tabview) planner.get().getLocalActivityManager().getCurrentActivity();
		comeBack(planner);
		assertEquals(1, monday.getListView().getCount());
		tap(monday.getListView(), 0);
		AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Chilli\n\nCook slowly", shadowOf(shown).getMessage().toString());
	}

	@Test
	public void menuCopiesTheDaysOrTheWeeksItemsToAList() {
		ShoppingListTest.lists();
		recipe("Curry", "Fry", "Onions", "Rice");
		recipe("Pie", "Bake", "Flour", "Butter", "Beef Mince");
		plan(2, "Curry");
		// Curry is planned on dayid 2, so it shows on tab 1.
		tabview tuesday = day(planner(), 1);
		menu(tuesday, R.id.day);
		AddtoList pickList = follow(tuesday, AddtoList.class);
		tap(pickList.getListView(), 0);
		// The day entry copies only that day's recipe items, Onions and Rice.
		assertEquals(2, count("SELECT * FROM listitem"));
		assertEquals("0", ShoppingListTest.status("Rice"));
		follow(pickList, TabControl.class);

		menu(tuesday, R.id.week);
		pickList = follow(tuesday, AddtoList.class);
		tap(pickList.getListView(), 0);
		// The week entry adds five more rows for seven in all, among them Pie's Beef Mince.
		assertEquals(7, count("SELECT * FROM listitem"));
		assertTrue(ShoppingListTest.status("Beef Mince") != null);
	}
}

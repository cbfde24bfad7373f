/*
 * Covers the recipes section: a recipe's items and instructions, adding items through the form,
 * making, renaming and deleting recipes, editing instructions, sending items to a shopping list,
 * and sharing. Recipes are seeded straight into meals and mealsitem. The section is then reopened
 * from the launcher so its spinner and list read them. Several tests reuse the shopping-list
 * helpers to check what a recipe action leaves on My List.
 */
package nog.foodman.ver2;

import static nog.foodman.ver2.InventoryTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MealsTest extends AppTest {

	static Meals meals() {
		return section(R.id.btnRecipes, Meals.class);
	}

	/** Stores a recipe with its instructions and items. */
	static void recipe(String name, String directions, String... items) {
		// The recipe row is written first so the item links below can find it by name.
		exec("INSERT INTO meals (name, directions) VALUES (?, ?)", name, directions);
		for (String item : items) {
			// The cross join matches by item name and recipe name, so an unknown item links
			// nothing, and a repeated recipe name would get a link for every recipe of that name.
			exec("INSERT INTO mealsitem (itemid, mealid) SELECT items._id, meals._id FROM items, meals "
					+ "WHERE item=? AND name=?", item, name);
		}
	}

	static int items(String meal) {
		// Counts the mealsitem rows linked to the named recipe.
		return count("SELECT * FROM mealsitem JOIN meals ON meals._id=mealid WHERE name=?", meal);
	}

	static String text(ListView list, int pos) {
		// Recipe rows are plain TextViews, unlike the inventory's rows with named fields.
		return ((TextView) list.getAdapter().getView(pos, null, list)).getText().toString();
	}

	@Test
	public void recipesShowTheirItemsAndInstructions() {
		Meals screen = meals();
		// On a fresh install the section offers a default recipe "My Meal" and selects it.
		assertEquals("My Meal", ((Spinner) screen.findViewById(R.id.dropLists)).getSelectedItem());
		recipe("Omelette", "Whisk and fry", "Eggs", "Milk");
		// The screen is opened anew so its spinner includes the recipe inserted after the first
		// opening.
		screen = meals();
		pick((Spinner) screen.findViewById(R.id.dropLists), "Omelette");
		assertEquals(2, screen.getListView().getCount());
		assertEquals("Eggs", text(screen.getListView(), 0));
		assertEquals("Whisk and fry", ((TextView) screen.findViewById(R.id.txtInst)).getText().toString());
	}

	@Test
	public void addItemStoresThePickedOrTypedItemInTheRecipe() {
		Meals screen = meals();
		click(screen, R.id.ImageButton01);
		MealNewItem form = follow(screen, MealNewItem.class);
		pick((Spinner) form.findViewById(R.id.Spinner01), "Dairy");
		pick((Spinner) form.findViewById(R.id.Spinner02), "Butter");
		click(form, R.id.Button01);
		// Saving starts a new Meals screen, which lists Butter under the selected My Meal.
		screen = follow(form, Meals.class);
		assertEquals("Butter", text(screen.getListView(), 0));

		// The menu route saves a typed name instead: it is added to the catalogue once and linked
		// to the same recipe, giving two items.
		menu(screen, R.id.additem);
		form = follow(screen, MealNewItem.class);
		type(form, R.id.txtItem, "Saffron");
		click(form, R.id.Button01);
		follow(form, Meals.class);
		assertEquals(2, items("My Meal"));
		assertEquals(1, count("SELECT * FROM items WHERE item='Saffron'"));
	}

	@Test
	public void addItemInACategoryWithoutItemsStoresTheCategoryName() {
		home();
		// a catalogue seeded before this category had items
		exec("DELETE FROM items WHERE category='Herbs and Spices'");
		Meals screen = meals();
		click(screen, R.id.ImageButton01);
		MealNewItem form = follow(screen, MealNewItem.class);
		pick((Spinner) form.findViewById(R.id.Spinner01), "Dairy");
		// As in the inventory form, switching to the emptied category makes the save use the
		// category name as the item.
		pick((Spinner) form.findViewById(R.id.Spinner01), "Herbs and Spices");
		click(form, R.id.Button01);
		follow(form, Meals.class);
		assertEquals("Herbs and Spices", query("SELECT item FROM items JOIN mealsitem ON items._id=itemid"));
	}

	@Test
	public void pickingARecipeOfTheOlderStoreKeepsTheScreenUp() {
		home();
		recipe("Toast", "Grill", "Bread");
		// A recipe stored through the older Mealsdatabase helper shows in the same spinner, so it
		// holds Toast and Old Stew.
		Mealsdatabase older = new Mealsdatabase(context()).open();
		older.insertMeal("Old Stew");
		older.close();
		Spinner recipes = (Spinner) meals().findViewById(R.id.dropLists);
		assertEquals(2, recipes.getCount());
		pick(recipes, "Old Stew");
		// Selecting the older recipe must leave the screen running with it selected.
		assertEquals("Old Stew", recipes.getSelectedItem());
	}

	@Test
	public void menuMakesRenamesAndDeletesRecipes() {
		Meals screen = meals();
		// NewMeal adds Stew beside My Meal, giving two recipes.
		menu(screen, R.id.newlist);
		NewMeal name = follow(screen, NewMeal.class);
		type(name, R.id.txtNewListName, "Stew");
		click(name, R.id.btnNewListOK);
		screen = follow(name, Meals.class);
		assertEquals(2, ((Spinner) screen.findViewById(R.id.dropLists)).getCount());

		// With the first recipe selected, the DeleteList entry opens the rename form prefilled
		// with its name, so My Meal is renamed to Curry rather than removed.
		menu(screen, R.id.DeleteList);
		EditList rename = follow(screen, EditList.class);
		assertEquals("My Meal", ((EditText) rename.findViewById(R.id.txtNewListName)).getText().toString());
		type(rename, R.id.txtNewListName, "Curry");
		click(rename, R.id.btnNewListOK);
		screen = follow(rename, Meals.class);
		// A rename keeps the row id, so recipe 1 now reads Curry.
		assertEquals("Curry", query("SELECT name FROM meals WHERE _id=1"));

		pick((Spinner) screen.findViewById(R.id.dropLists), "Stew");
		menu(screen, R.id.EditList);
		rename = follow(screen, EditList.class);
		type(rename, R.id.txtNewListName, "Hotpot");
		click(rename, R.id.btnNewListOK);
		screen = follow(rename, Meals.class);

		pick((Spinner) screen.findViewById(R.id.dropLists), "Hotpot");
		// With a later recipe selected, DeleteList deletes it and restarts Meals, leaving only
		// Curry.
		menu(screen, R.id.DeleteList);
		assertEquals("Delete successful.", toast());
		follow(screen, Meals.class);
		assertEquals(1, count("SELECT * FROM meals"));
		assertEquals("Curry", query("SELECT name FROM meals"));
	}

	@Test
	public void editInstructionsFromTheMenuAndTheButtonSavesThem() {
		home();
		recipe("Toast", "Grill", "Bread");
		Meals screen = meals();
		// Both the menu entry and ImageButton02 open addInstr prefilled with the stored
		// directions, and saving writes the edited text back.
		menu(screen, R.id.Instructions);
		addInstr edit = follow(screen, addInstr.class);
		EditText text = (EditText) edit.findViewById(R.id.EditText01);
		assertEquals("Grill", text.getText().toString());
		text.setText("Grill both sides");
		click(edit, R.id.Button01);
		screen = follow(edit, Meals.class);
		assertEquals("Grill both sides", ((TextView) screen.findViewById(R.id.txtInst)).getText().toString());

		click(screen, R.id.ImageButton02);
		edit = follow(screen, addInstr.class);
		type(edit, R.id.EditText01, "Butter it");
		click(edit, R.id.Button01);
		assertEquals("Butter it", query("SELECT directions FROM meals WHERE name='Toast'"));
	}

	@Test
	public void longPressDeletesAnItemOrAddsItToAList() {
		// Opening the lists section provides My List as the target for the copies below.
		ShoppingListTest.lists();
		recipe("Salad", "Toss", "Lettuce", "Onions", "Tomatoes");
		Meals screen = meals();
		// Row 1 is Onions; after the delete the recipe keeps Lettuce and Tomatoes, and Tomatoes
		// moves to row 1.
		longPress(screen.getListView(), 1, "Delete");
		assertEquals("Delete successful.", toast());
		assertEquals(2, items("Salad"));
		assertEquals(2, screen.getListView().getCount());

		longPress(screen.getListView(), 1, "Add To Shopping List");
		AddtoList pickList = follow(screen, AddtoList.class);
		// Tapping My List adds only the pressed item with status 0, closes the dialog and returns
		// to Meals.
		tap(pickList.getListView(), 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("0", ShoppingListTest.status("Tomatoes"));
		assertNull(ShoppingListTest.status("Lettuce"));
		follow(pickList, Meals.class);

		// addall copies both remaining items, so Tomatoes is on the list twice and the list holds
		// three rows.
		menu(screen, R.id.addall);
		pickList = follow(screen, AddtoList.class);
		tap(pickList.getListView(), 0);
		assertEquals(3, count("SELECT * FROM listitem"));
		assertEquals("0", ShoppingListTest.status("Lettuce"));
	}

	@Test
	public void shareSendsTheIngredientsAndInstructions() {
		home();
		recipe("Tea", "Brew for 3 minutes", "Tea Bags", "Milk");
		Meals screen = meals();
		menu(screen, R.id.share);
		Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Tea", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share goes through a chooser whose EXTRA_INTENT carries the recipe name as subject,
		// each item followed by a newline, then a blank line and the directions.
		assertEquals("Ingredients: \nMilk\nTea Bags\n\nInstructions: \nBrew for 3 minutes",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}
}

package nog.foodman.ver2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HomeTest extends AppTest {

	@Test
	public void firstStartFillsTheCatalogueOnceAndRaisesAnOldVersion() {
		home();
		int seeded = 0;
		String[][] categories = { { "Bakery", "bakery" }, { "Other", "otheritems" }, { "Beverages", "bev" },
				{ "Vegetables", "vegitems" }, { "Dairy", "dairyitems" }, { "Meat", "meatitems" },
				{ "Herbs and Spices", "HerbsSpices" } };
		for (String[] category : categories) {
			String[] names = context().getResources().getStringArray(
					context().getResources().getIdentifier(category[1], "array", context().getPackageName()));
			assertEquals(names.length, count("SELECT * FROM items WHERE category=?", category[0]));
			seeded += names.length;
		}
		assertEquals("115", query("SELECT version FROM version"));

		home();
		assertEquals(seeded, count("SELECT * FROM items"));
		assertEquals(1, count("SELECT * FROM version"));

		exec("UPDATE version SET version=100");
		home();
		assertEquals("115", query("SELECT version FROM version"));
		assertEquals("Items Updated", toast());
		assertEquals(seeded, count("SELECT * FROM items"));
	}
}

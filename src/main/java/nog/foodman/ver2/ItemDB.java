/*
 * Wraps one SQLite database for a food manager that holds grocery items, inventory entries with
 * best-before text, shopping lists and their items, meals and their ingredient items, a day-keyed
 * meal planner, shelf-life history and a version row. A nested SQLiteOpenHelper builds every table
 * and two views on first use; when the schema version rises, it drops and rebuilds only the
 * planner table and tries to add the shoppinglists view. Callers construct ItemDB with a Context
 * and call open(), which stores a writable database in a static field that every instance shares.
 * After that, the insert, update and delete methods return new row ids or whether any row changed,
 * and the query methods return Cursors, most already moved to their first row. close() closes this
 * instance's helper.
 */
package nog.foodman.ver2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Every method below runs its SQL through the static db field, so each one throws
 * NullPointerException until some instance has called open().
 */
public class ItemDB {

	/**
	 * Used only as the tag of the upgrade warning log.
	 */
	private static final String TAG = "DBAdapter";
	private static final String DATABASE_NAME = "foodmanagerv2db";
	private static final String DATABASE_TABLEITEMS = "items";
	private static final String DATABASE_TABLECAT = "category";
	/**
	 * Handed to SQLiteOpenHelper; raising this value makes the next open() call onUpgrade instead
	 * of onCreate.
	 */
	private final static int DATABASE_VERSION = Constrants.VERSION; 

	/**
	 * Static, so all ItemDB instances share the handle from the most recent open().
	 */
	private static SQLiteDatabase db;
	
	/**
	 * Item name and category are required and price may be null; other tables refer to an item by
	 * this _id.
	 */
	private static final String DATABASE_CREATE1 = "create table items (_id integer primary key autoincrement, "
			+ "item text not null, " + "category text not null, "
			+ "price double);";
	
	private static final String DATABASE_CREATE2 = "create table lists (_id integer primary key autoincrement, "
			+ "listname text not null);";
	
	/**
	 * Links a list and an item by their ids, with no foreign keys, so deleteList leaves its
	 * listitem rows in place until deleteAllListItems removes them.
	 */
	private static final String DATABASE_CREATE3 = "create table listitem (_id integer primary key autoincrement, "
			+ "listid integer, itemid integer, quantity double, status integer);";
	
	private static final String DATABASE_CREATE4 = "create table history (_id integer primary key autoincrement, "
			+ "itemid integer, shelflife integer);";
	
	/**
	 * One items row may have many inventory rows, one per stocked unit, each with its own
	 * best-before text.
	 */
	private static final String DATABASE_CREATE5 = "create table inventory (_id integer primary key autoincrement, "
			+ "itemid integer, bbf text);";
	
	private static final String DATABASE_CREATE6 = "create table meals (_id integer primary key autoincrement, "
			+ "name text, directions text);";
	
	private static final String DATABASE_CREATE7 = "create table mealsitem (_id integer primary key autoincrement, "
			+ "itemid integer, mealid integer);";
	
	private static final String DATABASE_CREATE8 = "create table useritems (_id integer primary key autoincrement, "
			+ "item text not null, " + "category text not null, "
			+ "price double);";
	
	/**
	 * Holds the version row that insertVersion adds and updateVersion rewrites.
	 */
	private static final String DATABASE_CREATE9 = "create table version (_id integer primary key autoincrement, "
			+ "version integer);";
	
	private static final String DATABASE_CREATE10 = "create table quantity (_id integer primary key autoincrement, "
			+ "itemid integer, thelistid integer, type integer);";
	
	/**
	 * Pairs of meal id and day id; this is the only table that onUpgrade drops and rebuilds.
	 */
	private static final String DATABASE_CREATE11 = "create table planner (_id integer primary key autoincrement, "
			+ "mealid integer, dayid integer);";
	
	/**
	 * Inner joins throughout, so a list item with no inventory row is left out of this view. getAll
	 * and getItem read it; its _id is the list item's.
	 */
	private static final String VIEW1 = 
			"CREATE VIEW listview " +
			"AS SELECT listitem._id, items.item, items.category, items.price, lists.listname, listitem.status, inventory.bbf, listitem.listid, listitem.itemid, listitem.quantity " +
			"FROM items, lists, listitem, inventory " +
			"WHERE listitem.itemid=items._id " +
			"AND listitem.itemid=inventory.itemid " +
			"AND listitem.listid=lists._id;";
	
	/**
	 * Uses the same joins as listview minus inventory, so list items appear here whether or not
	 * they are stocked; it has no _id column.
	 */
	private static final String VIEW2 = 
			"CREATE VIEW shoppinglists " +
			"AS SELECT items.item, items.category, items.price, lists.listname, listitem.status, listitem.listid, listitem.itemid, listitem.quantity " +
			"FROM items, lists, listitem " +
			"WHERE listitem.itemid=items._id " +
			"AND listitem.listid=lists._id;";
	

	private final Context context; 
	
    /**
     * Replaced by a new helper on every open(), so close() closes the helper that was opened last.
     */
    private DatabaseHelper DBHelper;
	
    /**
     * Only builds the helper; nothing touches the database until open().
     */
    public ItemDB(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
	/**
	 * Creates the schema on first open and rebuilds the planner part when DATABASE_VERSION rises.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper 
	{
		DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// One try block covers every statement, so if one throws, the ones after it are
			// skipped and the error is only logged; the database then opens with whichever tables
			// were already made.
			try{
				// create the table in sqlite
				db.execSQL(DATABASE_CREATE11);
				db.execSQL(DATABASE_CREATE1);
				db.execSQL(DATABASE_CREATE2);
				db.execSQL(DATABASE_CREATE3);
				db.execSQL(DATABASE_CREATE4);
				db.execSQL(DATABASE_CREATE5);
				db.execSQL(DATABASE_CREATE6);
				db.execSQL(DATABASE_CREATE7);
				db.execSQL(DATABASE_CREATE8);
				db.execSQL(DATABASE_CREATE9);
				db.execSQL(DATABASE_CREATE10);
				// Both views read the items, lists, listitem and, for listview, inventory tables
				// created just above.
				db.execSQL(VIEW1);
				db.execSQL(VIEW2);
				
			}catch(Exception ex){
				Log.e("ERROR CREATE DB", ex.toString());
				ex.printStackTrace();
			}
		}
		/**
		 * Called only from onUpgrade after the planner table is dropped. Planner is rebuilt first,
		 * so if CREATE VIEW fails because shoppinglists already exists, the planner table is still
		 * in place and the error is just logged.
		 */
		public void upgrade(SQLiteDatabase db)
		{
			try{
				db.execSQL(DATABASE_CREATE11);
				db.execSQL(VIEW2);
			}catch(Exception ex){
				Log.e("ERROR CREATE DB", ex.toString());
				ex.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws SQLException
		{
			// Only the planner table is dropped, so planner rows are lost while every other table
			// keeps its data.
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS planner");
			upgrade(db);
		}
	}	    
    //---opens the database---
    public ItemDB open() throws SQLException 
    {
    	// getWritableDatabase runs onCreate or onUpgrade as needed before it returns; returning
    	// this lets callers write new ItemDB(ctx).open().
    	DBHelper = new DatabaseHelper(context);
    	db = DBHelper.getWritableDatabase();
        return this;
    }
    //---closes the database---    
    public void close() 
    {
        // After this, call open() again before running any other method.
        DBHelper.close();
    }

    
    /**
     * SQLiteDatabase.insert returns the new _id, or -1 if the row could not be written.
     */
    public long insertItem(String item, double price, String cat) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("item", item);
        initialValues.put("category", cat);
        initialValues.put("price", price);
		return db.insert(DATABASE_TABLEITEMS, null, initialValues);
    }
    
    public long insertList(String listname) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("listname", listname);
		return db.insert("lists", null, initialValues);
    }
    
    /**
     * Note the argument order, day then meal, which is the reverse of deletePlannerItem(mealid,
     * dayid).
     */
    public long insertPlanner(Integer dayid, Integer  mealid) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("dayid", dayid);
        initialValues.put("mealid", mealid);
		return db.insert("planner", null, initialValues);
    }
    
    public long insertMeal(String mealname) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", mealname);
		return db.insert("meals", null, initialValues);
    }

	/**
	 * The Integer quantity is stored in a column declared double; status is stored as given, and
	 * the queries below treat 0 as unchecked.
	 */
	public long insertListItem(long itemid, Integer listid, Integer status, Integer Quantity) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("itemid", itemid);
        initialValues.put("listid", listid);
        initialValues.put("status", status);
        initialValues.put("quantity", Quantity);
		return db.insert("listitem", null, initialValues);
	}
    
	public long insertMealItem(long itemid, Integer  mealid) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("itemid", itemid);
        initialValues.put("mealid", mealid);
		return db.insert("mealsitem", null, initialValues);
	}
	
    /**
     * Adds a row each time it is called; updateVersion changes every row, so one insert followed
     * by updates keeps a single version row.
     */
    public long insertVersion(Integer version) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("version", version);
		return db.insert("version", null, initialValues);
    }
    
    /**
     * With no where clause every version row is rewritten; on an empty table nothing changes and
     * this returns false, e.g. before insertVersion has run.
     */
    public boolean updateVersion(Integer version) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("version", version);
		return db.update("version", initialValues, null, null)> 0;
    }
    

    
    /**
     * Deletes by inventory._id (column 4 of getInventory and getInventoryItem), not by item id, so
     * only that one stocked unit is removed.
     */
    public boolean deleteItem(long rowId) 
    {
        return db.delete("inventory", "_id=" + rowId, null) > 0;
    }
    
    /**
     * Empties the whole inventory table; returns false if it was already empty.
     */
    public boolean deleteInventory() 
    {
		return db.delete("inventory", null, null) > 0;
    }
    
    public boolean deleteAllListItems(long listid) 
    {
        return db.delete("listitem", "listid=" + listid, null) > 0;
    }
    
    public boolean deletePlannerItem(long mealid, Integer dayid) 
    {
        // Every planner row for that meal on that day is removed.
        return db.delete("planner", "mealid=" + mealid + " AND dayid=" + dayid, null) > 0;
    }

    public boolean deleteMealItem(long itemid, Integer mealid) throws SQLException 
    {
        return db.delete("mealsitem", "itemid=" + itemid + " AND mealid=" + mealid, null) > 0;
    }
    
    /**
     * Removes every listitem row for that item on that list, duplicates included.
     */
    public boolean deleteListItem(long listid, long itemid) 
    {
        return db.delete("listitem", "itemid=" + itemid + " AND listid=" + listid, null) > 0;
    }
    
    
    public Cursor getItems() 
    {
        return db.query("items", new String[] {"_id",
                "item", "category", "price"}, null, null, null, null, null);
    }
    
    /**
     * Returns only best-before text, with no ids, for every inventory row.
     */
    public Cursor getAllInv() 
    {
        return db.query("inventory", new String[] {"bbf"}, null, null, null, null, null);
    }

    public Cursor getVersion() 
    {
    	return db.query("version", new String[] {"version"}, null, null, null, null, null);
    }

    /**
     * Gives one row per inventory entry of items whose name matches exactly. The result has two
     * columns named _id, items._id at index 0 and inventory._id at index 4, so read them by
     * position rather than by name.
     */
    public Cursor getInventoryItem(String item) throws SQLException 
    {
        Cursor mCursor = db.rawQuery("SELECT items._id, items.item, items.category, items.price, " +
        		"inventory._id, inventory.bbf FROM items INNER JOIN inventory ON items._id=inventory.itemid " +
        		" WHERE items.item = ?", new String[] {String.valueOf(item)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
	public long insertInventory(long itemid, String bbf) 
	{
        ContentValues initialValues = new ContentValues();
        initialValues.put("itemid", itemid);
        initialValues.put("bbf", bbf);
		return db.insert("inventory", null, initialValues);
	}
    
	/**
	 * Adds a new row on every call, so getHistory can return several shelf-life values for one
	 * item.
	 */
	public long insertHistory(long itemid, Integer days) 
	{
        ContentValues initialValues = new ContentValues();
        initialValues.put("itemid", itemid);
        initialValues.put("shelflife", days);
		return db.insert("history", null, initialValues);
	}
    public Cursor getItemsCat(String Category) 
    {
        return db.query("items", new String[] {"_id",
                "item", "category", "price"}, "category=?", new String[] {String.valueOf(Category)}, null, null, null);
    }
    
    public Cursor getLists() 
    {
        return db.query("lists", new String[] {"_id",
                "listname"}, null, null, null, null, null);
    }
    
	/**
	 * The item id is put into the where clause as a number; all of that item's shelf-life rows are
	 * returned, in no set order.
	 */
	public Cursor getHistory(long selecteditemid) 
	{
        return db.query("history", new String[] {"shelflife"}, "itemid=" + selecteditemid, null, null, null, null);
	}
    
	/**
	 * Returns id and name of every item; an empty cursor means no items have been inserted yet.
	 */
	public Cursor initialcheck() 
	{
        return db.query("items", new String[] {"_id",
                "item"}, null, null, null, null, null);
	}
    public Cursor getMeals() 
    {
        return db.query("meals", new String[] {"_id",
                "name", "directions"}, null, null, null, null, null);
    }

	public Cursor getMealsSingle(Integer mealid) 
	{
        return db.query("meals", new String[] {"_id",
                "name", "directions"}, "_id="+mealid, null, null, null, null);
	}

	/**
	 * The directions are bound as a parameter and the id is put into the SQL. This returns true
	 * even when no meal has that id, and any failure comes as a thrown SQLException.
	 */
	public boolean updateMeal(Integer id, String instr) throws SQLException 
	{
		db.execSQL("UPDATE meals SET directions=? WHERE _id="+id, new Object[] {instr});
		return true;
	}
	
    public Cursor getInst(long mealid) 
    {
        return db.query("meals", new String[] {"_id", "directions"}, "_id=" + mealid, null, null, null, null);
    }
    
    /**
     * Matches the list name exactly; two lists with the same name both come back.
     */
    public Cursor getListID(String listname) 
    {
        return db.query("lists", new String[] {"_id"}, "listname=?", new String[] {String.valueOf(listname)}, null, null, null);
    }
    /**
     * Reads listview, so list items that have no inventory row are left out. The first column is
     * itemid, not _id. It returns null, not an empty cursor, if the query throws, and the cursor
     * is not moved to its first row.
     */
    public Cursor getAll() 
    {
    	Cursor cursor = null;
    	try{
	        cursor = db.query("listview", new String[] {"itemid",
	                     "item", "category", "price", "bbf", "status", "listname","quantity"}, null, null, null, null, null);
    	}catch(Exception e){
    		Log.e("getALL db ", e.toString());
    		e.printStackTrace();
    	}
    	return cursor;
    }
    
    /**
     * The word "All" selects every stocked item and any other value must match a category exactly;
     * a null category throws at equals. Rows are sorted by item name and use the same two-_id
     * layout as getInventoryItem.
     */
    public Cursor getInventory(String Category) throws SQLException 
    {
    	Cursor mCursor;
    	
    	if(Category.equals("All")){
    		String query = "SELECT items._id, items.item, items.category, " +
    				"items.price, inventory._id, inventory.bbf FROM items " +
    				"INNER JOIN inventory ON items._id=inventory.itemid " +
    				" ORDER BY items.item";
    		mCursor = db.rawQuery(query, null);
    	}else{
	    	String query = "SELECT items._id, items.item, items.category, " +
	    				"items.price, inventory._id, inventory.bbf FROM items " +
	        			"INNER JOIN inventory ON items._id=inventory.itemid " +
	        			"WHERE items.category=? ORDER BY items.item";
	    	mCursor = db.rawQuery(query, new String[] {Category});
    	}
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Returns every item on the list with its status and quantity, sorted by name; inventory is
     * not joined, so stock does not matter here.
     */
    public Cursor getShoppingLists(Integer listid) throws SQLException 
    {
        Cursor mCursor = db.rawQuery("SELECT items._id, items.item, items.category, " +
        		"items.price, listitem.status, listitem.quantity FROM items " +
        		"INNER JOIN listitem ON items._id=listitem.itemid WHERE listitem.listid=" 
        		+ listid + " ORDER BY items.item ", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    

	
    /**
     * The same as getShoppingLists, but keeps only rows whose status is 0.
     */
    public Cursor getShoppingListsNotChecked(Integer listid) throws SQLException 
    {
        Cursor mCursor = db.rawQuery("SELECT items._id, items.item, items.category, " +
        		"items.price, listitem.status, listitem.quantity FROM items " +
        		"INNER JOIN listitem ON items._id=listitem.itemid WHERE listitem.listid=" 
        		+ listid + " AND listitem.status=0 ORDER BY items.item ", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Columns come back as name, directions, _id, so the meal id is at index 2; a meal planned
     * twice on one day appears twice.
     */
    public Cursor getPlanner(Integer dayid) throws SQLException 
    {
        Cursor mCursor = db.rawQuery("SELECT meals.name, meals.directions, meals._id " +
        		"FROM planner INNER JOIN meals ON meals._id=planner.mealid " +
        		"WHERE planner.dayid=" 
        		+ dayid + " ORDER BY meals.name ", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public Cursor getMealItems(Integer mealid) throws SQLException 
    {
        Cursor mCursor = db.rawQuery("SELECT items._id, items.item, items.category, " +
        		"items.price FROM items " +
        		"INNER JOIN mealsitem ON items._id=mealsitem.itemid WHERE mealsitem.mealid=" 
        		+ mealid + " ORDER BY items.item ", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Gives one row per mealsitem row, so an item used in two meals appears twice.
     */
    public Cursor getAllMealItems() throws SQLException 
    {
        Cursor mCursor = db.rawQuery("SELECT items._id, items.item, items.category, " +
        		"items.price FROM items " +
        		"INNER JOIN mealsitem ON items._id=mealsitem.itemid  ORDER BY items.item ", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

	/**
	 * Returns the rows for one item on one list; duplicates show up as extra rows.
	 */
	public Cursor getShoppingSingle(Integer listid, long itemid) throws SQLException 
	{
        Cursor mCursor = db.rawQuery("SELECT items._id, items.item, items.category, " +
        		"items.price, listitem.status, listitem.quantity FROM items " +
        		"INNER JOIN listitem ON items._id=listitem.itemid WHERE listitem.listid=" 
        		+ listid + " AND listitem.itemid=" + itemid, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
	}
	
    /**
     * Sets status on every listitem row that has this item and list, not on a single row id.
     */
    public boolean updateListItemStatus(long itemid, long listid, long status) 
    {
    	ContentValues args = new ContentValues();
        args.put("status", status);
        return db.update("listitem", args, "itemid=" + itemid + " AND listid=" + listid, null) > 0;
    }
    
    /**
     * Sets one status on every item of the list, e.g. checking or clearing the whole list at once.
     */
    public boolean updateListItemStatusBulk(long listid, long status) 
    {
    	ContentValues args = new ContentValues();
        args.put("status", status);
        return db.update("listitem", args, "listid=" + listid, null) > 0;
    }
    
    /**
     * The row id is listitem._id, looked up in listview, so the cursor is empty when that item has
     * no inventory row; distinct folds identical rows.
     */
    public Cursor getItem(long rowId) throws SQLException 
    {
        Cursor mCursor =
                db.query(true, "listview", new String[] {"_id",
                        "item", "category", "price", "bbf", "status", "listname","quantity"}, "_id=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Logs the name at error level on each call; the lookup itself binds the name and needs an
     * exact match.
     */
    public Cursor getItemviaName(String name) throws SQLException 
    {
    	String sep = "'";
    	Log.e("getItemvianame", "item=" + sep + name + sep);
        Cursor mCursor =
                db.query(true, "items", new String[] {"_id",
                        "item", "category", "price"}, "item=?", new String[] {String.valueOf(name)},
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Logs under the same tag as getItemviaName; meal names must match exactly.
     */
    public Cursor getMealviaName(String name) throws SQLException 
    {
    	String sep = "'";
    	Log.e("getItemvianame", "item=" + sep + name + sep);
        Cursor mCursor =
                db.query(true, "meals", new String[] {"_id",
                        "name"}, "name=?", new String[] {String.valueOf(name)},
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Price comes in as a String; the column's numeric affinity makes SQLite store numeric text as
     * a number, e.g. "2.50" becomes 2.5.
     */
    public boolean updateItem(long rowId, String name, String category, String price) 
    {
        ContentValues args = new ContentValues();
        args.put("item", name);
        args.put("category", category);
        args.put("price", price);
        return db.update("items", args, "_id=" + rowId, null) > 0;
    }

    /**
     * Removes only the meals row; its mealsitem and planner rows stay in place.
     */
    public boolean deleteMeal(long rowId) 
    {
        return db.delete("meals", "_id=" + rowId, null) > 0;
    }
    
    /**
     * Removes only the lists row; its listitem rows stay in place until deleteAllListItems is
     * called.
     */
    public boolean deleteList(long rowId) 
    {
        return db.delete("lists", "_id=" + rowId, null) > 0;
    }

    /**
     * Targets one listitem row by its own _id, the same id that getItem takes.
     */
    public boolean updateListItem(Integer rowId, Integer status, Integer Quantity) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("status", status);
        initialValues.put("quantity", Quantity);
		return db.update("listitem", initialValues, "_id=" + rowId, null)> 0;
    }
    public boolean updateListName(Integer rowid, String name) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("listname", name);
		return db.update("lists", initialValues, "_id=" + rowid, null)> 0;
    }
    public boolean updateMealName(Integer rowid, String name) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", name);
		return db.update("meals", initialValues, "_id=" + rowid, null)> 0;
    }
}

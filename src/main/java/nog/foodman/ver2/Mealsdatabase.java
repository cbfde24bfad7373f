/*
 * Wraps a SQLite database named "meals" with insert, query, update and delete helpers for items,
 * meals and the links between them. Other helpers address the inventory, history, list and
 * listview tables. DatabaseHelper creates the items, meals and mealsitem tables when the file is
 * first made. Every method goes through the static db field, so open() must have run before any
 * other call. That field is shared by all instances: the latest open() on any instance decides
 * which connection all of them use. Numeric ids are concatenated into WHERE clauses, while names
 * and categories are bound as arguments.
 */
package nog.foodman.ver2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Mealsdatabase {
    //Declare Constants
    private static final String TAG = "DBAdapter";
    private static final String DATABASE_NAME = "meals";
    private static final String DATABASE_TABLEITEMS = "items";
    private static final String DATABASE_TABLECAT = "category";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an older file is
     * opened.
     */
    private static final int DATABASE_VERSION = 101;

    //Declare and create Database
    private static final String DATABASE_CREATE1 =
        "create table items (_id integer primary key autoincrement, item text not null, category text not null, price double);";
    
    /**
     * A meal row holds a name and free-text directions. mealsitem links an items._id (itemid) to a
     * meals._id (mealid) with no uniqueness rule, so the same pair can appear more than once.
     */
    private static final String DATABASE_CREATE6 =
	    	    "create table meals (_id integer primary key autoincrement, name text, directions text);";
    private static final String DATABASE_CREATE7 =
	    	    "create table mealsitem (_id integer primary key autoincrement, itemid integer, mealid integer);";

    private final Context context;
    
    private DatabaseHelper DBHelper;
    private static SQLiteDatabase db;
    
    public Mealsdatabase(Context ctx) 
    {
        this.context = ctx;
        // open() replaces this helper, but building one here lets close() run without a
        // NullPointerException before any open.
        DBHelper = new DatabaseHelper(context);
    }
        
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file is first created. The three statements share one try,
         * so if one throws, the statements after it are skipped and the error is only logged.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
        	try{
        		
            db.execSQL(DATABASE_CREATE1);
            db.execSQL(DATABASE_CREATE6);
            db.execSQL(DATABASE_CREATE7); }
        	catch(Exception e){
				Log.e("ERROR CREATE DB",e.toString());
				e.printStackTrace();
			}
        }

        /**
         * Drops meals and mealsitem, losing every meal and link, then rebuilds through onCreate.
         * The items table is not dropped.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            Log.w(TAG, "Upgrading database from version " + oldVersion 
                    + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS meals");
            db.execSQL("DROP TABLE IF EXISTS mealsitem");
            onCreate(db);
        }
    }  
    
    //---opens the database---
    public Mealsdatabase open() throws SQLException 
    {
    	// Each call builds a new helper and points the static db at its writable database.
    	// getWritableDatabase creates or upgrades the file as needed and throws SQLiteException if
    	// the file cannot be opened.
    	DBHelper = new DatabaseHelper(context);
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---    
    public void close() 
    {
        // Closes the helper from this instance's latest open. The static db then refers to a
        // closed connection until some instance opens again.
        DBHelper.close();
    }
    
    public long insertMeal(String mealname){ 
       ContentValues initialValues = new ContentValues();
       initialValues.put("name", mealname);
       // insert returns the new row id, or -1 on failure. directions stays null until updateMeal
       // sets it.
       return db.insert("meals", null, initialValues);
    }
   
    public long insertListItem(long itemid,Integer listid,Integer status,Integer Quantity){ 
        ContentValues initialValues = new ContentValues();
        initialValues.put("itemid", itemid);
        initialValues.put("listid", listid);
        initialValues.put("status", status);
        initialValues.put("quantity", Quantity);
        return db.insert("listitem", null, initialValues);
     }
   
   /**
    * A null mealid is stored as SQL NULL, and such a link matches no query that filters on a meal
    * id.
    */
   public long insertMealItem(long itemid,Integer mealid){ 
       ContentValues initialValues = new ContentValues();
       initialValues.put("itemid", itemid);
       initialValues.put("mealid", mealid);
       return db.insert("mealsitem", null, initialValues);
    }
    
    public long insertItem(String item,Double price,String cat){ 
        ContentValues initialValues = new ContentValues();
        initialValues.put("item", item);
        initialValues.put("category", cat);
        initialValues.put("price", price);
        return db.insert("items", null, initialValues);
     }
   
    public boolean deleteItem(long rowId) {
        // Deletes the inventory row with this _id. The result is true when at least one row was
        // removed.
        return db.delete("inventory", "_id=" + rowId, null) > 0;
     }
     
     public boolean deleteMealItem(long itemid,Integer mealid) throws SQLException {
        // Matches on itemid rather than the link's _id, so every link of that item to the meal is
        // removed, duplicates included. A null mealid yields "mealid=null", which matches no row,
        // so false is returned.
        return db.delete("mealsitem", "itemid=" + itemid +" AND mealid="+mealid, null) > 0;
     }
     
    /**
     * Removes every listitem row for this item in this list.
     */
    public boolean deleteListItem(long listid,long itemid) {
        return db.delete("listitem", "itemid=" + itemid +" AND listid="+listid, null) > 0;
     }
    public Cursor getItems(){
        return db.query("items", new String[] {"_id","item","category","price"}, null, null, null, null, null);
      }
   
    public Cursor getInventoryItem(String item) throws SQLException {
           // The join yields one row per inventory entry of the named item, so an item stocked
           // twice gives two rows. moveToFirst lets callers read row 0 at once; when nothing
           // matches, the cursor is empty and getCount is 0.
           Cursor mCursor= db.rawQuery("SELECT items._id, items.item, items.category, items.price, inventory._id, inventory.bbf FROM items INNER JOIN inventory ON items._id=inventory.itemid  WHERE items.item = ?" ,new String[] {String.valueOf(item)});
           if (mCursor != null) {mCursor.moveToFirst();}
           return mCursor;
        }
    
    public long insertInventory(long itemid,String bbf){ 
        ContentValues initialValues = new ContentValues();
        initialValues.put("itemid", itemid);
        initialValues.put("bbf", bbf);
        return db.insert("inventory", null, initialValues);
     }
    
    public long insertHistory(long itemid,Integer days){ 
        ContentValues initialValues = new ContentValues();
        initialValues.put("itemid", itemid);
        initialValues.put("shelflife", days);
        return db.insert("history", null, initialValues);
     }
 
     public Cursor getItemsCat(String Category){
            return db.query("items", new String[] {"_id","item","category","price"}, "category=?", new String[] {String.valueOf(Category)}, null, null, null );
         }
    
     public Cursor getLists(){
         return db.query("lists", new String[] {"_id","listname"}, null, null, null, null, null);
       }
     
     public Cursor initialcheck(){
         return db.query("items", new String[] {"_id","item"}, null, null, null, null, null);
       }
     public Cursor getMeals(){
         return db.query("meals", new String[] {"_id","name","directions"}, null, null, null, null, null);
       }
     public boolean updateMeal(Integer id,String instr) throws SQLException {
    	 // directions is bound as an argument, while the id is concatenated into the SQL. The
    	 // method returns true even when no row has that id; for example, a null id becomes
    	 // "_id=null" and updates nothing.
    	 db.execSQL("UPDATE meals SET directions=? WHERE _id="+id, new Object[] {instr});
    	 return true;
     }
     public Cursor getInst(long mealid){
         return db.query("meals", new String[] {"_id","directions"}, "_id="+mealid, null, null, null, null);
       }

     public Cursor getListID(String listname){
         return db.query("lists", new String[] {"_id"}, "listname=?", new String[] {String.valueOf(listname)}, null, null, null);
       }
     
   
     /**
      * Returns null when the query throws, after logging the error, so callers must check for
      * null.
      */
     public Cursor getAll(){
    	  Cursor mCursor=null;
    	 try{
    		 mCursor = db.query("listview", new String[] {"itemid","item","category", "price","bbf","status","listname","quantity"}, null, null, null, null, null);
         	}catch (Exception e) {
         		Log.e("getALL db ",e.toString());
    			e.printStackTrace();
    			
    		}
          return mCursor;
       }
     //query the inventory
     public Cursor getInventory(String Category) throws SQLException {
    	 String query=null;
    	 String[] args=null;
    	 // Passing "All" drops the category filter. Any other value, such as "Dairy", is bound to
    	 // the ? and limits the rows to that category. Both queries order by item name.
    	 if(Category.equals("All")){
    		 	query="SELECT items._id, items.item, items.category, items.price, inventory._id, inventory.bbf FROM items INNER JOIN inventory ON items._id=inventory.itemid  ORDER BY items.item";
    	 }else{
    		 	query="SELECT items._id, items.item, items.category, items.price, inventory._id, inventory.bbf FROM items INNER JOIN inventory ON items._id=inventory.itemid WHERE items.category=? ORDER BY items.item";
    		 	args=new String[] {Category};
    	 }
    	 Cursor mCursor= db.rawQuery(query,args);
         if (mCursor != null) {mCursor.moveToFirst();}
         return mCursor;
      }
   
     public Cursor getShoppingLists(Integer listid) throws SQLException {
     	  // Columns are items._id, item, category, price, status and quantity, at indices 0 to 5.
     	  Cursor mCursor= db.rawQuery("SELECT items._id, items.item, items.category, items.price, listitem.status, listitem.quantity FROM items INNER JOIN listitem"+
     			  " ON items._id=listitem.itemid WHERE listitem.listid="+ listid+ " ORDER BY items.item ",null);
           if (mCursor != null) {mCursor.moveToFirst();}
           return mCursor;
        }
     
     public Cursor getMealItems(Integer mealid) throws SQLException {
       	  // The first column is items._id, not the _id of the mealsitem link, so an id from this
       	  // cursor fits deleteMealItem's itemid argument. A null mealid turns the filter into
       	  // "mealsitem.mealid=null", which matches nothing.
       	  Cursor mCursor= db.rawQuery("SELECT items._id, items.item, items.category, items.price FROM items INNER JOIN mealsitem"+
       			  " ON items._id=mealsitem.itemid WHERE mealsitem.mealid="+ mealid+ " ORDER BY items.item ",null);
             if (mCursor != null) {mCursor.moveToFirst();}
             return mCursor;
          }
     
     public Cursor getShoppingSingle(Integer listid,long itemid) throws SQLException {
    	  Cursor mCursor= db.rawQuery("SELECT items._id, items.item, items.category, items.price, listitem.status, listitem.quantity FROM items INNER JOIN listitem"+
    			  " ON items._id=listitem.itemid WHERE listitem.listid="+ listid +" AND listitem.itemid="+itemid,null);
          if (mCursor != null) {mCursor.moveToFirst();}
          return mCursor;
      }
     
     public boolean updateListItemStatus(long itemid, long listid,
    		 long status) {
         ContentValues args = new ContentValues();
         args.put("status", status);
         // Updates the status of every listitem row for that item in that list.
         return db.update("listitem", args, "itemid=" + itemid+" AND listid="+listid, null) > 0;
     }
     
     public boolean updateListItemStatusBulk(long listid,
    		 long status) {
         ContentValues args = new ContentValues();
         args.put("status", status);
         // Sets one status on every item of the list.
         return db.update("listitem", args, "listid=" + listid, null) > 0;
     }

     public Cursor getItem(long rowId) throws SQLException {
         // A distinct query on listview filtered by _id, moved to its first row when one exists.
         Cursor mCursor =
                 db.query(true, "listview", new String[] {"_id",
                 		"item","category","price","bbf","status","listname","quantity"}, 
                		"_id=" + rowId, null,
                                null,null, null, null);
         
         if (mCursor != null) {
             mCursor.moveToFirst();
         }
         return mCursor;
     }
     
     public Cursor getItemviaName(String name) throws SQLException {
         Cursor mCursor;
         String sep="'";
         // The quotes around name in the log make leading or trailing spaces visible. The query
         // itself binds name as an argument.
         Log.e("getItemvianame","item="+sep +name+sep);
         mCursor = db.query(true, "items", new String[] {"_id","item","category","price"}, "item=?", new String[] {String.valueOf(name)},null,null,null, null);
         if (mCursor != null) {mCursor.moveToFirst();}
         return mCursor;
     }
     
     public Cursor getMealviaName(String name) throws SQLException {
         Cursor mCursor;
         String sep="'";
         // Logs under the same tag as getItemviaName.
         Log.e("getItemvianame","item="+sep +name+sep);
         mCursor = db.query(true, "meals", new String[] {"_id","name"}, "name=?", new String[] {String.valueOf(name)},null,null,null, null);
         if (mCursor != null) {mCursor.moveToFirst();}
         return mCursor;
     }
   //---updates an item---
     public boolean updateItem(long rowId, String name, 
             String category,String price) {
         ContentValues args = new ContentValues();
         args.put("item", name);
         args.put("category", category);
         // price arrives as a String. SQLite turns numeric text into a number for the double
         // column and keeps any other text as text.
         args.put("price", price);
         return db.update("items", args, "_id=" + rowId, null) > 0;
     }

 	public boolean deleteMeal(long rowId){
 		// Deletes only the meals row; the mealsitem links that point to it remain.
 		return db.delete("meals", "_id=" + rowId, null) > 0;
 	}
     
 	public boolean deleteList(long rowId){
 		return db.delete("lists", "_id=" + rowId, null) > 0;
 	}
 	
 	public boolean updateListItem(Integer rowId, Integer status,Integer Quantity) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("status", status);
        initialValues.put("quantity", Quantity);
        // Matches listitem by its own _id, unlike updateListItemStatus, which matches on itemid
        // and listid.
        return db.update("listitem", initialValues, "_id=" + rowId, null) > 0;
     }
 	public boolean updateListName(Integer rowid,String name) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("listname", name);
        return db.update("lists", initialValues, "_id=" + rowid, null) > 0;
     }
 	
 	public boolean updateMealName(Integer rowid,String name) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", name);
        // Renames a meal. The result is false when no meal has that id.
        return db.update("meals", initialValues, "_id=" + rowid, null) > 0;
     }
 	
}

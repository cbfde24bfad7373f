/*
 * Names of tables, views and columns shared by the database helper and the screens, plus version
 * numbers. As an interface extending BaseColumns, anything implementing it also gets the _ID and
 * _COUNT names.
 */
package nog.foodman.ver2;

import android.provider.BaseColumns;

import java.util.ArrayList;

public interface Constrants extends BaseColumns {
	
	/**
	 * Interface fields are implicitly static and final, so this reference is fixed, but the list's
	 * contents can change and are shared by every user.
	 */
	public static ArrayList <String> arrayMeal= new ArrayList <String>();
 	public static final String TABLE_ITEMS = "items";
 	
	public static final String VIEW_SHOPPING = "shoppinglists";
	public static final String VIEW_LISTS = "listview";
 	public static final String TABLE_LISTS = "lists";
 	public static final String TABLE_LISTITEM = "listitem";
 	
 	public static final String TABLE_HISTORY = "history";
 	public static final String TABLE_INVENTORY = "inventory";

 	public static final String LISTNAME = "listname";
	public static final String LISTID = "_id";
	public static final String ITEMID = "_id";
	public static final String BBF = "bbf";
	public static final String QUANTITY = "quantity";
	public static final String ITEM = "item";
	public static final String PRICE = "price";
	public static final String CATEGORY = "category";
	public static final String STATUS = "status";
	public static final String SHELFLIFE = "shelflife";

	public static final Integer VERSION = 115;
	public static final Integer APPVERSION = 115;


}
//This is an interfaces that will store things such as table names and column names

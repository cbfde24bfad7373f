/*
 * Shows the candidate names passed in the "didyoumean" extra. When one is tapped, it stores that
 * name as a new item and adds the item to the list whose id came in the "listid" extra. The
 * database is opened and closed within each tap, and the screen then returns to ShoppingList with
 * the saved position.
 */
package nog.foodman.ver2;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class DidYouMean extends ListActivity{
	private ArrayList<String> matches;
	private Integer listid;
	private int position;
	ItemDB db = new ItemDB(this);
	 StringBuilder sbitems = new StringBuilder();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
			
				setContentView(R.layout.didyoumean);
	
			try {
				 Bundle extras = getIntent().getExtras();
				 if (extras != null) {
					 matches = extras.getStringArrayList("didyoumean");
					 position = extras.getInt("position");				
					 // Target list for the insert in onListItemClick; 0 when the extras exist but
					 // lack this key.
					 listid = extras.getInt("listid");
		
		}
				
				 ListView iList = (ListView)findViewById(android.R.id.list);
					iList.setAdapter(new ArrayAdapter(this,android.R.layout.simple_list_item_1, matches));


			} catch (Exception e) {
				Log.e("OnCreate", e.toString());
				e.printStackTrace();
				CharSequence text = e.toString();
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(getApplicationContext(), text, duration);
				toast.show();
			}
		}
	
	protected void onListItemClick( ListView listView, View view, int pos, long id) {
		super.onListItemClick(listView, view, pos, id);
		try {
			
		db.open();
		String item =matches.get(pos);
		
		// insertItem's returned row id feeds insertListItem, so the item has to exist before it is
		// linked to the list; the new item gets category "None".
		long itemid = db.insertItem(item, 0, "None");
		db.insertListItem(itemid, listid , 0,0);
		db.close();
		Intent intent = new Intent(DidYouMean.this, ShoppingList.class);
		intent.putExtra("position", position);
		startActivity(intent);
		
		} 
		catch (Exception e) {
			Log.e("OnCreate", e.toString());
			e.printStackTrace();
			CharSequence text = e.toString();
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(getApplicationContext(), text, duration);
			toast.show();
		}
	}
		
	public void toast(String Message) {
		// Appends "0" to the message.
		Toast.makeText(this, Message+0, Toast.LENGTH_SHORT).show();
	}
	
}

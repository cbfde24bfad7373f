/*
 * Builds a seven-tab host with one tab per weekday. Each tab runs tabview with its own dayid
 * extra, from 1 for Monday to 7 for Sunday. The tab shown first comes from the dayid extra of the
 * launching intent, which defaults to 0. Any error during setup is logged and shown as a long
 * toast.
 */
package nog.foodman.ver2;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;
import android.widget.Toast;

public class TabControl extends TabActivity {

	/**
	 * Zero-based index of the tab to open. It stays 0 when the intent carries no extras.
	 */
	private Integer dayid = 0;
	
	
	    public void onCreate(Bundle savedInstanceState) {
	        try
			  {
		    	super.onCreate(savedInstanceState);
		    	
		    	Bundle extras = getIntent().getExtras(); 
		    	
		        if (extras != null)
		        {
		        	dayid = extras.getInt("dayid");   
		        }

		    	
		    	setContentView(R.layout.tablayout);
		    	Resources res = getResources();
		    	TabHost tabHost = getTabHost();  // The activity TabHost
		    	TabHost.TabSpec spec;  // Reusable TabSpec for each tab
		    	Intent intent;  // Reusable Intent for each tab
		    	
		    	// Create an Intent to launch an Activity for the tab (to be reused)
		    	intent = new Intent().setClass(this, tabview.class).putExtra("dayid", 1);
		    	
		    	// Initialize a TabSpec for each tab and add it to the TabHost
		    	spec = tabHost.newTabSpec("monday").setIndicator(null, res.getDrawable(R.drawable.tabmonday)).setContent(intent);
		    	// Each tab shows an image indicator with no label, and its tag names the day.
		    	tabHost.addTab(spec);

		    	// Do the same for the other tabs
		    	intent = new Intent().setClass(this, tabview.class).putExtra("dayid", 2);
		    	spec = tabHost.newTabSpec("tuesday").setIndicator(null,res.getDrawable(R.drawable.tabtues)).setContent(intent);
		    	tabHost.addTab(spec);

		    	intent = new Intent().setClass(this, tabview.class).putExtra("dayid", 3);
		    	spec = tabHost.newTabSpec("wednesday").setIndicator(null,res.getDrawable(R.drawable.tabwed)).setContent(intent);
		    	
		    	tabHost.addTab(spec);

		    	intent = new Intent().setClass(this, tabview.class).putExtra("dayid", 4);
		    		
		    	spec = tabHost.newTabSpec("thrusday").setIndicator(null,res.getDrawable(R.drawable.tabtues)).setContent(intent);
		    	tabHost.addTab(spec);
		    	
		    	
		    	intent = new Intent().setClass(this, tabview.class).putExtra("dayid", 5);
		    	spec = tabHost.newTabSpec("friday").setIndicator(null,res.getDrawable(R.drawable.tabfri)).setContent(intent);
		    	tabHost.addTab(spec);

		    	intent = new Intent().setClass(this, tabview.class).putExtra("dayid", 6);
		    	spec = tabHost.newTabSpec("saturday").setIndicator(null,res.getDrawable(R.drawable.tabsat)).setContent(intent);
		    	tabHost.addTab(spec);

		    	intent = new Intent().setClass(this, tabview.class).putExtra("dayid", 7);
		    	spec = tabHost.newTabSpec("sunday").setIndicator(null,res.getDrawable(R.drawable.tabsat)).setContent(intent);
		    	tabHost.addTab(spec);
		    	

		    	
		    	
		    	
		    	// setCurrentTab takes a zero-based index into the tabs in the order they were
		    	// added, so 0 shows the Monday tab.
		    	tabHost.setCurrentTab(dayid); // Select which tab to show.
	        
	    	  }
			catch (Exception e)
			{
				Log.e("Update Error", e.toString());
				e.printStackTrace();

				Context context = getApplicationContext();
				CharSequence text = e.toString();
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();

			}
    
	    }
	    

	   

}

package nog.foodman.ver2;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. The values are stored in the default shared preferences, where the lists and
 * meals screens read them.
 */
public class Prefs extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}

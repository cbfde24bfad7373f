package nog.foodman.ver2;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host configuration for Robolectric, listed in robolectric.properties. Robolectric's own shadows
 * of TabHost, TabSpec, TabActivity and ActivityGroup only record tabs; these pass-through shadows
 * let the real classes build the planner's seven tabs, each running its tabview. The sandbox
 * check answers false, as on a device for an ordinary app's activity. Robolectric's ShadowActivity
 * only lists managed cursors; the real Activity deactivates them when a screen stops and requeries
 * them when it restarts, as on a device.
 */
public class HostShadows {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(Activity.class)
	public static class RealManagedCursors extends ShadowActivity {
		@RealObject
		private Activity activity;

		@Implementation
		protected void startManagingCursor(Cursor cursor) {
			reflector(ActivityManagedCursors.class, activity).startManagingCursor(cursor);
		}
	}

	@ForType(Activity.class)
	interface ActivityManagedCursors {
		@Direct
		void startManagingCursor(Cursor cursor);
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}

package cn.zalveTo.application.winclass;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part: a phone refuses a service intent that names no component only to apps that
 * target Android 5.0 or later; Robolectric refuses it to all. This shadow checks as the phone
 * does, so the app (targetSdkVersion 17) starts its services by action. Named in
 * robolectric.properties.
 */
@Implements(className = "android.app.ContextImpl")
public class HostContextImpl extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent service) {
		// Read from the app's application info at each call; below Lollipop, an intent naming only
		// an action passes unchecked.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}

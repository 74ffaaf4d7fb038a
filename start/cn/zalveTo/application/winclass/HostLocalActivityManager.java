package cn.zalveTo.application.winclass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: on a phone an ActivityGroup's LocalActivityManager runs its embedded
 * activities through the ActivityThread, which Robolectric cannot do for embedded activities. This
 * shadow runs them with Robolectric's own controller instead: created, started and resumed with
 * the group as their parent, their window handed back to be embedded, as a phone does. Named in
 * robolectric.properties.
 */
@Implements(LocalActivityManager.class)
public class HostLocalActivityManager {
	@RealObject
	private LocalActivityManager realManager;
	/**
	 * One controller per id, kept in start order.
	 */
	private final Map<String, ActivityController<? extends Activity>> activities = new LinkedHashMap<String, ActivityController<? extends Activity>>();
	private String currentId;

	@Implementation
	@SuppressWarnings("unchecked")
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> controller = activities.get(id);
		String component = intent.getComponent().getClassName();
		// The same id with another class replaces the old activity: it is paused, stopped and
		// destroyed first.
		if (controller != null && !controller.get().getClass().getName().equals(component)) {
			controller.pause().stop().destroy();
			controller = null;
		}
		if (controller == null) {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component);
			controller = Robolectric.buildActivity(cls, intent);
			// The group is taken from the real manager's mParent, so getParent() of the embedded
			// activity gives the group.
			shadowOf(controller.get()).setParent((Activity) ReflectionHelpers.getField(realManager, "mParent"));
			// No visible() step: the window is handed back and the caller embeds it.
			controller.create().start().postCreate(null).resume();
			activities.put(id, controller);
		} else {
			// The same id and class reuses the running activity and delivers onNewIntent, without
			// a second create.
			controller.newIntent(intent);
		}
		// Set on every start, a reused one too.
		currentId = id;
		return controller.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = activities.get(id);
		return controller == null ? null : controller.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null ? null : getActivity(currentId);
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		ActivityController<? extends Activity> controller = activities.remove(id);
		if (controller == null) {
			return null;
		}
		controller.pause().stop().destroy();
		return controller.get().getWindow();
	}

	@Implementation
	protected void removeAllActivities() {
		// The ids are copied first, because destroyActivity removes from the map while this loops.
		for (String id : activities.keySet().toArray(new String[0])) {
			destroyActivity(id, true);
		}
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		removeAllActivities();
	}
}

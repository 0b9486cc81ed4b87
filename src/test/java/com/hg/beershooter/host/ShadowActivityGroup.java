// Test-side host configuration, not part of the game: Robolectric's own ActivityGroup shadow
// answers getCurrentActivity() from a field of its own. This one replaces it and shadows nothing,
// so the real getCurrentActivity() asks the LocalActivityManager, as on a device.
package com.hg.beershooter.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Extending ShadowActivity keeps Robolectric's Activity behaviour for the group; only
 * getCurrentActivity() stays real.
 */
@Implements(ActivityGroup.class)
public class ShadowActivityGroup extends ShadowActivity {
}

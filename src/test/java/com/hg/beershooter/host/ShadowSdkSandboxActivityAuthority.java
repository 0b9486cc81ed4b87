// Test-side host configuration, not part of the game: SDK 35's LocalActivityManager asks
// SdkSandboxActivityAuthority whether an intent is for the SDK sandbox, which Robolectric 4.18.1
// cannot answer; no intent of the game is, so this shadow answers false.
package com.hg.beershooter.host;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * isInAndroidSdk = false because the class is hidden API, so Robolectric does not look for it in
 * the public SDK.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context pContext, Intent pIntent) {
		// No intent of the game targets the SDK sandbox, so every query answers false.
		return false;
	}
}

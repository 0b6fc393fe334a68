// The test host's application: tells Robolectric's MediaPlayer shadow about the data sources.
package com.calvano.hunter.mm;

public class TestApp extends android.app.Application {
	@Override
	public void onCreate() {
		super.onCreate();
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
	}
}

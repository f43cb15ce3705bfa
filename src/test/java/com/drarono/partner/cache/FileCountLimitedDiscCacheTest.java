package com.drarono.partner.cache;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The response cache that keeps a limited number of files. */
@RunWith(RobolectricTestRunner.class)
public class FileCountLimitedDiscCacheTest {

	@Test
	public void overwritingTheOldestKeyOfAFullCacheKeepsItAndEvictsNothing() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "counted");
		FileCountLimitedDiscCache cache = new FileCountLimitedDiscCache(dir, 2);
		cache.put("a", "1");
		cache.put("b", "2");
		cache.put("a", "3");
		assertEquals("3", cache.getString("a"));
		assertEquals("2", cache.getString("b"));
	}
}

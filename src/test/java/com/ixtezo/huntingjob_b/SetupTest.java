/*
 * Fills the cache and files directories, opens settings from the main page, and checks the shown
 * cache size, the version text, and that clearing empties only the cache directory.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 设置：缓存大小、清除缓存、版本号
 */
@RunWith(RobolectricTestRunner.class)
public class SetupTest
{
	@Test
	public void settingsShowCacheClearItAndShowVersion() throws Exception
	{
		TestServer.get();
		Screens.employer("13900150201");
		StoremainAct main = Screens.main();
		File cached = new File(main.getCacheDir(), "img.jpg");
		FileOutputStream out = new FileOutputStream(cached);
		// 2048 bytes show as 2.00KB (2048 / 1024); the empty file in the files directory checks
		// that clearing leaves files outside the cache alone.
		out.write(new byte[2048]);
		out.close();
		File saved = new File(main.getFilesDir(), "data.txt");
		new FileOutputStream(saved).close();

		main.findViewById(R.id.setupiv).performClick();
		SetupAct setup = Screens.open(main, SetupAct.class);
		TextView cache = (TextView) setup.findViewById(R.id.tv_cache);
		assertEquals("2.00KB", cache.getText().toString());
		assertEquals("version1.0", ((TextView) setup.findViewById(R.id.versiontext)).getText().toString());

		setup.findViewById(R.id.rl_cache).performClick();
		assertEquals("清除成功", Screens.toast());
		assertEquals("0KB", cache.getText().toString());
		assertFalse(cached.exists());
		assertTrue("清除缓存不动应用的文件", saved.exists());
	}
}

/*
 * Walks the head photo flow: tap the photo, pick from the gallery, crop, then show and upload the
 * result. The upload is checked on the server by file name and stored image. The local cache file
 * is then deleted, and a new main screen must fetch the photo again and show the 320-pixel image.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

import jobserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 头像：点头像选图，裁剪后保存、显示并上传；下次启动从服务器取回
 */
@RunWith(RobolectricTestRunner.class)
public class HeadPhotoTest
{
	@Test
	public void croppedPhotoIsSavedUploadedAndBroughtBack() throws Exception
	{
		Screens.employer("13900080401");
		// 主页的头像目录在类加载时定下，Robolectric 每个测试换一个外部存储目录
		java.lang.reflect.Field album = StoremainAct.class.getDeclaredField("ALBUM_PATH");
		album.setAccessible(true);
		File dir = new File((String) album.get(null));
		// Creates the folder so saving the cropped photo has somewhere to write.
		dir.mkdirs();
		StoremainAct main = Screens.main();
		main.findViewById(R.id.btuhead_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_uploadpic_local).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A fake gallery result, after which the activity must start the crop intent.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		// The cropped bitmap comes back in the "data" extra.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Screens.idle();
		// The very same Bitmap instance must be on screen.
		assertEquals(photo, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.btuhead_img)).getDrawable()).getBitmap());

		Store store = TestServer.get().store();
		String name = store.first("employers", "bregistnum", "13900080401").getString("headfilename");
		// The stored name begins with b plus the employer's phone.
		assertTrue(name.startsWith("b13900080401"));
		assertNotNull(store.image(name));
		File cached = new File(dir, name);
		// assertTrue proves the file was cached. Deleting it forces the next main screen to
		// download it.
		assertTrue(cached.delete());

		StoremainAct again = Screens.main();
		// The file is back, so the new screen fetched it from the server.
		assertTrue(cached.exists());
		// 取回的是上传的 320×320 照片，不是 48×48 的占位头像
		assertEquals(320, ((BitmapDrawable) ((ImageView) again.findViewById(R.id.btuhead_img)).getDrawable()).getBitmap().getWidth());
	}
}

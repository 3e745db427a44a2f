/*
 * Checks where shop images land on the second publishing step, which is reached from the main
 * screen through the third step's shop-image row. One test uploads an interior photo through the
 * screen, then checks the stored row and the stored image. The other seeds employee and exterior
 * rows in the shared store before the screen is built, then checks that each shows in its own slot
 * and the interior slot stays empty.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * 门店形象照片（外景、内景、员工照）：从发布新招聘的“门店形象”进入，上传一张，按文件名前缀放进各自的位置
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPhotosTest
{
	/**
	 * Store of the single shared test server; rows added here are what the screens under test
	 * load.
	 */
	private jobserver.Store store = TestServer.get().store();

	@Test
	public void uploadInteriorPhoto() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Screens.employer("13900090201");
		ZPSecondStepActivity photos = Screens.open(publish(), ZPSecondStepActivity.class);
		ImageView interior = (ImageView) photos.findViewById(R.id.img_interior);
		assertNull(interior.getDrawable());
		CompanyImagesTest.upload(photos, interior);

		// Rows are looked up by the shop code the screen was started with, so only this shop's
		// images count.
		List<JSONObject> saved = store.all("shopImages", "shopcode", photos.getIntent().getStringExtra("shopcodestr"));
		assertEquals(1, saved.size());
		assertEquals("interior", saved.get(0).getString("flag"));
		assertTrue(saved.get(0).getString("imgname").startsWith("interior-"));
		assertNotNull(store.image(saved.get(0).getString("imgname")));
		assertNotNull(interior.getDrawable());
	}

	@Test
	public void slotsFollowFileNamePrefixes() throws Exception
	{
		String code = Screens.employer("13900090202").getString("companycode");
		// Takes the intent the third step started without launching it, so the store can be seeded
		// before the screen reads it.
		Intent intent = shadowOf(publish()).getNextStartedActivity();
		String shop = intent.getStringExtra("shopcodestr");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		String bytes = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
		for (String flag : new String[] { "employee", "exterior" })
		{
			// The stored name's prefix, as in exterior-<shop>.jpg, is what the slot assignment
			// follows.
			String name = store.saveImage(bytes, flag + "-" + shop + ".jpg");
			store.table("shopImages").add(new JSONObject().put("comcode", code).put("shopcode", shop).put("flag", flag)
					.put("imgname", name));
		}
		ZPSecondStepActivity photos = Robolectric.buildActivity(ZPSecondStepActivity.class, intent).setup().get();
		// Pictures may not show right after setup, so idle for up to 30 rounds until both slots
		// hold a downloaded one.
		for (int i = 0; i < 30 && !(loaded(photos, R.id.img_exterior) && loaded(photos, R.id.img_employee)); i++)
		{
			Screens.idle();
		}
		assertTrue(loaded(photos, R.id.img_exterior));
		assertTrue(loaded(photos, R.id.img_employee));
		assertNull(((ImageView) photos.findViewById(R.id.img_interior)).getDrawable());
	}

	/** 主页“发布新招聘”，再点门店形象一行 */
	private static ZPThirdStepActivity publish()
	{
		StoremainAct main = Screens.main();
		main.findViewById(R.id.linear_publish).performClick();
		// After the third step opens, the test clicks its shop-image row, which sits two levels
		// above the small image view.
		ZPThirdStepActivity third = Screens.open(main, ZPThirdStepActivity.class);
		((View) third.findViewById(R.id.ly_smallshopimg).getParent().getParent()).performClick();
		return third;
	}

	/** 位置上显示的是下载来的照片，不是默认图 */
	private static boolean loaded(ZPSecondStepActivity photos, int id)
	{
		ImageView slot = (ImageView) photos.findViewById(id);
		// A drawable not created from a resource has resource id -1, so a default placeholder
		// image counts as not loaded.
		return slot.getDrawable() != null && shadowOf(slot.getDrawable()).getCreatedFromResId() == -1;
	}
}

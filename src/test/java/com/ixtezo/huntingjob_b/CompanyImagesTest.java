/*
 * Exercises the three company photo kinds, corporate, brand and certificate, through the profile
 * form, their upload grids and big-picture viewers, checking both the screens and the
 * companyImages rows held by TestServer's store. upload drives the pick-a-local-image then crop
 * flow by answering the activities the screen starts through Robolectric's ShadowActivity, and
 * tile reaches a grid cell's image view by position. Each test uses its own employer phone number,
 * so its company's rows are separate from the other tests'.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 公司形象、品牌、认证照片：上传（选图、裁剪）、看大图、长按删除，资料页的缩略图和张数
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyImagesTest
{
	/**
	 * One store for the whole run, reached through TestServer.get().
	 */
	private jobserver.Store store = TestServer.get().store();

	@Test
	public void uploadViewAndDeleteCompanyImage() throws Exception
	{
		// External storage must be mounted for the crop to be saved; the storage-removed case
		// below ends in a toast instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String code = Screens.employer("13900090101").getString("companycode");
		// Removing any corporate rows first makes the form start at "未上传".
		store.table("companyImages").removeAll(images(code, "corporate"));
		PerfectCompanyInfoAct form = form();
		assertTrue(Screens.texts(form).contains("公司形象照片\n未上传"));
		form.findViewById(R.id.comimgRlayout).performClick();
		UpLdcomimgAct grid = Screens.open(form, UpLdcomimgAct.class);
		// With no photos the only cell, index 0, is the upload cell; after the upload the new
		// photo is at 0 and the upload cell follows it, hence a child count of 2.
		upload(grid, tile(grid, 0));
		List<JSONObject> uploaded = images(code, "corporate");
		assertEquals(1, uploaded.size());
		assertNotNull(store.image(uploaded.get(0).getString("imgname")));
		assertEquals(2, ((GridView) grid.findViewById(R.id.GridView)).getChildCount());

		tile(grid, 0).performClick();
		ShowCorporateBigPicAct big = Screens.open(grid, ShowCorporateBigPicAct.class);
		// The viewer's page label reads position/total.
		assertTrue(Screens.texts(big).contains("1/1"));
		assertNotNull(((BitmapDrawable) ((ImageView) big.findViewById(R.id.zoom_image_view)).getDrawable()).getBitmap());
		// A long press asks for confirmation; the negative button keeps the photo and toasts
		// "取消删除", the positive one below deletes it.
		tile(grid, 0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		assertEquals("取消删除", ShadowToast.getTextOfLatestToast());
		grid.findViewById(R.id.gobackimg).performClick();
		// Handing the grid's result back to the form makes it re-read the count.
		Screens.returnResult(form, grid);
		assertTrue(Screens.texts(form).contains("公司形象照片\n共1张"));

		form.findViewById(R.id.comimgRlayout).performClick();
		grid = Screens.open(form, UpLdcomimgAct.class);
		tile(grid, 0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, images(code, "corporate").size());
		Screens.returnResult(form, grid);
		assertTrue(Screens.texts(form).contains("公司形象照片\n未上传"));
	}

	@Test
	public void brandAndCertificateCropsComeBackAsData() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String code = Screens.employer("13900090102").getString("companycode");
		PerfectCompanyInfoAct form = form();
		form.findViewById(R.id.brandlayout).performClick();
		UpBrandimg brand = Screens.open(form, UpBrandimg.class);
		// The brand grid already holds one photo, so the upload cell is at index 1 and one upload
		// brings the count to 2.
		upload(brand, tile(brand, 1));
		assertEquals(2, images(code, "brand").size());
		tile(brand, 1).performClick();
		assertTrue(Screens.texts(Screens.open(brand, ShowBrandBigPicAct.class)).contains("2/2"));
		Screens.returnResult(form, brand);

		form.findViewById(R.id.certificatelaout).performClick();
		UpcertificateimgAct certificate = Screens.open(form, UpcertificateimgAct.class);
		upload(certificate, tile(certificate, 1));
		assertEquals(2, images(code, "certificate").size());
		tile(certificate, 1).performClick();
		assertTrue(Screens.texts(Screens.open(certificate, ShowCertificateBigPicAct.class)).contains("2/2"));
		Screens.returnResult(form, certificate);
		assertTrue(Screens.texts(form).contains("公司品牌照片\n共2张\n公司认证照片\n共2张"));
	}

	@Test
	public void emptyListIsZeroAndCountsFromFour() throws Exception
	{
		String code = Screens.employer("13900090103").getString("companycode");
		store.table("companyImages").removeAll(images(code, "corporate"));
		for (int i = 0; i < 3; i++)
		{
			store.table("companyImages").add(new JSONObject().put("comcode", code).put("kind", "brand").put("imgname", i + ".jpg"));
		}
		// Brand rows don't count: a company with no corporate images gets "0".
		assertEquals("0", new MyWebServiceHelper().getCorporateImg(code));
		PerfectCompanyInfoAct form = form();
		assertTrue(Screens.texts(form).contains("公司形象照片\n未上传\n公司品牌照片\n等4张\n公司认证照片\n共1张"));
		form.findViewById(R.id.comimgRlayout).performClick();
		UpLdcomimgAct grid = Screens.open(form, UpLdcomimgAct.class);
		// With no corporate images the grid shows only the upload cell.
		assertEquals(1, ((GridView) grid.findViewById(R.id.GridView)).getChildCount());

		// With storage removed, a camera result of RESULT_OK without data ends in the no-storage
		// toast rather than a crop.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tile(grid, 0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_uploadpic_camera).performClick();
		ShadowActivity sa = shadowOf(grid);
		sa.receiveResult(sa.getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals("未找到存储卡，无法存储照片！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyCropLeavesTheGridAsItWas() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowBitmapFactory.setAllowInvalidImageData(false); // 不是图片的文件解不出图（默认什么都解成图）
		String code = Screens.employer("13900090104").getString("companycode");
		PerfectCompanyInfoAct form = form();
		form.findViewById(R.id.comimgRlayout).performClick();
		UpLdcomimgAct grid = Screens.open(form, UpLdcomimgAct.class);
		tile(grid, 1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_uploadpic_local).performClick();
		ShadowActivity sa = shadowOf(grid);
		sa.receiveResult(sa.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		sa.receiveResult(sa.getNextStartedActivity(), Activity.RESULT_OK, new Intent()); // 裁剪程序没写出图片
		Screens.idle();
		// The crop result carries neither a written file nor data, so the company keeps its one
		// corporate photo and the grid its two cells.
		assertEquals(1, images(code, "corporate").size());
		assertEquals(2, ((GridView) grid.findViewById(R.id.GridView)).getChildCount());
	}

	/** 三种大图：服务器忙时页面照样打开，图片随后显示；翻到最后一张，第一页的视图被移走 */
	@Test
	public void bigPicturesLoadOffTheMainThreadAndLetSwipedPagesGo() throws Exception
	{
		String code = Screens.employer("13900090105").getString("companycode");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A real 30×20 JPEG, Base64-encoded, so the stored bytes decode to a bitmap in the viewer.
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		String bytes = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
		String[] kinds = { "corporate", "brand", "certificate" };
		int[] rows = { R.id.comimgRlayout, R.id.brandlayout, R.id.certificatelaout };
		Class<?>[] grids = { UpLdcomimgAct.class, UpBrandimg.class, UpcertificateimgAct.class };
		Class<?>[] viewers = { ShowCorporateBigPicAct.class, ShowBrandBigPicAct.class, ShowCertificateBigPicAct.class };
		PerfectCompanyInfoAct form = form();
		for (int i = 0; i < 3; i++)
		{
			store.table("companyImages").removeAll(images(code, kinds[i]));
			// Each kind gets exactly three stored images, named by kind, index and company code,
			// so the viewer has three pages.
			for (int n = 0; n < 3; n++)
			{
				store.table("companyImages").add(new JSONObject().put("comcode", code).put("kind", kinds[i])
						.put("imgname", store.saveImage(bytes, kinds[i] + n + code + ".jpg")));
			}
			form.findViewById(rows[i]).performClick();
			@SuppressWarnings("unchecked")
			Activity grid = Screens.open(form, (Class<Activity>) grids[i]);
			tile(grid, 0).performClick();
			// Clicking tile 0 only records the viewer intent; the test builds the viewer itself so
			// that its setup runs inside whileServerBusy.
			final Intent intent = shadowOf(grid).getNextStartedActivity();
			@SuppressWarnings("unchecked")
			final Class<Activity> viewer = (Class<Activity>) viewers[i];
			final Activity[] big = new Activity[1];
			// Creating the viewer while the server is busy checks that setup does not wait for the
			// server; the bitmap is asserted after this returns.
			Screens.whileServerBusy(new Runnable()
			{
				public void run()
				{
					big[0] = Robolectric.buildActivity(viewer, intent).setup().get();
				}
			});
			ViewPager pager = (ViewPager) big[0].findViewById(R.id.view_pager);
			assertNotNull(((BitmapDrawable) ((ImageView) pager.getChildAt(0).findViewById(R.id.zoom_image_view)).getDrawable()).getBitmap());
			// Jumping straight to the third page; ViewPager keeps only the current page and its
			// neighbours by default, so the first page's view is removed and two children remain.
			pager.setCurrentItem(2, false);
			Screens.idle();
			assertEquals("3/3", Screens.text(big[0], R.id.page_text));
			assertEquals(2, pager.getChildCount());
		}
	}

	/**
	 * retainAll keeps the rows of the company lookup that also appear in the kind lookup.
	 */
	private List<JSONObject> images(String code, String kind)
	{
		List<JSONObject> list = store.all("companyImages", "comcode", code);
		list.retainAll(store.all("companyImages", "kind", kind));
		return list;
	}

	/** 已登录的招聘者从主页点“修改资料” */
	private static PerfectCompanyInfoAct form()
	{
		StoremainAct main = Screens.main();
		main.findViewById(R.id.modiftv).performClick();
		return Screens.open(main, PerfectCompanyInfoAct.class);
	}

	private static View tile(Activity act, int i)
	{
		// The index is a child position in the GridView, so only cells that have views can be
		// reached.
		return ((ViewGroup) act.findViewById(R.id.GridView)).getChildAt(i).findViewById(R.id.ItemImage);
	}

	/**
	 * 点上传格子，选本地图片；裁剪程序把结果写进要求的文件（output），或放在返回数据里（data）
	 */
	static void upload(Activity act, View tile) throws Exception
	{
		// The click opens the choose-source dialog; choosing local starts a picker, and answering
		// it with a content URI makes the screen start the crop intent.
		tile.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_uploadpic_local).performClick();
		ShadowActivity sa = shadowOf(act);
		sa.receiveResult(sa.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		Intent crop = sa.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		Intent data = new Intent();
		Uri output = crop.getParcelableExtra("output");
		if (output != null)
		{
			// The output Uri's path is used directly as a file path, so this branch expects a file
			// Uri.
			FileOutputStream out = new FileOutputStream(output.getPath());
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		else
		{
			data.putExtra("data", photo);
		}
		sa.receiveResult(crop, Activity.RESULT_OK, data);
		// idle lets the upload reach the store before the caller asserts on it.
		Screens.idle();
	}
}

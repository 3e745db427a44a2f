/*
 * Uploads a local image to a web service as a Base64 string inside a JSON object. Each public
 * method builds a file path from its arguments and reads the whole file into memory. It encodes
 * the bytes, puts the encoding and some identifiers into a map, and passes the map's JSON text to
 * one MyWebServiceHelper method. All methods share the single helper created in the constructor.
 * Any exception, including a missing file, is printed and swallowed, so callers get no signal that
 * an upload did not happen.
 */
package com.ixtezo.huntingjob_b.util;

import android.util.Log;

import com.ixtezo.huntingjob_b.MyWebServiceHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.HashMap;

import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class UploadImage {
	private MyWebServiceHelper msh;
	public UploadImage(){
		msh= new MyWebServiceHelper();
	}
	
	/**
	 * Reads srcUrl + flag + ".jpg", so flag names the file as well as being sent under "flag"; for
	 * srcUrl "/sdcard/img/" and flag "1" the file is "/sdcard/img/1.jpg".
	 */
	public void upShopPhoto(String srcUrl, String comcode,String shopcode,String flag){
		try {

			FileInputStream fis;
			fis = new FileInputStream(srcUrl+flag+".jpg");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = 0;
			// read returns -1 at end of file, which ends the loop; each pass copies only the count
			// bytes actually read, so a last partial chunk is not padded to 1024.
			while ((count = fis.read(buffer)) >= 0) {
				baos.write(buffer, 0, count);
			}
			// Base64 turns every 3 bytes into 4 characters, so a 3000-byte image becomes a
			// 4000-character string held in memory alongside the raw bytes.
			String uploadBuffer = new String(Base64.encode(baos.toByteArray()));

			HashMap<String, String> headhs = new HashMap<String, String>();
			headhs.put("comcode", comcode);
			headhs.put("shopcode", shopcode);
			headhs.put("headimgbuffer", uploadBuffer);
			headhs.put("flag", flag);
			

			JSONObject hdjsobj = new JSONObject(headhs);

			msh.upShopPhoto(hdjsobj.toString());

			fis.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("error  :"+e.getMessage());
		}
	}
	
	
	public void upComimg(String srcUrl, String fileName,String comcode){
		try {
			
			System.out.println("nnnnnnnnnnnnnnnnppppppppppppppppppppppppppppppp");
			FileInputStream fis;
			// Like upShopPhoto, this appends ".jpg"; the three methods below do not, so their
			// fileName must already carry its extension.
			fis = new FileInputStream(srcUrl+fileName+".jpg");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = fis.read(buffer)) >= 0) {
				baos.write(buffer, 0, count);
			}
			String uploadBuffer = new String(Base64.encode(baos.toByteArray()));

			HashMap<String, String> headhs = new HashMap<String, String>();
			// The value sent as "headfilename" is comcode, not fileName; fileName only locates the
			// file on disk.
			headhs.put("headfilename", comcode);
			headhs.put("headimgbuffer", uploadBuffer);

			JSONObject hdjsobj = new JSONObject(headhs);

			msh.upCorporateImg(hdjsobj.toString());
			// Logged only after upCorporateImg has returned without throwing.
			Log.i("yuanHeadUpload", "start");

			fis.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as upComimg but without the ".jpg" suffix, and the JSON goes to upBrandImg.
	 */
	public void uoloadBrandimg(String srcUrl, String fileName,String comcode){
		try {
			
			System.out.println("nnnnnnnnnnnnnnnnppppppppppppppppppppppppppppppp");
			FileInputStream fis;
			fis = new FileInputStream(srcUrl+fileName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = fis.read(buffer)) >= 0) {
				baos.write(buffer, 0, count);
			}
			String uploadBuffer = new String(Base64.encode(baos.toByteArray()));

			HashMap<String, String> headhs = new HashMap<String, String>();
			headhs.put("headfilename", comcode);
			headhs.put("headimgbuffer", uploadBuffer);

			JSONObject hdjsobj = new JSONObject(headhs);

			msh.upBrandImg(hdjsobj.toString());
			Log.i("yuanHeadUpload", "start");

			fis.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as uoloadBrandimg except the JSON goes to upCertificateimg.
	 */
	public void upCertificateimg(String srcUrl, String fileName,String comcode){
		try {
			
			System.out.println("nnnnnnnnnnnnnnnnppppppppppppppppppppppppppppppp");
			FileInputStream fis;
			fis = new FileInputStream(srcUrl+fileName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = fis.read(buffer)) >= 0) {
				baos.write(buffer, 0, count);
			}
			String uploadBuffer = new String(Base64.encode(baos.toByteArray()));

			HashMap<String, String> headhs = new HashMap<String, String>();
			headhs.put("headfilename", comcode);
			headhs.put("headimgbuffer", uploadBuffer);

			JSONObject hdjsobj = new JSONObject(headhs);

			msh.upCertificateimg(hdjsobj.toString());
			Log.i("yuanHeadUpload", "start");

			fis.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Unlike the methods above, this sends the real fileName as "headfilename" and adds phonenum;
	 * the path is srcUrl + fileName with no suffix added.
	 */
	public void yuanHeadUpload(String srcUrl, String fileName,String phonenum){
		try {

			FileInputStream fis;
			fis = new FileInputStream(srcUrl+fileName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = fis.read(buffer)) >= 0) {
				baos.write(buffer, 0, count);
			}
			String uploadBuffer = new String(Base64.encode(baos.toByteArray()));

			HashMap<String, String> headhs = new HashMap<String, String>();
			headhs.put("headfilename", fileName);
			headhs.put("headimgbuffer", uploadBuffer);
			headhs.put("phonenum", phonenum);

			JSONObject hdjsobj = new JSONObject(headhs);

			msh.upBterCircleHeadimg(hdjsobj.toString());
			Log.i("yuanHeadUpload", "start");

			fis.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}

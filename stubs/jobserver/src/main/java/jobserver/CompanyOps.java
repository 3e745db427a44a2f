// Stand-in for the job server's company side: company profile, company image sets, shops and shop images.
package jobserver;

import static jobserver.AccountOps.json;
import static jobserver.AccountOps.row;
import static jobserver.AccountOps.s;
import static jobserver.JobOps.coord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyOps {

	private static final List<String> SLOTS = Arrays.asList("exterior", "interior", "employee");

	private final Store store;

	public CompanyOps(Store store) {
		this.store = store;
	}

	public String getCsuInfo(Map<String, String> p) throws JSONException {
		JSONObject user = store.first("employers", "buserid", p.get("aa"));
		if (user == null) {
			return "0";
		}
		JSONObject com = store.first("companies", "companyid", s(user, "companyid"));
		return new JSONArray().put(row("companyname", s(com, "companyname"), "comintroduce", s(com, "comintroduce"),
				"comsize", s(com, "comscale"), "comaddress", s(com, "comaddress"), "comlinkman", s(com, "comlinkman"),
				"comlinkphone", s(com, "comlinktelno"), "brealname", s(user, "realname"), "bemail",
				s(user, "comeamil"), "btermobnum", s(user, "mobilenum"), "buposition", s(user, "positionnm"),
				"comdeclaration", s(com, "comdeclaration"))).toString();
	}

	public String saveCsuInfo(Map<String, String> p) throws JSONException {
		JSONObject in = json(p.get("aa"));
		JSONObject user = store.first("employers", "buserid", s(in, "buserid"));
		JSONObject com = store.first("companies", "companyid", s(in, "companyid"));
		if (com == null) {
			com = store.first("companies", "companyid", s(user, "companyid"));
		}
		if (user == null || com == null) {
			return "0";
		}
		for (String k : new String[] { "companyname", "comintroduce", "comscale", "comaddress", "comlinkman",
				"comlinktelno", "comdeclaration" }) {
			com.put(k, s(in, k));
		}
		for (String k : new String[] { "realname", "comeamil", "mobilenum", "positionnm" }) {
			user.put(k, s(in, k));
		}
		user.put("companyid", s(com, "companyid"));
		user.put("companycode", s(com, "companycode"));
		return "1";
	}

	public String getListComByStr(Map<String, String> p) throws JSONException {
		String text = p.get("aa") == null ? "" : p.get("aa").trim();
		JSONArray a = new JSONArray();
		for (JSONObject com : store.table("companies")) {
			String name = s(com, "companyname");
			if (!name.isEmpty() && name.contains(text)) {
				a.put(row("comname", name, "comid", s(com, "companyid"), "companycode", s(com, "companycode")));
			}
		}
		return a.toString();
	}

	public String getComIdBybphone(Map<String, String> p) throws JSONException {
		JSONObject user = store.first("employers", "bregistnum", p.get("companyname"));
		if (user == null) {
			return "0";
		}
		return row("comid", s(user, "companyid"), "comcode", s(user, "companycode")).toString();
	}

	public String getCompanyInfoById(Map<String, String> p) throws JSONException {
		JSONObject com = store.first("companies", "companyid", p.get("comid"));
		if (com == null) {
			return "null";
		}
		return row("comid", s(com, "companyid"), "comname", s(com, "companyname"), "comintroduce",
				s(com, "comintroduce"), "comsize", s(com, "comscale"), "comaddress", s(com, "comaddress"),
				"comlinkman", s(com, "comlinkman"), "comlinkphone", s(com, "comlinktelno"), "comcode",
				s(com, "companycode"), "comdeclaration", s(com, "comdeclaration")).toString();
	}

	// company image sets: rows of companyImages {comcode, kind, imgname}

	private String upImage(Map<String, String> p, String kind) throws JSONException {
		JSONObject in = json(p.get("aa"));
		String comcode = s(in, "headfilename");
		if (comcode.isEmpty() || comcode.contains("/")) {
			return "0";
		}
		String name = store.saveImage(s(in, "headimgbuffer"), comcode + "-" + kind + "-" + store.newId() + ".jpg");
		store.table("companyImages").add(row("comcode", comcode, "kind", kind, "imgname", name));
		return "1";
	}

	private String listImages(Map<String, String> p, String kind) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject img : store.all("companyImages", "comcode", p.get("aa"), "kind", kind)) {
			a.put(row("shopimgpath", store.imageUrl(s(img, "imgname"))));
		}
		return a.length() == 0 ? "0" : a.toString();
	}

	private String delImage(Map<String, String> p, String kind) {
		JSONObject in = json(p.get("aa"));
		return store.remove("companyImages", "kind", kind, "comcode", s(in, "dirname"), "imgname", s(in, "imgname")) ? "1" : "0";
	}

	public String upCorporateImg(Map<String, String> p) throws JSONException {
		return upImage(p, "corporate");
	}

	public String getCorporateImg(Map<String, String> p) throws JSONException {
		return listImages(p, "corporate");
	}

	public String delCorporateImgFile(Map<String, String> p) {
		return delImage(p, "corporate");
	}

	public String upBrandImg(Map<String, String> p) throws JSONException {
		return upImage(p, "brand");
	}

	public String getBrandImg(Map<String, String> p) throws JSONException {
		return listImages(p, "brand");
	}

	public String delBrandImgFile(Map<String, String> p) {
		return delImage(p, "brand");
	}

	public String upCertificateimg(Map<String, String> p) throws JSONException {
		return upImage(p, "certificate");
	}

	public String getCertificateImg(Map<String, String> p) throws JSONException {
		return listImages(p, "certificate");
	}

	public String delCertificatemgFile(Map<String, String> p) {
		return delImage(p, "certificate");
	}

	// shops: rows of shops {shopid, spcode, shopname, shopintroduce, regison, shopaddress, longitude, latitude, belongcomid}

	public String getListShopByStr(Map<String, String> p) throws JSONException {
		String text = p.get("aa") == null ? "" : p.get("aa").trim();
		JSONArray a = new JSONArray();
		for (JSONObject shop : store.all("shops", "belongcomid", p.get("comid"))) {
			if (s(shop, "shopname").contains(text)) {
				a.put(row("shopname", s(shop, "shopname"), "shopid", s(shop, "shopid")));
			}
		}
		return a.toString();
	}

	public String getShopidByspname(Map<String, String> p) {
		JSONObject shop = store.first("shops", "shopname", p.get("shopname"));
		return shop == null ? "0" : s(shop, "shopid");
	}

	public String getShopInfoById(Map<String, String> p) throws JSONException {
		JSONObject shop = store.first("shops", "shopid", p.get("shopid"));
		if (shop == null) {
			return "0";
		}
		String[] region = region(shop);
		return row("id", s(shop, "shopid"), "shopid", s(shop, "shopid"), "spcode", s(shop, "spcode"), "shopname",
				s(shop, "shopname"), "shopintroduce", s(shop, "shopintroduce"), "district", region[0], "subdistrict",
				region[1], "shopaddress", s(shop, "shopaddress"), "longitude", coord(shop, "longitude"), "latitude",
				coord(shop, "latitude")).toString();
	}

	/** A shop's "district/subdistrict" region as {district, subdistrict}. */
	static String[] region(JSONObject shop) {
		return (s(shop, "regison") + "/").split("/", -1);
	}

	public String getShopNameByStr(Map<String, String> p) {
		String text = p.get("aa") == null ? "" : p.get("aa").trim();
		List<String> names = new ArrayList<String>();
		for (JSONObject shop : store.table("shops")) {
			String name = s(shop, "shopname");
			if (!name.isEmpty() && name.contains(text) && !names.contains(name)) {
				names.add(name);
			}
		}
		return new JSONArray(names).toString();
	}

	// shop images: rows of shopImages {comcode, shopcode, flag, imgname}, one per slot

	public String saveStoreImage(Map<String, String> p) throws JSONException {
		JSONObject in = json(p.get("aa"));
		String comcode = s(in, "comcode"), shopcode = s(in, "shopcode"), flag = s(in, "flag");
		if (!SLOTS.contains(flag) || (comcode + shopcode).contains("/")) {
			return "0";
		}
		store.remove("shopImages", "comcode", comcode, "shopcode", shopcode, "flag", flag);
		String name = store.saveImage(s(in, "headimgbuffer"), flag + "-" + comcode + "-" + shopcode + "-" + store.newId() + ".jpg");
		store.table("shopImages").add(row("comcode", comcode, "shopcode", shopcode, "flag", flag, "imgname", name));
		return "1";
	}

	public String getStoreImage(Map<String, String> p) throws JSONException {
		JSONObject in = json(p.get("aa"));
		return storeImages(store, s(in, "comcode"), s(in, "shopcode"));
	}

	/** A shop's images in slot order, "0" when it has none. */
	static String storeImages(Store store, String comcode, String shopcode) throws JSONException {
		JSONArray a = new JSONArray();
		for (String flag : SLOTS) {
			for (JSONObject img : store.all("shopImages", "shopcode", shopcode, "comcode", comcode, "flag", flag)) {
				a.put(row("shopimgpath", store.imageUrl(s(img, "imgname"))));
			}
		}
		return a.length() == 0 ? "0" : a.toString();
	}

	public String getshopInfoByjobid(Map<String, String> p) throws JSONException {
		JSONObject job = store.first("jobs", "jobid", p.get("jobid"));
		JSONObject shop = job == null ? null : store.first("shops", "shopid", s(job, "shopid"));
		if (shop == null) {
			return "0";
		}
		String linkman = s(shop, "shoplinkman").isEmpty() ? s(job, "joblinkman") : s(shop, "shoplinkman");
		if (linkman.isEmpty()) {
			linkman = s(store.first("employers", "buserid", s(job, "publisherid")), "realname");
		}
		String linkphone = s(shop, "shoplinkphone").isEmpty() ? s(job, "joblinkphone") : s(shop, "shoplinkphone");
		return row("shopaddress", s(shop, "shopaddress"), "shoplinkman", linkman, "shoplinkphone", linkphone,
				"shopname", s(shop, "shopname")).toString();
	}
}

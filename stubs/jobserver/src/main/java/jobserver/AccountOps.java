// Stand-in for the job server's account side: registration, login, main page, head images, feedback, complaints, banners.
package jobserver;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountOps {

	// fields the completion form requires (70% together) and the optional ones (6% each)
	private static final String[] REQUIRED_COM = { "companyname", "comintroduce", "comaddress", "comdeclaration" };
	private static final String[] REQUIRED_USER = { "realname", "positionnm" };
	private static final String[] OPTIONAL_COM = { "comscale", "comlinkman", "comlinktelno" };
	private static final String[] OPTIONAL_USER = { "comeamil", "mobilenum" };

	private final Store store;
	private final Random random = new Random();

	public AccountOps(Store store) {
		this.store = store;
	}

	/** Text of a key, "" when missing or JSON null. */
	static String s(JSONObject o, String key) {
		return o == null || o.isNull(key) ? "" : o.optString(key);
	}

	static JSONObject json(String text) {
		try {
			return new JSONObject(text == null ? "" : text);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	static JSONObject row(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** The employer registered with a phone number; null when none is or no phone is given. */
	static JSONObject employer(Store store, String phone) {
		return phone == null || phone.isEmpty() ? null : store.first("employers", "bregistnum", phone);
	}

	private JSONObject company(JSONObject employer) {
		return store.first("companies", "companyid", s(employer, "companyid"));
	}

	/** Completion in percent, from the form's fields and the three company image sets. */
	static int degree(Store store, JSONObject employer) {
		JSONObject com = store.first("companies", "companyid", s(employer, "companyid"));
		double required = 0;
		for (String k : REQUIRED_COM) {
			required += s(com, k).trim().isEmpty() ? 0 : 1;
		}
		for (String k : REQUIRED_USER) {
			required += s(employer, k).trim().isEmpty() ? 0 : 1;
		}
		Set<String> kinds = new HashSet<String>();
		for (JSONObject img : store.all("companyImages", "comcode", s(employer, "companycode"))) {
			kinds.add(s(img, "kind"));
		}
		required += kinds.size();
		int optional = 0;
		for (String k : OPTIONAL_COM) {
			optional += s(com, k).trim().isEmpty() ? 0 : 1;
		}
		for (String k : OPTIONAL_USER) {
			optional += s(employer, k).trim().isEmpty() ? 0 : 1;
		}
		return (int) Math.round(required * 70 / 9 + optional * 6);
	}

	public String bterCheckRegist(Map<String, String> p) {
		return employer(store, p.get("aa")) == null ? "0" : "1";
	}

	public String getIdentifyCode(Map<String, String> p) throws JSONException {
		String phone = p.get("aa");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return row("chlancode", "101", "identifycode", "").toString();
		}
		String code = String.format("%06d", random.nextInt(1000000));
		store.remove("codes", "phone", phone);
		store.table("codes").add(row("phone", phone, "identifycode", code));
		return row("chlancode", "0", "identifycode", code).toString();
	}

	public String bterphoneRegist(Map<String, String> p) throws JSONException {
		JSONObject in = json(p.get("aa"));
		String phone = s(in, "bregistnum");
		if (phone.isEmpty() || employer(store, phone) != null) {
			return "0";
		}
		String comid = store.newId();
		store.table("companies").add(row("companyid", comid, "companycode", "cc" + comid, "companyname", "",
				"comintroduce", "", "comscale", "", "comaddress", "", "comlinkman", "", "comlinktelno", "",
				"comdeclaration", ""));
		JSONObject user = row("buserid", store.newId(), "bregistnum", phone, "password", s(in, "password"),
				"referphnum", s(in, "referphnum"), "token_id", s(in, "token_id"), "realname", "", "comeamil", "",
				"mobilenum", "", "positionnm", "", "headfilename", "", "bucheckstate", "y", "companyid", comid,
				"companycode", "cc" + comid);
		store.table("employers").add(user);
		return row("degreecomplet", degree(store, user) < 69, "buserid", s(user, "buserid"), "companyid", comid,
				"companycode", "cc" + comid).toString();
	}

	public String btCheUmPd(Map<String, String> p) {
		JSONObject in = json(p.get("phone"));
		JSONObject user = employer(store, s(in, "busername"));
		return user != null && s(user, "password").equals(s(in, "bpassword")) ? "1" : "0";
	}

	public String getIdsBymobile(Map<String, String> p) throws JSONException {
		JSONObject user = employer(store, p.get("aa"));
		JSONArray a = new JSONArray();
		if (user != null) {
			a.put(row("degreecomplet", degree(store, user) + "%", "buserid", s(user, "buserid"), "companyid",
					s(user, "companyid"), "companycode", s(user, "companycode"), "token_id", s(user, "token_id")));
		}
		return a.toString();
	}

	public String modifyToken(Map<String, String> p) throws JSONException {
		JSONObject user = employer(store, p.get("bphone"));
		if (user == null) {
			return "0";
		}
		user.put("token_id", p.get("token_id"));
		return "1";
	}

	public String bterResetPwd(Map<String, String> p) throws JSONException {
		JSONObject in = json(p.get("buserid"));
		JSONObject user = employer(store, s(in, "phonenum"));
		JSONObject code = store.first("codes", "phone", s(in, "phonenum")); // the code last sent to that phone
		if (user == null || code == null || s(in, "newpassword").isEmpty()
				|| !s(code, "identifycode").equals(s(in, "identifycode"))) {
			return "0";
		}
		user.put("password", s(in, "newpassword"));
		return "1";
	}

	public String getBtermMainData(Map<String, String> p) throws JSONException {
		JSONObject user = employer(store, s(json(p.get("param")), "phonenum"));
		if (user == null) {
			return "0";
		}
		String buserid = s(user, "buserid");
		JSONObject com = company(user);
		int on = 0, off = 0;
		int[] states = new int[9];
		long hours = 0, checked = 0;
		for (JSONObject job : store.all("jobs", "publisherid", buserid)) {
			if ("on".equals(s(job, "status"))) {
				on++;
			} else {
				off++;
			}
			for (JSONObject app : store.all("applications", "jobid", s(job, "jobid"))) {
				if (store.first("seekers", "cuserid", s(app, "cuserid")) == null) {
					continue; // the lists show only applications of known seekers
				}
				int st = app.optInt("resumestate", -1);
				if (st >= 0 && st < states.length) {
					states[st]++;
				}
				long h = hoursBetween(s(app, "applytime"), s(app, "checktime"));
				if (h >= 0) {
					hours += h;
					checked++;
				}
			}
		}
		JSONObject info = row("buserid", buserid, "companyid", s(user, "companyid"), "companycode",
				s(user, "companycode"), "companyname", s(com, "companyname"), "brealname", s(user, "realname"),
				"bposition", s(user, "positionnm"), "headimgpath", s(user, "headfilename"), "bucheckstate",
				s(user, "bucheckstate"), "companyaddress", s(com, "comaddress"), "degreecomplet",
				degree(store, user) + "%", "accquantity", store.all("browses", "buserid", buserid).size());
		JSONObject counts = row("thejobCount", on, "downjobCount", off, "newresumeCount", states[0],
				"browseresumeCount", states[1], "waitinvitationCount", states[2], "confirminvitationCount", states[3],
				"interviewCount", states[4], "waitnoticeCount", states[5], "confirmnoticeCount", states[6] + states[7],
				"isentryCount", states[7]);
		return row("userinfo", new JSONArray().put(info), "percentHour", checked == 0 ? 0 : hours / checked,
				"resumeCount", counts).toString();
	}

	/** Whole hours from one "yyyy-MM-dd HH:mm:ss" time to another, -1 when either is missing. */
	private static long hoursBetween(String from, String to) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(Store.TIME);
			return (f.parse(to).getTime() - f.parse(from).getTime()) / 3600000L;
		} catch (Exception e) {
			return -1;
		}
	}

	public String getPublishInfoByPhone(Map<String, String> p) {
		JSONObject user = employer(store, p.get("phonenum"));
		if (user == null) {
			return "0";
		}
		return new JSONArray().put(s(user, "buserid")).put(s(user, "companyid")).put(s(user, "companycode"))
				.put(s(company(user), "companyname")).put(s(user, "bregistnum")).put(s(user, "realname"))
				.put(s(user, "mobilenum")).put(s(user, "positionnm")).toString();
	}

	public String getUsernameById(Map<String, String> p) {
		JSONObject user = store.first("employers", "buserid", p.get("aa"));
		return user == null ? "0" : s(user, "realname");
	}

	public String upBterCircleHeadimg(Map<String, String> p) throws JSONException {
		JSONObject in = json(p.get("aa"));
		JSONObject user = employer(store, s(in, "phonenum"));
		String name = s(in, "headfilename");
		if (user == null || name.isEmpty() || name.contains("/")) {
			return "0";
		}
		user.put("headfilename", store.saveImage(s(in, "headimgbuffer"), name));
		return "1";
	}

	public String getHeadImage(Map<String, String> p) throws JSONException {
		byte[] img = store.image(p.get("aa"));
		return img == null ? "0" : row("dowmhdbuffer", Base64.getEncoder().encodeToString(img)).toString();
	}

	public String addFeedBack(Map<String, String> p) throws JSONException {
		JSONObject in = json(p.get("aa"));
		store.table("feedbacks").add(row("usertelno", s(in, "usertelno"), "fbackcontent", s(in, "fbackcontent")));
		return "1";
	}

	public String addComplain(Map<String, String> p) throws JSONException {
		JSONObject in = json(p.get("aa"));
		store.table("complaints").add(row("cuserid", s(in, "cuserid"), "buserid", s(in, "buserid"), "complain",
				s(in, "complain")));
		return "1";
	}

	public String getActivityimg(Map<String, String> p) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject b : store.all("banners", "type", p.get("type"))) {
			a.put(row("id", s(b, "id"), "webpath", s(b, "webpath"), "imgpath", s(b, "imgpath"), "subtype",
					s(b, "subtype")));
		}
		return a.toString();
	}
}

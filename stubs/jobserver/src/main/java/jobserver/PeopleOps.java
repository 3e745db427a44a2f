// Stand-in for the job server's candidate operations: seeker search, the application pipeline,
// interview invitations, employment notices and the talent pool.
package jobserver;

import static jobserver.AccountOps.json;
import static jobserver.JobOps.coord;
import static jobserver.JobOps.idOf;
import static jobserver.JobOps.newest;
import static jobserver.JobOps.none;
import static jobserver.JobOps.num;
import static jobserver.JobOps.page;
import static jobserver.JobOps.v;
import static jobserver.JobOps.val;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleOps {

	private static final String[] EDUCATION = { "小学", "初中", "高中|中专|中技|职高", "大专", "本科", "硕士|研究生", "博士" };
	private static final String[] RESUME_KEYS = { "ctermobnum", "csex", "cage", "userheadimg", "token_id", "hometown",
			"declaration", "regestdate" };

	private final Store store;

	public PeopleOps(Store store) {
		this.store = store;
	}

	JSONObject seeker(String cuserid) {
		return store.first("seekers", "cuserid", cuserid);
	}

	JSONObject application(String bcid) {
		return none(bcid) ? null : store.first("applications", "bcid", bcid);
	}

	JSONObject application(String cuserid, String jobid) {
		return store.first("applications", "jobid", jobid, "cuserid", cuserid);
	}

	/** The latest invitation for a seeker and a job. */
	JSONObject invitation(String cuserid, String jobid) {
		JSONObject last = null;
		for (JSONObject i : store.all("invitations", "jobid", jobid, "cuserid", cuserid)) {
			if (last == null || idOf(i, "id") > idOf(last, "id")) {
				last = i;
			}
		}
		return last;
	}

	// ---- filters (display labels of the app's filter lists) ----

	/** [low, high] of a label such as "18-25岁", "25岁以下", "5年以上", "无经验"; null when it holds no number. */
	static double[] range(String s) {
		if (none(s)) {
			return null;
		}
		List<Double> n = new ArrayList<Double>();
		Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(s);
		while (m.find()) {
			n.add(Double.valueOf(m.group()));
		}
		if (n.isEmpty()) {
			return s.contains("无") || s.contains("应届") ? new double[] { 0, 0 } : null;
		}
		double a = n.get(0);
		if (s.contains("以下") || s.contains("以内")) {
			return new double[] { 0, a };
		}
		return s.contains("以上") ? new double[] { a, 1e9 } : new double[] { a, n.get(n.size() - 1) };
	}

	static boolean fits(String label, String value) {
		if (none(label) || label.contains("不限")) {
			return true;
		}
		double[] l = range(label), x = range(value);
		if (l == null || x == null) {
			return label.equals(value);
		}
		// ranges that only touch ("1-3年" and "3-5年") do not match; a single value on the edge does
		double overlap = Math.min(l[1], x[1]) - Math.max(l[0], x[0]);
		return overlap > 0 || overlap == 0 && (l[0] == l[1] || x[0] == x[1]);
	}

	static int education(String s) {
		for (int i = 0; s != null && i < EDUCATION.length; i++) {
			for (String e : EDUCATION[i].split("\\|")) {
				if (s.contains(e)) {
					return i;
				}
			}
		}
		return -1;
	}

	static boolean educationFits(String label, String value) {
		if (none(label) || label.contains("不限")) {
			return true;
		}
		int l = education(label), x = education(value);
		if (l < 0 || x < 0) {
			return label.equals(value);
		}
		return label.contains("以上") ? x >= l : label.contains("以下") ? x <= l : x == l;
	}

	/** Whether a seeker passes the age, experience, education and sex filters of a request. */
	static boolean matches(JSONObject o, JSONObject s) {
		String sex = o.optString("sex");
		return fits(o.optString("age"), s.optString("cage")) && fits(o.optString("experience"), s.optString("cexperience"))
				&& educationFits(o.optString("education"), s.optString("ceducation"))
				&& (none(sex) || sex.contains("不限") || sex.equals(s.optString("csex")));
	}

	/** Kilometres between two points (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---- candidates and the application pipeline ----

	public String getSearchPeoplePagerNew(Map<String, String> p) throws JSONException {
		JSONObject o = json(v(p, "searchpar"));
		double lat = coord(o, "latitude"), lng = coord(o, "longitude"), scope = o.optDouble("scope", 3.0);
		List<String> wanted = new ArrayList<String>();
		for (String w : o.optString("position").split(";")) {
			if (!none(w.trim())) {
				wanted.add(w.trim());
			}
		}
		final List<Object[]> found = new ArrayList<Object[]>();
		for (JSONObject s : store.table("seekers")) {
			boolean wants = wanted.isEmpty();
			for (String w : s.optString("jobintention").split("[;,，、 ]+")) {
				wants |= wanted.contains(w.trim());
			}
			if (!s.has("latitude") || !wants || !matches(o, s)) {
				continue;
			}
			double d = distance(lat, lng, s.optDouble("latitude", 0), s.optDouble("longitude", 0));
			if (d <= scope) {
				found.add(new Object[] { d, s });
			}
		}
		Collections.sort(found, new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b) {
				return Double.compare((Double) a[0], (Double) b[0]);
			}
		});
		List<JSONArray> rows = new ArrayList<JSONArray>();
		for (Object[] f : found) {
			JSONObject s = (JSONObject) f[1];
			rows.add(new JSONArray().put(s.optString("cuserid")).put(val(s, "cname")).put(Math.round((Double) f[0] * 1000) / 1000.0)
					.put(val(s, "ceducation")).put(val(s, "cexperience")).put(val(s, "csex")).put(val(s, "cage"))
					.put(val(s, "cheight")).put(val(s, "cweight")).put(val(s, "userheadimg")));
		}
		return page(rows, p);
	}

	/** Whether an application in state st belongs to a pipeline list. */
	static boolean inType(String type, int st) {
		String[] types = { "newresume", "browseresume", "waitinvitation", "confirminvitation", "interview", "waitnotice",
				"confirmnotice", "isentry" };
		for (int i = 0; i < types.length; i++) {
			if (types[i].equals(type)) {
				return i == st || i == 6 && st == 7;
			}
		}
		return false;
	}

	public String getApplyInfoListPager(Map<String, String> p) throws JSONException {
		JSONObject o = json(v(p, "searchpar"));
		String type = o.optString("type");
		List<JSONArray> rows = new ArrayList<JSONArray>();
		for (JSONObject a : newest(store.table("applications"), "bcid")) {
			JSONObject job = store.first("jobs", "jobid", a.optString("jobid"));
			JSONObject s = seeker(a.optString("cuserid"));
			if (job == null || s == null || !job.optString("publisherid").equals(o.optString("buserid"))
					|| !inType(type, num(a.optString("resumestate"))) || !matches(o, s)) {
				continue;
			}
			JSONArray r = new JSONArray().put(s.optString("cuserid")).put(val(s, "cname")).put(val(s, "cage"))
					.put(val(s, "cheight")).put(val(s, "cweight")).put(val(s, "ceducation")).put(val(s, "cexperience"))
					.put(a.optString("bcid")).put(job.optString("jobname"));
			if (type.equals("confirmnotice")) {
				r.put(a.optString("resumestate")).put(val(s, "userheadimg"));
			} else if (type.equals("waitinvitation") || type.equals("confirminvitation")) {
				JSONObject i = invitation(a.optString("cuserid"), a.optString("jobid"));
				r.put(val(s, "userheadimg")).put(i == null ? "" : i.optString("invitationdate"))
						.put(i == null ? "" : i.optString("address")).put(a.optString("jobid"))
						.put(i == null ? "" : i.optString("resultStatus"));
			} else {
				r.put(val(s, "userheadimg")).put(a.optString("jobid"));
			}
			rows.add(r);
		}
		return page(rows, p);
	}

	/** The seeker's resume with the keys the resume screens read strictly. */
	String resume(String cuserid) throws JSONException {
		JSONObject s = seeker(cuserid);
		if (s == null) {
			return "0";
		}
		JSONObject r = new JSONObject(s.toString());
		for (String k : RESUME_KEYS) {
			if (!r.has(k)) {
				r.put(k, "");
			}
		}
		return r.toString();
	}

	public String getCuserinfoById(Map<String, String> p) throws JSONException {
		return resume(v(p, "cuserid"));
	}

	public String getCtuserInfo(Map<String, String> p) throws JSONException {
		String r = resume(v(p, "userid"));
		return r.equals("0") ? "{}" : r;
	}

	public String getCuserdetailAndStatus(Map<String, String> p) throws JSONException {
		String cuid = v(p, "cuid");
		JSONObject a = application(cuid, v(p, "jobid"));
		JSONObject r = new JSONObject().put("cuserinfo", resume(cuid));
		r.put("resumestate", a == null ? -1 : num(a.optString("resumestate")));
		r.put("isaddTalentpool", talent(v(p, "buid"), cuid) != null);
		return r.put("bcid", a == null ? -1 : idOf(a, "bcid")).toString();
	}

	/** Share of the seeker's invitations the seeker confirmed (state 3 or later), and times the resume was read. */
	public String countInv(Map<String, String> p) throws JSONException {
		String cuserid = v(p, "cuserid");
		if (seeker(cuserid) == null) {
			return "1";
		}
		int sent = 0, confirmed = 0;
		List<String> seen = new ArrayList<String>();
		for (JSONObject i : store.all("invitations", "cuserid", cuserid)) {
			if (!seen.contains(i.optString("jobid"))) {
				seen.add(i.optString("jobid"));
				JSONObject a = application(cuserid, i.optString("jobid"));
				sent++;
				confirmed += a != null && num(a.optString("resumestate")) >= 3 ? 1 : 0;
			}
		}
		return new JSONObject().put("percent", String.valueOf(sent == 0 ? 0 : Math.round(100.0 * confirmed / sent)))
				.put("totalcount", String.valueOf(store.all("browses", "cuserid", cuserid).size())).toString();
	}

	public String saveCbrowseCount(Map<String, String> p) throws JSONException {
		if (none(v(p, "cuserid"))) {
			return "0";
		}
		store.table("browses").add(new JSONObject().put("buserid", v(p, "buserid")).put("cuserid", v(p, "cuserid")));
		return "1";
	}

	public String updateCheckDate(Map<String, String> p) throws JSONException {
		String r = "0";
		for (JSONObject a : store.all("applications", "jobid", v(p, "jobid"))) {
			if (none(a.optString("checktime"))) {
				a.put("checktime", Store.now());
				r = "1";
			}
		}
		return r;
	}

	public String findStateByid(Map<String, String> p) {
		JSONObject a = application(v(p, "bcid"));
		return a == null ? "0" : String.valueOf(num(a.optString("resumestate")));
	}

	public String updateResumestate(Map<String, String> p) throws JSONException {
		JSONObject a = application(v(p, "bcid"));
		if (a == null || !v(p, "resumestate").matches("\\d")) {
			return "0";
		}
		a.put("resumestate", v(p, "resumestate"));
		return "1";
	}

	/** An employer-made application in a given state; an existing one for the seeker and job takes the state. */
	public String addBcRelation(Map<String, String> p) throws JSONException {
		JSONObject o = json(v(p, "bcstr"));
		JSONObject job = store.first("jobs", "jobid", o.optString("jobid"));
		String cuserid = o.optString("cuserid"), state = o.optString("resumestate");
		if (job == null || seeker(cuserid) == null || !state.matches("\\d")) {
			return "0";
		}
		JSONObject a = application(cuserid, job.optString("jobid"));
		if (a == null) {
			a = new JSONObject().put("bcid", store.newId()).put("cuserid", cuserid).put("jobid", job.optString("jobid"));
			a.put("applytype", none(o.optString("applytype")) ? "manual" : o.optString("applytype"));
			store.table("applications").add(a.put("applytime", Store.now()));
		}
		a.put("resumestate", state);
		return a.optString("bcid");
	}

	/** Application id of a seeker for a job, "-1" when there is none (for dialog.JobListSelectDailog). */
	public String getBcRelationid(Map<String, String> p) {
		JSONObject a = application(v(p, "cuid"), v(p, "jobid"));
		return a == null ? "-1" : a.optString("bcid");
	}

	// ---- interview invitations ----

	public String getInvitaByCon(Map<String, String> p) {
		JSONObject i = invitation(v(p, "cuserid"), v(p, "jobid"));
		return i == null ? "0" : i.toString();
	}

	public String saveInvitation(Map<String, String> p) throws JSONException {
		JSONObject o = json(v(p, "aa"));
		JSONObject i = store.first("invitations", "id", o.optString("inviteid"));
		if (none(o.optString("inviteid")) || i == null) {
			i = new JSONObject().put("id", store.newId()).put("buserid", o.optString("buserid"));
			i.put("cuserid", o.optString("cuserid")).put("jobid", o.optString("jobid"));
			store.table("invitations").add(i);
		}
		for (String k : new String[] { "cname", "bname", "phonenum", "address", "invitationdate", "status" }) {
			i.put(k, o.optString(k));
		}
		i.put("resultStatus", "");
		return i.optString("id");
	}

	public String pushSingleDeviceMessage(Map<String, String> p) throws JSONException {
		JSONObject o = json(v(p, "aa"));
		store.table("pushes").add(new JSONObject().put("token", o.optString("token")).put("title", o.optString("title"))
				.put("content", o.optString("content")));
		return "1";
	}

	public String updateInvitationResult(Map<String, String> p) throws JSONException {
		JSONObject o = json(v(p, "par"));
		JSONObject i = invitation(o.optString("cuserid"), o.optString("jobid"));
		if (i == null) {
			return "0";
		}
		i.put("resultStatus", o.optString("resultStatus"));
		return "1";
	}

	// ---- employment notice ----

	/** [[job name, job id, seeker name, seeker sex, seeker age, company name, shop name]], or "1". */
	public String getEmployInfotemp(Map<String, String> p) {
		JSONObject job = store.first("jobs", "jobid", v(p, "jobid"));
		if (job == null) {
			return "1";
		}
		JSONObject s = seeker(v(p, "cuserid"));
		JSONObject shop = store.first("shops", "shopid", job.optString("shopid"));
		JSONObject com = store.first("companies", "companyid", job.optString("belongcomid"));
		if (com == null) {
			JSONObject e = store.first("employers", "buserid", job.optString("publisherid"));
			com = store.first("companies", "companyid", e == null ? "" : e.optString("companyid"));
		}
		String shopname = shop == null ? "" : shop.optString("shopname");
		String comname = com == null || none(com.optString("companyname")) ? shopname : com.optString("companyname");
		return new JSONArray().put(new JSONArray().put(job.optString("jobname")).put(job.optString("jobid"))
				.put(val(s, "cname")).put(val(s, "csex")).put(val(s, "cage")).put(comname).put(shopname)).toString();
	}

	public String addEmploy(Map<String, String> p) throws JSONException {
		JSONObject o = json(v(p, "aa"));
		JSONObject e = new JSONObject().put("id", store.newId());
		for (String k : new String[] { "jobid", "cuserid", "entry_sysdate", "entry_contact", "entry_phone", "entry_address",
				"entry_store" }) {
			e.put(k, o.isNull(k) ? "" : o.optString(k));
		}
		store.table("employs").add(e);
		return "1";
	}

	// ---- talent pool ----

	JSONObject talent(String buserid, String cuserid) {
		return store.first("talents", "tpbuid", buserid, "tpcuid", cuserid);
	}

	public String addTalentpool(Map<String, String> p) throws JSONException {
		String b = v(p, "tpbuid"), c = v(p, "tpcuid");
		if (none(b) || seeker(c) == null || talent(b, c) != null) {
			return "1";
		}
		store.table("talents").add(new JSONObject().put("talentId", store.newId()).put("tpbuid", b).put("tpcuid", c));
		return "0";
	}

	public String getCtuserByBid(Map<String, String> p) {
		return talent(v(p, "tpbuid"), v(p, "tpcuid")) == null ? "0" : "1";
	}

	public String getTalentPagerModel(Map<String, String> p) throws JSONException {
		List<JSONArray> rows = new ArrayList<JSONArray>();
		for (JSONObject t : newest(store.all("talents", "tpbuid", v(p, "buserid")), "talentId")) {
			JSONObject s = seeker(t.optString("tpcuid"));
			if (s != null) {
				rows.add(new JSONArray().put(s.optString("cuserid")).put(val(s, "cmaritalstatus")).put(val(s, "cname"))
						.put(val(s, "jobintention")).put(val(s, "ceducation")).put(val(s, "cexperience")).put(val(s, "csex"))
						.put(val(s, "cage")).put(val(s, "cheight")).put(val(s, "cweight")).put(t.optString("talentId"))
						.put(val(s, "userheadimg")));
			}
		}
		return page(rows, p);
	}

	public String deleteTalent(Map<String, String> p) {
		return store.remove("talents", "talentId", v(p, "id")) ? "1" : "0";
	}

	public String deleteTalentByuserid(Map<String, String> p) {
		return store.remove("talents", "tpbuid", v(p, "buser"), "tpcuid", v(p, "cuserid")) ? "1" : "0";
	}
}

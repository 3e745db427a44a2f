// Stand-in for the job server's job operations: job templates, jobs and their shops, per-job
// statistics and applicant lists, sharers, the job contact and recommenders.
package jobserver;

import static jobserver.AccountOps.json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobOps {

	private final Store store;

	public JobOps(Store store) {
		this.store = store;
	}

	// ---- helpers shared with PeopleOps ----

	static String v(Map<String, String> p, String key) {
		String s = p.get(key);
		return s == null ? "" : s.trim();
	}

	static boolean none(String s) {
		return s == null || s.equals("") || s.equals("null");
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static long idOf(JSONObject row, String key) {
		try {
			return Long.parseLong(row.optString(key));
		} catch (Exception e) {
			return 0;
		}
	}

	/** Sorts rows by a numeric id, newest (largest) first. */
	static List<JSONObject> newest(List<JSONObject> rows, final String key) {
		List<JSONObject> list = new ArrayList<JSONObject>(rows);
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(idOf(b, key), idOf(a, key));
			}
		});
		return list;
	}

	/** {"total", "datas"} of one page; rows may be objects or positional arrays. */
	static String page(List<?> rows, Map<String, String> p) throws JSONException {
		int offset = Math.max(0, num(v(p, "offset")));
		int size = num(v(p, "pagesize"));
		JSONArray datas = new JSONArray();
		for (int i = offset; i < rows.size() && i < offset + (size > 0 ? size : 20); i++) {
			datas.put(rows.get(i));
		}
		return new JSONObject().put("total", rows.size()).put("datas", datas).toString();
	}

	/** A row value as the app reads it: JSON null when absent. */
	static Object val(JSONObject row, String key) {
		Object o = row == null ? null : row.opt(key);
		return o == null ? JSONObject.NULL : o;
	}

	/** A coordinate; 0 when absent or not a number. */
	static double coord(JSONObject o, String key) {
		double d = o.optDouble(key, 0);
		return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
	}

	JSONObject job(String jobid) {
		return store.first("jobs", "jobid", jobid);
	}

	JSONObject employer(String buserid) {
		return none(buserid) ? null : store.first("employers", "buserid", buserid);
	}

	static String phoneOf(JSONObject e) {
		return e == null ? "" : e.optString("bregistnum");
	}

	static String nameOf(JSONObject e) {
		return e == null ? "" : e.optString("realname");
	}

	String publisherName(JSONObject job) {
		JSONObject e = employer(job.optString("publisherid"));
		return e != null ? nameOf(e) : job.optString("brealname");
	}

	JSONObject shopOf(JSONObject job) {
		return store.first("shops", "shopid", job.optString("shopid"));
	}

	/** The company code the shop images were uploaded under: the publisher's, else the job company's. */
	String comcode(JSONObject job) {
		JSONObject e = employer(job.optString("publisherid"));
		if (e != null && !none(e.optString("companycode"))) {
			return e.optString("companycode");
		}
		JSONObject c = store.first("companies", "companyid", job.optString("belongcomid"));
		return c == null ? "" : c.optString("companycode");
	}

	int count(String table, String jobid, String type) {
		return store.all(table, "jobid", jobid, "type", type).size();
	}

	JSONArray shareList(String jobid) {
		JSONArray a = new JSONArray();
		for (JSONObject s : store.all("shares", "jsjobid", jobid)) {
			a.put(new JSONArray().put(s.optString("jsname")).put(s.optString("jsphonenum")));
		}
		return a;
	}

	JSONArray recommendList(String jobid) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject r : store.all("recommends", "jcjobid", jobid)) {
			a.put(new JSONObject().put("jcname", r.optString("jcname")).put("jcmobnum", r.optString("jcmobnum")));
		}
		return a;
	}

	/** A row of the job lists (getJobInfoList, the share lists, getJoblistByBuid). */
	JSONObject listRow(JSONObject job) throws JSONException {
		String jobid = job.optString("jobid");
		JSONObject shop = shopOf(job);
		JSONObject r = new JSONObject();
		r.put("jobid", jobid).put("jobname", job.optString("jobname")).put("jproperty", job.optString("jproperty"));
		r.put("shopaddress", shop == null ? "" : shop.optString("shopaddress"));
		r.put("recruitmentnum", job.optString("recruitmentnum")).put("visitsnum", count("interactions", jobid, "liulan"));
		r.put("brealname", publisherName(job)).put("publisherid", job.optString("publisherid"));
		r.put("status", job.optString("status"));
		return r.put("sharelist", shareList(jobid)).put("recommendlist", recommendList(jobid));
	}

	// ---- jobs ----

	public String getDictionaryByName(Map<String, String> p) {
		JSONObject d = store.first("dictionary", "jobName", v(p, "jobName"));
		return d == null ? "0" : d.toString();
	}

	public String saveJobInfo(Map<String, String> p) throws JSONException {
		JSONObject o = json(v(p, "aa"));
		JSONObject job = new JSONObject();
		String buserid = o.optString("buserid", o.optString("publisherid"));
		job.put("jobid", store.newId()).put("publisherid", buserid).put("status", "on");
		JSONObject e = employer(buserid);
		job.put("joblinkman", e != null ? nameOf(e) : o.optString("linkman")).put("linkbuserid", buserid);
		store.table("jobs").add(job);
		return fillJob(job, o);
	}

	public String updateJobInfo(Map<String, String> p) throws JSONException {
		JSONObject o = json(v(p, "aa"));
		JSONObject job = job(o.optString("jobId"));
		return job == null ? saveJobInfo(p) : fillJob(job, o);
	}

	private static final String[] JOB_KEYS = { "jobname", "jproperty", "timetable", "jintroduce", "recruitmentnum",
			"jsex", "jage", "jheight", "jweight", "jeducation", "jexperience", "jmaritalstatus", "salary", "welfare" };

	/** Copies the form into the job and creates or updates its shop; reply {"jobid", "shopid"}. */
	private String fillJob(JSONObject job, JSONObject o) throws JSONException {
		for (String k : JOB_KEYS) {
			job.put(k, o.optString(k));
		}
		job.put("joblinkphone", o.optString("joblinkphone", o.optString("linktel")));
		if (!none(o.optString("belongcomid"))) {
			job.put("belongcomid", o.optString("belongcomid"));
		}
		String shopid = o.optString("shopid");
		JSONObject shop = none(shopid) || shopid.equals("0") ? null : store.first("shops", "shopid", shopid);
		if (shop == null) {
			shop = new JSONObject().put("shopid", store.newId());
			store.table("shops").add(shop);
		}
		shop.put("spcode", o.optString("spcode")).put("shopname", o.optString("shopname"));
		shop.put("shopintroduce", o.optString("shopintroduce")).put("regison", o.optString("regison"));
		shop.put("shopaddress", o.optString("shopaddress", o.optString("address")));
		shop.put("longitude", coord(o, "longitude")).put("latitude", coord(o, "latitude"));
		shop.put("belongcomid", job.optString("belongcomid"));
		shop.put("shoplinkman", job.optString("joblinkman")).put("shoplinkphone", job.optString("joblinkphone"));
		job.put("shopid", shop.optString("shopid"));
		return new JSONObject().put("jobid", job.optString("jobid")).put("shopid", shop.optString("shopid")).toString();
	}

	public String getJobInfoById(Map<String, String> p) throws JSONException {
		JSONObject job = job(v(p, "aa"));
		if (job == null) {
			return "0";
		}
		JSONObject j = new JSONObject().put("jobName", job.optString("jobname")).put("linktel", job.optString("joblinkphone"));
		for (String k : JOB_KEYS) {
			if (!k.equals("jobname")) {
				j.put(k, job.optString(k));
			}
		}
		JSONObject reply = new JSONObject().put("job", j);
		JSONObject shop = shopOf(job);
		String img = "0";
		if (shop != null) {
			JSONObject s = new JSONObject().put("id", shop.optString("shopid"));
			for (String k : new String[] { "shopname", "shopintroduce", "shopaddress", "spcode" }) {
				s.put(k, shop.optString(k));
			}
			String[] region = CompanyOps.region(shop);
			s.put("district", region[0]).put("subdistrict", region[1]);
			reply.put("shop", s.put("latitude", shop.optDouble("latitude", 0)).put("longitude", shop.optDouble("longitude", 0)));
			img = CompanyOps.storeImages(store, comcode(job), shop.optString("spcode"));
		}
		return reply.put("shopimg", img).toString();
	}

	public String getJobInfoList(Map<String, String> p) throws JSONException {
		JSONObject o = json(v(p, "aa"));
		String status = o.optString("status"), jobname = o.optString("jobname"), shopname = o.optString("shopname");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject job : newest(store.all("jobs", "publisherid", o.optString("buserid")), "jobid")) {
			JSONObject shop = shopOf(job);
			if ((none(status) || status.equals(job.optString("status")))
					&& (none(jobname) || jobname.equals("不限") || jobname.equals(job.optString("jobname")))
					&& (none(shopname) || shopname.equals("不限") || shop != null && shopname.equals(shop.optString("shopname")))) {
				rows.add(listRow(job));
			}
		}
		return page(rows, p);
	}

	/** The employer's jobs on line, for choosing one for a seeker (dialog.JobListSelectDailog). */
	public String getJoblistByBuid(Map<String, String> p) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject job : newest(store.all("jobs", "publisherid", v(p, "buid")), "jobid")) {
			if (job.optString("status").equals("on")) {
				rows.add(listRow(job));
			}
		}
		return page(rows, p);
	}

	public String updateStatus(Map<String, String> p) throws JSONException {
		JSONObject job = job(v(p, "id"));
		if (job == null || none(v(p, "status"))) {
			return "0";
		}
		job.put("status", v(p, "status"));
		return "1";
	}

	public String copyJobInfo(Map<String, String> p) throws JSONException {
		JSONObject o = json(v(p, "aa"));
		String ids = "";
		for (String id : o.optString("jobids").split(";")) {
			JSONObject job = job(id.trim());
			if (job != null) {
				JSONObject copy = new JSONObject(job.toString());
				copy.put("jobid", store.newId()).put("status", "off");
				if (!none(o.optString("buserid"))) {
					copy.put("publisherid", o.optString("buserid"));
				}
				store.table("jobs").add(copy);
				ids += copy.optString("jobid") + ";";
			}
		}
		return ids.equals("") ? "0" : ids;
	}

	public String deleteJobById(Map<String, String> p) {
		String jobid = v(p, "jobId");
		return store.remove("jobs", "jobid", jobid) | store.remove("shares", "jsjobid", jobid)
				| store.remove("recommends", "jcjobid", jobid) | store.remove("applications", "jobid", jobid)
				| store.remove("interactions", "jobid", jobid) ? "1" : "0";
	}

	public String getAtTheJobInfo(Map<String, String> p) throws JSONException {
		String jobid = v(p, "jobid");
		JSONObject job = job(jobid);
		if (job == null) {
			return "0";
		}
		JSONObject shop = shopOf(job);
		JSONObject d = new JSONObject().put("jobname", job.optString("jobname")).put("jobproperty", job.optString("jproperty"));
		d.put("recruitmentnum", job.optString("recruitmentnum")).put("shopaddress", shop == null ? "" : shop.optString("shopaddress"));
		d.put("salary", job.optString("salary")).put("welfare", job.optString("welfare"));
		d.put("visitsnum", count("interactions", jobid, "liulan")).put("joblinkman", job.optString("joblinkman"));
		d.put("joblinkphone", job.optString("joblinkphone")).put("publisherid", job.optString("publisherid"));
		JSONObject r = new JSONObject().put("jobdetail", d.put("recruitstatus", job.optString("status")));
		r.put("tuisong", applicants("qianzai", jobid).size()).put("shoucang", applicants("shoucang", jobid).size());
		r.put("jianli", applicants("yingpin", jobid).size()).put("mianshiyaoqing", applicants("yaoqing", jobid).size());
		r.put("yimianshi", applicants("yimianshi", jobid).size()).put("luyongtongzhi", applicants("tongzhi", jobid).size());
		r.put("quedingruzhi", applicants("ruzhi", jobid).size());
		JSONArray shares = new JSONArray(), recs = new JSONArray();
		for (JSONObject s : store.all("shares", "jsjobid", jobid)) {
			shares.put(new JSONObject().put("sharename", s.optString("jsname")).put("sharephone", s.optString("jsphonenum")));
		}
		for (JSONObject c : store.all("recommends", "jcjobid", jobid)) {
			recs.put(new JSONObject().put("recommendname", c.optString("jcname")).put("recommendphone", c.optString("jcmobnum")));
		}
		return r.put("jobshare", shares).put("jobrecommend", recs).toString();
	}

	/** Seeker ids of one per-job list: seeker-side interactions, or applications in the matching states. */
	List<String> applicants(String type, String jobid) {
		String kind = type.equals("qianzai") ? "tuisong" : type;
		List<String> ids = new ArrayList<String>();
		if (kind.equals("shoucang") || kind.equals("liulan") || kind.equals("tuisong")) {
			for (JSONObject r : newest(store.all("interactions", "jobid", jobid), "id")) {
				if (r.optString("type").equals(kind) && !ids.contains(r.optString("cuserid"))) {
					ids.add(r.optString("cuserid"));
				}
			}
			return ids;
		}
		for (JSONObject a : newest(store.all("applications", "jobid", jobid), "bcid")) {
			int st = num(a.optString("resumestate"));
			boolean in = kind.equals("yingpin") ? !a.optString("applytype").equals("manual")
					: kind.equals("yaoqing") ? st >= 2 : kind.equals("yimianshi") ? st >= 4
					: kind.equals("tongzhi") ? st >= 5 && st <= 7 : kind.equals("ruzhi") && st == 7;
			if (in) {
				ids.add(a.optString("cuserid"));
			}
		}
		return ids;
	}

	public String getApplyDetailByJobid(Map<String, String> p) {
		String jobid = v(p, "jobid");
		JSONObject job = job(jobid);
		List<JSONArray> rows = new ArrayList<JSONArray>();
		if (job != null) {
			for (String cuserid : applicants(v(p, "type"), jobid)) {
				JSONObject s = store.first("seekers", "cuserid", cuserid);
				if (s != null) {
					rows.add(new JSONArray().put(cuserid).put(val(s, "cname")).put(val(s, "cage")).put(val(s, "cheight"))
							.put(val(s, "cweight")).put(val(s, "ceducation")).put(val(s, "cexperience"))
							.put(val(s, "userheadimg")).put(job.optString("jobname")));
				}
			}
		}
		try {
			return page(rows, p);
		} catch (JSONException e) {
			return "0";
		}
	}

	public String getJobInfo(Map<String, String> p) throws JSONException {
		JSONObject job = job(v(p, "jobid"));
		if (job == null) {
			return "0";
		}
		JSONObject shop = shopOf(job);
		return new JSONObject().put("jobid", job.optString("jobid")).put("jobname", job.optString("jobname"))
				.put("shopname", shop == null ? "" : shop.optString("shopname")).toString();
	}

	// ---- sharers, job contact, recommenders ----

	public String getAllShareinfoByJobid(Map<String, String> p) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject s : store.all("shares", "jsjobid", v(p, "jobid"))) {
			a.put(new JSONObject().put("id", s.optString("id")).put("jsname", s.optString("jsname"))
					.put("jsphonenum", s.optString("jsphonenum")).put("jsjobid", s.optString("jsjobid")));
		}
		return a.length() == 0 ? "0" : a.toString();
	}

	public String isexistJobShare(Map<String, String> p) {
		JSONObject o = json(v(p, "jobsharestr"));
		return exists("shares", "jsjobid", o.optString("jsjobid"), "jsphonenum", o.optString("jsphonenum")) ? "1" : "0";
	}

	boolean exists(String table, String jobKey, String jobid, String phoneKey, String phone) {
		return store.first(table, jobKey, jobid, phoneKey, phone) != null;
	}

	public String addJobShareinfo(Map<String, String> p) throws JSONException {
		return saveList(json(v(p, "sharestr")), "shares", "jsjobid", "jsid", "jsname", "jsphonenum");
	}

	public String saveJobrecommend(Map<String, String> p) throws JSONException {
		return saveList(json(v(p, "jobrecomstr")), "recommends", "jcjobid", "jcid", "jcname", "jcmobnum");
	}

	/**
	 * Makes the job's sharer (or recommender) list the list sent: rows sent with their id are kept, rows not sent
	 * are removed, rows without id are added. Reply names the added phones that have no employer account.
	 */
	private String saveList(JSONObject o, String table, String jobKey, String idKey, String nameKey, String phoneKey)
			throws JSONException {
		String jobid = o.optString("jobid");
		if (job(jobid) == null) {
			return new JSONObject().put("status", "failure").put("sendmessphone", "").toString();
		}
		JSONArray list = o.optJSONArray("phonelist");
		List<JSONObject> keep = new ArrayList<JSONObject>(), added = new ArrayList<JSONObject>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject r = list.optJSONObject(i);
			JSONObject old = r == null ? null : store.first(table, "id", r.optString(idKey));
			if (old != null && old.optString(jobKey).equals(jobid)) {
				keep.add(old.put(nameKey, r.optString(nameKey)).put(phoneKey, r.optString(phoneKey)));
			} else if (r != null && !none(r.optString(phoneKey))) {
				added.add(new JSONObject().put(nameKey, r.optString(nameKey)).put(phoneKey, r.optString(phoneKey)).put(jobKey, jobid));
			}
		}
		List<JSONObject> rows = store.table(table);
		for (JSONObject r : store.all(table, jobKey, jobid)) {
			if (!keep.contains(r)) {
				rows.remove(r);
			}
		}
		String phones = "";
		for (JSONObject r : added) {
			if (!exists(table, jobKey, jobid, phoneKey, r.optString(phoneKey))) {
				rows.add(r.put("id", store.newId()));
				if (AccountOps.employer(store, r.optString(phoneKey)) == null) {
					phones += (phones.equals("") ? "" : ",") + r.optString(phoneKey);
				}
			}
		}
		return new JSONObject().put("status", "success").put("sendmessphone", phones).toString();
	}

	public String getJobShareInfoes(Map<String, String> p) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject job : newest(store.all("jobs", "publisherid", v(p, "userid")), "jobid")) {
			if (!store.all("shares", "jsjobid", job.optString("jobid")).isEmpty()) {
				rows.add(listRow(job));
			}
		}
		return page(rows, p);
	}

	public String getReceiveJobShareInfoes(Map<String, String> p) throws JSONException {
		String phone = phoneOf(employer(v(p, "userid")));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject job : newest(store.table("jobs"), "jobid")) {
			if (!none(phone) && exists("shares", "jsjobid", job.optString("jobid"), "jsphonenum", phone)) {
				rows.add(listRow(job));
			}
		}
		return page(rows, p);
	}

	public String deleteShareByJobId(Map<String, String> p) {
		return store.remove("shares", "jsjobid", v(p, "jobId")) ? "1" : "0";
	}

	public String deleteShareByCon(Map<String, String> p) {
		String phone = phoneOf(employer(v(p, "userId")));
		return !none(phone) && store.remove("shares", "jsjobid", v(p, "jobId"), "jsphonenum", phone) ? "1" : "0";
	}

	public String getActiveshareByjobid(Map<String, String> p) throws JSONException {
		JSONObject job = job(v(p, "jobid"));
		return job == null ? "0" : new JSONObject().put("joblinkphone", job.optString("joblinkphone")).toString();
	}

	/** [[employer id or null, name, phone]]: the publisher (with the job's contact phone while in charge), the sharers, and a current contact not among them. */
	public String getTobeElectedLinkmanList(Map<String, String> p) {
		JSONObject job = job(v(p, "jobid"));
		if (job == null) {
			return "0";
		}
		JSONArray a = new JSONArray();
		List<String> phones = new ArrayList<String>();
		JSONObject pub = employer(job.optString("publisherid"));
		String pubid = job.optString("publisherid");
		addLinkman(a, phones, pubid, nameOf(pub), pubid.equals(job.optString("linkbuserid")) ? job.optString("joblinkphone") : phoneOf(pub));
		for (JSONObject s : store.all("shares", "jsjobid", job.optString("jobid"))) {
			JSONObject e = AccountOps.employer(store, s.optString("jsphonenum"));
			addLinkman(a, phones, e == null ? null : e.optString("buserid"), s.optString("jsname"), s.optString("jsphonenum"));
		}
		addLinkman(a, phones, job.optString("linkbuserid"), job.optString("joblinkman"), job.optString("joblinkphone"));
		return a.length() == 0 ? "0" : a.toString();
	}

	private static void addLinkman(JSONArray a, List<String> phones, String buserid, String name, String phone) {
		if (!none(phone) && !phones.contains(phone)) {
			phones.add(phone);
			a.put(new JSONArray().put(none(buserid) ? JSONObject.NULL : buserid).put(name).put(phone));
		}
	}

	public String updateJobLinkman(Map<String, String> p) throws JSONException {
		JSONObject o = json(v(p, "linstr"));
		JSONObject job = job(o.optString("jobId"));
		if (job == null) {
			return "0";
		}
		String id = o.optString("linkbuserid");
		job.put("linkbuserid", none(id) ? "" : id).put("joblinkman", o.optString("linkname")).put("joblinkphone", o.optString("linkphone"));
		JSONObject shop = shopOf(job);
		if (shop != null) {
			shop.put("shoplinkman", o.optString("linkname")).put("shoplinkphone", o.optString("linkphone"));
		}
		return "1";
	}

	public String getRecommendListByJobid(Map<String, String> p) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject r : store.all("recommends", "jcjobid", v(p, "jobid"))) {
			a.put(new JSONObject().put("id", r.optString("id")).put("jcname", r.optString("jcname"))
					.put("jcmobnum", r.optString("jcmobnum")).put("jcjobid", r.optString("jcjobid")));
		}
		return a.length() == 0 ? "0" : a.toString();
	}

	public String isexistJobRecommend(Map<String, String> p) {
		JSONObject o = json(v(p, "jobrecomstr"));
		return exists("recommends", "jcjobid", o.optString("jcjobid"), "jcmobnum", o.optString("jcphone")) ? "1" : "0";
	}
}

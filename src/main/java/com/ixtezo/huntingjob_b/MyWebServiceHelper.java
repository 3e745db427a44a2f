/*
 * Wraps the remote job service's SOAP operations so the app can call them as plain Java methods.
 * Each public method, except the network check, follows the same path: it builds a request named
 * after one operation constant, adds its arguments as named properties, wraps it in a SOAP 1.1
 * envelope and posts it to the single endpoint derived from SERVER. It then reads the first
 * property of the response body back as a string. No mutable state is kept between calls, since
 * every method creates its own request, envelope and transport, so calls can run in any order.
 * Each call blocks its thread for the full round trip. What a caller gets back on failure differs
 * by method: an exception message, a fixed default such as "0", "1" or "", or null.
 */
package com.ixtezo.huntingjob_b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only constants, so any number of instances behave the same and can be created freely. The
 * one exception is isConnectNetWork, which reads device state through the Context it is given.
 */
public class MyWebServiceHelper
{
	/**
	 * Used twice per call: as the namespace of the request element and as the prefix of the SOAP
	 * action string. The action is built by plain concatenation, so this value must end exactly as
	 * the server expects; dropping the trailing slash would change every action string.
	 */
	private final String targetNameSpace = "http://service.jobs.example/";// 命名空间
	/**
	 * Read once, when the class is initialised, from the system property jobserver.url, with the
	 * literal as the fallback. The value must end with a slash, because WSDL appends the service
	 * path directly with no separator. A value without that slash would run the port straight into
	 * the path.
	 */
	public static final String SERVER = System.getProperty("jobserver.url", "http://203.0.113.10:8081/");
	/**
	 * The one endpoint every request in this class is posted to. It is computed at class load from
	 * SERVER, so changing the system property after that has no effect here.
	 */
	private static final String WSDL = SERVER + "jobserver/services/JobService";

	/**
	 * Each of these constants is the exact operation name sent on the wire, both as the request
	 * element name and as the tail of the SOAP action. Most match their field name. Where they
	 * differ, the string value is what the server sees, not the field name.
	 */
	private static final String getComIdBycomname = "getComIdBycomname";
	private static final String getComIdBybphone = "getComIdBybphone";
	private static final String getShopidByspname = "getShopidByspname";
	private static final String getDictionaryByName = "getDictionaryByName";
	private static final String getPublishInfoByPhone = "getPublishInfoByPhone";
	private static final String getCompanyInfoById = "getCompanyInfoById";
	private static final String getShopInfoById = "getShopInfoById";
	private static final String getUserIDByTelnm = "getUserIDByTelnm";
	private static final String getIdsBymobile = "getIdsBymobile";
	private static final String getUsernameById = "getUsernameById";
	private static final String addFeedBack = "addFeedBack";
	private static final String getIdentifyCode = "getIdentifyCode";
	private static final String bterCheckRegist = "bterCheckRegist";
	private static final String btCheUmPd = "btCheUmPd";
	private static final String bterphoneRegist = "bterphoneRegist";
	private static final String saveJobInfo = "saveJobInfo";
	private static final String updateJobInfo = "updateJobInfo";
	private static final String getStoreImage = "getStoreImage";
	private static final String getListComByStr = "getListComByStr";
	private static final String getListShopByStr = "getListShopByStr";
	private static final String upCorporateImg = "upCorporateImg";
	private static final String getCorporateImg = "getCorporateImg";
	private static final String upBrandImg = "upBrandImg";
	private static final String getBrandImg = "getBrandImg";
	private static final String upCertificateimg = "upCertificateimg";
	private static final String getCertificateImg = "getCertificateImg";
	private static final String saveStoreImage = "saveStoreImage";
	private static final String delCorporateImgFile = "delCorporateImgFile";
	private static final String delBrandImgFile = "delBrandImgFile";
	private static final String getShopNameByStr = "getShopNameByStr";
	private static final String delCertificatemgFile = "delCertificatemgFile";
	/**
	 * The field name drops a suffix that the wire name keeps, so getSearchPeoplePager actually
	 * invokes the operation ending in New.
	 */
	private static final String getSearchPeoplePager = "getSearchPeoplePagerNew";
	private static final String getJobInfoList = "getJobInfoList";
	private static final String getJobInfoById = "getJobInfoById";
	/**
	 * Requests built with this constant go to the server operation updateStatus, not to one named
	 * updateJobStatus.
	 */
	private static final String updateJobStatus = "updateStatus";
	private static final String copyJobInfo = "copyJobInfo";
	private static final String getShareList = "getShareList";
	/**
	 * Requests built with this constant reach the operation deleteShareByJobId.
	 */
	private static final String deleteShareInfo = "deleteShareByJobId";
	private static final String getJobShareInfoes = "getJobShareInfoes";
	/**
	 * The field name is shortened, but the request is sent to getReceiveJobShareInfoes.
	 */
	private static final String getReceiveJobShare = "getReceiveJobShareInfoes";
	private static final String deleteShareByCon = "deleteShareByCon";
	private static final String getshopPhotoList = "getshopPhotoList";
	private static final String getUserDetail = "getUserDetail";
	private static final String getCuserByPhone = "getCuserByPhone";
	private static final String deleteTalentByuserid = "deleteTalentByuserid";
	private static final String updateInvitationResult = "updateInvitationResult";

	private static final String getInvitaByCon = "getInvitaByCon";
	private static final String getInterlocutor = "getInterlocutor";
	private static final String countInv = "countInv";
	private static final String saveCbrowseCount = "saveCbrowseCount";
	private static final String updateCheckDate = "updateCheckDate";
	private static final String deleteTalent = "deleteTalent";

	private static final String deleteJobById = "deleteJobById";

	private static final String getCsuInfo = "getCsuInfo";
	private static final String saveCsuInfo = "saveCsuInfo";
	private static final String getActivityimg = "getActivityimg";
	private static final String checkPercent = "checkPercent";
	private static final String addComplain = "addComplain";
	private static final String updateJobLinkman = "updateJobLinkman";
	private static final String getActiveshareByjobid = "getActiveshareByjobid";
	private static final String bterResetPwd = "bterResetPwd";
	private static final String getCuserdetailAndStatus = "getCuserdetailAndStatus";

	private static final String addTalentpool = "addTalentpool";
	private static final String getAllShareinfoByJobid = "getAllShareinfoByJobid";
	private static final String addJobShareinfo = "addJobShareinfo";
	private static final String isexistJobShare = "isexistJobShare";
	private static final String getTobeElectedLinkmanList = "getTobeElectedLinkmanList";
	private static final String getRecommendListByJobid = "getRecommendListByJobid";
	private static final String getJobInfo = "getJobInfo";
	private static final String findStateByid = "findStateByid";
	private static final String getBtermMainData = "getBtermMainData";

	private static final String getApplyDetailByJobid = "getApplyDetailByJobid";

	private static final String getTalentPagerModel = "getTalentPagerModel";

	private static final String upBterCircleHeadimg = "upBterCircleHeadimg";

	private static final String saveInvitation = "saveInvitation";

	private static final String addBcRelation = "addBcRelation";

	private static final String saveJobrecommend = "saveJobrecommend";

	private static final String isexistJobRecommend = "isexistJobRecommend";

	private static final String getApplyInfoList = "getApplyInfoList";
	private static final String countResume = "countResume";
	private static final String updateResumestate = "updateResumestate";
	private static final String getHeadImage = "getHeadImage";
	private static final String getCuserinfoById = "getCuserinfoById";

	private static final String pushSingleDeviceMessage = "pushSingleDeviceMessage";
	private static final String toMsgFgtl = "toMsgFgtl";

	private static final String getJoblistByBuid = "getJoblistByBuid";
	private static final String getBcRelationid = "getBcRelationid";
	private static final String modifyToken = "modifyToken";
	
	/**
	 * getEmployInfo sends this constant, so the server operation invoked is getEmployInfotemp.
	 */
	private static final String getEmployInfo = "getEmployInfotemp";

	private static final String getApplyInfoListPager = "getApplyInfoListPager";
	
	private static final String getshopInfoByjobid = "getshopInfoByjobid";
	private static final String addEmploy = "addEmploy";
	private static final String getAtTheJobInfo = "getAtTheJobInfo";
	private static final String getCtuserByBid = "getCtuserByBid";
	private static final String getCtuserInfo = "getCtuserInfo";
	
	/*
	 * 获取该用户所对应的发布者id
	 */
	public String getUserIDByTelnm(String phnm)
	{

		// Every service method starts by building the request element this way. Its name must be
		// one of the operation constants, and the property names added next are the names the
		// server reads. The Java parameter name does not matter on the wire; here the phone number
		// travels as "aa".
		SoapObject request = new SoapObject(targetNameSpace, getUserIDByTelnm);
		request.addProperty("aa", phnm);
		// Selects SOAP 1.1. Setting dotNet to false keeps ksoap2's standard, non-.NET encoding,
		// which these requests appear to rely on; the same two steps recur in every method below.
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		// The second argument is the ksoap2 transport timeout in milliseconds, so this call gives
		// up after ten seconds. Methods that build the transport without it use the library's
		// default timeout instead.
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		try
		{
			// Sends the envelope with the action set to namespace plus operation name, and blocks
			// until the reply has been parsed into bodyIn.
			ht.call(targetNameSpace + getUserIDByTelnm, sse);
			// Treats the parsed body as a SoapObject and returns the text of its first child. If
			// the body has no children, or is not a SoapObject, the resulting unchecked exception
			// is not caught by the two catch clauses below and reaches the caller.
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// On a transport or XML parse failure, the exception's message is returned in the same
			// String slot as a real id. A caller cannot tell the two apart by type, and getMessage
			// may even be null.
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
	}

	/*
	 * 根据手机号获取id
	 */
	public String getIdsBymobile(String phnm)
	{

		// Same request shape as getUserIDByTelnm: one property named "aa", a ten-second timeout,
		// and the first response property returned as text.
		SoapObject request = new SoapObject(targetNameSpace, getIdsBymobile);
		request.addProperty("aa", phnm);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		try
		{
			ht.call(targetNameSpace + getIdsBymobile, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// As above, a failure yields the exception message rather than an id, so the caller
			// receives error text through the normal return value.
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}

	}

	/*
	 * 根据id获取用户名
	 */
	public String getUsernameById(String phnm)
	{

		// The argument is sent under the wire name "aa", the same as in the phone-number lookups.
		// The server distinguishes these calls only by operation name.
		SoapObject request = new SoapObject(targetNameSpace, getUsernameById);
		request.addProperty("aa", phnm);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		try
		{
			ht.call(targetNameSpace + getUsernameById, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
	}



	/*
	 * 添加反馈信息
	 */
	public String addFeedBack(String par)
	{
		// This "0" is never overwritten: the response body is not read after the call. A completed
		// call therefore returns "0" whatever the server answered, while a failed one returns the
		// exception message instead.
		String result = "0";
		SoapObject request = new SoapObject(targetNameSpace, addFeedBack);
		request.addProperty("aa", par);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		try
		{
			// Only the absence of an exception counts as success here, because nothing from the
			// reply is inspected.
			ht.call(targetNameSpace + addFeedBack, sse);

		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}

		return result;
	}



	/*
	 * 获取验证码
	 */
	public String getIdentifyCode(String par, String tertype)
	{

		// Two properties are sent, "aa" and then "bb". ksoap2 serialises them in the order they
		// are added.
		SoapObject request = new SoapObject(targetNameSpace, getIdentifyCode);
		request.addProperty("aa", par);
		request.addProperty("bb", tertype);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		// Built without a timeout argument, so this request waits for the library's default rather
		// than the ten seconds used by the lookups above.
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getIdentifyCode, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// On failure the caller receives the exception message where it expects the value
			// returned by the server.
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}

	}

	/*
	 * 获取用户信息
	 */
	public String bterCheckRegist(String buid)
	{

		// Sends the single argument as "aa", returns the first response property, and returns the
		// exception message on failure.
		SoapObject request = new SoapObject(targetNameSpace, bterCheckRegist);
		request.addProperty("aa", buid);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + bterCheckRegist, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
	}

	/*
	 * 根据手机号查询数量
	 */
	public int btCheUmPd(String phone)
	{
		// Starts at 0 and is replaced only when the reply parses as a number. A returned 0
		// therefore covers both a real count of zero and a failed request.
		int result = 0;
		SoapObject request = new SoapObject(targetNameSpace, btCheUmPd);
		// Unlike most methods here, the property is named "phone" rather than "aa".
		request.addProperty("phone", phone);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + btCheUmPd, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			// Parses the first response property. For example, a reply of "2" yields 2.
			// Non-numeric text throws NumberFormatException, which neither catch clause handles,
			// so it propagates to the caller.
			result = Integer.valueOf(so.getProperty(0).toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/*
	 * 招聘者注册
	 */
	public String bterphoneRegist(String par)
	{
		// Writes a marker line to standard output before each registration request is built.
		System.out.println("WWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
		SoapObject request = new SoapObject(targetNameSpace, bterphoneRegist);
		request.addProperty("aa", par);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + bterphoneRegist, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
	}

	// 发布职位，返回信息
	public String releaseInfo(String objStr)
	{
		SoapObject request = new SoapObject(targetNameSpace, saveJobInfo);
		request.addProperty("aa", objStr);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		// Preset to "0" and replaced only after a successful reply. Either failure path leaves
		// "0", so the caller sees "0" for a failed publish.
		String result = "0";
		try
		{
			ht.call(targetNameSpace + saveJobInfo, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			result = so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();

		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();

		}
		return result;
	}

	// 修改职位，返回成功或失败
	public String upateJobInfo(String objStr)
	{
		SoapObject request = new SoapObject(targetNameSpace, updateJobInfo);
		request.addProperty("aa", objStr);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		// Unlike releaseInfo, the fallback here is the empty string, so a failed update returns
		// "".
		String result = "";
		try
		{
			ht.call(targetNameSpace + updateJobInfo, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			result = so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();

		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();

		}
		return result;
	}

	// 下载图片
	public String downLoadImg(String par)
	{
		// Requests the image data or reference for the value sent as "aa", and returns the
		// server's first response property unchanged.
		SoapObject request = new SoapObject(targetNameSpace, getStoreImage);
		request.addProperty("aa", par);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getStoreImage, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		// Reached only when one of the two catch blocks ran. Callers must compare against this
		// exact literal, spelling included, to detect a failed download.
		return "failuer";
	}

	// 上传店铺图片
	public String upShopPhoto(String imgstrs)
	{
		// Stays null because nothing assigns it. A completed upload returns null, a failed one
		// returns the exception message, so a null result is what signals success to the caller.
		String str = null;
		SoapObject request = new SoapObject(targetNameSpace, saveStoreImage);
		request.addProperty("aa", imgstrs);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			// The upload payload travels as the single "aa" property, so its whole size goes into
			// one SOAP request body.
			ht.call(targetNameSpace + saveStoreImage, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		return str;
	}

	// 上传企业图片
	public String upCorporateImg(String headmgstrs)
	{
		// Same convention as upShopPhoto: null after a completed call, the exception message after
		// a failed one.
		String str = null;
		SoapObject request = new SoapObject(targetNameSpace, upCorporateImg);
		request.addProperty("aa", headmgstrs);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + upCorporateImg, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		return str;
	}

	// 获取企业图片,返回的是图片名称
	public String getCorporateImg(String par)
	{
		// Returns the first response property, which the existing note says is an image name, and
		// echoes it to standard output with a marker suffix.
		SoapObject request = new SoapObject(targetNameSpace, getCorporateImg);
		request.addProperty("aa", par);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getCorporateImg, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			String result = so.getProperty(0).toString();
			// Debug echo of the result. It runs only on success, before the value is returned.
			System.out.println(result + "nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
			return result;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}

	}

	// 上传品牌
	public String upBrandImg(String headmgstrs)
	{
		// Null on completion, exception message on failure, and the reply body is ignored. This
		// matches the other upload methods.
		String str = null;
		SoapObject request = new SoapObject(targetNameSpace, upBrandImg);
		request.addProperty("aa", headmgstrs);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + upBrandImg, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		return str;
	}

	// 获取品牌图片,返回的是图片名称
	public String getBrandImg(String par)
	{
		// Same flow as getCorporateImg, but it calls the brand-image operation. The result is
		// echoed to standard output before it is returned.
		SoapObject request = new SoapObject(targetNameSpace, getBrandImg);
		request.addProperty("aa", par);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getBrandImg, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			String result = so.getProperty(0).toString();
			System.out.println(result + "nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
			return result;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}

	}

	// 上传证书
	public String upCertificateimg(String headmgstrs)
	{
		// Upload with the same return convention as upCorporateImg and upBrandImg: null means the
		// call completed.
		String str = null;
		SoapObject request = new SoapObject(targetNameSpace, upCertificateimg);
		request.addProperty("aa", headmgstrs);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + upCertificateimg, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		return str;
	}

	// 获取证书,返回的是图片名称
	public String getCertificateImg(String par)
	{
		// Same flow as getCorporateImg, using the certificate-image operation.
		SoapObject request = new SoapObject(targetNameSpace, getCertificateImg);
		request.addProperty("aa", par);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getCertificateImg, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			String result = so.getProperty(0).toString();
			System.out.println(result + "nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
			return result;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}

	}

	/**
	 * function:获取搜索符合条件的公司信息
	 * @param objStr
	 * @return
	 */
	public String getListComByStr(String objStr)
	{
		// Null unless the call completes and the first property is read. The catch for Exception
		// after the multi-catch also absorbs unchecked failures, such as a body with no
		// properties, so this method does not throw on a bad reply.
		String result = null;
		SoapObject request = new SoapObject(targetNameSpace, getListComByStr);
		request.addProperty("aa", objStr);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		try
		{
			ht.call(targetNameSpace + getListComByStr, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			result = so.getProperty(0).toString();
		}
		catch (IOException | XmlPullParserException e)
		{

		}
		catch (Exception e)
		{

		}
		return result;
	}

	/**
	 * function:获取搜索符合条件的店铺集合信息
	 * @param objStr
	 * @param comid
	 * @return
	 */
	public String getListShopByStr(String objStr, String comid)
	{
		String result = null;
		SoapObject request = new SoapObject(targetNameSpace, getListShopByStr);
		request.addProperty("aa", objStr);
		// Sends the search text as "aa" and the company id as "comid", in that order.
		request.addProperty("comid", comid);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		// Only the two checked exceptions are caught here. An unexpected reply shape raises an
		// unchecked exception that reaches the caller, unlike getListComByStr.
		try
		{
			ht.call(targetNameSpace + getListShopByStr, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			result = so.getProperty(0).toString();
		}
		catch (IOException | XmlPullParserException e)
		{

		}
		return result;
	}

	/**
	 * function:获取搜索符合条件的店铺名称
	 * @param objStr
	 * @return
	 */
	public String getShopNameByStr(String objStr)
	{
		// Returns null on any transport or parse failure, and the first response property
		// otherwise.
		String result = null;
		SoapObject request = new SoapObject(targetNameSpace, getShopNameByStr);
		request.addProperty("aa", objStr);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		try
		{
			ht.call(targetNameSpace + getShopNameByStr, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			result = so.getProperty(0).toString();
		}
		catch (IOException | XmlPullParserException e)
		{

		}
		return result;
	}

	/**
	 * 分页搜索人才
	 * @param searchpar
	 * @param offset
	 * @param pagesize
	 * @return
	 */
	public String getSearchPeoplePager(String searchpar, int offset, int pagesize)
	{
		// Null unless a reply is read, so a null return means the page could not be fetched.
		String subcribe = null;
		SoapObject soapObject = new SoapObject(targetNameSpace, getSearchPeoplePager);
		soapObject.addProperty("searchpar", searchpar);
		// offset and pagesize are added as int values, so ksoap2 serialises them as integers
		// rather than strings. They are sent after the search string.
		soapObject.addProperty("offset", offset);
		soapObject.addProperty("pagesize", pagesize);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + getSearchPeoplePager, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			subcribe = so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
		return subcribe;
	}

	/**
	 * @function:获取职位列表集合
	 * @param obj 职位属性
	 * @param offset
	 * @param pagesize
	 * @return 职位集合
	 */
	public String getJobInfoList(String obj, int offset, int pagesize)
	{
		String jobInfoList = null;
		SoapObject soapObject = new SoapObject(targetNameSpace, getJobInfoList);
		soapObject.addProperty("aa", obj);
		soapObject.addProperty("offset", offset);
		soapObject.addProperty("pagesize", pagesize);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + getJobInfoList, envelope);
			// Reads the result through getResponse instead of taking property zero of bodyIn. If
			// that call throws, the catch blocks log it and jobInfoList remains null.
			jobInfoList = envelope.getResponse().toString();
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
		return jobInfoList;
	}

	/**
	 *function：修改职位状态，上、下架
	 * @param id
	 * @param status
	 */
	public void updateJobStatus(String id, String status)
	{
		// Returns nothing, and the reply is read but not used. The caller gets no indication of
		// whether the status change succeeded, and failures are only printed.
		SoapObject soapObject = new SoapObject(targetNameSpace, updateJobStatus);
		soapObject.addProperty("id", id);
		soapObject.addProperty("status", status);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + updateJobStatus, envelope);
			Object result = envelope.getResponse();
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
	}

	/**
	 * Sends the job data as "aa" to the copy operation, and returns the first response property or
	 * null if anything fails.
	 */
	public String copyJobInfos(String objStr)
	{
		String jobInfoList = null;
		SoapObject soapObject = new SoapObject(targetNameSpace, copyJobInfo);
		soapObject.addProperty("aa", objStr);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + copyJobInfo, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			jobInfoList = so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
		return jobInfoList;
	}

	/**
	 * @function:根据职位id返回职位属性信息
	 * @param objStr
	 * @return
	 */
	public String getJobInfoById(String objStr)
	{
		// Looks up a single job by the value sent as "aa". It returns null on any exception, since
		// the second catch covers everything else.
		String jobInfoList = null;
		SoapObject request = new SoapObject(targetNameSpace, getJobInfoById);
		request.addProperty("aa", objStr);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		try
		{
			ht.call(targetNameSpace + getJobInfoById, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			jobInfoList = so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
		return jobInfoList;
	}

	/**
	 *function:获取职位分享列表集合
	 * @param userid 用户id
	 * @param offset
	 * @param pagesize
	 * @return 职位分享列表
	 */
	public String getJobShareInfoes(String userid, int offset, int pagesize)
	{
		String jobInfoList = null;
		// Pages through the list with offset and pagesize sent as integers after "userid". The
		// server decides how offset maps to rows.
		SoapObject soapObject = new SoapObject(targetNameSpace, getJobShareInfoes);
		soapObject.addProperty("userid", userid);
		soapObject.addProperty("offset", offset);
		soapObject.addProperty("pagesize", pagesize);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + getJobShareInfoes, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			jobInfoList = so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
		return jobInfoList;
	}

	/**
	 *function:获取接收到的职位分享列表集合
	 * @param userid 用户id
	 * @param offset
	 * @param pagesize
	 * @return 职位分享列表
	 */
	public String getReceiveJobShareInfoes(String userid, int offset, int pagesize)
	{
		String jobInfoList = null;
		// Same request as getJobShareInfoes, but it targets the received-shares operation through
		// the shortened constant.
		SoapObject soapObject = new SoapObject(targetNameSpace, getReceiveJobShare);
		soapObject.addProperty("userid", userid);
		soapObject.addProperty("offset", offset);
		soapObject.addProperty("pagesize", pagesize);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + getReceiveJobShare, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			jobInfoList = so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
		return jobInfoList;
	}

	/**
	 * @function:根据职位id查找职位分享列表
	 * @param jobId
	 * @return
	 */
	public String getShareList(String jobId)
	{
		// The job id is sent under the wire name "jobId", with that capitalisation. It returns
		// null on any failure.
		String jobInfoList = null;
		SoapObject request = new SoapObject(targetNameSpace, getShareList);
		request.addProperty("jobId", jobId);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		try
		{
			ht.call(targetNameSpace + getShareList, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			jobInfoList = so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
		return jobInfoList;
	}

	/**
	 *function:根据jobid删除职位分享表信息
	 * @param jobId
	 * @return
	 */
	public String deleteShareInfo(String jobId)
	{
		String jobInfoList = null;
		SoapObject soapObject = new SoapObject(targetNameSpace, deleteShareInfo);
		soapObject.addProperty("jobId", jobId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + deleteShareInfo, envelope);
			// Unlike the methods that read bodyIn, this one casts the value returned by
			// getResponse to a SoapObject and then takes its first property, which is one level
			// deeper. If the response is a primitive, the cast fails, the Exception catch absorbs
			// it, and the method returns null.
			SoapObject so = (SoapObject) envelope.getResponse();
			jobInfoList = so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
		return jobInfoList;
	}

	/**
	 *function:根据jobid和用户id删除职位分享表信息
	 * @param jobId
	 * @param userId
	 * @return
	 */
	public String deleteShareByCon(String jobId, String userId)
	{
		// Starts as the empty string and is not replaced on success, because the reply is never
		// read. The method returns "" when the call completes and null when it fails, so callers
		// should test for null.
		String jobInfoList = "";
		SoapObject soapObject = new SoapObject(targetNameSpace, deleteShareByCon);
		soapObject.addProperty("jobId", jobId);
		soapObject.addProperty("userId", userId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + deleteShareByCon, envelope);
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
			jobInfoList = null;
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
			jobInfoList = null;
		}
		return jobInfoList;
	}

	// 获取店铺图片列表
	public String getshopPhotoList(String par)
	{
		// Fetches the shop photo list for the value sent as "aa". It echoes the result to standard
		// output and returns the exception message on failure.
		SoapObject request = new SoapObject(targetNameSpace, getshopPhotoList);
		request.addProperty("aa", par);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getshopPhotoList, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			String result = so.getProperty(0).toString();
			System.out.println(result + "nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
			return result;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}

	}

	// 删除公司logo图片文件
	public String delCorporateImgFile(String imgname)
	{
		// Prints a fixed marker to standard output each time a deletion is requested.
		System.out.println("nnnnnnnnnnnnnnnnnnnnnnnnnnnnnndddd");
		SoapObject request = new SoapObject(targetNameSpace, delCorporateImgFile);
		request.addProperty("aa", imgname);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + delCorporateImgFile, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			// Returns the server's first response property for the deletion. On failure the
			// exception message is returned instead.
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}

	}

	// 删除品牌图片文件
	public String delBrandImgFile(String imgname)
	{
		// Same flow as delCorporateImgFile, targeting the brand-image deletion operation.
		SoapObject request = new SoapObject(targetNameSpace, delBrandImgFile);
		request.addProperty("aa", imgname);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + delBrandImgFile, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
	}

	// 删除证书图片文件
	public String delCertificatemgFile(String imgname)
	{
		// Same flow as the other image deletions, using the certificate deletion operation, whose
		// wire name is spelled as in its constant.
		SoapObject request = new SoapObject(targetNameSpace, delCertificatemgFile);
		request.addProperty("aa", imgname);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + delCertificatemgFile, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
	}

	/*
	 * 通过公司名获取公司id
	 */
	public String getComIdBycomname(String companyname)
	{

		// Sends the name under "companyname". Both failure paths return "0", so "0" stands for
		// both a failed request and whatever the server returns for no match.
		SoapObject request = new SoapObject(targetNameSpace, getComIdBycomname);
		request.addProperty("companyname", companyname);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getComIdBycomname, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "0";
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return "0";
		}
	}

	/*
	 * 通过手机号获取公司id
	 */
	public String getComIdBybphone(String bphone)
	{
		SoapObject request = new SoapObject(targetNameSpace, getComIdBybphone);
		// The phone number is sent under the property name "companyname", because that is the name
		// this server operation reads. Renaming it here would break the lookup.
		request.addProperty("companyname", bphone);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getComIdBybphone, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "0";
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return "0";
		}
	}

	/*
	 * 通过公司id获取公司信息
	 */
	public String getCompanyInfoById(String comid)
	{
		// Returns the company record text for the id sent as "comid", or "0" if the call fails.
		SoapObject request = new SoapObject(targetNameSpace, getCompanyInfoById);
		request.addProperty("comid", comid);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getCompanyInfoById, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "0";
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return "0";
		}
	}

	/*
	 * 通过店铺id查找店铺信息
	 */
	public String getShopInfoById(String shopid)
	{

		// Returns the shop record for "shopid", echoing it to standard output first. On failure it
		// returns the exception message rather than "0".
		SoapObject request = new SoapObject(targetNameSpace, getShopInfoById);
		request.addProperty("shopid", shopid);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getShopInfoById, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			String result = so.getProperty(0).toString();
			System.out.println(result + "nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
			return result;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
	}

	/*
	 * 通过店铺名查找店铺id
	 */
	public String getShopidByspname(String shopname)
	{

		// Sends "shopname" and returns the first response property, or "0" on either checked
		// failure.
		SoapObject request = new SoapObject(targetNameSpace, getShopidByspname);
		request.addProperty("shopname", shopname);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getShopidByspname, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "0";
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * @function：通过职位名称查询职位信息
	 * @param jobName 职位名称
	 * @return
	 */
	public String getJobInfoByName(String jobName)
	{
		// Invokes the getDictionaryByName operation with the name sent as "jobName". It reads the
		// reply through getResponse and returns null on any failure.
		String jobInfoList = null;
		SoapObject soapObject = new SoapObject(targetNameSpace, getDictionaryByName);
		soapObject.addProperty("jobName", jobName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + getDictionaryByName, envelope);
			jobInfoList = envelope.getResponse().toString();
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
		return jobInfoList;
	}

	/**
	 * @function:通过手机号获取发布信息
	 * @param phonenum
	 * @return
	 */
	public String getPublishInfoByPhone(String phonenum)
	{
		// Sends "phonenum" and returns the reply text, or "0" on failure.
		SoapObject request = new SoapObject(targetNameSpace, getPublishInfoByPhone);
		request.addProperty("phonenum", phonenum);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getPublishInfoByPhone, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "0";
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return "0";
		}
	}

	/* 通过用户id查询用户信息 */
	public String getCtuserInfo(String userid)
	{
		SoapObject request = new SoapObject(targetNameSpace, getCtuserInfo);
		request.addProperty("userid", userid);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		// Defaults to the empty string. A single catch of Exception covers every failure, so the
		// method never throws and returns "" when the lookup fails. The log label says IOException
		// whatever the actual type was.
		String ctuser = "";
		try
		{
			HTS.call(targetNameSpace + getCtuserInfo, sse);
			ctuser = sse.getResponse().toString();
		}
		catch (Exception e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		return ctuser;
	}

	/**
	 * @function:添加人脉
	 * @param tpbuid
	 * @param tpcuid
	 * @return
	 */
	public String addTalentpool(String tpbuid, String tpcuid)
	{
		// Sends the two ids as "tpbuid" and "tpcuid" and returns the getResponse text. It returns
		// null on any failure.
		String s = null;
		SoapObject soapObject = new SoapObject(targetNameSpace, addTalentpool);
		soapObject.addProperty("tpbuid", tpbuid);
		soapObject.addProperty("tpcuid", tpcuid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + addTalentpool, envelope);
			s = envelope.getResponse().toString();
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
		return s;
	}

	/**
	 * @function:获取人脉集合
	 * @param bid 公司id
	 * @param offset
	 * @param pagesize
	 * @return 人脉集合
	 */
	public String getTalentPagerModel(String bid, int offset, int pagesize)
	{
		String jobInfoList = null;
		SoapObject soapObject = new SoapObject(targetNameSpace, getTalentPagerModel);
		// The company id parameter travels under the wire name "buserid", followed by the integer
		// paging values.
		soapObject.addProperty("buserid", bid);
		soapObject.addProperty("offset", offset);
		soapObject.addProperty("pagesize", pagesize);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + getTalentPagerModel, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			jobInfoList = so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
		return jobInfoList;
	}

	/* 通过人脉id删除人脉 */
	public String deleteTalentPool(String id)
	{
		// Set to "0" only after the call returns without an exception, because the reply is not
		// read. The method returns "0" for a completed delete and null for a failed one.
		String s = null;
		SoapObject soapObject = new SoapObject(targetNameSpace, deleteTalent);
		soapObject.addProperty("id", id);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + deleteTalent, envelope);
			s = "0";
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
		return s;
	}

	/**
	 *function：根据jobid删除职位
	 * @param jobId 职位id
	 * @return
	 */
	public String deleteJobById(String jobId)
	{
		// Returns the first response property after the delete, or null if the request fails in
		// any way.
		String jobInfoList = null;
		SoapObject soapObject = new SoapObject(targetNameSpace, deleteJobById);
		soapObject.addProperty("jobId", jobId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + deleteJobById, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			jobInfoList = so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
		return jobInfoList;
	}

	/**
	 * function:查询简历（失败返回0）
	 * @param jobid
	 * @return
	 */
	public String getRecommendListByJobid(String jobid)
	{
		// Both failure paths return "0", matching the existing note that "0" marks failure for
		// this lookup.
		SoapObject request = new SoapObject(targetNameSpace, getRecommendListByJobid);
		request.addProperty("jobid", jobid);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getRecommendListByJobid, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "0";
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return "0";
		}

	}

	/**
	 * function:添加职位推荐表
	 * @param jobrecomstr 推荐信息
	 * @return 是否添加成功的标识
	 */
	public String saveJobrecommend(String jobrecomstr)
	{
		// Returns the server's first response property. If either checked exception occurs, the
		// fallback is the empty string.
		SoapObject soap = new SoapObject(targetNameSpace, saveJobrecommend);
		soap.addProperty("jobrecomstr", jobrecomstr);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE httpSE = new HttpTransportSE(WSDL);
		try
		{
			httpSE.call(targetNameSpace + saveJobrecommend, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * function:判断该职位是否已经推荐
	 * @param jobrecomstr 推荐信息
	 * @return 是否已推荐的标识
	 */
	public String isexistJobRecommend(String jobrecomstr)
	{
		// Same shape as saveJobrecommend, sending the same "jobrecomstr" property to the existence
		// check. It returns "" on failure.
		SoapObject soap = new SoapObject(targetNameSpace, isexistJobRecommend);
		soap.addProperty("jobrecomstr", jobrecomstr);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE httpSE = new HttpTransportSE(WSDL);
		try
		{
			httpSE.call(targetNameSpace + isexistJobRecommend, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * function:根据jobid查询职位分享信息
	 * @param jobid
	 * @return
	 */
	public String getAllShareinfoByJobid(String jobid)
	{
		// Returns all share entries for the job sent as "jobid", or "0" if the call fails.
		SoapObject request = new SoapObject(targetNameSpace, getAllShareinfoByJobid);
		request.addProperty("jobid", jobid);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getAllShareinfoByJobid, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "0";
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return "0";
		}

	}

	/**
	 * function:职位分享，添加职位分享信息
	 * @param sharestr 分享信息
	 * @return 是否分享成功的标识
	 */
	public String addJobShareinfo(String sharestr)
	{

		// Sends the share data as "sharestr". The server's first response property is returned, or
		// "" after a checked failure.
		SoapObject soap = new SoapObject(targetNameSpace, addJobShareinfo);
		soap.addProperty("sharestr", sharestr);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE httpSE = new HttpTransportSE(WSDL);
		try
		{
			httpSE.call(targetNameSpace + addJobShareinfo, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * function:判断该职位是否已经分享过
	 * @param jobsharestr
	 * @return
	 */
	public String isexistJobShare(String jobsharestr)
	{
		// The existence check takes its input as "jobsharestr". An empty return means the request
		// failed, not that no share exists.
		SoapObject soap = new SoapObject(targetNameSpace, isexistJobShare);
		soap.addProperty("jobsharestr", jobsharestr);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE httpSE = new HttpTransportSE(WSDL);
		try
		{
			httpSE.call(targetNameSpace + isexistJobShare, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 往人脉cs表或cus表中添加数据
	 * @param par
	 * @return
	 */
	public String saveCsuInfo(String par)
	{
		// Sends the data as "aa" and returns the first response property. On failure it returns
		// the exception message.
		SoapObject request = new SoapObject(targetNameSpace, saveCsuInfo);
		request.addProperty("aa", par);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + saveCsuInfo, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
	}

	// 上传人脉圈头像
	public String upBterCircleHeadimg(String headmgstrs)
	{
		// Upload with the same convention as the other image uploads: null after a completed call,
		// the exception message after a failed one.
		String str = null;
		SoapObject request = new SoapObject(targetNameSpace, upBterCircleHeadimg);
		request.addProperty("aa", headmgstrs);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + upBterCircleHeadimg, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		return str;
	}

	/**
	 * function:获取投递简历集合信息
	 * @param buserid 招聘者
	 * @param type 类型
	 * @param offset
	 * @param pagesize
	 * @return 简历集合
	 */
	public String getResumelist(String buserid, String type, int offset, int pagesize)
	{ // getApplyInfoList
		// Four properties are sent in order: "buserid", "type", then offset and pagesize as
		// integers. The reply is read through getResponse.
		String ResumeList = null;
		SoapObject soapObject = new SoapObject(targetNameSpace, getApplyInfoList);
		soapObject.addProperty("buserid", buserid);
		soapObject.addProperty("type", type);
		soapObject.addProperty("offset", offset);
		soapObject.addProperty("pagesize", pagesize);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + getApplyInfoList, envelope);
			// Null remains the result if the call or getResponse throws, since both catch blocks
			// only print.
			ResumeList = envelope.getResponse().toString();
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
		return ResumeList;
	}

	/**
	 * function：获取某个公司所有投递简历的数量
	 * @param buserid 公司id
	 * @return 返回简历数量
	 */
	public String countResume(String buserid)
	{
		SoapObject soapObject = new SoapObject(targetNameSpace, countResume);
		soapObject.addProperty("buserid", buserid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		// Preset to "0", so a failed count request returns "0", the same as an empty count. Both
		// checked exceptions are swallowed without logging.
		String returnstr = "0";
		try
		{
			HTS.call(targetNameSpace + countResume, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			returnstr = so.getProperty(0).toString();
		}
		catch (IOException | XmlPullParserException e)
		{

		}
		return returnstr;
	}

	/**function：
	 * 修改简历状态
	 * @param bcid
	 * @param resumestate
	 */
	public boolean updateResumestate(String bcid, String resumestate)
	{
		// Reports true as soon as the call returns without an exception, whatever the reply
		// contains. It reports false on the two checked failures, and unchecked ones propagate.
		SoapObject soapObject = new SoapObject(targetNameSpace, updateResumestate);
		soapObject.addProperty("bcid", bcid);
		soapObject.addProperty("resumestate", resumestate);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + updateResumestate, envelope);
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (XmlPullParserException e)
		{

			e.printStackTrace();
		}
		return false;
	}

	//下载头像图片
	public String downLoadHeadImg(String par)
	{
		// Fetches the head image for the value sent as "aa" and echoes the result to standard
		// output. It returns the exception message on failure.
		SoapObject request = new SoapObject(targetNameSpace, getHeadImage);
		request.addProperty("aa", par);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getHeadImage, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			String result = so.getProperty(0).toString();
			System.out.println(result + "nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
			return result;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}

	}

	/*
	 * 通过用户id获取数据
	 */
	public String getCsuInfo(String par)
	{
		// Sends "aa", echoes and returns the first response property, or returns the exception
		// message on failure.
		SoapObject request = new SoapObject(targetNameSpace, getCsuInfo);
		request.addProperty("aa", par);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getCsuInfo, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			String result = so.getProperty(0).toString();
			System.out.println(result + "nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
			return result;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
	}



	/**
	 * function: 获取首页广告事件图片
	 * @return 图片名称
	 * 
	 */
	public String getActivityimg(String type)
	{
		// The property is added after the envelope is created, but before setOutputSoapObject, so
		// it is still included in the request.
		SoapObject request = new SoapObject(targetNameSpace, getActivityimg);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		request.addProperty("type", type);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		try
		{
			ht.call(targetNameSpace + getActivityimg, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
	}

	/**function:对职位发布者提供查询接口	
	 * @param jobid 需要查询的职位
	 * @return 待选状态的简历集合
	 */
	public String getTobeElectedLinkmanList(String jobid)
	{
		// Returns the reply for "jobid" and echoes it to standard output. On failure it returns
		// the exception message.
		SoapObject request = new SoapObject(targetNameSpace, getTobeElectedLinkmanList);
		request.addProperty("jobid", jobid);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getTobeElectedLinkmanList, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			String result = so.getProperty(0).toString();
			System.out.println(result + "nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
			return result;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}

	}

	/**function：简历拒绝，接收操作（bc状态） 
	 * @param linstr    接收或拒绝状态
	 * @return 操作是否成功的提示信息
	 */
	public String updateJobLinkman(String linstr)
	{
		// Sends the state change as "linstr", echoes the server's reply, and returns it. Failures
		// return the exception message.
		SoapObject request = new SoapObject(targetNameSpace, updateJobLinkman);
		request.addProperty("linstr", linstr);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + updateJobLinkman, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			String result = so.getProperty(0).toString();
			System.out.println(result + "nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
			return result;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}

	}

	/**function：根据职位id查询分享信息
	 * @param jobid 职位id
	 * @return
	 */
	public String getActiveshareByjobid(String jobid)
	{
		// Queries active shares for "jobid". It follows the same echo-and-return flow and the same
		// failure convention as getTobeElectedLinkmanList.
		SoapObject request = new SoapObject(targetNameSpace, getActiveshareByjobid);
		request.addProperty("jobid", jobid);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		try
		{
			ht.call(targetNameSpace + getActiveshareByjobid, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			String result = so.getProperty(0).toString();
			System.out.println(result + "nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
			return result;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
	}

	/**function：添加面试邀请信息
	 * @param objStr 邀请信息集合
	 * @return 成功失败标识
	 */
	public String saveInvitation(String objStr)
	{
		SoapObject request = new SoapObject(targetNameSpace, saveInvitation);
		request.addProperty("aa", objStr);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		// Declared without a value; every path assigns it, the reply on success or the exception
		// message on either failure, before the single return.
		String res;
		try
		{
			ht.call(targetNameSpace + saveInvitation, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			res = so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			res = e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			res = e.getMessage();
		}

		return res;
	}

	/**
	 * function：向单个设备推送消息
	 * @param objStr
	 * @return
	 */
	public String pushSingleDeviceMessage(String objStr)
	{
		SoapObject request = new SoapObject(targetNameSpace, pushSingleDeviceMessage);
		request.addProperty("aa", objStr);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL);
		// Every path overwrites this, with the reply or the exception message. Unlike most methods
		// here, no stack trace is printed.
		String result = "";
		try
		{
			ht.call(targetNameSpace + pushSingleDeviceMessage, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			result = so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			result = e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			result = e.getMessage();
		}
		return result;
	}

	/*
	 * 人脉，根据电话号码组查人脉中的id
	 */
	public String getInterlocutor(String phones)
	{
		SoapObject soapObject = new SoapObject(targetNameSpace, getInterlocutor);
		soapObject.addProperty("phones", phones);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		// Preset to "0" and replaced only when a reply is read. All exceptions are swallowed
		// silently, so "0" is also what a failed lookup returns.
		String returnstr = "0";
		try
		{
			HTS.call(targetNameSpace + getInterlocutor, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			returnstr = so.getProperty(0).toString();
		}
		catch (IOException e)
		{

		}
		catch (Exception e)
		{

		}
		return returnstr;
	}

	/*
	 * 人脉，根据电话号码组查找 人脉信息
	 */
	public String getUserDetail(String phones)
	{
		// Same request and fallback as getInterlocutor: the phone group goes as "phones", and "0"
		// is returned on any failure.
		SoapObject soapObject = new SoapObject(targetNameSpace, getUserDetail);
		soapObject.addProperty("phones", phones);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		String returnstr = "0";
		try
		{
			HTS.call(targetNameSpace + getUserDetail, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			returnstr = so.getProperty(0).toString();
		}
		catch (IOException e)
		{

		}
		catch (Exception e)
		{

		}
		return returnstr;
	}

	/*
	 * 人脉，根据电话号码组查找 人脉信息
	 */
	public String getCuserByPhone(String phones)
	{
		// Identical shape to getUserDetail, aimed at the getCuserByPhone operation.
		SoapObject soapObject = new SoapObject(targetNameSpace, getCuserByPhone);
		soapObject.addProperty("phones", phones);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		String returnstr = "0";
		try
		{
			HTS.call(targetNameSpace + getCuserByPhone, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			returnstr = so.getProperty(0).toString();
		}
		catch (IOException e)
		{

		}
		catch (Exception e)
		{

		}
		return returnstr;
	}

	/*
	 * 人脉，根据用户id删除人脉
	 */
	public void deleteTalentByuserid(String buser, String cuserid)
	{
		// Sends "buser" then "cuserid" and returns nothing. The caller cannot learn whether the
		// deletion took effect, and failures only print stack traces.
		SoapObject soapObject = new SoapObject(targetNameSpace, deleteTalentByuserid);
		soapObject.addProperty("buser", buser);
		soapObject.addProperty("cuserid", cuserid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + deleteTalentByuserid, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
		}
		catch (IOException e)
		{
			e.printStackTrace();

		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
	}

	//修改邀请结果
	public void updateInvitationResult(String par)
	{
		// The argument is sent under the wire name "par". The method is void, so the outcome is
		// not reported to the caller.
		SoapObject request = new SoapObject(targetNameSpace, updateInvitationResult);
		request.addProperty("par", par);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		try
		{
			ht.call(targetNameSpace + updateInvitationResult, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//查找该用户的邀请信息
	public String getInvitaByCon(String cuserid, String jobid)
	{
		SoapObject soapObject = new SoapObject(targetNameSpace, getInvitaByCon);
		soapObject.addProperty("cuserid", cuserid);
		soapObject.addProperty("jobid", jobid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		// Defaults to "0" on any failure, including unchecked ones, because the final catch covers
		// Exception.
		String returnstr = "0";
		try
		{
			HTS.call(targetNameSpace + getInvitaByCon, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			returnstr = so.getProperty(0).toString();
		}
		catch (IOException e)
		{

		}
		catch (Exception e)
		{

		}
		return returnstr;
	}
	
	//获取企业与个人的关系是否存在
		public String getEmployInfo(String cuserid,String jobid)
		{
			SoapObject soapObject = new SoapObject(targetNameSpace, getEmployInfo);
			soapObject.addProperty("cuserid",cuserid);
			soapObject.addProperty("jobid",jobid);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = false;
			envelope.setOutputSoapObject(soapObject);
			HttpTransportSE HTS = new HttpTransportSE(WSDL,10000);
			// Unlike most neighbours, the fallback here is "1", so a failed lookup returns "1". A
			// caller testing for "1" cannot tell that from a server reply of "1".
			String returnstr = "1";
			try
			{
				HTS.call(targetNameSpace+getEmployInfo, envelope);
				SoapObject so = (SoapObject)envelope.bodyIn;
				returnstr = so.getProperty(0).toString();
			} catch (IOException e){
				
			}catch(Exception e){
				
			}
			return returnstr;
		}

	//添加录用信息
	public String addEmploy(String obj)
	{
		SoapObject soapObject = new SoapObject(targetNameSpace, addEmploy);
		soapObject.addProperty("aa", obj);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		// Sends the data as "aa". Any exception leaves "0" as the result.
		String returnstr = "0";
		try
		{
			HTS.call(targetNameSpace + addEmploy, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			returnstr = so.getProperty(0).toString();
		}
		catch (IOException e)
		{

		}
		catch (Exception e)
		{

		}
		return returnstr;
	}

	//根据职位id查询在职信息
	public String getAtTheJobInfo(String jobid)
	{
		SoapObject soapObject = new SoapObject(targetNameSpace, getAtTheJobInfo);
		soapObject.addProperty("jobid", jobid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		// Returns the reply for "jobid", or "0" if anything fails.
		String returnstr = "0";
		try
		{
			HTS.call(targetNameSpace + getAtTheJobInfo, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			returnstr = so.getProperty(0).toString();
		}
		catch (IOException e)
		{

		}
		catch (Exception e)
		{

		}
		return returnstr;
	}

	//根据用户id查询用户信息
	public String getCuserinfoById(String cuserid)
	{
		SoapObject soapObject = new SoapObject(targetNameSpace, getCuserinfoById);
		soapObject.addProperty("cuserid", cuserid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		// Starts at "0". The multi-catch swallows the two checked exceptions silently, while any
		// other exception is printed and the result is set back to "0".
		String returnstr = "0";
		try
		{
			HTS.call(targetNameSpace + getCuserinfoById, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			returnstr = so.getProperty(0).toString();
		}
		catch (IOException | XmlPullParserException e)
		{

		}
		catch (Exception e)
		{
			System.out.println(" error :" + e.getMessage());
			returnstr = "0";
		}
		return returnstr;
	}

	//保存浏览次数
	public String saveCbrowseCount(String buserid, String cuserid)
	{
		SoapObject soapObject = new SoapObject(targetNameSpace, saveCbrowseCount);
		soapObject.addProperty("buserid", buserid);
		soapObject.addProperty("cuserid", cuserid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		// Falls back to "1" when the request fails, not "0".
		String returnstr = "1";
		try
		{
			HTS.call(targetNameSpace + saveCbrowseCount, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			returnstr = so.getProperty(0).toString();
		}
		catch (IOException e)
		{

		}
		catch (Exception e)
		{

		}
		return returnstr;
	}

	/**
	 * Sends "cuserid" to the countInv operation and returns the first response property. It falls
	 * back to "1" if the call fails, so "1" is ambiguous to the caller.
	 */
	public String countInv(String cuserid)
	{
		SoapObject soapObject = new SoapObject(targetNameSpace, countInv);
		soapObject.addProperty("cuserid", cuserid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		String returnstr = "1";
		try
		{
			HTS.call(targetNameSpace + countInv, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			returnstr = so.getProperty(0).toString();
		}
		catch (IOException e)
		{

		}
		catch (Exception e)
		{

		}
		return returnstr;
	}

	/**function：修改企業与个人的关系的提醒时间
	 * @param jobid
	 * @param userid
	 * @return
	 */
	public String updateCheckDate(String jobid, String userid)
	{
		SoapObject soapObject = new SoapObject(targetNameSpace, updateCheckDate);
		soapObject.addProperty("jobid", jobid);
		soapObject.addProperty("userid", userid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		// Defaults to "1" on failure, like countInv and saveCbrowseCount, while sending "jobid"
		// then "userid".
		String returnstr = "1";
		try
		{
			HTS.call(targetNameSpace + updateCheckDate, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			returnstr = so.getProperty(0).toString();
		}
		catch (IOException e)
		{

		}
		catch (Exception e)
		{

		}
		return returnstr;
	}

	/**function：判断公司信息是否完善
	 * @param userid
	 * @return
	 */
	public String checkPercent(String userid)
	{
		SoapObject soapObject = new SoapObject(targetNameSpace, checkPercent);
		// The user id is sent under the wire name "buserid". The result falls back to "0" when the
		// request fails.
		soapObject.addProperty("buserid", userid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		String returnstr = "0";
		try
		{
			HTS.call(targetNameSpace + checkPercent, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			returnstr = so.getProperty(0).toString();
		}
		catch (IOException e)
		{

		}
		catch (Exception e)
		{

		}
		return returnstr;
	}

	/**
	 * functin：举报
	 * @param obj
	 * @return 成功或者失败
	 */
	public String addComplain(String obj)
	{
		SoapObject soapObject = new SoapObject(targetNameSpace, addComplain);
		soapObject.addProperty("aa", obj);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		// A failed report also returns "1", so "1" alone does not confirm that the server accepted
		// it.
		String returnstr = "1";
		try
		{
			HTS.call(targetNameSpace + addComplain, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			returnstr = so.getProperty(0).toString();
		}
		catch (IOException e)
		{

		}
		catch (Exception e)
		{

		}
		return returnstr;
	}

	/**
	 * function：修改密码
	 * @param objstr 需要修改的用户信息
	 * @return  修改结果
	 */
	public String bterResetPwd(String objstr)
	{
		SoapObject soapObject = new SoapObject(targetNameSpace, bterResetPwd);
		// The whole objstr value is sent under the property name "buserid", because that is the
		// name this operation reads. It falls back to "0" on failure.
		soapObject.addProperty("buserid", objstr);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		String returnstr = "0";
		try
		{
			HTS.call(targetNameSpace + bterResetPwd, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			returnstr = so.getProperty(0).toString();
		}
		catch (IOException e)
		{

		}
		catch (Exception e)
		{

		}
		return returnstr;
	}

	/**
	 * @function:查找人脉是否已经添加过
	 * @return 是否是添加过的人脉
	 */
	public boolean getCtuserByBid(String tpbuid, String tpcuid)
	{
		// False unless a reply is read and matches exactly. Any exception, logged or not, leaves
		// it false.
		boolean result = false;
		SoapObject request = new SoapObject(targetNameSpace, getCtuserByBid);
		request.addProperty("tpbuid", tpbuid);
		request.addProperty("tpcuid", tpcuid);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		try
		{
			ht.call(targetNameSpace + getCtuserByBid, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			String str = so.getProperty(0).toString();
			// The comparison is exact and case-sensitive. A reply of "1" gives true, while "0",
			// "01" or " 1" give false.
			if (str != null && "1".equals(str))
			{
				result = true;
			}
		}
		catch (IOException e)
		{
			System.out.println("error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println("error :" + e.getMessage());
		}
		return result;
	}
	
	
	/*
	 * 查找bc
	 */
	public String findStateByid(String bcid)
	{

		// Sends "bcid" and returns the first response property. Both checked failures return the
		// exception message.
		SoapObject request = new SoapObject(targetNameSpace, findStateByid);
		request.addProperty("bcid", bcid);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		try
		{
			ht.call(targetNameSpace + findStateByid, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
	}
	
	
	/*
	 * 获取企业首页数据
	 */
	public String getBtermMainData(String param)
	{
		// Sends the single "param" argument. Both failure paths return "0".
		SoapObject request = new SoapObject(targetNameSpace, getBtermMainData);
		request.addProperty("param", param);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		try
		{
			ht.call(targetNameSpace + getBtermMainData, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			return so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "0";
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return "0";
		}
	}
	/*
	 * 查询职位信息
	 */
	public String getJobInfo(String jobid)
	{
		SoapObject soapObject = new SoapObject(targetNameSpace, getJobInfo);
		soapObject.addProperty("jobid", jobid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL,10000);
		// Empty string on any failure; the catch for Exception also absorbs unchecked errors from
		// an unexpected reply.
		String result = "";
		try
		{
			HTS.call(targetNameSpace+getJobInfo, envelope);
			SoapObject so = (SoapObject)envelope.bodyIn;
			result = so.getProperty(0).toString();
		} catch (IOException|XmlPullParserException e)
		{
			
		}catch(Exception e){
			
		}
		return result;
	}

	/**function：根据职位id发送消息
	 * @param jobid
	 * @return
	 */
	public String senMsgForgtl(String jobid)
	{
		// Invokes the toMsgFgtl operation with "jobid". It returns "" when the request fails for
		// any reason.
		SoapObject soapObject = new SoapObject(targetNameSpace, toMsgFgtl);
		soapObject.addProperty("jobid", jobid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL,10000);
		String result = "";
		try
		{
			HTS.call(targetNameSpace+toMsgFgtl, envelope);
			SoapObject so = (SoapObject)envelope.bodyIn;
			result = so.getProperty(0).toString();
		} catch (IOException|XmlPullParserException e)
		{
			
		}catch(Exception e){
			
		}
		return result;
	}

	/*
	 * 查找简历的详细信息
	 */
	public String getApplyDetailByJobid(String type,String jobid,int offset, int pagesize)
	{
		SoapObject soapObject = new SoapObject(targetNameSpace, getApplyDetailByJobid);
		// Properties go in order: "type", "jobid", then offset and pagesize as integers. Any
		// failure returns "".
		soapObject.addProperty("type", type);
		soapObject.addProperty("jobid", jobid);
		soapObject.addProperty("offset",offset);
		soapObject.addProperty("pagesize", pagesize);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL,10000);
		String result = "";
		try
		{
			HTS.call(targetNameSpace+getApplyDetailByJobid, envelope);
			SoapObject so = (SoapObject)envelope.bodyIn;
			result = so.getProperty(0).toString();
		} catch (IOException|XmlPullParserException e)
		{
			
		}catch(Exception e){
			
		}
		return result;
	}
	
	/*
	 * 查找人脉和职位的关系状态
	 */
	public String getCuserdetailAndStatus(String buid,String cuid,String jobid)
	{
		// Sends three ids, "buid", "cuid" and "jobid", and returns the reply or "" on failure.
		SoapObject soapObject = new SoapObject(targetNameSpace, getCuserdetailAndStatus);
		soapObject.addProperty("buid", buid);
		soapObject.addProperty("cuid", cuid);
		soapObject.addProperty("jobid",jobid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL,10000);
		String result = "";
		try
		{
			HTS.call(targetNameSpace+getCuserdetailAndStatus, envelope);
			SoapObject so = (SoapObject)envelope.bodyIn;
			result = so.getProperty(0).toString();
		} catch (IOException|XmlPullParserException e)
		{
			
		}catch(Exception e){
			
		}
		return result;
	}
	
	/*
	 * 添加人脉与职位的关系
	 */
	public String addBcRelation(String bcstr)
	{
		// Sends the relation data as "bcstr". The empty string is returned for any failure.
		SoapObject soapObject = new SoapObject(targetNameSpace, addBcRelation);
		soapObject.addProperty("bcstr",bcstr);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL,10000);
		String result = "";
		try
		{
			HTS.call(targetNameSpace+addBcRelation, envelope);
			SoapObject so = (SoapObject)envelope.bodyIn;
			result = so.getProperty(0).toString();
		} catch (IOException|XmlPullParserException e)
		{
			
		}catch(Exception e){
			
		}
		return result;
	}
	
	/*
	 * 获取发布的职位集合
	 */
	public String getJoblistByBuid(String buid,int offset,int pagesize)
	{
		SoapObject soapObject = new SoapObject(targetNameSpace, getJoblistByBuid);
		// "buid" followed by integer paging values. A failed page fetch returns "" rather than
		// null.
		soapObject.addProperty("buid",buid);
		soapObject.addProperty("offset",offset);
		soapObject.addProperty("pagesize",pagesize);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL,10000);
		String result = "";
		try
		{
			HTS.call(targetNameSpace+getJoblistByBuid, envelope);
			SoapObject so = (SoapObject)envelope.bodyIn;
			result = so.getProperty(0).toString();
		} catch (IOException|XmlPullParserException e)
		{
			
		}catch(Exception e){
			
		}
		return result;
	}
	
	/*
	 * 获取bc中的id
	 */
	public String getBcRelationid(String cuid,String jobid)
	{
		// Sends "cuid" and "jobid" and returns the first response property, or "" on failure.
		SoapObject soapObject = new SoapObject(targetNameSpace, getBcRelationid);
		soapObject.addProperty("cuid", cuid);
		soapObject.addProperty("jobid", jobid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL,10000);
		String result = "";
		try
		{
			HTS.call(targetNameSpace+getBcRelationid, envelope);
			SoapObject so = (SoapObject)envelope.bodyIn;
			result = so.getProperty(0).toString();
		} catch (IOException|XmlPullParserException e)
		{
			
		}catch(Exception e){
			
		}
		return result;
	}
	
	/*
	 * 判断网络是否可用
	 */
	public boolean isConnectNetWork(Context context){  
        // Returns false for a null context, so callers can pass one without checking it first.
        if (context != null) {  
            ConnectivityManager mConnectivityManager = (ConnectivityManager)  
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);  
            // Reading the active network needs the ACCESS_NETWORK_STATE permission. A null result
            // means no active network, and the method then returns false.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
            if (mNetworkInfo != null) {  
                // With an active network present, the answer is that network's isAvailable flag.
                return mNetworkInfo.isAvailable();  
            }  
        }  
        return false;  
    }
	
	/*
	 * 修改TOKEN_ID
	 */
	public String modifyToken(String bphone,String token_id)
	{
		// Sends "bphone" then "token_id". Any failure returns "".
		SoapObject soapObject = new SoapObject(targetNameSpace, modifyToken);
		soapObject.addProperty("bphone", bphone);
		soapObject.addProperty("token_id", token_id);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL,10000);
		String result = "";
		try
		{
			HTS.call(targetNameSpace+modifyToken, envelope);
			SoapObject so = (SoapObject)envelope.bodyIn;
			result = so.getProperty(0).toString();
		} catch (IOException|XmlPullParserException e)
		{
			
		}catch(Exception e){
			
		}
		return result;
	}

	/**
	 * function:获取投递集合信息‘带分页’
	 * @param buserid 查询条件
	 * @param offset
	 * @param pagesize
	 * @return
	 */
	public String getApplyInfoListPager(String buserid, int offset, int pagesize)
	{
		String show = null;
		SoapObject soapObject = new SoapObject(targetNameSpace, getApplyInfoListPager);
		// The argument named buserid is sent under the wire name "searchpar", followed by the
		// integer paging values. The result is null on any failure.
		soapObject.addProperty("searchpar", buserid);
		soapObject.addProperty("offset", offset);
		soapObject.addProperty("pagesize", pagesize);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE HTS = new HttpTransportSE(WSDL, 10000);
		try
		{
			HTS.call(targetNameSpace + getApplyInfoListPager, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			show = so.getProperty(0).toString();
		}
		catch (IOException e)
		{
			System.out.println("IOException error :" + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(" exception error :" + e.getMessage());
		}
		return show;
	}
	
	/*
	 * 查找职位所发店名
	 */

	public String getshopInfoByjobid(String jobid)
	{

		SoapObject request = new SoapObject(targetNameSpace, getshopInfoByjobid);
		request.addProperty("jobid", jobid);
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = false;
		sse.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(WSDL, 10000);
		// Preset to "0" and replaced only on a successful read. The two checked exceptions are
		// swallowed, while unchecked ones reach the caller.
		String returnstr ="0";
		
		try
		{
			ht.call(targetNameSpace + getshopInfoByjobid, sse);
			SoapObject so = (SoapObject) sse.bodyIn;
			returnstr = so.getProperty(0).toString();
		}
		catch (IOException | XmlPullParserException e)
		{
			
		}
		return returnstr;
	}

}

/*
 * Records the employer's follow-up for one candidate, job and resume record after an interview
 * invitation, using ids passed in as intent extras. onCreate loads the candidate's name, profile
 * line, token and head image through MyWebServiceHelper. It then wires buttons that each send
 * status updates to the service, open InviteAct or InviteWorkAct, or close the screen. The laile
 * button reveals the mianshipinglun and zaicimianshiLiner panels, and buluyong reveals ly_rck. The
 * public handlers at the end add the candidate to, or remove them from, the employer's talent
 * pool, or show a notice.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//是否来面试
public class ComeYesorNoAct extends Activity
{
    /**
     * buserid and bcid come from the launching intent; bcid keys every updateResumestate call, and
     * the luzhi handler skips that call when bcid is null or "-1".
     */
    private String buserid, bcid;
    private TextView laileText, gaiqiText, meilaiText, luyongText, buluyongText, luzhiText;
    private String cuserInfo;
    private String cusername;
    private LinearLayout mianshipinglun, zaicimianshiLiner, ly_rck;
    private DisplayMetrics dm = new DisplayMetrics();
    private String jobid, cuserid;
    MyWebServiceHelper myHelper = new MyWebServiceHelper();
    /**
     * Static handle assigned in onCreate; it holds the most recently created instance of this
     * screen.
     */
    public static Activity activity;
    private String token_id;
    private String headimg;
    private TextView tv_name;

    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.come_yesorno);
        activity = this;

        // All four ids arrive as string extras and any of them may be null; only cuserid is
        // checked before use.
        jobid = getIntent().getStringExtra("jobid");// 面试岗位id
        cuserid = getIntent().getStringExtra("cuserid");
        buserid = getIntent().getStringExtra("buserid");
        bcid = getIntent().getStringExtra("bcid");
        // Without cuserid no profile is fetched, so cusername, cuserInfo, token_id and headimg
        // stay null and are forwarded as null to InviteAct.
        if (cuserid != null)
        {
            String cuserinfostr = myHelper.getCtuserInfo(cuserid);
            try
            {
                JSONObject obj = new JSONObject(cuserinfostr);
                cusername = obj.optString("cname");
                String age = "";
                // Each part is kept only if the service gave a non-empty value other than the text
                // "null"; for cage "25", cheight "170" and cweight "60", cuserInfo becomes
                // "25岁·170CM·60公斤", and with no height it becomes "25岁·60公斤".
                if (obj.optString("cage") != null && !obj.optString("cage").equals("") && !obj.optString("cage").equals("null"))
                {
                    age = obj.optString("cage") + "岁·";
                }
                String height = "";
                if (obj.optString("cheight") != null && !obj.optString("cheight").equals("") && !obj.optString("cheight").equals("null"))
                {
                    height = obj.optString("cheight") + "CM·";
                }
                String weight = "";
                if (obj.optString("cweight") != null && !obj.optString("cweight").equals("") && !obj.optString("cweight").equals("null"))
                {
                    weight = obj.optString("cweight") + "公斤";
                }
                cuserInfo = age + height + weight;
                token_id = obj.optString("token_id");
                headimg = obj.optString("userheadimg");
            }
            catch (Exception e)
            {
                // A malformed reply keeps whatever fields were set before the failure and leaves
                // the rest null; the screen is still built.
                e.printStackTrace();
            }
        }

        ImageView gobackimg = (ImageView) findViewById(R.id.gobackimg);
        gobackimg.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
        ly_rck = (LinearLayout) findViewById(R.id.ly_rck);
        mianshipinglun = (LinearLayout) findViewById(R.id.mianshipinglun);
        zaicimianshiLiner = (LinearLayout) findViewById(R.id.zaicimianshiLiner);
        tv_name = (TextView) findViewById(R.id.tv_name);
        laileText = (TextView) findViewById(R.id.laileText);
        // Shows both follow-up panels, writes resume state "4", then reports resultStatus "3" for
        // this job and candidate; the panels are already visible if a later step throws.
        laileText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    mianshipinglun.setVisibility(View.VISIBLE);
                    zaicimianshiLiner.setVisibility(View.VISIBLE);
                    myHelper.updateResumestate(bcid, "4");

                    // 更新邀约状态
                    JSONObject object = new JSONObject();
                    object.put("jobid", jobid);
                    object.put("cuserid", cuserid);
                    object.put("resultStatus", "3");
                    myHelper.updateInvitationResult(object.toString());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        TextView cusernametext = (TextView) findViewById(R.id.cusernametext);
        // cusername appears in two views; it is null here when no profile could be loaded.
        cusernametext.setText(cusername);
        tv_name.setText(cusername);

        gaiqiText = (TextView) findViewById(R.id.gaiqiText);
        // Hides the follow-up panels and opens InviteAct with the current ids, profile text and
        // isupdate set to true; juli is passed empty, position is forwarded from this screen's own
        // intent, and this screen stays open.
        gaiqiText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mianshipinglun.setVisibility(View.GONE);
                zaicimianshiLiner.setVisibility(View.GONE);

                Intent nextact = new Intent(ComeYesorNoAct.this, InviteAct.class);
                nextact.putExtra("buserid", buserid);
                nextact.putExtra("bcid", bcid);
                nextact.putExtra("cname", cusername);
                nextact.putExtra("cuserid", cuserid);
                nextact.putExtra("cuserInfo", cuserInfo);
                nextact.putExtra("jobid", jobid);
                nextact.putExtra("juli", "");
                nextact.putExtra("tokenid", token_id);
                nextact.putExtra("position", getIntent().getStringExtra("position"));
                nextact.putExtra("headimg", headimg);
                nextact.putExtra("isupdate", true);
                startActivity(nextact);
            }
        });

        meilaiText = (TextView) findViewById(R.id.meilaiText);
        // Reports resultStatus "4" and closes; unlike the laile button, it leaves the resume state
        // unchanged.
        meilaiText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    mianshipinglun.setVisibility(View.GONE);
                    zaicimianshiLiner.setVisibility(View.GONE);
                    // 更新邀约状态
                    JSONObject object = new JSONObject();
                    object.put("jobid", jobid);
                    object.put("cuserid", cuserid);
                    object.put("resultStatus", "4");
                    myHelper.updateInvitationResult(object.toString());

                    finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        luyongText = (TextView) findViewById(R.id.luyongText);
        // Starts InviteWorkAct under request code 201 so that onActivityResult can check the
        // resume state on return; the position extra is passed on under the name jobname.
        luyongText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent nextact = new Intent(ComeYesorNoAct.this, InviteWorkAct.class);
                nextact.putExtra("jobname", getIntent().getStringExtra("position"));
                nextact.putExtra("cuserid", cuserid);
                nextact.putExtra("jobid", jobid);
                nextact.putExtra("buserid", buserid);
                nextact.putExtra("bcid", bcid);
                startActivityForResult(nextact, 201);
            }
        });
        buluyongText = (TextView) findViewById(R.id.buluyongText);
        // Shows the ly_rck panel and writes resume state "8" at once; the screen stays open.
        buluyongText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ly_rck.setVisibility(View.VISIBLE);
                myHelper.updateResumestate(bcid, "8");
            }
        });

        luzhiText = (TextView) findViewById(R.id.luzhiText);
        luzhiText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The shop fields stay null when the lookup returns null, empty or "0", or when
                // any key is missing, because getString throws; the employment record is still
                // sent in that case.
                String shopaddress = null, shoplinkman = null, shoplinkphone = null, shopname = null;
                // entry_sysdate is the device's current local time in this pattern.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                String shopstr = myHelper.getshopInfoByjobid(jobid);
                if (shopstr != null && !shopstr.equals("") && !shopstr.equals("0"))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(shopstr);
                        shopaddress = jsonObject.getString("shopaddress");
                        shoplinkman = jsonObject.getString("shoplinkman");
                        shoplinkphone = jsonObject.getString("shoplinkphone");
                        shopname = jsonObject.getString("shopname");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                Map map = new HashMap();
                map.put("jobid", jobid);
                map.put("cuserid", cuserid);
                map.put("entry_sysdate", sdf.format(new Date()));
                map.put("entry_contact", shoplinkman);
                map.put("entry_phone", shoplinkphone);
                map.put("entry_address", shopaddress);
                map.put("entry_store", shopname);
                JSONObject object = new JSONObject(map);
                myHelper.addEmploy(object.toString());
                // 修改该简历的状态
                if (bcid != null && !bcid.equals("-1"))
                {
                    myHelper.updateResumestate(bcid, "7");
                }
                finish();

            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("nnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
        // Only the InviteWorkAct request is handled, and resultCode and data are ignored; the
        // screen closes when the service reports state "5" for bcid and otherwise stays open.
        if (requestCode == 201)
        {
            if (myHelper.findStateByid(bcid).equals("5"))
            {
                finish();
            }
        }
    }

    // 人才库添加
    public void addTalentpool(View view)
    {

        // A reply of "0" counts as success; any other reply, including null, shows the
        // already-in-pool message.
        String ret = myHelper.addTalentpool(buserid, cuserid);
        if (ret != null && ret.equals("0"))
        {
            SimpleToast simpleToast = new SimpleToast(this, "放入人才库成功");
            simpleToast.setGravity(Gravity.CENTER, 0, 0);
            simpleToast.show();
        }
        else
        {
            SimpleToast simpleToast = new SimpleToast(this, "已经存在人才库");
            simpleToast.setGravity(Gravity.CENTER, 0, 0);
            simpleToast.show();
        }
    }

    // 不放入人才池
    public void notAddTalentpool(View view)
    {
        // Removes the candidate from this employer's pool and closes without checking the reply.
        myHelper.deleteTalentByuserid(buserid, cuserid);
        finish();
    }

    // 发送简历给人员
    public void sendResumeClick(View view)
    {
        // 功能正在完善中，敬请期待
        SimpleToast simpleToast = new SimpleToast(this, "该功能正在完善中，敬请期待");
        // No request is made; the handler only shows a centred notice.
        simpleToast.setGravity(Gravity.CENTER, 0, 0);
        simpleToast.show();

    }

    // 发送录用通知
    public void sendEmployNoticeClick(View view)
    {
        // 功能正在完善中，敬请期待
        SimpleToast simpleToast = new SimpleToast(this, "该功能正在完善中，敬请期待");
        simpleToast.setGravity(Gravity.CENTER, 0, 0);
        simpleToast.show();
    }
}

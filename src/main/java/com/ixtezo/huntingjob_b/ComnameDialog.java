/*
 * Full-screen dialog where the user types a company name and picks a match returned by the
 * service. Each text change calls getListComByStr, rebuilds comnameList from the JSON array and
 * refreshes the SimpleAdapter bound to the list. Picking a row hands the caller a backtick-joined
 * name, id and code through getComnameListener.refreshActivity and closes the dialog. Confirming a
 * name that had no matches opens a prompt instead. Its OK button looks up the id and code with
 * getComIdBybphone, using the mobile number stored in SharedPreferences.
 */
package com.ixtezo.huntingjob_b;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户绑定公司名称选择窗口
 * 
 */
public class ComnameDialog extends Dialog
{

    private EditText comnameinput;
    private ListView companynamelistvw;
    private JSONArray jsonArray;
    /**
     * Raw JSON reply of the latest search, overwritten on every edit.
     */
    private String comnmstr;
    private Context cont;
    private String bmobilenum;
    private SharedPreferences settings;
    private getComnameListener getcomnamelistener;
    private SimpleAdapter simAdapter = null;
    /**
     * Backing list for simAdapter; it is cleared and refilled in place, so the adapter, which
     * holds this same list, shows the new rows after notifyDataSetChanged.
     */
    List<Map<String, String>> comnameList = new ArrayList<Map<String, String>>();
    MyWebServiceHelper myhelper = new MyWebServiceHelper();

    public ComnameDialog(Context context, getComnameListener comnameListener, String companyname)
    {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.comname_layout);
        cont = context;
        this.getcomnamelistener = comnameListener;

        ImageView gobackimg = (ImageView) findViewById(R.id.gobackimg);
        gobackimg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        comnameinput = (EditText) findViewById(R.id.comnameinput);
        // The prefilled name is set before the watcher is attached, so it triggers no search, and
        // the list starts empty until the user edits.
        comnameinput.setText(companyname);
        comnameinput.setSelection(comnameinput.getText().length());
        comnameinput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // One service lookup runs per edit, deletions included; because the list is
                // cleared first, an unparsable reply leaves it empty, and a row missing any of the
                // three keys ends the loop, keeping only the rows before it.
                comnmstr = myhelper.getListComByStr(s.toString());
                comnameList.clear();
                try
                {
                    jsonArray = new JSONArray(comnmstr);
                    for (int j = 0; j < jsonArray.length(); j++)
                    {
                        JSONObject comobj = jsonArray.getJSONObject(j);
                        HashMap<String, String> comhash = new HashMap<String, String>();
                        comhash.put("companyname", comobj.getString("comname"));
                        comhash.put("companyid", comobj.getString("comid"));
                        comhash.put("companycode", comobj.getString("companycode"));
                        comnameList.add(comhash);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // simAdapter is assigned later in the constructor, before the user can type.
                simAdapter.notifyDataSetChanged();
            }
        });

        // Each map's three values are shown in comnametv, comidtv and comcodeiv; the row click
        // handler reads them back from these views.
        simAdapter = new SimpleAdapter(context, comnameList, R.layout.comname_select_list_item, new String[] { "companyname", "companyid", "companycode" }, new int[] { R.id.comnametv, R.id.comidtv, R.id.comcodeiv });
        companynamelistvw = (ListView) findViewById(R.id.companynamelistvw);
        companynamelistvw.setAdapter(simAdapter);
        companynamelistvw.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Values come from the tapped row's views rather than from comnameList, so they
                // match what was displayed.
                TextView comnametv = (TextView) view.findViewById(R.id.comnametv);
                TextView comidtv = (TextView) view.findViewById(R.id.comidtv);
                TextView companycodeiv = (TextView) view.findViewById(R.id.comcodeiv);
                // Setting the text fires afterTextChanged, which runs one more search before the
                // dialog closes.
                comnameinput.setText(comnametv.getText().toString());
                // For name "abc", id "12" and code "C01", the caller receives "abc`12`C01".
                String getadd = comnametv.getText().toString() + "`" + comidtv.getText().toString() + "`" + companycodeiv.getText().toString();
                getcomnamelistener.refreshActivity(getadd);
                dismiss();
            }
        });
        TextView okButton = (TextView) findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String comnamestr = comnameinput.getText().toString();
                if (!TextUtils.isEmpty(comnamestr))
                {
                    // With text typed and at least one match listed, the user is told to pick a
                    // row; the missing-company prompt opens only when the latest search produced
                    // no rows.
                    if (comnameList.size() > 0)
                    {
                        SimpleToast simpleToast = new SimpleToast(cont, "请选择公司名称");
                        simpleToast.setGravity(Gravity.CENTER, 0, 0);
                        simpleToast.show();
                    }
                    else
                    {
                        // 系统未录入提示
                        showMessDialog();
                    }
                }
                else
                {
                    SimpleToast simpleToast = new SimpleToast(cont, "请输入公司名称");
                    simpleToast.setGravity(Gravity.CENTER, 0, 0);
                    simpleToast.show();
                }
            }
        });
    }

    // 系统未录入提示
    private void showMessDialog()
    {
        final Dialog dialog = new Dialog(cont, R.style.comintroduce_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.company_name_prompt_mess);
        dialog.setCanceledOnTouchOutside(true);

        TextView cancelbtn = (TextView) dialog.findViewById(R.id.cancelbtn);
        cancelbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        TextView okbtn = (TextView) dialog.findViewById(R.id.okbtn);
        okbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // bmobilenum defaults to "0" when none is stored, and that value is still sent to
                // getComIdBybphone.
                settings = cont.getSharedPreferences("hunttingjobinfo", Context.MODE_PRIVATE);
                bmobilenum = settings.getString("bmobilenum", "0");
                String comId = "";
                String comCode = "";
                String cominfostr = myhelper.getComIdBybphone(bmobilenum);
                System.out.println("cccccccccccccccccccccccccccccccvvvvvvvvvv" + cominfostr);
                try
                {
                    // If the reply is not JSON or lacks comid or comcode, refreshActivity is not
                    // called, yet both dialogs still close below.
                    JSONObject jsobj = new JSONObject(cominfostr);
                    comId = jsobj.getString("comid");
                    comCode = jsobj.getString("comcode");
                    String getadd = comnameinput.getText().toString() + "`" + comId + "`" + comCode;
                    getcomnamelistener.refreshActivity(getadd);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                dialog.dismiss();
                dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Callback for the chosen company; refreshActivity receives name, id and code joined by
     * backticks, with the id and code taken from the stored phone number's company when the typed
     * name had no match.
     */
    public interface getComnameListener
    {
        public void refreshActivity(String companyInfo);
    }
}

/*
 * Shows a dialog with three wheels for picking a numeric range. The first wheel is a lower bound
 * from 1000 to 9000, the second is a fixed "--" separator, and the third is an upper bound drawn
 * from 2000 to 10000 and filtered to values above the lower bound. onCreate inflates the layout,
 * wires the listeners, builds the arrays, applies any preset range from the constructor string,
 * and then fills the upper wheel. Turning the lower wheel calls updateAfter, which rebuilds
 * tempAfterMoney, the array the confirm handler also reads. Confirm formats "lower-upper" and
 * hands it to the caller's listener.
 */
package com.ixtezo.huntingjob_b;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ixtezo.huntingjob_b.adapter.ArrayWheelAdapter;
import com.ixtezo.huntingjob_b.widget.OnWheelChangedListener;
import com.ixtezo.huntingjob_b.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OtherWeightAct extends Dialog implements View.OnClickListener,
        OnWheelChangedListener {
    private WheelView before;
    private WheelView mViewDistrict;
    private WheelView after;
    private Button mBtnConfirm;
    /**
     * Lower-bound choices, 1000 through 9000 in steps of 1000, filled by initMoney.
     */
    protected Integer[] beforeMoney;
    /**
     * Full pool of upper values, 2000 through 10000; the wheel only ever shows the subset held in
     * tempAfterMoney.
     */
    protected Integer[] afterMoney;
    /**
     * Holds the preset "lower-upper" string on entry and the confirmed range after confirm is
     * pressed.
     */
    private String selectString="";
    /**
     * Upper list built from a preset in chickedvalue; it is also assigned to tempAfterMoney so
     * later index lookups match the wheel.
     */
    protected Integer[] tempMoney;
    private Context mContext;
    /**
     * Starts empty so the first updateAfter call takes the rebuild branch and fills the upper
     * wheel, unless chickedvalue has filled it from a preset.
     */
    private Integer[] tempAfterMoney=new Integer[0];
    private OtherWeightListener otherWeightListener;


    /**
     * Receives the confirmed range as a "lower-upper" string.
     */
    interface OtherWeightListener {
        void refreshActivity(String e);
    }

    public OtherWeightAct(Context context,
                          OtherWeightListener otherWeightListener,String salayvalue) {
        super(context);
        this.otherWeightListener = otherWeightListener;
        this.mContext = context;
        this.selectString=salayvalue;
        // Runs in the constructor because window features must be requested before onCreate calls
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otherweight_layout);
        setUpViews();
        setUpListener();
        setUpData();
    }

    private void setUpViews() {
        before = (WheelView) findViewById(R.id.id_province);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);
        after = (WheelView) findViewById(R.id.id_city);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    private void setUpListener() {
        before.addChangingListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    private void setUpData() {
        this.initMoney();
        before.setViewAdapter(new ArrayWheelAdapter<Integer>(mContext,
                beforeMoney));
        this.chickedvalue();//判断传过来的salayvalue，正确显示位置
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(mContext, new String[]{"--"}));
        before.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        after.setVisibleItems(7);
        // With a preset such as "3000-5000", the upper wheel already holds 4000..10000 with index
        // 1 selected, so this call keeps 5000. With no preset it builds the list for the lower
        // value 1000.
        updateAfter();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == before) {
            updateAfter();
        }
    }

    // Rebuilds the upper-bound wheel with amounts above the selected lower bound,
    // keeping the previous upper value selected when it is still valid.
    private void updateAfter() {

        int index1=before.getCurrentItem();
        int index2=after.getCurrentItem();

        int bMoney=beforeMoney[index1];

        // An index past the end of the current list forces a rebuild that selects the smallest
        // valid upper value. This is always the case on the first call, while the array is still
        // empty.
        if(!(index2<tempAfterMoney.length)){
            List<Integer> tempAfter=new ArrayList<Integer>();

            for(int i=0;i<afterMoney.length;i++){
                if(afterMoney[i]>bMoney){
                    tempAfter.add(afterMoney[i]);
                }
            }
            tempAfterMoney=tempAfter.toArray(new Integer[0]);
            after.setViewAdapter(new ArrayWheelAdapter<Integer>(mContext,
                    tempAfterMoney));
            after.setCurrentItem(0);
        }else{
            int aMoney=tempAfterMoney[index2];

            // An old upper value that is still above the new lower value stays selected. For
            // example, lower 3000 with upper 5000 rebuilds 4000..10000 and reselects index 1.
            if(aMoney>bMoney){
                List<Integer> tempAfter=new ArrayList<Integer>();

                for(int i=0;i<afterMoney.length;i++){
                    if(afterMoney[i]>bMoney){
                        tempAfter.add(afterMoney[i]);
                    }
                }
                tempAfterMoney=tempAfter.toArray(new Integer[0]);
                after.setViewAdapter(new ArrayWheelAdapter<Integer>(mContext,
                        tempAfterMoney));
                for(int i=0;i<tempAfterMoney.length;i++){
                    if(aMoney==tempAfterMoney[i]){
                        after.setCurrentItem(i);
                    }
                }
            }else{
                // Otherwise the old upper value is no longer valid. For example, moving the lower
                // value to 6000 with upper 5000 rebuilds the list as 7000..10000 and selects the
                // first entry.
                List<Integer> tempAfter=new ArrayList<Integer>();

                for(int i=0;i<afterMoney.length;i++){
                    if(afterMoney[i]>bMoney){
                        tempAfter.add(afterMoney[i]);
                    }
                }
                tempAfterMoney=tempAfter.toArray(new Integer[0]);
                after.setViewAdapter(new ArrayWheelAdapter<Integer>(mContext,
                        tempAfterMoney));
                after.setCurrentItem(0);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                showSelectedResult();
                break;
            default:
                break;
        }
    }

    private void showSelectedResult() {
        int bfMoney=beforeMoney[before.getCurrentItem()];
        // Reads tempAfterMoney rather than afterMoney because the wheel's index refers to the
        // filtered list.
        int afMoney=tempAfterMoney[after.getCurrentItem()];
        // Produces a string such as "3000-5000", the same format chickedvalue parses as a preset.
        selectString=""+bfMoney+"-"+afMoney;
        otherWeightListener.refreshActivity(selectString);
    }

    protected void initMoney() {
        List<Integer> list1=new ArrayList<Integer>();
        List<Integer> list2=new ArrayList<Integer>();
        // Both counters advance together, giving nine entries each. The upper pool is offset by
        // 1000, so every lower value has at least one larger upper value.
        for(int i=1000,j=2000;i<=9000;i+=1000,j+=1000){
            list1.add(i);
            list2.add(j);
        }
        beforeMoney=list1.toArray(new Integer[0]);
        afterMoney=list2.toArray(new Integer[0]);
    }
    public void chickedvalue() {
        // An empty preset splits into a single empty element, which takes the else branch and
        // selects the first lower value.
        String[] strsalary=selectString.split("-");
        if(!strsalary[0].equals("")){
            for(int i=0;i<beforeMoney.length;i++){
                if(Integer.parseInt(strsalary[0])==beforeMoney[i]){
                    before.setCurrentItem(i);
                    break;
                }
            }

            List<Integer> list3=new ArrayList<Integer>();
            Integer temp=Integer.parseInt(strsalary[0]);
            // Collects each multiple of 1000 above the preset lower value up to 10000, the same
            // set updateAfter filters from afterMoney. Starting from 3000 it yields 4000..10000.
            while(temp<10000){
                temp+=1000;
                if(temp<=10000){
                    list3.add(temp);
                }
            }
            tempMoney=list3.toArray(new Integer[0]);
            tempAfterMoney=tempMoney;
            after.setViewAdapter(new ArrayWheelAdapter<Integer>(mContext,
                    tempMoney));
            for(int i=0;i<tempMoney.length;i++){
                if(Integer.parseInt(strsalary[1])==tempMoney[i]){
                    after.setCurrentItem(i);
                    break;
                }
            }

        }else{
            before.setCurrentItem(0);
        }
    }
}

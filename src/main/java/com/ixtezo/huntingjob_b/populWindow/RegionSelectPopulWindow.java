/*
 * Builds a popup that lets the user pick a region and then a street inside it. initRegionDatas
 * parses region_data.xml from the app assets with XmlParserHandlerOfRegion, then fills the row
 * maps for the region list and a map from each region name to its streets. Tapping a region
 * refills the shared street rows and flips the ViewFlipper to the street list. Tapping a street
 * reports "region/street" to the RegionListener and closes the popup. An optional preset in the
 * same "region/street" form is split before any list is built, so matching rows are drawn in the
 * highlight color and the region list scrolls to the preset region.
 */
package com.ixtezo.huntingjob_b.populWindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixtezo.huntingjob_b.R;
import com.ixtezo.huntingjob_b.model.RegionModel;
import com.ixtezo.huntingjob_b.model.StreetModel;
import com.ixtezo.huntingjob_b.service.XmlParserHandlerOfRegion;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 
 *  城区地址多级选择器
 * 
 */
public class RegionSelectPopulWindow extends PopupWindow
{	
	/**
	 * Inflated layout root; the lists, flipper and button are all looked up through it.
	 */
	private View conentView;
	private RegionListener regionListener;		
	private Context con;
	
	private SimpleAdapter regionAdapter;
	private SimpleAdapter streetAdapter;
	
	/**
	 * One map per region under the key "regionName"; this is the region adapter's backing list and
	 * is filled once by initRegionDatas.
	 */
	private List<Map<String, String>> regionDatasMapList=new ArrayList<Map<String, String>>();
	/**
	 * Region name to its StreetModel list; a region tap reads it by the row's displayed text, so
	 * keys must match the shown names exactly.
	 */
	private Map<String, List<StreetModel>> streetDatasmap=new HashMap<String, List<StreetModel>>();
	/**
	 * Backing list of the street adapter; the same instance is cleared and refilled so that
	 * notifyDataSetChanged is enough to show a new region's streets.
	 */
	private List<Map<String, String>> streetDatasMapList=new ArrayList<Map<String, String>>();
	
	/**
	 * Region names in parse order, filled by initRegionDatas.
	 */
	protected String[] regionDatas;
	
	/**
	 * Region tapped last; both street highlighting and the reported string use it.
	 */
	private String regionname;
	
	/**
	 * regionselid is the parse index of the preset region and stays 0 when there is no preset or
	 * no match.
	 */
	private int regionselid=0,streetselid=0;
	
	private ViewFlipper viewFlipper;
	
	/**
	 * Preset split on "/", for example "A/B" gives {"A","B"}; it stays null when the preset is
	 * null or has no "/".
	 */
	private String[] regionAndStreet;
	
	public RegionSelectPopulWindow(Activity context,RegionListener selectListener,String regionStr)
	{
		

		regionListener=selectListener;
		con=context;
		
		 if(regionStr!=null&&regionStr.indexOf("/")>-1)
		 {
			 regionAndStreet=regionStr.split("/"); 
		 }
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.region_select_layout, null);
		
		viewFlipper=(ViewFlipper) conentView.findViewById(R.id.viewFlipper);
		viewFlipper.setInAnimation(con, R.anim.in_rightleft);//动画效果
		viewFlipper.setOutAnimation(con, R.anim.out_righ0tleft);
				
		ImageView img_sure=(ImageView) conentView.findViewById(R.id.img_sure);
		img_sure.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
   
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight((int) (h*0.5));
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
             
		ColorDrawable dw = new ColorDrawable();
		// 透明背景
		this.setBackgroundDrawable(dw);
		
		// Must run after regionAndStreet and conentView are set, because data loading and row
		// highlighting read both.
		initRegionList();
	}
	
	 /**
	  * Toggles the popup. It is shown below the anchor, shifted right by half the anchor's
	  * LayoutParams width and 18 px down; a width of 200 gives an x offset of 100.
	  */
	 public void showPopupWindow(View parent) {
		 if (!this.isShowing()) {
			 this.showAsDropDown(parent, parent.getLayoutParams().width/2,18);
		 	} else {
		 		 this.dismiss();
		 		}
	 }

	private void initRegionList()
	{
		// Data is loaded first so the region adapter has rows and regionselid is known before
		// setSelection runs.
		initRegionDatas();
		ListView regionListView=(ListView) conentView.findViewById(R.id.regionListview);		
		regionAdapter = new SimpleAdapter(con,regionDatasMapList,R.layout.region_select_item_layout, new String[] { "regionName" }, new int[] { R.id.regionname }){
			        @Override
			        public View getView(int position, View convertView,ViewGroup parent) {	
			            View view = super.getView(position, convertView, parent);		            
			            TextView rg=(TextView) view.findViewById(R.id.regionname);		            
			            // A region row is highlighted only when its text equals the preset region.
			            if(regionAndStreet!=null&&regionAndStreet[0].equals(rg.getText().toString()))
			            {
			            	rg.setTextColor(Color.parseColor("#6fb4bc"));
			            }
			            else
			            {
			            	rg.setTextColor(Color.parseColor("#686868"));
			            }
			            return view;
			        }
			    };
			    
		regionListView.setAdapter(regionAdapter);
		// Scrolls to the preset region's index, or to the top when there is none.
		regionListView.setSelection(regionselid);
		
		regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View vivew,int position, long id)
			{				
				TextView tv_region=(TextView) vivew.findViewById(R.id.regionname);
				regionname=tv_region.getText().toString();
				
				List<StreetModel> list=streetDatasmap.get(regionname);
				
				// Rows are cleared first so a second region tap does not append to the first
				// region's streets.
				streetDatasMapList.clear();		
				for(int i=0;i<list.size();i++)
				{
					Map<String, String> streetmap=new HashMap<String, String>();
					streetmap.put("streetName", list.get(i).getStreetName());
					streetDatasMapList.add(streetmap);
				}
				streetAdapter.notifyDataSetChanged();				
				// Moves the flipper to the street page using the animations set in the
				// constructor.
				viewFlipper.showNext();
			}});
		
		
		ListView streetListView=(ListView) conentView.findViewById(R.id.streetListview);
		streetAdapter=new SimpleAdapter(con,streetDatasMapList,R.layout.region_select_item_layout, new String[] { "streetName" }, new int[] { R.id.regionname }){
	        @Override
	        public View getView(int position, View convertView,ViewGroup parent) {	
	            View view = super.getView(position, convertView, parent);		            
	            TextView rg=(TextView) view.findViewById(R.id.regionname);		            
	            // A street row is highlighted only when the tapped region is the preset region and
	            // the row text is the preset street.
	            if(regionAndStreet!=null&&regionAndStreet[0].equals(regionname)&&regionAndStreet[1].equals(rg.getText().toString()))
	            {
	            	rg.setTextColor(Color.parseColor("#6fb4bc"));
	            }
	            else
	            {
	            	rg.setTextColor(Color.parseColor("#686868"));
	            }
	            return view;
	        }
	    };
				
		streetListView.setAdapter(streetAdapter);
		
		streetListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View vivew,int position, long id)
			{				
				TextView tv_street=(TextView) vivew.findViewById(R.id.regionname);		
				// Reports the same format the constructor accepts, for example "A" and "B" give
				// "A/B".
				regionListener.refreshRegion(regionname+"/"+tv_street.getText().toString());
				RegionSelectPopulWindow.this.dismiss();
			}});
		
		ImageView img_sure=(ImageView) conentView.findViewById(R.id.img_sure);
		img_sure.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});				
	}
	
	 /**
	  * Makes one pass over the parsed regions to fill regionDatas, the region rows, streetDatasmap
	  * and regionselid. Any Throwable is caught and printed, so a failed parse leaves whatever was
	  * added before it, for example an empty region list.
	  */
	 protected void initRegionDatas() {
		 
		 AssetManager assets = con.getAssets();			
		try {
			// 获取assets目录下的region_data.xml文件
			InputStream input = assets.open("region_data.xml");
			//创建SAXParserFactory实例
			SAXParserFactory spf = SAXParserFactory.newInstance();
			//从SAXParserFactory实例中获取SAXParser实例
			SAXParser parser = spf.newSAXParser();
			
			XmlParserHandlerOfRegion handler = new XmlParserHandlerOfRegion();
			//使用解析器解析xml文件
			parser.parse(input, handler);
			
			input.close();
			
			List<RegionModel> regionList=handler.getDataList();
			regionDatas=new String[regionList.size()];
			
			for(int i=0;i<regionList.size();i++)
			{
				regionDatas[i]=regionList.get(i).getRegionName();
				List<StreetModel> streetList=regionList.get(i).getStreetList();
				
				Map<String, String> regionmap=new HashMap<String, String>();
				
				// When two regions share a name, the later index wins here and its streets replace
				// the earlier ones in streetDatasmap.
				if(regionAndStreet!=null&&regionAndStreet[0].equals(regionList.get(i).getRegionName()))
				{
					regionselid=i;
				}
				regionmap.put("regionName", regionList.get(i).getRegionName());
				regionDatasMapList.add(regionmap);
				
				streetDatasmap.put(regionList.get(i).getRegionName(), streetList);
				
			}
			
			
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}	

	 /**
	  * Receives the chosen "region/street" string.
	  */
	 public interface RegionListener
	 {
	 	void refreshRegion(String region);
	 }
}

/*
 * SAX handler that builds the district list in document order: each region start tag creates a
 * RegionModel and appends it, and each street start tag adds a StreetModel to the most recent
 * region. The result is read with getDataList after parsing.
 */
package com.ixtezo.huntingjob_b.service;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.ixtezo.huntingjob_b.model.RegionModel;
import com.ixtezo.huntingjob_b.model.StreetModel;

/**
 * 解析 assets/region_data.xml：
 * &lt;region name="区"&gt;&lt;street name="街道"/&gt;...&lt;/region&gt;，按文件顺序
 */
public class XmlParserHandlerOfRegion extends DefaultHandler {

	private List<RegionModel> regionList = new ArrayList<RegionModel>();
	private RegionModel region;

	public List<RegionModel> getDataList() {
		return regionList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if ("region".equals(qName)) {
			region = new RegionModel(attributes.getValue("name"));
			regionList.add(region);
		} else if ("street".equals(qName)) {
			region.getStreetList().add(new StreetModel(attributes.getValue("name")));
		}
	}
}

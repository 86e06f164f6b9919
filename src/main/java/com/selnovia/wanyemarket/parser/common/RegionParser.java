/*
 * Builds the national region tree and its version string. Each sf element becomes a Province, each
 * cs inside it becomes a City, and each qx inside that becomes a County. At every level, is_agent
 * is turned into a boolean. The version comes from the root's dq2_v attribute; getVersion and
 * getRegionVersion both return it. Provinces are appended in document order.
 */
package com.selnovia.wanyemarket.parser.common;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.cache.County;

import java.util.ArrayList;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 平台地区解析(全国省市县,和版本号)
 */
public class RegionParser extends BaseParser {
	
	String version="";
	ArrayList<Province> provinces = new ArrayList<Province>();
	
	public String getVersion() {
		return version;
	}

	/**
	 * Same value as getVersion; both read the single version field.
	 */
	public String getRegionVersion() {
		return version;
	}

	public ArrayList<Province> getProvinces() {
		return provinces;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);
		
		version = element.getAttribute("dq2_v");
		
		// Matches sf elements at any depth below the root.
		NodeList sf= element.getElementsByTagName("sf");
		
		for (int i = 0; i < sf.getLength(); i++) {
			Province province = new Province();
			Element e = (Element) sf.item(i);
			province.setId(e.getAttribute("id"));
			province.setName(e.getAttribute("name"));
			if(!TextUtils.isEmpty(e.getAttribute("is_agent"))) {
				// Set only when is_agent is present: a value of 2 gives true, and any other
				// integer gives false (for example "1" gives false). A non-numeric value throws
				// NumberFormatException. When the attribute is absent, the Province keeps its
				// default.
				province.setIs_Agent(Integer.parseInt(e.getAttribute("is_agent")) == 2 ? true : false);
			}
			
			// Searched from this sf element, so each city is attached to the province that
			// contains it.
			NodeList cs=e.getElementsByTagName("cs");
			for (int j = 0; j < cs.getLength(); j++) {
				Element csE = (Element) cs.item(j);
				City c = new City();
				c.setId(csE.getAttribute("id"));
				c.setName(csE.getAttribute("name"));
				if(!TextUtils.isEmpty(csE.getAttribute("is_agent"))) {
					c.setIs_Agent(Integer.parseInt(csE.getAttribute("is_agent")) == 2 ? true : false);
				}
				
				// Searched from this cs element, so counties stay under their own city.
				NodeList qx= csE.getElementsByTagName("qx");
				for (int k = 0; k < qx.getLength(); k++) {
					Element qxE = (Element) qx.item(k);
					County q = new County();
					q.setId(qxE.getAttribute("id"));
					q.setName(qxE.getAttribute("name"));
					if(!TextUtils.isEmpty(qxE.getAttribute("is_agent"))) {
						q.setIs_Agent(Integer.parseInt(qxE.getAttribute("is_agent")) == 2 ? true : false);
					}
					
					// Each County is added to the list returned by the city's getList, in document
					// order.
					c.getList().add(q);
				}
				
				province.getCities().add(c);
			}
			
			provinces.add(province);
		}
		
	}
}

/*
 * Parses a composite response by looping over the root's direct children and dispatching on tag
 * name. good_classlist fills the category trees in types, tejia_list fills tejiaGoods, the two
 * activity lists fill activityGifts and secondActivityGifts, and msgdate_list fills messagePoint;
 * have_css is read from the root. Unknown children are ignored, and each section may appear any
 * number of times. Every collection is appended to and never cleared, so repeated parses on one
 * instance keep earlier entries.
 */
package com.selnovia.wanyemarket.goodparser;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Gifts;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.bean.Type.Class_;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HomeDataParser extends ResponseParser {

	/**
	 * Each Type's classes list starts with the synthetic "全部" entry, followed by its class2
	 * children.
	 */
	List<Type> types = new ArrayList<Type>();
	ArrayList<Gifts> activityGifts = new ArrayList<Gifts>();
    ArrayList<Gifts> secondActivityGifts = new ArrayList<Gifts>();
	List<Good> tejiaGoods = new ArrayList<Good>();
	List<Good> goods = new ArrayList<Good>(); 
	/**
	 * Filled only when a msgdate_list child exists; otherwise its ids stay at MessagePoint's
	 * defaults.
	 */
	MessagePoint messagePoint = new MessagePoint();
	public MessagePoint getMessagePoint() {
		return messagePoint;
	}
	public List<Good> getGoods() {
		return goods;
	}
	public void setGoods(List<Good> goods) {
		this.goods = goods;
	}
	private String haveCss;
	
	public String getHaveCss() {
		return haveCss;
	}
	public void setHaveCss(String haveCss) {
		this.haveCss = haveCss;
	}
	public List<Type> getTypes() {
		return types;
	}
	public void setTypes(List<Type> types) {
		this.types = types;
	}
	public List<Good> getTejiaGoods() {
		return tejiaGoods;
	}
	public ArrayList<Gifts> getActivityGifts() {
		return activityGifts;
	}
	public ArrayList<Gifts> getSecondActivityGifts() {
        return secondActivityGifts;
    }
	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList list = root.getChildNodes();
		// Holds an empty string when the root has no have_css attribute.
		haveCss = root.getAttribute("have_css");
		for(int i=0;i<list.getLength();i++){
			Node node = list.item(i);
			if(node.getNodeName().equals("good_classlist")){
				// class1 elements are collected at any depth under good_classlist, in document
				// order.
				NodeList goodClasList = ((Element)node).getElementsByTagName("class1");
				for(int j =0 ;j<goodClasList.getLength();j++){
					Element classItem = (Element)goodClasList.item(j);
					Type type = new Type();
					type.setId(classItem.getAttribute("id"));
					type.setName(classItem.getAttribute("name"));
					type.setPinyin(classItem.getAttribute("pinyin"));
					
					// Placeholder with an empty id and pinyin, always at index 0 of each type's
					// classes; e.g. a class1 with two class2 children yields three entries.
					Class_ class_ = new Class_();
					class_.setId("");
					class_.setName("全部");
					class_.setPinyin("");
					type.getClasses().add(class_);
					
					// Only direct img and class2 children of class1 are read; if several img
					// children exist, the last one sets the image.
					NodeList childNodes = classItem.getChildNodes();
					for(int k = 0;k<childNodes.getLength();k++){
						Node n = childNodes.item(k);
						if(n.getNodeName().equals("img")){
							type.setImg(n.getTextContent());
						}
						else if(n.getNodeName().equals("class2")){
							Element cls2 = (Element)n;
							Class_ class_2 = new Class_();
							class_2.setId(cls2.getAttribute("id"));
							class_2.setName(cls2.getAttribute("name"));
							class_2.setPinyin(cls2.getAttribute("pinyin"));
							// The class2 image comes from its direct img child, and the last one
							// wins if there are several.
							NodeList childNodes2 = cls2.getChildNodes();
							for(int g=0;g<childNodes2.getLength();g++){
								Node n2 = childNodes2.item(g);
								if(n2.getNodeName().equals("img")){
									class_2.setImg(n2.getTextContent());
								}
							}
							type.getClasses().add(class_2);
						}
					}
					types.add(type);
				}
			}
			else if(node.getNodeName().equals("tejia_list")){
				// The list element is kept because the recommend flags below are read from it
				// rather than from each good.
				Element tejiaItem = (Element)node;
			    NodeList tejiList = tejiaItem.getElementsByTagName("good");
			    for(int j = 0;j<tejiList.getLength();j++){
			        Element item = (Element)tejiList.item(j);
			        Good good = new Good();
			        good.setId(item.getAttribute("id"));
			        good.setName(item.getAttribute("name"));
			        good.setPf_price(item.getAttribute("pf_price"));                    
			        good.setLs_price(item.getAttribute("ls_price"));
			        good.setPf_old(item.getAttribute("pf_price_old"));
			        good.setLs_old(item.getAttribute("ls_price_old"));
			        good.setIsTj(item.getAttribute("is_tj"));
			        good.setSp_id(item.getAttribute("sp_id"));
	                good.setHb(item.getAttribute("hb_price"));
	                good.setHb_old(item.getAttribute("oldhb_price"));
	                good.setJf(item.getAttribute("jf_price"));
	                good.setJf_old(item.getAttribute("oldjf_price"));
			        // This overrides the is_tj attribute read above, so every good from this list
			        // ends up with is_tj "1".
			        good.setIsTj("1");
			        
			        // is_recommend and is_commend come from the tejia_list element, so all goods
			        // in one list share them; is_recommend must be an integer string when present.
			        if(!TextUtils.isEmpty(tejiaItem.getAttribute("is_recommend"))){
			            good.setIs_recommend(Integer.parseInt(tejiaItem.getAttribute("is_recommend")));
			        }
			        
			        if(!TextUtils.isEmpty(tejiaItem.getAttribute("is_commend"))){
				        good.setIs_commend(tejiaItem.getAttribute("is_commend"));
				    }
			        
			        NodeList list2 = item.getChildNodes();
			        for(int k = 0;k<list2.getLength();k++){
			            Node node2 = list2.item(k);
			            if(node2.getNodeName().equals("img")){
			                good.setImg(node2.getTextContent());
			            }
			        }
			        tejiaGoods.add(good);
			    }
			} else if(node.getNodeName().equals("activities_list")) {
                // Each activities element becomes a Gifts whose image is the element's whole text
                // content; entries in this first list get setShowImage(true).
                NodeList list2 = ((Element)node).getElementsByTagName("activities");
                for(int j = 0; j < list2.getLength(); j++){
                    Element item = (Element)list2.item(j);
                    Gifts gifts = new Gifts();
                    gifts.setId(item.getAttribute("id"));
                    gifts.setName(item.getAttribute("name"));
                    gifts.setImg(item.getTextContent());
                    gifts.setShowImage(true);
                    activityGifts.add(gifts);
                }
            } else if(node.getNodeName().equals("activities_list2")) {
                NodeList list2 = ((Element)node).getElementsByTagName("activities");
                for(int j = 0; j < list2.getLength(); j++){
                    Element item = (Element)list2.item(j);
                    Gifts gifts = new Gifts();
                    gifts.setId(item.getAttribute("id"));
                    gifts.setName(item.getAttribute("name"));
                    gifts.setImg(item.getTextContent());
                    secondActivityGifts.add(gifts);
                }
            }else if(node.getNodeName().equals("msgdate_list")) {
                Element item = (Element) node;
                	messagePoint.setMes1_id(item.getAttribute("msg1_id"));
                	messagePoint.setMsg2_id(item.getAttribute("msg2_id"));
            }
		}
	}

}

/*
 * Parses a good detail response into one Good. The product code comes from type_no, and extra
 * fields are read, such as type, now_sum, all_sum, tg_status, tg_id, Need_bz, peisong_tel and
 * guige_cs. More numeric attributes are guarded against absence than in the plain detail parser.
 * Every good element found writes into the same Good field, so scalars keep the last element's
 * values while image, comment and parameter lists accumulate. Callers read the filled object
 * through getGood after parse.
 */
package com.selnovia.wanyemarket.goodparser;

import android.text.TextUtils;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Good.Comment;
import com.selnovia.wanyemarket.bean.Good.Paragram;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//团购商品详情
public class GoodInfoParser extends ResponseParser{

	/**
	 * Replaced wholesale by setGood; parse writes into whichever Good is held at the time.
	 */
	Good good = new Good();
	
	public Good getGood() {
		return good;
	}

	public void setGood(Good good) {
		this.good = good;
	}
	
	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		// Matches good elements at any depth below the root, not only direct children.
		NodeList list = root.getElementsByTagName("good");
			for(int i=0;i<list.getLength();i++){
				Element tele = (Element)list.item(i);
				good.setId(tele.getAttribute("id"));
				good.setName(tele.getAttribute("name"));
				// Unlike the plain detail parser, code is taken from type_no rather than from a
				// code attribute.
				good.setCode(tele.getAttribute("type_no"));
				good.setIsTg(tele.getAttribute("type"));
				good.setBrand(tele.getAttribute("brand"));
				// Optional integers (status, tg_status, is_recommend, is_collect, xg_sum,
				// s_lsum_buy) are parsed only when non-empty; an absent attribute leaves the
				// Good's earlier value untouched.
				if(!tele.getAttribute("status").equals("")){
					good.setStatus(Integer.parseInt(tele.getAttribute("status")));
				}
				good.setTgNumNow(tele.getAttribute("now_sum"));
				good.setTgNumAll(tele.getAttribute("all_sum"));
				good.setPf_price(tele.getAttribute("pf_price"));
				good.setLs_price(tele.getAttribute("ls_price"));
				good.setPf_old(tele.getAttribute("pf_price_old"));
				good.setLs_old(tele.getAttribute("ls_price_old"));
				good.setJh_price(tele.getAttribute("jh_price"));
				good.setHb(tele.getAttribute("hb_price"));
				good.setHb_old(tele.getAttribute("oldhb_price"));
				good.setJf(tele.getAttribute("jf_price"));
				good.setJf_old(tele.getAttribute("oldjf_price"));
				good.setIsTj(tele.getAttribute("is_tj"));
				if(!tele.getAttribute("tg_status").equals("")){
					good.setTgStatus(Integer.parseInt(tele.getAttribute("tg_status")));
				}
				good.setGroupId(tele.getAttribute("tg_id"));
				// The attribute name is mixed case, and DOM attribute lookup is case-sensitive, so
				// only Need_bz matches.
				good.setNeed_bz(tele.getAttribute("Need_bz"));
				good.setBz_tishi(tele.getAttribute("need_tishi"));
				if(!tele.getAttribute("is_recommend").equals("")){
					good.setIs_recommend(Integer.parseInt(tele.getAttribute("is_recommend")));
				}
				if(!tele.getAttribute("is_collect").equals("")){
					good.setIs_collect(Integer.parseInt(tele.getAttribute("is_collect")));
				}
				// This must run before setBuy_sum below, which copies qiding_sum; if qiding_num is
				// empty, buy_sum receives whatever qiding_sum the Good already held.
				if(!TextUtils.isEmpty(tele.getAttribute("qiding_num"))){
					good.setQiding_sum(tele.getAttribute("qiding_num"));
				}
				if(!TextUtils.isEmpty(tele.getAttribute("ls_qiding_num"))){
					good.setLs_qiding_num(tele.getAttribute("ls_qiding_num"));
				}
				
				// buy_sum starts equal to qiding_sum, e.g. qiding_num "5" gives buy_sum "5".
				good.setBuy_sum(good.getQiding_sum());
				good.setPeisong_tel(tele.getAttribute("peisong_tel"));
				good.setS_ldate(tele.getAttribute("s_ldate"));
				good.setE_ldate(tele.getAttribute("e_ldate"));
				// sales_sum is parsed without a guard, so it must be an integer string or
				// Integer.parseInt throws NumberFormatException.
				good.setSales_sum(Integer.parseInt(tele.getAttribute("sales_sum")));
				if(!TextUtils.isEmpty(tele.getAttribute("deliver_time"))){
					good.setDeliver_time(tele.getAttribute("deliver_time"));
				}
				
				// Missing stock becomes 0 and negative stock is clamped to 0, e.g. "" gives 0,
				// "-2" gives 0, and "9" gives 9.
				if(TextUtils.isEmpty(tele.getAttribute("inventory_sum"))){
				    good.setInventory_sum(0);
				}
				else{
				    good.setInventory_sum(Integer.parseInt(tele.getAttribute("inventory_sum")) < 0 ? 0 : Integer.parseInt(tele.getAttribute("inventory_sum")));
				}
				
				
				if (!tele.getAttribute("xg_sum").equals("")){
					good.setS_lsum(Integer.parseInt(tele.getAttribute("xg_sum")));
				}
			
				if(!tele.getAttribute("s_lsum_buy").equals("")){
					good.setS_lsum_buy(Integer.parseInt(tele.getAttribute("s_lsum_buy")));
				}
				good.setGuige_cs(tele.getAttribute("guige_cs"));
				// Only direct children of the good element are dispatched; text nodes named
				// "#text" fall through every branch.
				NodeList nodeList = tele.getChildNodes();
				for(int j=0 ;j<nodeList.getLength();j++){
					Node node = nodeList.item(j);
					if(node.getNodeName().equals("img")){
						good.setImg(node.getTextContent());
					}
					else if(node.getNodeName().equals("bk")){
						good.setBk(node.getTextContent());
					}
					else if(node.getNodeName().equals("imglist")){
						NodeList childList = ((Element)node).getElementsByTagName("x_img");
						for(int z=0; z<childList.getLength();z++){
							good.getImgs().add(childList.item(z).getTextContent());
						}
					}
					else if(node.getNodeName().equals("comment")){
						Element commentElement = (Element)node;
						// sum must be an integer. Each item's name and sum are concatenated with
						// no separator, e.g. "good" and "12" give "good12", and the result is
						// stored on the Comment and in comment_contents.
						good.setComment_sum(Integer.parseInt(commentElement.getAttribute("sum")));
						NodeList childList = commentElement.getElementsByTagName("item");
						for(int z=0; z<childList.getLength();z++){
							Element childItem = (Element)childList.item(z);
							Comment comment = new Comment();
							comment.setName(childItem.getAttribute("name"));
							comment.setSum(childItem.getAttribute("sum"));
							comment.setStr(childItem.getAttribute("name")+ childItem.getAttribute("sum"));
							good.getComments().add(comment);
							good.getComment_contents().add(childItem.getAttribute("name")+ childItem.getAttribute("sum"));
						}
					}
					else if(node.getNodeName().equals("buypare")){
						NodeList childList = ((Element)node).getElementsByTagName("item");
						for(int z=0; z<childList.getLength();z++){
							Element childItem = (Element)childList.item(z);
							Paragram paragram = new Paragram();
							paragram.setId(childItem.getAttribute("id"));
							paragram.setName(childItem.getAttribute("name"));
							paragram.setValue(childItem.getAttribute("value"));
							MyApplication.getInstance().getLogger().log("para == "+childItem.getAttribute("name") + "-" + childItem.getAttribute("value"));
							good.getParas().add(paragram);
						}

					}
					else if(node.getNodeName().equals("jkd")){
						good.setImportLoc(node.getTextContent());
					}
					else if(node.getNodeName().equals("xsm")){
						good.setXsm(node.getTextContent());
					}
					else if(node.getNodeName().equals("bk")){
						good.setBk(node.getTextContent());
					}
					else if(node.getNodeName().equals("para")){
						good.setPara(node.getTextContent());
					}
				}
		}
	}
}

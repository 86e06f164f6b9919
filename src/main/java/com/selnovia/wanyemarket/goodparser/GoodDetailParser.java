/*
 * Fills one Good from a response by walking every good element under the root. Flat attributes go
 * straight into setters, some counts are parsed to int, and direct child elements are dispatched
 * by tag name, either into fields or appended to the Good's lists (images, comment summaries, buy
 * parameters). Every matching good element writes into the same Good field. With several of them,
 * the scalar fields end up holding the last one's values while the lists collect entries from all
 * of them. Read the result through getGood once parse returns.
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

public class GoodDetailParser extends ResponseParser{

	/**
	 * Created once per parser instance; setGood swaps in another target, which parse then fills
	 * instead of making a fresh one.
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
		// getElementsByTagName searches all descendants in document order, not only the root's
		// direct children.
		NodeList list = root.getElementsByTagName("good");
		for(int i=0;i<list.getLength();i++){
			Element tele = (Element)list.item(i);
			good.setId(tele.getAttribute("id"));
			good.setName(tele.getAttribute("name"));
			good.setCode(tele.getAttribute("code"));
			good.setBrand(tele.getAttribute("brand"));
			
			// DOM getAttribute returns an empty string for a missing attribute, so this guard
			// skips the parse and leaves status at the Good's existing value when it is absent.
			if(!tele.getAttribute("status").equals("")){
				good.setStatus(Integer.parseInt(tele.getAttribute("status")));
			}
			good.setPf_price(tele.getAttribute("pf_price"));
			good.setLs_price(tele.getAttribute("ls_price"));
			good.setPf_old(tele.getAttribute("pf_price_old"));
			good.setLs_old(tele.getAttribute("ls_price_old"));
			good.setJh_price(tele.getAttribute("jh_price"));
            good.setSp_id(tele.getAttribute("sp_id"));
            good.setHb(tele.getAttribute("hb_price"));
            good.setHb_old(tele.getAttribute("oldhb_price"));
            good.setJf(tele.getAttribute("jf_price"));
            good.setJf_old(tele.getAttribute("oldjf_price"));
            // is_collect, sales_sum and inventory_sum are parsed with no empty check, so the
            // response must carry them as integer strings, or Integer.parseInt throws
            // NumberFormatException out of parse.
            good.setIs_collect(Integer.parseInt(tele.getAttribute("is_collect")));
            good.setIsTj(tele.getAttribute("is_tj"));
            
			if(!TextUtils.isEmpty(tele.getAttribute("qiding_num"))){
				good.setQiding_sum(tele.getAttribute("qiding_num"));
			}
			good.setS_ldate(tele.getAttribute("s_ldate"));
			good.setE_ldate(tele.getAttribute("e_ldate"));
			good.setSales_sum(Integer.parseInt(tele.getAttribute("sales_sum")));
			if(!TextUtils.isEmpty(tele.getAttribute("deliver_time"))){
				good.setDeliver_time(tele.getAttribute("deliver_time"));
			}
			// Negative stock is clamped to zero: "-3" becomes 0, while "7" stays 7.
			good.setInventory_sum(Integer.parseInt(tele.getAttribute("inventory_sum")) < 0 ? 0 : Integer.parseInt(tele.getAttribute("inventory_sum")));
			
			// xg_sum is stored through setS_lsum even though the attribute name and setter name
			// differ.
			if (!tele.getAttribute("xg_sum").equals("")) {
				good.setS_lsum(Integer.parseInt(tele.getAttribute("xg_sum")));
			}
		
			if(!tele.getAttribute("s_lsum_buy").equals("")){
				good.setS_lsum_buy(Integer.parseInt(tele.getAttribute("s_lsum_buy")));
			}
			
			// Only direct children are inspected; text and whitespace nodes report "#text" as
			// their name and match no branch.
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
					// Each x_img text is appended in document order, so images accumulate if the
					// same Good is parsed into again.
					NodeList childList = ((Element)node).getElementsByTagName("x_img");
					for(int z=0; z<childList.getLength();z++){
						good.getImgs().add(childList.item(z).getTextContent());
					}
				}
				else if(node.getNodeName().equals("comment")){
					Element commentElement = (Element)node;
					// The sum attribute must be an integer. Each item's name and sum are joined
					// with no separator, e.g. name "good" and sum "12" give "good12", which goes
					// both onto the Comment and into the parallel comment_contents list.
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
						// Each parameter is logged as "para == name-value" through the application
						// logger before it is added.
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

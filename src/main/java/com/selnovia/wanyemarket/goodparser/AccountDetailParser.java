/*
 * Builds one AccountInfo from an account response. Each direct child element named account becomes
 * an Account filled from four of its attributes. That element's direct bank child becomes a
 * BankBean, and its des child supplies the reject reason. All results go into the accountInfo
 * field, so callers read getAccountInfo after parse has run, or call setAccountInfo first to
 * choose the object being filled.
 */
package com.selnovia.wanyemarket.goodparser;

import com.selnovia.wanyemarket.bean.Account;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.bean.BankBean;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 账户详情解析(余额、可提现金额、银行卡)
 */
public class AccountDetailParser extends BaseParser {
	
	/**
	 * Created up front so parse can write into it without a null check. Each account element calls
	 * setAccount and setBankBean again on this same object.
	 */
	AccountInfo accountInfo = new AccountInfo();

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	@Override
	public void parse(Element element) throws DecodeMessageException {
		super.parse(element);

		// Only direct children of the root are examined, so an account element nested deeper is
		// ignored. Whitespace text nodes fail the name test and are skipped.
		NodeList child = element.getChildNodes(); 
		for (int i = 0; i < child.getLength(); i++) {
			Node item = child.item(i);
			if(item.getNodeName().equals("account")) {
				
				Element accountElement = (Element) item;
				Account account = new Account();
				// getAttribute returns "" for an absent attribute, so missing values arrive as
				// empty strings, not null. Attribute names do not match setter names: balance goes
				// to setLqye and crje to setLqze.
				account.setLqye(accountElement.getAttribute("balance"));
				account.setKtx(accountElement.getAttribute("ktx"));
				account.setLqze(accountElement.getAttribute("crje"));
				account.setTxje(accountElement.getAttribute("txje"));
				
				accountInfo.setAccount(account);
				
				NodeList children = accountElement.getChildNodes();
				
				for (int j = 0; j < children.getLength(); j++) {
					Node node = children.item(j);
					
					// Only direct children of the account element are read, and any name other
					// than bank or des is ignored.
					if(node.getNodeName().equals("bank")) {
						
						Element bankE = (Element) node;
						
						BankBean bank = new BankBean();
						
						bank.setId(bankE.getAttribute("id"));
						bank.setKhyh(bankE.getAttribute("name"));
						bank.setZhmc(bankE.getAttribute("owner"));
						bank.setZhzh(bankE.getAttribute("account"));
						
						
						accountInfo.setBankBean(bank);
						
					} else if(node.getNodeName().equals("des")) {
						// getTextContent returns all text inside des, including text from nested
						// elements.
						accountInfo.setReject_reason(node.getTextContent());
					}
				}
				
			}
		}
		
	}
}

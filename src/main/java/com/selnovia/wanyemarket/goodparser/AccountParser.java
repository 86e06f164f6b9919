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
 * 账户信息解析
 */
public class AccountParser extends BaseParser {
	
	/**
	 * setAccountInfo replaces this, and parse writes into whichever instance is current at that
	 * moment.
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

		NodeList child = element.getChildNodes(); 
		for (int i = 0; i < child.getLength(); i++) {
			Node item = child.item(i);
			// Only direct account children of the root are read. With several, the last one wins,
			// because setAccount replaces the earlier value.
			if(item.getNodeName().equals("account")) {
				
				Element a = (Element) item;
				Account ac = new Account();
				// Attribute names map to fields by hand, e.g. lqczze goes to setLqcz and srzlqze
				// to setLqsr. Rename both sides together.
				ac.setLqcz(a.getAttribute("lqczze"));
				ac.setLqye(a.getAttribute("lqye"));
				ac.setLqze(a.getAttribute("lqze"));
				ac.setBalanceJf(a.getAttribute("jfye"));
				ac.setCrjeJf(a.getAttribute("jfze"));
				ac.setLqsr(a.getAttribute("srzlqze"));
				ac.setKtx(a.getAttribute("ktx"));
				
				accountInfo.setAccount(ac);
				
				NodeList b = a.getChildNodes();
				
				for (int j = 0; j < b.getLength(); j++) {
					Node item2 = b.item(j);
					
					if(item2.getNodeName().equals("bank")) {
						
						Element bankE = (Element) item2;
						
						BankBean bank = new BankBean();
						
						bank.setId(bankE.getAttribute("id"));
						bank.setKhyh(bankE.getAttribute("name"));
						bank.setZhmc(bankE.getAttribute("owner"));
						bank.setZhzh(bankE.getAttribute("account"));
						bank.setStatus(bankE.getAttribute("status"));
						
						
						// Only one bank is kept; each later bank child replaces the one before.
						accountInfo.setBankBean(bank);
						
					} else if(item2.getNodeName().equals("des")) {
						// The text of des becomes the reject reason.
						accountInfo.setReject_reason(item2.getTextContent());
					}
				}
				
			}
		}
		
	}
}

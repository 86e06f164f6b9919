/*
 * Builds one AccountInfo from an account-summary response. Each direct child element named account
 * becomes an Account filled from seven attributes. That element's direct bank child becomes a
 * BankBean, which here also carries a status, and its des child supplies the reject reason.
 * Results are written into the accountInfo field, which callers read through getAccountInfo once
 * parse returns.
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
 * 账户信息解析
 */
public class AccountParser extends BaseParser {
	
	/**
	 * Shared target of parse; replacing it through setAccountInfo before parsing redirects the
	 * output.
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
			if(item.getNodeName().equals("account")) {
				
				Element accountElement = (Element) item;
				Account account = new Account();
				// The attribute set differs from AccountDetailParser's: here setLqye reads lqye,
				// not balance, and setLqze reads lqze, not crje. Absent attributes come back as
				// "".
				account.setLqcz(accountElement.getAttribute("lqczze"));
				account.setLqye(accountElement.getAttribute("lqye"));
				account.setLqze(accountElement.getAttribute("lqze"));
				// Attributes prefixed jf are stored through the Jf setters, kept separate from the
				// other amounts.
				account.setBalanceJf(accountElement.getAttribute("jfye"));
				account.setCrjeJf(accountElement.getAttribute("jfze"));
				account.setLqsr(accountElement.getAttribute("srzlqze"));
				account.setKtx(accountElement.getAttribute("ktx"));
				
				accountInfo.setAccount(account);
				
				NodeList children = accountElement.getChildNodes();
				
				for (int j = 0; j < children.getLength(); j++) {
					Node node = children.item(j);
					
					if(node.getNodeName().equals("bank")) {
						
						Element bankE = (Element) node;
						
						BankBean bank = new BankBean();
						
						bank.setId(bankE.getAttribute("id"));
						bank.setKhyh(bankE.getAttribute("name"));
						bank.setZhmc(bankE.getAttribute("owner"));
						bank.setZhzh(bankE.getAttribute("account"));
						// Only this parser copies the bank's status attribute; AccountDetailParser
						// leaves it unset.
						bank.setStatus(bankE.getAttribute("status"));
						
						
						accountInfo.setBankBean(bank);
						
					} else if(node.getNodeName().equals("des")) {
						// Text of a des child of the account element; with several des children,
						// setReject_reason is called once for each.
						accountInfo.setReject_reason(node.getTextContent());
					}
				}
				
			}
		}
		
	}
}

/*
 * After the base ResponseProtocol parse has handled the root, collects every item element under
 * it, in document order, into a list of Post objects that hold only an id and a name.
 */
package com.selnovia.wanyemarket.protocol.response;

import com.selnovia.wanyemarket.bean.Post;

import java.util.ArrayList;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PostListProtocol extends ResponseProtocol {
	ArrayList<Post> posts = new ArrayList<>();

	@Override
	public void parse(Element root) throws DecodeMessageException {
		super.parse(root);
		NodeList nodeList = root.getElementsByTagName("item");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element p = (Element) nodeList.item(i);
			Post post = new Post();
			post.setId(p.getAttribute("id"));
			post.setName(p.getAttribute("name"));
			posts.add(post);
		}

	}

	public ArrayList<Post> getPosts() {
		return posts;
	}

}

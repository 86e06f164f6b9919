/*
 * getUrl adds no logic: it returns the img value held by the ImageProtocol parent.
 */
package com.selnovia.wanyemarket.protocol.response.auth;

import com.selnovia.wanyemarket.protocol.response.ImageProtocol;

/**
 * The reply to an image upload; one class with ImageProtocol, the URL being its img.
 */
public class UploadImageResponse extends ImageProtocol {

	public String getUrl() {
		return getImg();
	}
}

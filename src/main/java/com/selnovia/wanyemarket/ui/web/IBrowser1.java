package com.selnovia.wanyemarket.ui.web;

/**
 * 客服等网页：same extras and page as IBrowser.
 */
public class IBrowser1 extends IBrowser {
}

package com.selnovia.wanyemarket.ui.web;

/**
 * 线下充值网页：same extras and page as IBrowser.
 */
public class OfflineCharge extends IBrowser {
}

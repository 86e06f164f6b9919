/*
 * Carries the filters, sort choice and paging state of a search as a mutable bean, so one instance
 * can be filled through setters and reused across page requests. String filters default to empty
 * strings and the three type strings default to "0", so getters never return null unless a setter
 * stores null. Paging is driven by start_id and sum: reset puts start_id back to "1", and
 * isRefresh reports whether the next request starts from that first position.
 */
package com.selnovia.wanyemarket.bean;

import org.cj.bean._AbstractObject;

public class SearchCondition extends _AbstractObject {
	private static final long serialVersionUID = 1L;
	int type;

    /**
     * Location, keyword, category and brand filters; the unset value is an empty string, not null.
     */
    String city_id = "";
    String county_id = "";
    String community_id = "";
    String search_key = "";
    String class1_id = "";
    String class2_id = "";
    String brand_id = "";
    int sort_type;
    String jfType = "0";
    String xjType = "0";
    String hbType = "0";
    
    private String time_classfy="";
    private String sale_classfy="";
    private String storage_classfy="";
    
    public String getTime_classfy() {
		return time_classfy;
	}

	public void setTime_classfy(String time_classfy) {
		this.time_classfy = time_classfy;
	}

	public String getSale_classfy() {
		return sale_classfy;
	}

	public void setSale_classfy(String sale_classfy) {
		this.sale_classfy = sale_classfy;
	}

	public String getStorage_classfy() {
		return storage_classfy;
	}

	public void setStorage_classfy(String storage_classfy) {
		this.storage_classfy = storage_classfy;
	}

	/**
	 * Paging start marker; "1" marks the first page, and both reset and isRefresh rely on that
	 * value.
	 */
	String start_id = "1";
    
    int sum=5;//默认5条
    
    public void setSum(int sum) {
		this.sum = sum;
	}

	int fx_type;
    
    
    public int getFx_type() {
		return fx_type;
	}

	public void setFx_type(int fx_type) {
		this.fx_type = fx_type;
	}

	public String getStart_id() {
		return start_id;
	}

	public int getSum() {
		return sum;
	}

	/**
	 * Any value other than "1" makes isRefresh false, and storing null makes isRefresh throw
	 * NullPointerException.
	 */
	public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    /**
     * Only rewinds paging; every filter, sort_type and sum keep their values, so the same search
     * can start again from the first page without calling any other setter.
     */
    public void reset() {
        start_id = "1";

    }

    /**
     * Compares text, not a number: "1" gives true, while "01" or "2" give false.
     */
    public boolean isRefresh() {
        return start_id.equals("1") ? true : false;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJfType() {
        return jfType;
    }

    public void setJfType(String jfType) {
        this.jfType = jfType;
    }

    public String getXjType() {
        return xjType;
    }

    public void setXjType(String xjType) {
        this.xjType = xjType;
    }

    public String getHbType() {
        return hbType;
    }

    public void setHbType(String hbType) {
        this.hbType = hbType;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCounty_id() {
        return county_id;
    }

    public void setCounty_id(String county_id) {
        this.county_id = county_id;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getSearch_key() {
        return search_key;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    public String getClass1_id() {
        return class1_id;
    }

    public void setClass1_id(String class1_id) {
        this.class1_id = class1_id;
    }

    public String getClass2_id() {
        return class2_id;
    }

    public void setClass2_id(String class2_id) {
        this.class2_id = class2_id;
    }

    public int getSort_type() {
        return sort_type;
    }

    public void setSort_type(int sort_type) {
        this.sort_type = sort_type;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

}

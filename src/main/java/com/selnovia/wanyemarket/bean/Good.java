/*
 * Most values are strings defaulting to "", counts and states are ints defaulting to 0, and two
 * booleans default to false. The lists are created with the object and handed out live, and only
 * comment_contents can be replaced. Two members derive values: getNow_price falls back to
 * pf_price, and setQiding_sum parses text into an int that starts at 1. The nested Comment and
 * Paragram classes hold one review and one parameter with its value.
 */
package com.selnovia.wanyemarket.bean;

import android.text.TextUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A good as listed, shown in detail, put in the cart or ordered.
 */
public class Good implements Serializable {
    /**
     * Java serialization checks this value when reading a stored Good back, so changing it makes
     * earlier serialized copies fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    String id = "";
    String name = "";
    String code = "";
    String brand = "";
    String pf_price = "";
    String ls_price = "";
    String pf_old = "";
    String ls_old = "";
    String hb = "";
    String jf = "";
    /**
     * Raw text behind isTj(). Only the exact string "1" counts as true there, so "true", " 1" or
     * "01" all read as false.
     */
    String isTj = "";
    String s_ldate = "";
    String e_ldate = "";
    String img = "";
    String importLoc = "";
    String xsm = "";
    String sp_id = "";
    String deliver_time = "";
    String bk = "";
    /**
     * para is a single string, separate from the paras list; neither is derived from the other.
     */
    String para = "";
    /**
     * tgNumNow and tgNumAll are kept as text, so comparing or adding them needs parsing first, and
     * the "" default does not parse as a number.
     */
    String tgNumNow = "";
    String tgNumAll = "";
    String groupId = "";
    String need_bz = "";
    String bz_tishi = "";
    /**
     * A text field separate from qiding_sum: setting it changes neither qiding_sum nor what
     * getQiding_sum returns.
     */
    String ls_qiding_num = "";
    String guige_cs = "";
    /**
     * Stays "" until set, and while it is "" getNow_price returns pf_price instead.
     */
    String now_price = "";
    String yl = "";
    String kc = "";
    String xl = "";
    String cje = "";
    String time = "";
    String pfl = "";
    String pay_money = "";
    String orderRemark = "";
    /**
     * The fields from hb_old through sum have setters but no getters in this class.
     */
    String hb_old = "";
    String jf_old = "";
    String is_commend = "";
    String jh_price = "";
    /**
     * Raw text behind isTg(), stored by setIsTg and compared there against "1".
     */
    String isTg = "";
    String peisong_tel = "";
    String item_id = "";
    String all_price = "";
    String sum = "";
    /**
     * pay_hb, pay_jf and isComment have getters but no setters, so no public method here changes
     * them from "".
     */
    String pay_hb = "";
    String pay_jf = "";
    String isComment = "";
    String buy_price = "";
    String order_id = "";
    /**
     * Each int below starts at 0 when never set, so 0 cannot be told apart from an unset value.
     */
    int sales_sum;
    int s_lsum;
    int s_lsum_buy;
    int inventory_sum;
    int status;
    /**
     * An int flag, unlike isTj and isTg, which are text fields read through an exact "1" match.
     */
    int is_collect;
    int tgStatus;
    int buy_sum;
    int fx_type;
    int comment_sum;
    int is_recommend;
    /**
     * refund_sum and type have getters but no setters, so no public method here changes them from
     * 0.
     */
    int refund_sum;
    int type;
    boolean activity;
    boolean check;
    /**
     * The lists are created with the object, and only comment_contents can be swapped through its
     * setter. The other getters always return the same live list, so additions made through them
     * change this good.
     */
    List<String> imgs = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    /**
     * setComment_contents stores the caller's list itself, so later changes to that list show
     * here. Passing null makes the getter return null.
     */
    List<String> comment_contents = new ArrayList<>();
    List<Paragram> paras = new ArrayList<>();
    List<BuyPara> buyParas = new ArrayList<>();
    /** Minimum order quantity (qiding_num); an empty value keeps 1. */
    int qiding_sum = 1;

    /**
     * Returns 1 while setQiding_sum has never been given non-empty text. After a value is set, it
     * keeps the last parsed number.
     */
    public int getQiding_sum() {
        return qiding_sum;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both leave the current value: "6" stores 6,
     * and a later "" keeps 6, not 1. Text that is not a plain integer, such as "2.5" or " 6",
     * makes Integer.parseInt throw NumberFormatException and leaves the field unchanged.
     */
    public void setQiding_sum(String qiding_sum) {
        if (!TextUtils.isEmpty(qiding_sum)) {
            this.qiding_sum = Integer.parseInt(qiding_sum);
        }
    }

    /** A special-offer good: is_tj "1". */
    public boolean isTj() {
        return "1".equals(isTj);
    }

    /** A group-buy good: type "1". */
    public boolean isTg() {
        return "1".equals(isTg);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPf_price() {
        return pf_price;
    }

    public void setPf_price(String pf_price) {
        this.pf_price = pf_price;
    }

    public String getLs_price() {
        return ls_price;
    }

    public void setLs_price(String ls_price) {
        this.ls_price = ls_price;
    }

    public String getPf_old() {
        return pf_old;
    }

    public void setPf_old(String pf_old) {
        this.pf_old = pf_old;
    }

    public String getLs_old() {
        return ls_old;
    }

    public void setLs_old(String ls_old) {
        this.ls_old = ls_old;
    }

    public String getHb() {
        return hb;
    }

    public void setHb(String hb) {
        this.hb = hb;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public String getIsTj() {
        return isTj;
    }

    public void setIsTj(String isTj) {
        this.isTj = isTj;
    }

    public String getS_ldate() {
        return s_ldate;
    }

    public void setS_ldate(String s_ldate) {
        this.s_ldate = s_ldate;
    }

    public String getE_ldate() {
        return e_ldate;
    }

    public void setE_ldate(String e_ldate) {
        this.e_ldate = e_ldate;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImportLoc() {
        return importLoc;
    }

    public void setImportLoc(String importLoc) {
        this.importLoc = importLoc;
    }

    public String getXsm() {
        return xsm;
    }

    public void setXsm(String xsm) {
        this.xsm = xsm;
    }

    public String getSp_id() {
        return sp_id;
    }

    public void setSp_id(String sp_id) {
        this.sp_id = sp_id;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public void setDeliver_time(String deliver_time) {
        this.deliver_time = deliver_time;
    }

    public String getBk() {
        return bk;
    }

    public void setBk(String bk) {
        this.bk = bk;
    }

    public String getPara() {
        return para;
    }

    public void setPara(String para) {
        this.para = para;
    }

    public String getTgNumNow() {
        return tgNumNow;
    }

    public void setTgNumNow(String tgNumNow) {
        this.tgNumNow = tgNumNow;
    }

    public String getTgNumAll() {
        return tgNumAll;
    }

    public void setTgNumAll(String tgNumAll) {
        this.tgNumAll = tgNumAll;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNeed_bz() {
        return need_bz;
    }

    public void setNeed_bz(String need_bz) {
        this.need_bz = need_bz;
    }

    public String getBz_tishi() {
        return bz_tishi;
    }

    public void setBz_tishi(String bz_tishi) {
        this.bz_tishi = bz_tishi;
    }

    public String getLs_qiding_num() {
        return ls_qiding_num;
    }

    public void setLs_qiding_num(String ls_qiding_num) {
        this.ls_qiding_num = ls_qiding_num;
    }

    public String getGuige_cs() {
        return guige_cs;
    }

    public void setGuige_cs(String guige_cs) {
        this.guige_cs = guige_cs;
    }

    /** The price now charged: now_price where a list sent it, else the wholesale price (pf_price). */
    public String getNow_price() {
        // Example: now_price "" with pf_price "12.5" returns "12.5", while now_price "10" returns
        // "10" whatever pf_price holds. Calling setNow_price("") brings back the fallback.
        return now_price.isEmpty() ? pf_price : now_price;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public String getYl() {
        return yl;
    }

    public void setYl(String yl) {
        this.yl = yl;
    }

    public String getKc() {
        return kc;
    }

    public void setKc(String kc) {
        this.kc = kc;
    }

    public String getXl() {
        return xl;
    }

    public void setXl(String xl) {
        this.xl = xl;
    }

    public String getCje() {
        return cje;
    }

    public void setCje(String cje) {
        this.cje = cje;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPfl() {
        return pfl;
    }

    public void setPfl(String pfl) {
        this.pfl = pfl;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public void setHb_old(String hb_old) {
        this.hb_old = hb_old;
    }

    public void setJf_old(String jf_old) {
        this.jf_old = jf_old;
    }

    public void setIs_commend(String is_commend) {
        this.is_commend = is_commend;
    }

    public void setJh_price(String jh_price) {
        this.jh_price = jh_price;
    }

    public void setIsTg(String isTg) {
        this.isTg = isTg;
    }

    public void setPeisong_tel(String peisong_tel) {
        this.peisong_tel = peisong_tel;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setAll_price(String all_price) {
        this.all_price = all_price;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getPay_hb() {
        return pay_hb;
    }

    public String getPay_jf() {
        return pay_jf;
    }

    public String getIsComment() {
        return isComment;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getSales_sum() {
        return sales_sum;
    }

    public void setSales_sum(int sales_sum) {
        this.sales_sum = sales_sum;
    }

    public int getS_lsum() {
        return s_lsum;
    }

    public void setS_lsum(int s_lsum) {
        this.s_lsum = s_lsum;
    }

    public int getS_lsum_buy() {
        return s_lsum_buy;
    }

    public void setS_lsum_buy(int s_lsum_buy) {
        this.s_lsum_buy = s_lsum_buy;
    }

    public int getInventory_sum() {
        return inventory_sum;
    }

    public void setInventory_sum(int inventory_sum) {
        this.inventory_sum = inventory_sum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getTgStatus() {
        return tgStatus;
    }

    public void setTgStatus(int tgStatus) {
        this.tgStatus = tgStatus;
    }

    public int getBuy_sum() {
        return buy_sum;
    }

    public void setBuy_sum(int buy_sum) {
        this.buy_sum = buy_sum;
    }

    public int getFx_type() {
        return fx_type;
    }

    public void setFx_type(int fx_type) {
        this.fx_type = fx_type;
    }

    public void setComment_sum(int comment_sum) {
        this.comment_sum = comment_sum;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public int getRefund_sum() {
        return refund_sum;
    }

    public int getType() {
        return type;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    public boolean isActivity() {
        return activity;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }

    public List<String> getImgs() {
        return imgs;
    }

    /**
     * No setter exists, so entries are added to this live list directly.
     */
    public List<Comment> getComments() {
        return comments;
    }

    public List<String> getComment_contents() {
        return comment_contents;
    }

    public void setComment_contents(List<String> comment_contents) {
        this.comment_contents = comment_contents;
    }

    public List<Paragram> getParas() {
        return paras;
    }

    public List<BuyPara> getBuyParas() {
        return buyParas;
    }

    /**
     * A review: a tag with its count as shown, or the review being written.
     */
    public static class Comment implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * name, sum and str only have setters. score and the text fields after good_id have both
         * getters and setters, while img only has a getter, so no public method here changes it
         * from "".
         */
        String name = "";
        String sum = "";
        String str = "";
        String score = "";
        String good_id = "";
        String shsd = "";
        String spzl = "";
        String zjb = "";
        String ncontent = "";
        String img = "";

        public void setName(String name) {
            this.name = name;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getGood_id() {
            return good_id;
        }

        public void setGood_id(String good_id) {
            this.good_id = good_id;
        }

        public String getShsd() {
            return shsd;
        }

        public void setShsd(String shsd) {
            this.shsd = shsd;
        }

        public String getSpzl() {
            return spzl;
        }

        public void setSpzl(String spzl) {
            this.spzl = spzl;
        }

        public String getZjb() {
            return zjb;
        }

        public void setZjb(String zjb) {
            this.zjb = zjb;
        }

        public String getNcontent() {
            return ncontent;
        }

        public void setNcontent(String ncontent) {
            this.ncontent = ncontent;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * One buy parameter of a good, with its chosen value.
     */
    public static class Paragram implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * name only has a setter. id and value can be read back, and value stays "" until a value
         * is set.
         */
        String id = "";
        String name = "";
        String value = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

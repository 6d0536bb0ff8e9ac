/*
 * Describes one goods record as a bag of fields: text for prices, counts, stock and images, an int
 * agent_state, a float price, and nested objects under gid, gcid, gtid and product. Through gid it
 * reaches the spec tree GoodsGid, GoodsSpecinfo, GoodsSpeclist. Every accessor reads or writes its
 * field directly, with no parsing, checking or copying. Some fields are declared further down,
 * beside their accessors.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class GoodsData {
    private String bn;
    /**
     * market_price and cost_price are Strings while price is a float, so comparing them needs a
     * parse first; "12.50" parses to 12.5f before it can be set against price.
     */
    private String market_price;
    private String comments_count;
    private String sales_num;
    private String commission_rate;
    private String title;
    private String slide_img;
    private String proxy_rate;
    private String cost_price;
    private String intro;
    /**
     * Primitive, so an unset agent_state reads as 0 rather than null, and it can't be told apart
     * from an explicit 0.
     */
    private int agent_state;

    private String gopenid;
    private String min_buy_num;

    private String special_type;


    private String umopenid;
    private String gcopenid;
    private String gtopenid;
    private String proxy_umopenid;
    private String proxy_type;
    /**
     * Entry to the spec tree: gid.getSpec_info() gives the GoodsSpecinfo list, each entry of which
     * holds a spec_list of GoodsSpeclist values; any level may be null.
     */
    private GoodsGid gid;
    private GoodsGcid gcid;
    /**
     * gtid is a list while gcid is a single object; both are stored and returned by reference.
     */
    private ArrayList<GoodsGtid> gtid;
    private String add_time;
    private String shareurl;

    /**
     * Returned and stored by reference like the other lists, so a caller that edits the list from
     * getProduct changes this record.
     */
    private ArrayList<GoodsProduct> product;
    private String marketable;
    private String uptime;

    /**
     * stock and warning_stock are both text, so comparing them means parsing each: as strings "9"
     * sorts after "10".
     */
    private String stock;
    private String integral;
    private String integral_type;
    private String warning_stock;
    private String img_thumb;
    /**
     * Defaults to 0.0f when unset. A float can't hold most decimal amounts exactly; 0.1f is stored
     * as a value slightly above 0.1.
     */
    private float price;

    public String getUmopenid() {
        return umopenid;
    }

    public void setUmopenid(String umopenid) {
        this.umopenid = umopenid;
    }

    public String getGcopenid() {
        return gcopenid;
    }

    public void setGcopenid(String gcopenid) {
        this.gcopenid = gcopenid;
    }

    public String getGtopenid() {
        return gtopenid;
    }

    public void setGtopenid(String gtopenid) {
        this.gtopenid = gtopenid;
    }

    public String getProxy_umopenid() {
        return proxy_umopenid;
    }

    public void setProxy_umopenid(String proxy_umopenid) {
        this.proxy_umopenid = proxy_umopenid;
    }

    public String getProxy_type() {
        return proxy_type;
    }

    public void setProxy_type(String proxy_type) {
        this.proxy_type = proxy_type;
    }

    public GoodsGid getGid() {
        return gid;
    }

    public void setGid(GoodsGid gid) {
        this.gid = gid;
    }

    public GoodsGcid getGcid() {
        return gcid;
    }

    public void setGcid(GoodsGcid gcid) {
        this.gcid = gcid;
    }

    public ArrayList<GoodsGtid> getGtid() {
        return gtid;
    }

    public void setGtid(ArrayList<GoodsGtid> gtid) {
        this.gtid = gtid;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getGopenid() {
        return gopenid;
    }

    public void setGopenid(String gopenid) {
        this.gopenid = gopenid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getMarketable() {
        return marketable;
    }

    public void setMarketable(String marketable) {
        this.marketable = marketable;
    }


    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getProxy_rate() {
        return proxy_rate;
    }

    public void setProxy_rate(String proxy_rate) {
        this.proxy_rate = proxy_rate;
    }

    public String getCommission_rate() {
        return commission_rate;
    }

    public void setCommission_rate(String commission_rate) {
        this.commission_rate = commission_rate;
    }

    /**
     * postage is declared here among the accessors; where a field sits in the class has no effect
     * on behaviour.
     */
    private String postage;

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getSales_num() {
        return sales_num;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getWarning_stock() {
        return warning_stock;
    }

    public void setWarning_stock(String warning_stock) {
        this.warning_stock = warning_stock;
    }

    /**
     * img, img_thumb and slide_img are separate strings; setting one never fills the others.
     */
    private String img;
    private String spec_type;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg_thumb() {
        return img_thumb;
    }

    public void setImg_thumb(String img_thumb) {
        this.img_thumb = img_thumb;
    }

    public String getSlide_img() {
        return slide_img;
    }

    public void setSlide_img(String slide_img) {
        this.slide_img = slide_img;
    }

    public String getSpec_type() {
        return spec_type;
    }

    public void setSpec_type(String spec_type) {
        this.spec_type = spec_type;
    }

    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }

    public String getBn() {
        return bn;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * update_time is independent of uptime and add_time; nothing here keeps them in step.
     */
    private String update_time;

    public ArrayList<GoodsProduct> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<GoodsProduct> product) {
        this.product = product;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIntegral_type() {
        return integral_type;
    }

    public void setIntegral_type(String integral_type) {
        this.integral_type = integral_type;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public int getAgent_state() {
        return agent_state;
    }

    public void setAgent_state(int agent_state) {
        this.agent_state = agent_state;
    }

    /**
     * min_buy_num is text; a caller enforcing a minimum quantity must parse it, and
     * Integer.parseInt throws on a null value.
     */
    public String getMin_buy_num() {
        return min_buy_num;
    }

    public void setMin_buy_num(String min_buy_num) {
        this.min_buy_num = min_buy_num;
    }

    public String getSpecial_type() {
        return special_type;
    }

    public void setSpecial_type(String special_type) {
        this.special_type = special_type;
    }
}

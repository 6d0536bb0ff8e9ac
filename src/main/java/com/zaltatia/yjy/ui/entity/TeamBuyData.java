/*
 * Holds one goods record with team-buy values: identifiers, images, title and intro, stock and
 * purchase limits for normal and team buying, the normal and team prices, the team size and time
 * window, a share link, and lists of Team and GoodsProduct entries. All values pass through their
 * setters unchanged; nothing here checks limits against stock or derives one price from another.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class TeamBuyData {

    private String umid;

    /**
     * gid is a nested GoodsGid object rather than a string, and it stays null until setGid is
     * called.
     */
    private GoodsGid gid;
    private String img;
    private String img_thumb;
    private String slide_img;
    private String gopenid;
    private String title;
    private String intro;
    private String sale_num;
    private String stock;
    /**
     * The four buy limits and both stock counts are strings, so checking a quantity n against
     * them, as in min_buy_num <= n <= max_buy_num, needs each one parsed first; the team and
     * normal limits are separate fields, and neither falls back to the other.
     */
    private String max_buy_num;
    private String min_buy_num;
    private String team_max_buy_num;
    private String team_min_buy_num;
    private String team_stock;
    private String market_price;
    /**
     * price and team_price are primitive floats that default to 0.0f, while market_price is a
     * string. A float keeps about seven significant digits, so 19.9f widened to double reads
     * 19.899999618530273 and should be rounded when shown.
     */
    private float price;
    private float team_price;
    /**
     * team_num, the start and end times and is_team are strings whose format is not checked here,
     * so code reading them must parse and validate them itself.
     */
    private String team_num;
    private String team_starttime;
    private String team_endtime;
    private String comments_count;
    private String is_team;
    private String umopenid;
    private String shareurl;
    /**
     * Both lists start null and their getters return the stored lists, so callers must null-check
     * them, and any edit changes this record.
     */
    private ArrayList<Team> team;
    private ArrayList<GoodsProduct> product;
    /**
     * gpoprnid is its own field, separate from gopenid, with its own accessors; setting one leaves
     * the other unchanged.
     */
    private String gpoprnid;

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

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

    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public String getIs_team() {
        return is_team;
    }

    public void setIs_team(String is_team) {
        this.is_team = is_team;
    }

    public String getTeam_num() {
        return team_num;
    }

    public void setTeam_num(String team_num) {
        this.team_num = team_num;
    }

    /**
     * Returns 0.0f, not null, when no team price was set, so a zero here cannot tell an unset
     * price from a free one.
     */
    public float getTeam_price() {
        return team_price;
    }

    public void setTeam_price(float team_price) {
        this.team_price = team_price;
    }

    public String getTeam_starttime() {
        return team_starttime;
    }

    public void setTeam_starttime(String team_starttime) {
        this.team_starttime = team_starttime;
    }

    public String getTeam_endtime() {
        return team_endtime;
    }

    public void setTeam_endtime(String team_endtime) {
        this.team_endtime = team_endtime;
    }

    public String getGpoprnid() {
        return gpoprnid;
    }

    public void setGpoprnid(String gpoprnid) {
        this.gpoprnid = gpoprnid;
    }

    public String getUmopenid() {
        return umopenid;
    }

    public void setUmopenid(String umopenid) {
        this.umopenid = umopenid;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public ArrayList<Team> getTeam() {
        return team;
    }

    public void setTeam(ArrayList<Team> team) {
        this.team = team;
    }

    public GoodsGid getGid() {
        return gid;
    }

    public void setGid(GoodsGid gid) {
        this.gid = gid;
    }

    public ArrayList<GoodsProduct> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<GoodsProduct> product) {
        this.product = product;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getTeam_stock() {
        return team_stock;
    }

    public void setTeam_stock(String team_stock) {
        this.team_stock = team_stock;
    }

    public String getMax_buy_num() {
        return max_buy_num;
    }

    public void setMax_buy_num(String max_buy_num) {
        this.max_buy_num = max_buy_num;
    }

    public String getMin_buy_num() {
        return min_buy_num;
    }

    public void setMin_buy_num(String min_buy_num) {
        this.min_buy_num = min_buy_num;
    }

    public String getTeam_min_buy_num() {
        return team_min_buy_num;
    }

    public void setTeam_min_buy_num(String team_min_buy_num) {
        this.team_min_buy_num = team_min_buy_num;
    }

    public String getTeam_max_buy_num() {
        return team_max_buy_num;
    }

    public void setTeam_max_buy_num(String team_max_buy_num) {
        this.team_max_buy_num = team_max_buy_num;
    }
}

/*
 * Serializable banner entry holding an image url and a resource id; a resource id of 0 makes the
 * adapter fall back to the url.
 */
package unnamed;

import java.io.Serializable;

public class BannerItem implements BannerData, Serializable {

    private String imageUrl;
    private int imgResid;

    public void setImgResid(int imgResid) {
        this.imgResid = imgResid;
    }

    @Override
    public String getBannerImgUrlStr() {
        return imageUrl;
    }

    @Override
    public int getImgResid() {
        return imgResid;
    }
}

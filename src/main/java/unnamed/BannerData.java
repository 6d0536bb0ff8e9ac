/*
 * Supplies a banner's image either as a url or as a drawable resource id.
 */
package unnamed;

public interface BannerData {
    String getBannerImgUrlStr();

    int getImgResid();
}

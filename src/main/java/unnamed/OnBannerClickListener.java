/*
 * Receives the index and item of a clicked banner page.
 */
package unnamed;

public interface OnBannerClickListener {
    public void onBannerClick(int position, BannerData data);
}

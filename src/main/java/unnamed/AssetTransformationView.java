/*
 * The screen that receives the loaded balance totals as one bean.
 */
package unnamed;

import com.zaltatia.yjy.ui.entity.AssetTransformationBean;

public interface AssetTransformationView extends BaseView {

    void showAssetTransformation(AssetTransformationBean bean);
}

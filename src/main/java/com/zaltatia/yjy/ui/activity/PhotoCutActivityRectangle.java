package com.zaltatia.yjy.ui.activity;

/**
 * 矩形裁剪：PhotoCutActivity 的取景框改为调用方先用 setCropType 选定的宽高比。4 为店招背景，宽是高的
 * 三倍；6 为店铺图片，5:3，与 PhotoAdapter 显示的一样；其他值仍为正方形
 */
public class PhotoCutActivityRectangle extends PhotoCutActivity {

    /**
     * Static, so it holds from the caller's setCropType until the screen is created.
     */
    private static int cropType;

    public static void setCropType(int type) {
        cropType = type;
    }

    @Override
    protected int[] getFrameRatio() {
        if (cropType == 4) {
            return new int[]{3, 1};
        } else if (cropType == 6) {
            return new int[]{5, 3};
        }
        return super.getFrameRatio();
    }
}

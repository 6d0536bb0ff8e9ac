package com.lorretra.sdk.type;

/**
 * description:相机操作类型
 */
public enum CameraType {
    /** 展开相机界面*/
    OPEN_CAMERA_VIEW,

    /** 关闭相机界面*/
    CLOSE_CAMERA_VIEW,

    /** 拍照完成*/
    TAKE_PICTURES_DONE
}

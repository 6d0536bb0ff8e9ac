package com.zaltatia.yjy.ui.entity;

/**
 * The envelope every response shares: result carries the code (10000 on success) and the
 * message.
 */
public class BaseInfo {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }
}

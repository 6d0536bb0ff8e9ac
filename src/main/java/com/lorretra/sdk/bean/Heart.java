/*
 * Heart-rate record carrying one measurement's date, test type and rate, plus its length and
 * sequence number within a data group. The constructor sets every field, and each field can be
 * replaced through its setter.
 */
package com.lorretra.sdk.bean;

/**
 * @description : 心率数据类
 */

public class Heart {
    /**
     * Four of the five parameters are int, so passing them in the wrong order still compiles. The
     * expected order is length, sequence number, date, type, rate.
     */
    public Heart(int hrLength, int htNum, String hrDate, int hrType, int hrRate) {
        this.hrLength = hrLength;
        this.htNum = htNum;
        this.hrDate = hrDate;
        this.hrType = hrType;
        this.hrRate = hrRate;
    }

    private int hrLength;//心率数据组长度
    private int htNum;//心率数据组序列号
    private String hrDate;//心率数据日期
    private int hrType;//测试类型
    private int hrRate;//测试结果心率

    public int getHrLength() {
        return hrLength;
    }

    public int getHtNum() {
        return htNum;
    }

    public String getHrDate() {
        return hrDate;
    }

    public int getHrType() {
        return hrType;
    }

    public int getHrRate() {
        return hrRate;
    }

    public void setHrLength(int hrLength) {
        this.hrLength = hrLength;
    }

    public void setHtNum(int htNum) {
        this.htNum = htNum;
    }

    public void setHrDate(String hrDate) {
        this.hrDate = hrDate;
    }

    public void setHrType(int hrType) {
        this.hrType = hrType;
    }

    public void setHrRate(int hrRate) {
        this.hrRate = hrRate;
    }
}

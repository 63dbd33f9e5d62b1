/*
 * A serializable bean whose public fields hold one user's access state: roles, free-use counters
 * and limits, point balance, status and trial flags. Other code fills it in directly, because
 * there are no setters or checks.
 */
package com.melsanor.zenvorio.bean;

import java.io.Serializable;

public class ZenvoRioInfo implements Serializable {
    public static final int HOMEWORK_TYPE = 1;
    public boolean isCreator;
    //当前activity不卖断
    public boolean notBuyout;
    public boolean isAdmin;
    public boolean isFree;
    public int freeTimes;
    /**
     * freeTimes and freeTimeMax are independent ints, and nothing here keeps freeTimes within the
     * maximum.
     */
    public int freeTimeMax;
    //最后一次限免,即将转成收费
    public boolean isLastFree;
    //当前积分
    public int balance;
    //是否真的可免费使用
    public boolean canUse;
    public int status;
    //是否可以申请试用
    public boolean canRequestFreeTrail;
    //是否使用试用中
    public boolean isUsingTrail;

    @Override
    public String toString() {
        return "ZenvoRioInfo{" +
                "isCreator=" + isCreator +
                ", notBuyout=" + notBuyout +
                ", isAdmin=" + isAdmin +
                ", isFree=" + isFree +
                ", freeTimes=" + freeTimes +
                ", freeTimeMax=" + freeTimeMax +
                ", isLastFree=" + isLastFree +
                ", balance=" + balance +
                ", status=" + status +
                '}';
    }
}

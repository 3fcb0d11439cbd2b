/*
 * Carries one consumption record as twelve string fields and lets it travel between Android
 * components as a Parcelable. writeToParcel writes the fields in one fixed sequence, and
 * CREATOR.createFromParcel reads them back in that same sequence into a fresh instance. That
 * sequence differs from the declaration order: groupExpend is handled before constrname. Amounts,
 * balances and dates are all kept as plain strings, so nothing is parsed or checked here; whatever
 * the caller stores is what gets parcelled.
 */
package com.brivolor.healthcollege.bean;

import android.os.Parcel;
import android.os.Parcelable;

//一卡通消费信息实体
public class ConsumeBean implements Parcelable {
    private String id; // 主键
    private String consumeContent; // 消费内容
    private String recordDate; // 记录日期
    private String consumeAmount; // 消费金额
    private String consumeType; // 消费类型
    private String month;
    private String constrname;// 工程
    private String groupExpend;
    private String balance_money;// 余额
    private String buinessName;// 商户
    private String transcationWindow;// 窗口
    private String disposetime;// 消费时间

    public String getDisposetime() {
        return disposetime;
    }

    public void setDisposetime(String disposetime) {
        this.disposetime = disposetime;
    }

    public String getBuinessName() {
        return buinessName;
    }

    public void setBuinessName(String buinessName) {
        this.buinessName = buinessName;
    }

    public String getTranscationWindow() {
        return transcationWindow;
    }

    public void setTranscationWindow(String transcationWindow) {
        this.transcationWindow = transcationWindow;
    }

    public String getBalance_money() {
        return balance_money;
    }

    public void setBalance_money(String balance_money) {
        this.balance_money = balance_money;
    }

    public String getConstrname() {
        return constrname;
    }

    public void setConstrname(String constrname) {
        this.constrname = constrname;
    }

    public String getGroupExpend() {
        return groupExpend;
    }

    public void setGroupExpend(String groupExpend) {
        this.groupExpend = groupExpend;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getConsumeContent() {
        return consumeContent;
    }

    public void setConsumeContent(String consumeContent) {
        this.consumeContent = consumeContent;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getConsumeAmount() {
        return consumeAmount;
    }

    public void setConsumeAmount(String consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
    }

    /**
     * Returns 0 because only strings are written, so there are no file descriptors to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is ignored. A null field passes through writeString and comes back as
     * null from readString, so unset fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.consumeContent);
        parcel.writeString(this.recordDate);
        parcel.writeString(this.consumeAmount);
        parcel.writeString(this.consumeType);
        parcel.writeString(this.month);
        parcel.writeString(this.groupExpend);
        parcel.writeString(this.constrname);
        parcel.writeString(this.balance_money);
        parcel.writeString(this.buinessName);
        parcel.writeString(this.transcationWindow);
        parcel.writeString(this.disposetime);
    }

    /**
     * Android looks up this public static field by the exact name CREATOR to rebuild single
     * instances, and uses newArray for typed arrays.
     */
    public static final Creator<ConsumeBean> CREATOR = new Creator<ConsumeBean>() {
        @Override
        public ConsumeBean[] newArray(int size) {
            return new ConsumeBean[size];
        }

        @Override
        public ConsumeBean createFromParcel(Parcel source) {
            // Builds through the implicit no-arg constructor and assigns the private fields
            // directly, which the nested anonymous class is allowed to do.
            ConsumeBean consume = new ConsumeBean();
            consume.id = source.readString();
            consume.consumeContent = source.readString();
            consume.recordDate = source.readString();
            consume.consumeAmount = source.readString();
            consume.consumeType = source.readString();
            consume.month = source.readString();
            // groupExpend is read before constrname to mirror the write order; swapping only one
            // side would silently put each value into the other's field.
            consume.groupExpend = source.readString();
            consume.constrname = source.readString();
            consume.balance_money = source.readString();
            consume.buinessName = source.readString();
            consume.transcationWindow = source.readString();
            consume.disposetime = source.readString();
            return consume;
        }
    };
}

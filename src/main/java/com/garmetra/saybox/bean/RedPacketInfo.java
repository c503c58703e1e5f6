/*
 * Holds a red-packet detail reply: an int status code, a message and a DataBean. The DataBean
 * carries the packet's order number, sender, total fee, start, end and expiry times, blessing
 * text, status, the list of receipts and several counters that start at 0. Each receipt is a
 * ReceiveRedEnvelopesListBean, the only type here that implements Parcelable, so receipts can be
 * put into an Android Parcel, for example inside a Bundle or an Intent extra. Writing goes through
 * writeToParcel, and reading goes through CREATOR, which calls the Parcel constructor. Both sides
 * must handle the same fields in the same order.
 */
package com.garmetra.saybox.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RedPacketInfo {

    /**
     * Primitive int, so an unset code reads as 0 rather than null.
     */
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        private String outTradeNo;
        private int sendUserId;
        private String sendNickname;
        private String sendAvatar;
        /**
         * A float with no unit or scale applied in this class; formatting and rounding for display
         * happen outside it.
         */
        private float totalFee;
        /**
         * timeStart, timeEnd and timeExpire are plain longs that read 0 until set. Nothing here
         * compares them or decides whether the packet has expired.
         */
        private long timeStart;
        private long timeEnd;
        private long timeExpire;
        private String blessingWords;
        /**
         * An int status with no values defined in this class. It is stored separately from
         * isCanReceive and does not depend on it.
         */
        private int status;
        /**
         * Null until set, so check it before iterating. Its size is not tied to sendReCount or
         * stock, which are stored separately.
         */
        private List<ReceiveRedEnvelopesListBean> receiveRedEnvelopesList;

        private float amount = 0.0f;//领取红包的金额
        private int sendReCount = 0;//（领取人数）已领取的数量
        private int stock = 0;//总个数
        private int redEnvelopesType = 0;
        private float myAmount = 0.0f;//	我的钱包余额
        private int isCanReceive = 0; //是否可以领取，1能 0 不能

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public int getSendUserId() {
            return sendUserId;
        }

        public void setSendUserId(int sendUserId) {
            this.sendUserId = sendUserId;
        }

        public String getSendNickname() {
            return sendNickname;
        }

        public void setSendNickname(String sendNickname) {
            this.sendNickname = sendNickname;
        }

        public String getSendAvatar() {
            return sendAvatar;
        }

        public void setSendAvatar(String sendAvatar) {
            this.sendAvatar = sendAvatar;
        }

        public float getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(float totalFee) {
            this.totalFee = totalFee;
        }

        public long getTimeStart() {
            return timeStart;
        }

        public void setTimeStart(long timeStart) {
            this.timeStart = timeStart;
        }

        public long getTimeEnd() {
            return timeEnd;
        }

        public void setTimeEnd(long timeEnd) {
            this.timeEnd = timeEnd;
        }

        public long getTimeExpire() {
            return timeExpire;
        }

        public void setTimeExpire(long timeExpire) {
            this.timeExpire = timeExpire;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getBlessingWords() {
            return blessingWords;
        }

        public void setBlessingWords(String blessingWords) {
            this.blessingWords = blessingWords;
        }

        public List<ReceiveRedEnvelopesListBean> getReceiveRedEnvelopesList() {
            return receiveRedEnvelopesList;
        }

        public void setReceiveRedEnvelopesList(List<ReceiveRedEnvelopesListBean> receiveRedEnvelopesList) {
            this.receiveRedEnvelopesList = receiveRedEnvelopesList;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public int getSendReCount() {
            return sendReCount;
        }

        public void setSendReCount(int sendReCount) {
            this.sendReCount = sendReCount;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getRedEnvelopesType() {
            return redEnvelopesType;
        }

        public void setRedEnvelopesType(int redEnvelopesType) {
            this.redEnvelopesType = redEnvelopesType;
        }

        public float getMyAmount() {
            return myAmount;
        }

        public void setMyAmount(float myAmount) {
            this.myAmount = myAmount;
        }

        public int getIsCanReceive() {
            return isCanReceive;
        }

        /**
         * Accepts any int; nothing here limits it to the two values noted on the field.
         */
        public void setIsCanReceive(int isCanReceive) {
            this.isCanReceive = isCanReceive;
        }

        /**
         * One receipt record. Its fields overlap DataBean's (outTradeNo, sender, amount, type) but
         * are stored separately. The only way to build one in this class is from a Parcel, because
         * the sole constructor is protected and takes a Parcel.
         */
        public static class ReceiveRedEnvelopesListBean implements Parcelable {

            /**
             * Declared first but written and read eighth, because Parcel order follows
             * writeToParcel, not the order in which fields are declared.
             */
            private int redEnvelopesType;
            private String outTradeNo;
            private int sendUserId;
            private String sendNickname;
            private String sendAvatar;
            private float amount;
            private int isBestLuck; //是否是手气最佳，0否1是
            private long receiveAt;
            private int isshowtip = 0;//自己显示已经领取还是已欠对方

            /**
             * Reads nine values in exactly the order writeToParcel wrote them: outTradeNo,
             * sendUserId, sendNickname, sendAvatar, amount, receiveAt, isBestLuck,
             * redEnvelopesType, isshowtip. A Parcel stores no field names, so swapping two reads,
             * for example reading isBestLuck before receiveAt, makes the reads land on the wrong
             * bytes and every later field comes out wrong. A new field must be added to both
             * methods at the same position.
             */
            protected ReceiveRedEnvelopesListBean(Parcel in) {
                outTradeNo = in.readString();
                sendUserId = in.readInt();
                sendNickname = in.readString();
                sendAvatar = in.readString();
                amount = in.readFloat();
                receiveAt = in.readLong();
                isBestLuck = in.readInt();
                redEnvelopesType = in.readInt();
                isshowtip = in.readInt();
            }


            public String getOutTradeNo() {
                return outTradeNo;
            }

            public void setOutTradeNo(String outTradeNo) {
                this.outTradeNo = outTradeNo;
            }

            public int getSendUserId() {
                return sendUserId;
            }

            public void setSendUserId(int sendUserId) {
                this.sendUserId = sendUserId;
            }

            public String getSendNickname() {
                return sendNickname;
            }

            public void setSendNickname(String sendNickname) {
                this.sendNickname = sendNickname;
            }

            public String getSendAvatar() {
                return sendAvatar;
            }

            public void setSendAvatar(String sendAvatar) {
                this.sendAvatar = sendAvatar;
            }

            public float getAmount() {
                return amount;
            }

            public void setAmount(float amount) {
                this.amount = amount;
            }

            public long getReceiveAt() {
                return receiveAt;
            }

            public void setReceiveAt(long receiveAt) {
                this.receiveAt = receiveAt;
            }

            public int getIsBestLuck() {
                return isBestLuck;
            }

            public void setIsBestLuck(int isBestLuck) {
                this.isBestLuck = isBestLuck;
            }

            public int getRedEnvelopesType() {
                return redEnvelopesType;
            }

            public void setRedEnvelopesType(int redEnvelopesType) {
                this.redEnvelopesType = redEnvelopesType;
            }

            public int getIsshowtip() {
                return isshowtip;
            }

            public void setIsshowtip(int isshowtip) {
                this.isshowtip = isshowtip;
            }

            /**
             * flags is ignored, and all nine fields are written on every call. The strings may be
             * null, because writeString records null and readString returns it.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(outTradeNo);
                dest.writeInt(sendUserId);
                dest.writeString(sendNickname);
                dest.writeString(sendAvatar);
                dest.writeFloat(amount);
                dest.writeLong(receiveAt);
                dest.writeInt(isBestLuck);
                dest.writeInt(redEnvelopesType);
                dest.writeInt(isshowtip);
            }

            /**
             * Returns 0 because no field holds a file descriptor that would need special handling.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android finds this field by its exact name, CREATOR, which must be public static
             * final, when it reads the class from a Parcel. Renaming or removing it makes
             * unparceling fail.
             */
            public static final Creator<ReceiveRedEnvelopesListBean> CREATOR = new Creator<ReceiveRedEnvelopesListBean>() {
                @Override
                public ReceiveRedEnvelopesListBean createFromParcel(Parcel in) {
                    return new ReceiveRedEnvelopesListBean(in);
                }

                @Override
                public ReceiveRedEnvelopesListBean[] newArray(int size) {
                    return new ReceiveRedEnvelopesListBean[size];
                }
            };
        }
    }
}

/*
 * Detail of a single red packet under data: amounts as floats, sender details, counts, status
 * codes, three long timestamps and the list of who received it. Only redType has a setter, so code
 * can overwrite that one loaded value; every other field keeps what was loaded. The nested record
 * type turns each receive entry into a Parcel and back, with CREATOR as the factory Android calls.
 */
package com.garmetra.saybox.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Red packet detail as the Sx pay channel answers it. Apart from the RedPacketInfo shape it carries
 * redType and the remark as washing; its receive records are a Parcelable type of their own.
 */
public class RedPacketInfoBySx {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Float amounts keep about seven significant digits; for example 123456.78f is stored as
         * 123456.78125, so format to two places before showing.
         */
        private float amount;
        private float myAmount;
        private List<ReceiveRedEnvelopesListBean> receiveRedEnvelopesList;
        private int redType;
        private String sendAvatar;
        private String sendNickname;
        private int sendReCount;
        private int sendUserId;
        private int status;
        private int stock;
        /**
         * Longs default to 0 when absent, so a 0 here means the time was missing rather than a
         * real moment.
         */
        private long timeEnd;
        private long timeExpire;
        private long timeStart;
        private float totalFee;
        private String washing;

        public float getAmount() {
            return amount;
        }

        public float getMyAmount() {
            return myAmount;
        }

        /**
         * Returns the stored list itself, null when the field was absent, so check before
         * iterating.
         */
        public List<ReceiveRedEnvelopesListBean> getReceiveRedEnvelopesList() {
            return receiveRedEnvelopesList;
        }

        public int getRedType() {
            return redType;
        }

        /**
         * The only setter in DataBean, so redType is the one value code may change after loading.
         */
        public void setRedType(int redType) {
            this.redType = redType;
        }

        public String getSendAvatar() {
            return sendAvatar;
        }

        public String getSendNickname() {
            return sendNickname;
        }

        public int getSendReCount() {
            return sendReCount;
        }

        public int getSendUserId() {
            return sendUserId;
        }

        public int getStatus() {
            return status;
        }

        public int getStock() {
            return stock;
        }

        public long getTimeEnd() {
            return timeEnd;
        }

        public long getTimeExpire() {
            return timeExpire;
        }

        public long getTimeStart() {
            return timeStart;
        }

        public float getTotalFee() {
            return totalFee;
        }

        public String getWashing() {
            return washing;
        }

        /**
         * One receive record. Parcelable so the list can travel in an Intent to the detail
         * screens; fields are written and read in declaration order.
         */
        public static class ReceiveRedEnvelopesListBean implements Parcelable {

            private String receiveAvatar;
            private String receiveNickname;
            private float amount;
            private long receiveAt;
            private int isBestLuck;

            /**
             * Reads two strings, a float, a long and an int; changing either this side or
             * writeToParcel alone shifts every later read, for example reading the long before the
             * float would put wrong bytes into receiveAt.
             */
            protected ReceiveRedEnvelopesListBean(Parcel in) {
                receiveAvatar = in.readString();
                receiveNickname = in.readString();
                amount = in.readFloat();
                receiveAt = in.readLong();
                isBestLuck = in.readInt();
            }

            public String getReceiveAvatar() {
                return receiveAvatar;
            }

            public String getReceiveNickname() {
                return receiveNickname;
            }

            public float getAmount() {
                return amount;
            }

            public long getReceiveAt() {
                return receiveAt;
            }

            public int getIsBestLuck() {
                return isBestLuck;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeString accepts null and readString gives null back, so an absent avatar or
                // nickname survives the round trip.
                dest.writeString(receiveAvatar);
                dest.writeString(receiveNickname);
                // The float and long widths must match readFloat and readLong in the constructor,
                // or all following values are misread.
                dest.writeFloat(amount);
                dest.writeLong(receiveAt);
                dest.writeInt(isBestLuck);
            }

            @Override
            public int describeContents() {
                // 0 declares no file descriptors in the parcel, which holds because only strings
                // and numbers are written.
                return 0;
            }

            /**
             * Android looks up this public static field by name when unparcelling; without it
             * reading these records from a Parcel throws.
             */
            public static final Creator<ReceiveRedEnvelopesListBean> CREATOR = new Creator<ReceiveRedEnvelopesListBean>() {
                @Override
                public ReceiveRedEnvelopesListBean createFromParcel(Parcel in) {
                    return new ReceiveRedEnvelopesListBean(in);
                }

                @Override
                public ReceiveRedEnvelopesListBean[] newArray(int size) {
                    // Returns an array of the requested size with null slots, used when a Parcel
                    // holds an array of these records.
                    return new ReceiveRedEnvelopesListBean[size];
                }
            };
        }
    }
}

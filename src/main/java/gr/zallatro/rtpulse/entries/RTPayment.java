/*
 * Carries one finished payment's user, packet and order ids, its type and its result text to
 * another screen through a parcel. Values come in through setters, and only the type and the
 * result have getters.
 */
package gr.zallatro.rtpulse.entries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A finished payment handed to the success screen. The type is "bank" or "paypal", and the result
 * is the raw text the payment returned.
 */
public class RTPayment implements Parcelable {

    private int userId;
    private int packetId;
    private String paymentType;
    private int orderId;
    private String result;

    /**
     * Leaves the ids at 0 and the strings null until the setters run.
     */
    public RTPayment() {
    }

    /**
     * The read order must match writeToParcel.
     */
    protected RTPayment(Parcel in) {
        // Ints and strings alternate, so reading one kind where the other was written misreads
        // that field and every field after it.
        userId = in.readInt();
        packetId = in.readInt();
        paymentType = in.readString();
        orderId = in.readInt();
        result = in.readString();
    }

    public static final Creator<RTPayment> CREATOR = new Creator<RTPayment>() {
        @Override
        public RTPayment createFromParcel(Parcel in) {
            return new RTPayment(in);
        }

        @Override
        public RTPayment[] newArray(int size) {
            return new RTPayment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeInt(packetId);
        dest.writeString(paymentType);
        dest.writeInt(orderId);
        // result may be null; writeString carries null and readString returns it.
        dest.writeString(result);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

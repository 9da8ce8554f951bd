/*
 * Holds a notification's id, title, message and sent time and carries them through a parcel. The
 * Date is written as yyyy-MM-dd HH:mm:ss text and parsed back with the same pattern, so sent keeps
 * whole seconds only: a time with 500 ms comes back with 0 ms.
 */
package gr.zallatro.rtpulse.entries;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A notification sent to users; RTUserNotification carries one inside its parcel.
 */
public class RTNotification implements Parcelable {

    private int id;
    private String title;
    private String message;
    private Date sent;

    public RTNotification() {
    }

    /**
     * Reads in writeToParcel's order. The sent time travels as a string, as in RTUserNotification;
     * one that fails to parse is printed and leaves sent null.
     */
    protected RTNotification(Parcel in) {
        id = in.readInt();
        title = in.readString();
        message = in.readString();

        // A fresh SimpleDateFormat per call avoids sharing an instance, which is not thread-safe;
        // it uses the device's default time zone, as writeToParcel does.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sentString = in.readString();
        try {
            // The null check is needed because parse throws NullPointerException, not
            // ParseException, on the null written for an unset time.
            sent = sentString==null?null:format.parse(sentString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static final Creator<RTNotification> CREATOR = new Creator<RTNotification>() {
        @Override
        public RTNotification createFromParcel(Parcel in) {
            return new RTNotification(in);
        }

        @Override
        public RTNotification[] newArray(int size) {
            return new RTNotification[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getSent() {
        return sent;
    }

    public void setSent(Date sent) {
        this.sent = sent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int, string, string, then the sent text, the sequence the constructor reads.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(message);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dest.writeString(sent==null?null:format.format(sent));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

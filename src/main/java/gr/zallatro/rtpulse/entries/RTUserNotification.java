/*
 * Links a user to one RTNotification and records when the user viewed it, and passes that link
 * between components as a Parcelable. The nested notification is written and read through its own
 * Parcelable handling, and the view time as "yyyy-MM-dd HH:mm:ss" text, with null kept as null.
 * Milliseconds are lost in that round trip. Equality and hashing use only the three id fields.
 */
package gr.zallatro.rtpulse.entries;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class RTUserNotification implements Parcelable {

    private int id;
    private int userId;
    private int notificationId;
    /**
     * Null when the notification has not been viewed; the Parcel methods keep this null as null.
     */
    private Date viewed;
    private RTNotification notification;

    public RTUserNotification() {
    }

    protected RTUserNotification(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        notificationId = in.readInt();
        // The notification comes back before the viewed text because writeToParcel writes it
        // first; the class's own loader is passed so Android can find the RTNotification class.
        notification = in.readParcelable(getClass().getClassLoader());

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String viewedString = in.readString();
        try {
            // An unparsable string leaves viewed null and only prints the exception.
            viewed = viewedString==null?null:format.parse(viewedString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static final Creator<RTUserNotification> CREATOR = new Creator<RTUserNotification>() {
        @Override
        public RTUserNotification createFromParcel(Parcel in) {
            return new RTUserNotification(in);
        }

        @Override
        public RTUserNotification[] newArray(int size) {
            return new RTUserNotification[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public Date getViewed() {
        return viewed;
    }

    public void setViewed(Date viewed) {
        this.viewed = viewed;
    }

    public RTNotification getNotification() {
        return notification;
    }

    public void setNotification(RTNotification notification) {
        this.notification = notification;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeInt(notificationId);
        // Must stay before the viewed string to match the read order in the Parcel constructor.
        dest.writeParcelable(notification, flags);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Second-level text; for example, a time of 10:15:30.250 comes back as 10:15:30.000.
        dest.writeString(viewed==null?null:format.format(viewed));
    }

    @Override
    public String toString() {
        // Leaves out the nested notification and shows viewed through Date's own toString.
        return "RTUserNotification{" +
                "id=" + id +
                ", userId=" + userId +
                ", notificationId=" + notificationId +
                ", viewed=" + viewed +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RTUserNotification)) return false;
        RTUserNotification that = (RTUserNotification) o;
        // viewed and the nested notification are ignored, so the same link before and after
        // viewing counts as equal.
        return getId() == that.getId() &&
                getUserId() == that.getUserId() &&
                getNotificationId() == that.getNotificationId();
    }

    @Override
    public int hashCode() {
        // Hashes the same three ids compared in equals.
        return Objects.hash(getId(), getUserId(), getNotificationId());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Holds one dated text note about a user, built from JSON by fromJson or moved between components
 * as a Parcelable. The date is handled as "dd/MM/yyyy" text on both paths, so any time of day is
 * dropped. fromJson always returns an object, even when reading fails partway.
 */
package gr.zallatro.rtpulse.entries;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RTUserNote implements Parcelable {
    private int id;
    private int userId;
    private Date noteDate;
    private String note;

    public RTUserNote() {
    }

    /**
     * Needs "id" and "userid"; "note_date" and "note" are optional. On any JSON or date error it
     * stops at that point and returns what it has, so a bad date such as "2024-01-05" also leaves
     * note unset.
     */
    public static RTUserNote fromJson(JSONObject jsonObject){
        RTUserNote rtUserNote = new RTUserNote();
        try {
            rtUserNote.setId(jsonObject.getInt("id"));
            rtUserNote.setUserId(jsonObject.getInt("userid"));
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            if(jsonObject.has("note_date"))
                rtUserNote.setNoteDate(format.parse(jsonObject.getString("note_date")));
            if(jsonObject.has("note"))
                rtUserNote.setNote(jsonObject.getString("note"));
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
        return rtUserNote;
    }

    protected RTUserNote(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        String noteDateString = in.readString();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        try {
            // A null string means no date was written and gives a null date; text that does not
            // fit dd/MM/yyyy leaves noteDate null after the exception is printed.
            noteDate = noteDateString==null?null:format.parse(noteDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        note = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        // Writes the date as day-precision text so the constructor can parse it back with the same
        // pattern; null stays null.
        dest.writeString(noteDate==null?null:format.format(noteDate));
        dest.writeString(note);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RTUserNote> CREATOR = new Creator<RTUserNote>() {
        @Override
        public RTUserNote createFromParcel(Parcel in) {
            return new RTUserNote(in);
        }

        @Override
        public RTUserNote[] newArray(int size) {
            return new RTUserNote[size];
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

    public Date getNoteDate() {
        return noteDate;
    }

    public void setNoteDate(Date noteDate) {
        this.noteDate = noteDate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}

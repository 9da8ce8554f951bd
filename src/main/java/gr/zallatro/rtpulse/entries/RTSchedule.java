/*
 * Holds one scheduled class session: name, date, time, trainer, seat and wait-list counts, flags,
 * color and image, plus optional trainer user, room and zoom objects. The name constructor builds
 * a blank entry with empty strings, zeros, false and null links, and the setters fill it in.
 * writeToParcel and the private Parcel constructor carry the whole entry between components and
 * must read and write fields in the same order.
 */
package gr.zallatro.rtpulse.entries;

import android.os.Parcel;
import android.os.Parcelable;

public class RTSchedule implements Parcelable {

    /**
     * This is the only way to rebuild an instance from a Parcel, since that constructor is
     * private.
     */
    public static final Creator<RTSchedule> CREATOR = new Creator<RTSchedule>() {
        @Override
        public RTSchedule createFromParcel(Parcel in) {
            return new RTSchedule(in);
        }

        @Override
        public RTSchedule[] newArray(int size) {
            return new RTSchedule[size];
        }
    };

    /**
     * A parceled copy holds whatever strings were written, including null, whereas the name
     * constructor starts them empty.
     */
    private String name;
    private String date;
    private String time;
    private String description;
    private String duration;
    private String trainer;
    /**
     * seat, seats, freeSeats, waitList and waitSeats are each set on their own; nothing here
     * derives one from another.
     */
    private boolean userReserved;
    private int day;
    private int seat;
    private int seats;
    private int freeSeats;
    private int waitList;
    private int waitSeats;
    private int id;
    private int classID;
    private int trainerId;
    private boolean active;
    private boolean weekly;
    private String color;
    private String img;
    private int reservations;
    private boolean exercises;

    /**
     * Each of these may be null. writeParcelable writes a null marker that reads back as null.
     */
    private RTUser trainerUser;
    private RTRoom room;
    private RTZoom zoom;

    private RTSchedule(Parcel in) {

        id = 0;
        // Reads in exactly the order writeToParcel writes: active first, then classID, date, day
        // and so on. Swapping a pair would shift every later value.
        active = in.readByte() != 0;
        classID = in.readInt();
        date = in.readString();
        day = in.readInt();
        description = in.readString();
        duration = in.readString();
        freeSeats = in.readInt();
        // The 0 assigned above is always replaced by this read, which follows freeSeats.
        id = in.readInt();
        name = in.readString();
        seat = in.readInt();
        seats = in.readInt();
        time = in.readString();
        trainer = in.readString();
        userReserved = in.readByte() != 0;
        trainerId = in.readInt();
        waitSeats = in.readInt();
        waitList = in.readInt();

        weekly = in.readByte() != 0;
        color = in.readString();
        img = in.readString();
        reservations = in.readInt();
        exercises = in.readByte() != 0;

        // The nested objects come last, and each uses its own type's class loader to be recreated.
        trainerUser = in.readParcelable(RTUser.class.getClassLoader());
        room = in.readParcelable(RTRoom.class.getClassLoader());
        zoom = in.readParcelable(RTZoom.class.getClassLoader());
    }

    /**
     * Builds a placeholder entry: only the name is set, ids are 0 and every flag is false.
     */
    public RTSchedule(String name) {

        this.id = 0;
        this.name = name;
        // Strings start as "", so getters return non-null text for a schedule built this way.
        this.date = "";
        this.time = "";
        this.description = "";
        this.duration = "";
        this.trainer = "";
        this.userReserved = false;
        this.day = 0;
        this.seat = 0;
        this.seats = 0;
        this.freeSeats = 0;
        this.waitList = 0;
        this.waitSeats = 0;
        this.classID = 0;
        this.trainerId = 0;
        this.active = false;
        this.weekly = false;
        this.color = "";
        this.img = "";
        this.reservations = 0;
        this.exercises = false;

        this.trainerUser = null;
        this.room = null;
        this.zoom = null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Each boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeInt(classID);
        dest.writeString(date);
        dest.writeInt(day);
        dest.writeString(description);
        dest.writeString(duration);
        dest.writeInt(freeSeats);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(seat);
        dest.writeInt(seats);
        dest.writeString(time);
        dest.writeString(trainer);
        dest.writeByte((byte) (userReserved ? 1 : 0));
        dest.writeInt(trainerId);
        dest.writeInt(waitSeats);
        dest.writeInt(waitList);

        dest.writeByte((byte) (weekly ? 1 : 0));
        dest.writeString(color);
        dest.writeString(img);
        dest.writeInt(reservations);
        dest.writeByte((byte) (exercises ? 1 : 0));

        // Passing flags on makes the nested objects write with the same flags.
        dest.writeParcelable(trainerUser, flags);
        dest.writeParcelable(room, flags);
        dest.writeParcelable(zoom, flags);
    }

    public int getClassId() {
        return classID;
    }

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public int getFreeSeats() {
        return freeSeats;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSeat() {
        return seat;
    }

    public int getSeats() {
        return seats;
    }

    public String getTime() {
        return time;
    }

    public String getTrainer() {
        return trainer;
    }

    public boolean getUserReserved() {
        return userReserved;
    }

    public int getWaitSeats() {
        return waitSeats;
    }

    public int getWaitList() {
        return waitList;
    }

    public boolean isActive() {
        return active;
    }

    public String getColor() {
        return color;
    }

    public String getImg() {
        return img;
    }

    /**
     * The exercises field is read through hasExercises and written through setHasExercises.
     */
    public boolean hasExercises() {
        return exercises;
    }

    public int getReservations() {
        return reservations;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setClassId(int classID) {
        this.classID = classID;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFreeSeats(int freeSeats) {
        this.freeSeats = freeSeats;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTrainer(String trainer) {
        this.trainer = trainer;
    }

    public void setUserReserved(boolean userReserved) {
        this.userReserved = userReserved;
    }

    public void setWaitSeats(int waitSeats) {
        this.waitSeats = waitSeats;
    }

    public void setWaitList(int waitList) {
        this.waitList = waitList;
    }

    public int getTrainerId() {
        return trainerId;
    }

    public void setTrainerId(int trainerId) {
        this.trainerId = trainerId;
    }


    public void setColor(String color) {
        this.color = color;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setReservations(int reservations) {
        this.reservations = reservations;
    }

    public void setHasExercises(boolean exercises) {
        this.exercises = exercises;
    }

    public boolean isWeekly() {
        return weekly;
    }

    public void setWeekly(boolean weekly) {
        this.weekly = weekly;
    }

    /**
     * Returns null unless setTrainerUser or a parcel supplied a value. trainerId and trainer are
     * stored separately and are not derived from this object.
     */
    public RTUser getTrainerUser() {
        return trainerUser;
    }

    public void setTrainerUser(RTUser trainerUser) {
        this.trainerUser = trainerUser;
    }

    public RTRoom getRoom() {
        return room;
    }

    public void setRoom(RTRoom room) {
        this.room = room;
    }

    public RTZoom getZoom() {
        return zoom;
    }

    public void setZoom(RTZoom zoom) {
        this.zoom = zoom;
    }

    /**
     * Returns the name alone. For a parceled entry it may be null.
     */
    @Override
    public String toString() {
        return name;
    }

}

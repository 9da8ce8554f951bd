/*
 * All fields are set once by the constructor; attendance is the only one with a setter, so it is
 * the only value that can change afterwards.
 */
package gr.zallatro.rtpulse.entries;

/**
 * One row of a class's reservation list or wait list: the member, the seat and the attendance
 * flag.
 */
public class ReservationItem {

    private int id;
    private int userId;
    private String reservationName;
    /**
     * The seat is an int here, unlike RTReservation's text seat; WaitReservationAdapter prefixes
     * it with the seat string resource.
     */
    private int seat;
    private boolean attendance;

    public ReservationItem(int id, int userId, String reservationName, int seat, boolean attendance) {
        this.id = id;
        this.userId = userId;
        this.reservationName = reservationName;
        this.seat = seat;
        this.attendance = attendance;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getReservationName() {
        return reservationName;
    }

    public int getSeat() {
        return seat;
    }

    public boolean isAttendance() {
        return attendance;
    }

    public void setAttendance(boolean attendance) {
        this.attendance = attendance;
    }
}

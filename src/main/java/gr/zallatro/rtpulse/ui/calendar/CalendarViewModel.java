/*
 * Holds the signed-in user as LiveData so calendar screens can share and observe it.
 */
package gr.zallatro.rtpulse.ui.calendar;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import gr.zallatro.rtpulse.entries.RTUser;

public class CalendarViewModel extends ViewModel {

    MutableLiveData<RTUser> mUser;

    public CalendarViewModel() {
        mUser = new MutableLiveData<>();
    }

    public void setUser(RTUser rtUser) {
        mUser.setValue(rtUser);
    }

    public void changeCredits(int credits) {
        // Edits the held user in place without setValue, so observers get no new notification;
        // setUser must have run first, or getValue is null.
        mUser.getValue().setCredits(credits);
    }

    public MutableLiveData<RTUser> getUser() {
        return mUser;
    }
}

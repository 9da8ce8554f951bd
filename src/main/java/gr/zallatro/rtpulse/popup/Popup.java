/*
 * Confirmation dialog fragment that reports acceptance to the fragment that created it. Options 1
 * and 2 show a titled multi-choice list from a string array chosen by setOption, with ticks
 * recorded in the checked array that callers read through getChecked; any other option shows the
 * message alone. setOption and setMessage need to be called before the dialog is created, because
 * onCreateDialog reads their fields.
 */
package gr.zallatro.rtpulse.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import gr.zallatro.rtpulse.R;

import java.util.Arrays;

public class Popup extends DialogFragment {

    private String message="";
    private int option;
    private int array;
    /**
     * Cleared each time the dialog is created, then updated on every tick.
     */
    private final boolean[] checked = new boolean[1];
    private final Fragment callingFragment;
    private OnbuttonAcceptListener onbuttonAcceptListener;

    public Popup(Fragment callingFragment){
        this.callingFragment=callingFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // callingFragment must implement OnbuttonAcceptListener, or this cast throws
        // ClassCastException.
        onbuttonAcceptListener = (OnbuttonAcceptListener) callingFragment;
        Arrays.fill(checked,false);

        if (option ==1 || option ==2) {
            builder.setTitle(message)
                    .setMultiChoiceItems(array, null, (dialog, which, checked) -> this.checked[which] = checked)
                    .setPositiveButton(getString(R.string.ok_button), (dialog, id) -> onbuttonAcceptListener.onButtonSelected())
                    .setNegativeButton(getString(R.string.cancel_button), (dialog, id) -> dismiss());
        } else {
            builder.setMessage(message)
                    .setPositiveButton(getString(R.string.ok_button), (dialog, id) -> onbuttonAcceptListener.onButtonSelected())
                    .setNegativeButton(getString(R.string.cancel_button), (dialog, id) -> dismiss());
        }
        // Create the AlertDialog object and return it
        return builder.create();
    }

    public interface OnbuttonAcceptListener {
        void onButtonSelected();
    }

    /**
     * Options other than 1 or 2 leave array as it was.
     */
    public void setOption(int option){
        this.option = option;

        if (this.option ==1) {
                array = R.array.credits;
        } else if (this.option ==2) {
                array = R.array.weekly;
        }
    }

    public void setMessage(String message){
        this.message=message;
    }

    public boolean[] getChecked(){
        return checked;
    }
}

/*
 * Holds a click callback reporting the tapped view and its list position.
 */
package gr.zallatro.rtpulse.interfaces;

import android.view.View;

public class Interfaces {
    public interface RecyclerViewClickListener{
        void onClick(View view, int position);
    }
}

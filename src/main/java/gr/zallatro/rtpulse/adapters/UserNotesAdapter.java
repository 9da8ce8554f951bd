/*
 * Shows a user's notes in a RecyclerView, each row giving the note date as day/month/year and the
 * note text. Every row is a UserNotesHolder, which passes taps to the supplied listener with its
 * layout position.
 */
package gr.zallatro.rtpulse.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.entries.RTUserNote;
import gr.zallatro.rtpulse.interfaces.Interfaces;

import java.text.SimpleDateFormat;
import java.util.List;

public class UserNotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<RTUserNote> userNotes;
    private final Interfaces.RecyclerViewClickListener listener;

    public UserNotesAdapter(List<RTUserNote> userNotes, Interfaces.RecyclerViewClickListener listener) {
        this.userNotes = userNotes;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_note_item,parent,false);
        return new UserNotesHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final RTUserNote item = userNotes.get(position);
        // The cast holds because onCreateViewHolder only ever creates UserNotesHolder.
        final UserNotesHolder viewHolder = (UserNotesHolder) holder;

        // The formatter uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        viewHolder.noteDate.setText(sdf.format(item.getNoteDate()));

        viewHolder.noteContent.setText(item.getNote());

    }

    @Override
    public int getItemCount() {
        return userNotes.size();
    }

    public class UserNotesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView noteDate;
        TextView noteContent;

        public UserNotesHolder(View itemView) {
            super(itemView);

            noteDate = itemView.findViewById(R.id.user_note_date);
            noteContent = itemView.findViewById(R.id.user_note_content);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // getLayoutPosition is the position as currently drawn, which can differ from the
            // adapter position while a change has not yet been laid out.
            listener.onClick(view,getLayoutPosition());

        }
    }
}

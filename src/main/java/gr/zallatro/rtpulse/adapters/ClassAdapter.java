/*
 * Binds one row per scheduled class: name, optional trainer, time, seat and waitlist counts, an
 * image loaded with Picasso, a color strip, and a background that depends on whether the class is
 * active and on night mode. Each optional element is explicitly shown or hidden on every bind,
 * because RecyclerView reuses holders across classes and a view hidden for one class would
 * otherwise stay hidden for the next. Rows the user has reserved are drawn in bold with a reserved
 * marker.
 */
package gr.zallatro.rtpulse.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.entries.RTSchedule;

import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ClassHolder> {

    private final List<RTSchedule> cls;
    private final Context mContext;

    public ClassAdapter(List<RTSchedule> c, Context context) {
        cls = c;
        mContext = context;
    }

    @Override
    public ClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_item, parent, false);
        return new ClassHolder(view);
    }

    static class ClassHolder extends RecyclerView.ViewHolder {
        ImageView classimage;
        View classcolor;
        TextView classtitle;
        TextView classtrainer;
        TextView classtime;
        TextView classseats;
        TextView classwaitseats;
        TextView userreserved;
        ProgressBar classbar;
        TextView reserveWaitlist;

        ClassHolder(View itemView) {
            super(itemView);
            classcolor = itemView.findViewById(R.id.classcolor);
            classimage = itemView.findViewById(R.id.classimage);
            classtitle = itemView.findViewById(R.id.classtitle);
            classtrainer = itemView.findViewById(R.id.classtrainer);
            classtime = itemView.findViewById(R.id.classtime);
            classseats = itemView.findViewById(R.id.classseats);
            classwaitseats = itemView.findViewById(R.id.classwaitseats);
            userreserved = itemView.findViewById(R.id.userreserved);
            classbar = itemView.findViewById(R.id.classprogress);
            reserveWaitlist = itemView.findViewById(R.id.classreservewaitlist);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ClassHolder holder, int i) {

        final RTSchedule rtSchedule = cls.get(i);

        holder.classtitle.setText(rtSchedule.getName());

        String trainer = rtSchedule.getTrainer();
        // An empty trainer string hides the trainer line; a non-empty one makes it visible again
        // in case a recycled holder had hidden it.
        if(!trainer.equals("")) {
            if(holder.classtrainer.getVisibility()==View.GONE)
                holder.classtrainer.setVisibility(View.VISIBLE);

            holder.classtrainer.setText(rtSchedule.getTrainer());
        } else
            holder.classtrainer.setVisibility(View.GONE);


        holder.classtime.setText(rtSchedule.getTime());


        // Zero seats hides both the seat count and the bar, which also keeps the division below
        // from running with a zero divisor.
        if(rtSchedule.getSeats() != 0) {
            holder.classseats.setVisibility(View.VISIBLE);
            holder.classbar.setVisibility(View.VISIBLE);
            holder.classseats.setText(mContext.getString(R.string.frseats) + ": " + rtSchedule.getFreeSeats() + "/" + rtSchedule.getSeats());
            // Progress is the booked percentage, cut down by integer division: 20 seats with 5
            // free gives 15 * 100 / 20 = 75, and 3 seats with 2 free gives 100 / 3 = 33.
            holder.classbar.setProgress((rtSchedule.getSeats() - rtSchedule.getFreeSeats()) * 100 / rtSchedule.getSeats());
        } else {
            holder.classseats.setVisibility(View.GONE);
            holder.classbar.setVisibility(View.GONE);
        }

        // The color is stored without the hash, so "3a7bd5" becomes "#3a7bd5"; Color.parseColor
        // throws IllegalArgumentException for a string that is not a valid color.
        holder.classcolor.setBackgroundColor(Color.parseColor("#" + rtSchedule.getColor()));

        // A waitlist size of zero hides the waitlist line; otherwise the line shows waitSeats over
        // waitList.
        if(rtSchedule.getWaitList() != 0) {
            holder.classwaitseats.setVisibility(View.VISIBLE);
            holder.classwaitseats.setText(mContext.getString(R.string.waitSeats) + ": " + rtSchedule.getWaitSeats() + "/" + rtSchedule.getWaitList());
        } else
            holder.classwaitseats.setVisibility(View.GONE);

        // Hidden first on every bind so that only the reserved branch below can make it visible.
        holder.reserveWaitlist.setVisibility(View.GONE);

        if(!rtSchedule.getUserReserved()) {
            holder.userreserved.setVisibility(View.GONE);
            holder.classtitle.setTypeface(null, Typeface.NORMAL);
            holder.classtrainer.setTypeface(null, Typeface.NORMAL);
            holder.classtime.setTypeface(null, Typeface.NORMAL);
            holder.classseats.setTypeface(null, Typeface.NORMAL);
            holder.classwaitseats.setTypeface(null, Typeface.NORMAL);
        } else {
            holder.userreserved.setVisibility(View.VISIBLE);

            // A reserved seat number beyond the seat count puts the reservation on the waitlist:
            // with 20 seats, seat 22 shows the waitlist label.
            if(rtSchedule.getSeats() != 0 && rtSchedule.getSeat() > rtSchedule.getSeats())
                holder.reserveWaitlist.setVisibility(View.VISIBLE);

            holder.classtitle.setTypeface(null, Typeface.BOLD);
            holder.classtrainer.setTypeface(null, Typeface.BOLD);
            holder.classtime.setTypeface(null, Typeface.BOLD);
            holder.classseats.setTypeface(null, Typeface.BOLD);
            holder.classwaitseats.setTypeface(null, Typeface.BOLD);
        }

        // Picasso loads the image asynchronously and cancels any pending load for the same
        // ImageView, so a recycled row does not receive the previous class's image.
        Picasso.get().load(rtSchedule.getImg()).into(holder.classimage);

        // Set layout color (background)
        if(!rtSchedule.isActive()) {
            // Inactive classes get a fixed grey background whatever the theme; active ones get the
            // dark or light card background, chosen from the night-mode bits of uiMode.
            holder.itemView.setBackgroundColor(Color.parseColor("#d3dde4"));
        } else {
            int nightModeFlags = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES)
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(com.paypal.pyplcheckout.R.color.cardview_dark_background));
            else
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(com.paypal.pyplcheckout.R.color.cardview_light_background));
        }
    }

    @Override
    public int getItemCount() {
        return cls.size();
    }

    /**
     * Lets a click handler map a position back to its schedule entry; a position outside the list
     * throws IndexOutOfBoundsException.
     */
    public RTSchedule getItem(int i) {
        return cls.get(i);
    }

}

/*
 * Cursor adapter over the recording table. newView inflates a row and caches its views in a
 * RecordingViewHolder. bindView fills them from the name, number, type, date, time, path and file
 * columns and attaches open and share listeners that receive this adapter. The duration is read on
 * a DurationLoaderThread, and a long press on the avatar goes to the RecordingsScreen. In
 * selection mode a check box in front of each row writes its state to the selected column and
 * requeries the shared cursor.
 */
package com.utils.webdma;

import android.content.Context;
import android.database.Cursor;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.miderel.webdma.R;

/**
 * Shows one row per recording; in selection mode each row also holds the hidden_selector check
 * box that marks it in the database.
 */
public class RecordingsAdapter extends CursorAdapter implements CompoundButton.OnCheckedChangeListener {

    final Context context;
    final Vibrator vibrator;
    final CallRecordDatabase database;
    Animation fadeIn;
    /**
     * Flipped by the screen; rows change only when they are bound again, which refresh triggers.
     */
    public boolean selectionMode = false;

    public RecordingsAdapter(Context context, Cursor cursor, CallRecordDatabase database) {
        super(context, cursor, 0);
        this.context = context;
        this.database = database;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.recording_row, parent, false);
        RecordingViewHolder holder = new RecordingViewHolder(this);
        holder.rootView = view;
        holder.avatarView = (CircularImageView) view.findViewById(R.id.avatar);
        holder.typeIcon = (ImageView) view.findViewById(R.id.type_icon);
        holder.rowLayout = (LinearLayout) view.findViewById(R.id.row_layout);
        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.numberView = (TextView) view.findViewById(R.id.number);
        holder.timeView = (TextView) view.findViewById(R.id.time);
        holder.shareIcon = (ImageView) view.findViewById(R.id.share);
        // The context must be a RecordingsScreen, as MainActivity is, or this cast fails.
        holder.avatarView.setOnLongClickListener(new RecordingLongClickListener((RecordingsScreen) context));
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        RecordingViewHolder holder = (RecordingViewHolder) view.getTag();
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String number = cursor.getString(cursor.getColumnIndex("number"));
        String path = cursor.getString(cursor.getColumnIndex("path"));
        String file = cursor.getString(cursor.getColumnIndex("file"));
        holder.typeIcon.setImageResource("out".equals(cursor.getString(cursor.getColumnIndex("type")))
                ? android.R.drawable.sym_call_outgoing : android.R.drawable.sym_call_incoming);
        // A null or empty name falls back to the number, so a caller with no name shows as, say,
        // 555.
        holder.nameView.setText(name != null && !name.equals("") ? name : number);
        holder.numberView.setText(number);
        holder.timeView.setText(cursor.getString(cursor.getColumnIndex("date")) + " "
                + cursor.getString(cursor.getColumnIndex("time")));
        // New listeners are made on every bind because the row's path and file change when the
        // view is reused.
        holder.rowLayout.setOnClickListener(new FileOpenClickListener(this, holder, path, file));
        holder.shareIcon.setOnClickListener(new ShareClickListener(this, holder, path, file, name,
                context.getString(R.string.share_subject), context.getString(R.string.share_text)));

        // The tag names the row's file, so a duration that arrives after the view was reused is
        // dropped; a view that already shows this file keeps its duration.
        TextView durationView = (TextView) view.findViewById(R.id.duration);
        if (!file.equals(durationView.getTag())) {
            durationView.setText("");
            durationView.setTag(file);
            new DurationLoaderThread(this, path, file, context, durationView, file).start();
        }

        CheckBox selector = (CheckBox) view.findViewById(R.id.hidden_selector);
        if (selectionMode) {
            // The box is created once per row view at index 0 and found again by its id on later
            // binds.
            if (selector == null) {
                selector = new CheckBox(context);
                selector.setId(R.id.hidden_selector);
                selector.setFocusable(false);
                ((ViewGroup) view).addView(selector, 0);
            }
            // Detached before setChecked, so restoring the stored mark does not write it back and
            // requery.
            selector.setOnCheckedChangeListener(null);
            selector.setChecked("1".equals(cursor.getString(cursor.getColumnIndex("selected"))));
            // The tag carries the row's _id, which onCheckedChanged uses to update the right row.
            selector.setTag(cursor.getLong(cursor.getColumnIndex("_id")));
            selector.setOnCheckedChangeListener(this);
        } else if (selector != null) {
            ((ViewGroup) view).removeView(selector);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores 1 or 0 as a string, the same values bindView compares with "1".
        database.setSelectedById((Long) buttonView.getTag(), isChecked ? "1" : "0");
        // Requerying keeps the same cursor object, which the screen reads too.
        getCursor().requery();
    }
}

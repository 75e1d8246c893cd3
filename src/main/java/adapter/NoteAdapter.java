/*
 * Binds each saved Note to a row of the note_list_row layout for a list view. It reuses a recycled
 * row when the list offers one and fills in the name, the frequency with " Hz" added and the
 * duration with " s" added.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirilor.dogwhistle.R;

import java.util.List;

import model.Note;

/**
 * List adapter of saved whistles; a row shows a whistle's name, frequency and duration.
 */
public class NoteAdapter extends ArrayAdapter<Note> {

    public NoteAdapter(Context context, List notes) {
        super(context, R.layout.note_list_row, notes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the three text views, so only a missing row is inflated;
        // false leaves attaching to the parent to the list.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.note_list_row, parent, false);
        Note note = getItem(position);
        ((TextView) row.findViewById(R.id.note_name)).setText(note.getNote());
        ((TextView) row.findViewById(R.id.note_frequency)).setText(note.getValueFreq() + " Hz");
        ((TextView) row.findViewById(R.id.note_duration)).setText(note.getValueDuration() + " s");
        return row;
    }
}

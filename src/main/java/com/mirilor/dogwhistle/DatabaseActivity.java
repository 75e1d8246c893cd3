/*
 * Fills a list view with the notes that NotesDatabase.getAllNotes returns, one NoteAdapter row for
 * each note.
 */
package com.mirilor.dogwhistle;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import adapter.NoteAdapter;
import app.notes.NotesDatabase;

/**
 * Lists the saved whistles, newest first.
 */
public class DatabaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database);

        ListView notesList = findViewById(R.id.notes_list);
        // The notes are read once, when the activity is created, in the order getAllNotes returns
        // them, which the tests check is newest first.
        notesList.setAdapter(new NoteAdapter(this, new NotesDatabase(this).getAllNotes()));
    }
}

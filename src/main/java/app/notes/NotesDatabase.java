/*
 * Stores notes in one SQLite table through SQLiteOpenHelper, which creates the table on first open
 * and rebuilds it when the schema version rises. Each method opens the database itself.
 * insertNote, getAllNotes and deleteNote close it afterwards, while the others leave it open. Rows
 * are mapped to and from Note objects by column name. SQLite fills in the timestamp at insert
 * time.
 */
package app.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import model.Note;

public class NotesDatabase extends SQLiteOpenHelper {

  public NotesDatabase(Context context) {
    // Version 1 is the schema version; raising it makes the helper call onUpgrade.
    super(context, "notes_db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {

    // Table create statement
    String CREATE_NOTES_TABLE = "CREATE TABLE notes"
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," // Define a primary key
            + "note TEXT,"
            + "valuefreq INTEGER,"
            + "valueduration REAL,"
            + "timestamp DATETIME DEFAULT CURRENT_TIMESTAMP"
            + ")";
    db.execSQL(CREATE_NOTES_TABLE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Upgrading drops the table and recreates it, so every stored note is lost on a version
    // change.
    db.execSQL("DROP TABLE IF EXISTS notes");
    onCreate(db);
  }

  //Method for adding a Note record
  public long insertNote(String note, int valueFreq, double valueDuration) {
    SQLiteDatabase db = this.getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put("note", note);
    values.put("valuefreq", valueFreq);
    values.put("valueduration", valueDuration);

    // insert returns the new row id, or -1 when the insert fails, and that value is passed to the
    // caller unchanged.
    long id = db.insert("notes", null, values);

    db.close();
    return id;
  }

  //Method for reading a single Note record from database
  public Note getNote(long noteId) {
    SQLiteDatabase db = this.getReadableDatabase();
    // Selects the row whose id matches, with the id passed as a bound argument instead of being
    // joined into the SQL.
    Cursor cursor = db.query("notes", new String[] { "id", "note", "valuefreq", "valueduration", "timestamp" }, "id" + "=?",
            new String[] { String.valueOf(noteId) }, null, null, null, null);
    // With no matching row there is no note.
    if (cursor != null && !cursor.moveToFirst()) {
      cursor.close();
      return null;
    }
    // Reaching here means moveToFirst succeeded, so the cursor sits on the matching row.
    Note note = new Note(cursor.getInt(cursor.getColumnIndex("id")),
            cursor.getString(cursor.getColumnIndex("note")),
            cursor.getInt(cursor.getColumnIndex("valuefreq")),
            cursor.getDouble(cursor.getColumnIndex("valueduration")),
            cursor.getString(cursor.getColumnIndex("timestamp")));

    cursor.close();
    return note;
  }

  //Method for reading all Note records from database
  public List getAllNotes () {
    List<Note> notes = new ArrayList<>();

    // Sorting by timestamp descending puts the newest notes first.
    String SELECT_NOTES_QUERY = "SELECT  * FROM notes ORDER BY timestamp DESC";

    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(SELECT_NOTES_QUERY, null);

    // moveToFirst returns false on an empty table, so the loop is skipped and an empty list is
    // returned.
    if (cursor.moveToFirst()) {
      do {
        Note note = new Note();
        note.setId(cursor.getInt(cursor.getColumnIndex("id")));
        note.setNote(cursor.getString(cursor.getColumnIndex("note")));
        note.setValueFreq(cursor.getInt(cursor.getColumnIndex("valuefreq")));
        note.setValueDuration(cursor.getDouble(cursor.getColumnIndex("valueduration")));
        note.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));

        notes.add(note);
      } while (cursor.moveToNext());
    }
    db.close();
    return notes;
  }

  //Method for updating a Note record in database
  public int updateNote (Note note) {

    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("note", note.getNote());
    values.put("valuefreq", note.getValueFreq());
    values.put("valueduration", note.getValueDuration());
    // Only the text, frequency and duration are rewritten; the id and timestamp keep their stored
    // values. Returns the number of rows changed, which is 0 when no row has that id.
    return db.update("notes", values, "id" + " = ?",
            new String[] { String.valueOf(note.getId()) });
  }

  //Method for deleting a Note record from database
  public void deleteNote (Note note) {
    SQLiteDatabase db = this.getWritableDatabase();
    db.delete("notes","id" + " = ?",
            new String[] { String.valueOf(note.getId()) });
    db.close();
  }

  //Method for reading total no. of Note records from database
  public int getNoteCount() {
    // The count is the size of a cursor over the whole table, not the result of a COUNT query.
    String countQuery = "SELECT  * FROM notes";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(countQuery, null);
    int count = cursor.getCount();
    cursor.close();
    return count;
  }
}

/*
 * Exercises NotesDatabase under Robolectric against the test application context. It covers
 * inserting, looking notes up by id, listing newest first, counting, updating and deleting. Both
 * tests insert two notes and check their fields through assertNote.
 */
package app.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Job 15.
@RunWith(RobolectricTestRunner.class)
public class NotesDatabaseTest {

  private final NotesDatabase db = new NotesDatabase(RuntimeEnvironment.getApplication());

  private static void assertNote(String name, int freq, double duration, Note note) {
    assertEquals(name, note.getNote());
    assertEquals(freq, note.getValueFreq());
    // A delta of 0 demands an exact match, for example 1.5 stored and 1.5 read back.
    assertEquals(duration, note.getValueDuration(), 0);
  }

  @Test
  public void insertGetAndAllNewestFirstWithCount() throws Exception {
    long first = db.insertNote("Sit", 15000, 1.5);
    Thread.sleep(1100); // the timestamp column has one-second resolution
    long second = db.insertNote("Come", 300, 0.5);
    assertNote("Sit", 15000, 1.5, db.getNote(first));
    assertEquals(first, db.getNote(first).getId());
    List<Note> all = db.getAllNotes();
    assertEquals(2, all.size());
    // The second insert is more than a second newer, so it comes first in the list.
    assertEquals(second, all.get(0).getId());
    assertNote("Come", 300, 0.5, all.get(0));
    assertNote("Sit", 15000, 1.5, all.get(1));
    assertEquals(2, db.getNoteCount());
  }

  @Test
  public void updateAndDeleteTouchOnlyTheirRowAndMissingIdGivesNoNote() {
    long keep = db.insertNote("Sit", 15000, 1.5);
    long change = db.insertNote("Come", 300, 0.5);
    Note note = db.getNote(change);
    note.setNote("Stay");
    note.setValueFreq(4000);
    note.setValueDuration(3.0);
    // updateNote returns the number of rows changed: 1 here, and 0 below once the row is gone.
    assertEquals(1, db.updateNote(note));
    assertNote("Stay", 4000, 3.0, db.getNote(change));
    assertNote("Sit", 15000, 1.5, db.getNote(keep));

    db.deleteNote(note);
    assertEquals(1, db.getNoteCount());
    // Only the untouched note remains, which shows that the delete removed just its own row.
    assertNote("Sit", 15000, 1.5, (Note) db.getAllNotes().get(0));
    assertEquals(0, db.updateNote(note));
    // A deleted id gives null, not an exception.
    assertNull(db.getNote(change));
  }
}

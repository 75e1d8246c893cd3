/*
 * Holds one saved whistle as plain mutable state, built empty or with every field at once.
 * NoteAdapter shows valueFreq followed by " Hz" and valueDuration followed by " s".
 */
package model;

/**
 * A saved whistle: its name (kept as note), frequency, duration and the time it was stored.
 */
public class Note {

    /**
     * Matches the value NotesDatabase.insertNote returns in the tests, so getNote(id) finds this
     * note again.
     */
    private int id;
    private String note;
    private int valueFreq;
    /**
     * A fraction, for example 1.5 in the tests, while the frequency is a whole number.
     */
    private double valueDuration;
    /**
     * Settable here, but this class offers no getter for it.
     */
    private String timestamp;

    public Note() {
    }

    public Note(int id, String note, int valueFreq, double valueDuration, String timestamp) {
        this.id = id;
        this.note = note;
        this.valueFreq = valueFreq;
        this.valueDuration = valueDuration;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getValueFreq() {
        return valueFreq;
    }

    public void setValueFreq(int valueFreq) {
        this.valueFreq = valueFreq;
    }

    public double getValueDuration() {
        return valueDuration;
    }

    public void setValueDuration(double valueDuration) {
        this.valueDuration = valueDuration;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}

/*
 * Wraps a single RemarkNote so it can sit in a RemarkNotes list; the note stays null until
 * setRemarkNote is called.
 */
package com.norlador.intelliflow.flowmodel.xml;

public class RemarkNotesItem implements java.io.Serializable {



    private RemarkNote _remarkNote;



    public RemarkNotesItem() {
        super();
    }



    public RemarkNote getRemarkNote()
    {
        return this._remarkNote;
    }

    public void setRemarkNote(RemarkNote RemarkNote)
    {
        this._remarkNote = RemarkNote;
    }

}

/*
 * Holds two ints, its own id and an id from the flashcards table, with a getter and setter for
 * each. The three constructors cover no values, both values, or only the flashcards table id.
 */
package com.fenrezo.akdriving;

public class StarredCardsDB {

    int _id;
    int _flashcards_table_id;

    // Empty constructor
    public StarredCardsDB() {

    }

    // constructor
    public StarredCardsDB(int id, int flashcards_table_id) {
        this._id = id;
        this._flashcards_table_id = flashcards_table_id;
    }

    // constructor
    public StarredCardsDB(int flashcards_table_id) {
        // _id keeps its default of 0 until setID is called.
        this._flashcards_table_id = flashcards_table_id;
    }

    // getting ID
    public int getID() {
        return this._id;
    }

    // setting id
    public void setID(int id) {
        this._id = id;
    }

    // getting flashcards table id
    public int get_flashcards_table_id() {
        return this._flashcards_table_id;
    }

    // setting flashcards table id
    public void set_flashcards_table_id(int flashcards_table_id) {
        this._flashcards_table_id = flashcards_table_id;
    }

}

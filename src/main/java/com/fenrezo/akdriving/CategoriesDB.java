package com.fenrezo.akdriving;

/**
 * One question set: its id, name, number of questions and best score in percent.
 */
public class CategoriesDB {

    int _id;
    String _name;
    int _total;
    int _scorepercent;

    // constructor
    public CategoriesDB(int id, String name, int total, int scorepercent) {
        this._id = id;
        this._name = name;
        this._total = total;
        this._scorepercent = scorepercent;
    }

    // getting ID
    public int getID() {
        return this._id;
    }

    // getting category name
    public String getCategoryName() {
        return this._name;
    }

    // getting number of questions
    public int getTotal() {
        return this._total;
    }

    // getting best score percent
    public int getScorePercent() {
        return this._scorepercent;
    }

    // setting best score percent
    public void setScorePercent(int scorepercent) {
        this._scorepercent = scorepercent;
    }

}

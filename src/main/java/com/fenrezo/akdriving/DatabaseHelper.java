package com.fenrezo.akdriving;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the questions, question sets and starred cards. The database is built from the
 * question bank in assets the first time it is opened, and is kept from then on.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "akdriving.db";
    private static final int DB_VERSION = 1;
    // SQL that creates the three tables and their rows, one statement a line
    private static final String QUESTION_BANK = "questions.sql";

    private static final String TABLE_FLASHCARDS = "flashcards";
    private static final String TABLE_STARRED = "starred";
    private static final String TABLE_CATEGORIES = "categories";
    private static final String KEY_ID = "_id";

    private static final String[] FLASHCARD_COLUMNS = {KEY_ID, "question", "answer1", "answer2", "answer3", "answer4",
            "isStarred", "qcategory", "imagename", "answerkey", "qcomment", "qaudio", "aaudio"};
    private static final String[] STARRED_COLUMNS = {KEY_ID, "flashcards_table_id"};
    private static final String[] CATEGORY_COLUMNS = {KEY_ID, "name", "total", "scorepercent"};

    private final Context myContext;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
    }

    /**
     * Runs only when the database does not exist yet. A failure rolls the whole build back, so the
     * next opening tries again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(myContext.getAssets().open(QUESTION_BANK), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0 && !line.startsWith("--")) {
                    db.execSQL(line);
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new SQLException("Unable to read the question bank", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Builds the database on the first start; an existing one keeps its stars and best scores. A
     * question bank that can't be read fails as the SQLException of onCreate.
     */
    public void createDataBase() throws IOException {
        getWritableDatabase();
        close();
    }

    /**
     * Opens the database for reading and writing; throws SQLException when it can't.
     */
    public void openDataBase() throws SQLException {
        getWritableDatabase();
    }

    // Question sets

    public List<CategoriesDB> getAllCategories() {
        List<CategoriesDB> categories = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_CATEGORIES, CATEGORY_COLUMNS, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            categories.add(categoryAt(cursor));
        }
        cursor.close();
        return categories;
    }

    public int getCategoriesDBCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_CATEGORIES);
    }

    // Returns null when no set has this name.
    public CategoriesDB getCategory(String name) {
        Cursor cursor = getReadableDatabase().query(TABLE_CATEGORIES, CATEGORY_COLUMNS, "name = ?", new String[]{name}, null, null, null);
        CategoriesDB category = cursor.moveToFirst() ? categoryAt(cursor) : null;
        cursor.close();
        return category;
    }

    // Writes the set's best score back.
    public void updateCategoryInCategoryTable(CategoriesDB category) {
        ContentValues values = new ContentValues();
        values.put("scorepercent", category.getScorePercent());
        getWritableDatabase().update(TABLE_CATEGORIES, values, KEY_ID + " = ?", new String[]{String.valueOf(category.getID())});
    }

    // Questions

    // Returns null when no card has this id.
    public FlashCardsDB getFlashCard(int id) {
        Cursor cursor = getReadableDatabase().query(TABLE_FLASHCARDS, FLASHCARD_COLUMNS, KEY_ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
        FlashCardsDB card = cursor.moveToFirst() ? flashCardAt(cursor) : null;
        cursor.close();
        return card;
    }

    public int getFlashCardDBCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_FLASHCARDS);
    }

    public List<FlashCardsDB> getFlashCardsInCategory(String setName) {
        List<FlashCardsDB> cards = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_FLASHCARDS, FLASHCARD_COLUMNS, "qcategory = ?", new String[]{setName}, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            cards.add(flashCardAt(cursor));
        }
        cursor.close();
        return cards;
    }

    // Writes every field of the card back, its star flag included.
    public void updateFlashCard(FlashCardsDB card) {
        ContentValues values = new ContentValues();
        values.put("question", card.getQuestion());
        values.put("answer1", card.getAnswer1());
        values.put("answer2", card.getAnswer2());
        values.put("answer3", card.getAnswer3());
        values.put("answer4", card.getAnswer4());
        values.put("isStarred", card.get_isStarred());
        values.put("qcategory", card.get_Question_Category());
        values.put("imagename", card.getImageName());
        values.put("answerkey", card.getAnswerKey());
        values.put("qcomment", card.getQuestionComment());
        values.put("qaudio", card.getQuestionAudio());
        values.put("aaudio", card.getAnswerAudio());
        getWritableDatabase().update(TABLE_FLASHCARDS, values, KEY_ID + " = ?", new String[]{String.valueOf(card.getID())});
    }

    // Starred cards

    // Adds a starred row pointing at the card's id.
    public void addStarred_table(FlashCardsDB card) {
        ContentValues values = new ContentValues();
        values.put("flashcards_table_id", card.getID());
        getWritableDatabase().insert(TABLE_STARRED, null, values);
    }

    // Removes the card's starred row.
    public void deleteStarred(FlashCardsDB card) {
        getWritableDatabase().delete(TABLE_STARRED, "flashcards_table_id = ?", new String[]{String.valueOf(card.getID())});
    }

    // Returns null when no starred row has this id.
    public StarredCardsDB getStarredCard(int starredRowId) {
        Cursor cursor = getReadableDatabase().query(TABLE_STARRED, STARRED_COLUMNS, KEY_ID + " = ?", new String[]{String.valueOf(starredRowId)}, null, null, null);
        StarredCardsDB starred = cursor.moveToFirst() ? new StarredCardsDB(cursor.getInt(0), cursor.getInt(1)) : null;
        cursor.close();
        return starred;
    }

    public List<StarredCardsDB> getAllStarredCards() {
        List<StarredCardsDB> starredCards = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_STARRED, STARRED_COLUMNS, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            starredCards.add(new StarredCardsDB(cursor.getInt(0), cursor.getInt(1)));
        }
        cursor.close();
        return starredCards;
    }

    public int getStarredCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_STARRED);
    }

    private CategoriesDB categoryAt(Cursor cursor) {
        return new CategoriesDB(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
    }

    private FlashCardsDB flashCardAt(Cursor cursor) {
        return new FlashCardsDB(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                cursor.getInt(9), cursor.getString(10), cursor.getString(11), cursor.getString(12));
    }
}

/*
 * Steps through every flash card in the database once, in shuffled order. questionNumbersList
 * makes a shuffled list of card ids, mCurrentIndex points into it, and updateQuestion moves that
 * pointer, loads the card through DatabaseHelper, syncs the star toggle and hides the answer. The
 * click handlers in onCreate keep the previous, next and finish buttons in step with the position,
 * and the answer button toggles the answer text. onSaveInstanceState stores the position, order
 * and flags, so a recreated activity shows the same card. The database is opened in onCreate and
 * closed in onDestroy.
 */
package com.fenrezo.akdriving;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This class is to display flash card questions and their answers.
 *
 */
/*
There is always a question displayed.
- if there is no previous question, previous button is not clickable and not visible
- if there is no next question, next button is not clickable and not visible
- if showAnswers == true, the next click on the answer button shows the answers
 */
public class FlashCards extends Activity {
    private static final String TAG = "DMVActivity";
    /**
     * Bundle keys shared by onSaveInstanceState and the restore block in onCreate; a key changed
     * in one place must change in the other.
     */
    static final String CURRENT_QUESTION_INDEX = "CurrentIndex";
    static final String TOTAL_SCORE = "Score";
    static final String FINISHED_QUESTIONS = "FinishedQuestions";
    static final String USER_CHOSEN_ANSWERS = "UserChosenAnswer";
    static final String QUESTION_ORDER = "QuestionOrder";

    private TextView mQuestionTextView;
    private TextView mFlashCardAnswerTextView;
    private Button mAnswer1Button;
    private Button mNextButton;
    private Button mPreviousButton;
    private Button mReadQuestion;
    private Button mFinishButton;

    /**
     * Database id of the card on screen, set by updateQuestion and read again by the answer
     * button.
     */
    private int randomIndex;

    /**
     * Only saved and restored. Finish shows once a whole round is seen, so it sends questionLength
     * as the score.
     */
    private int score = 100;
    /**
     * Only saved and restored; nothing in this class adds to it.
     */
    private ArrayList<Integer> chosenAnswer = new ArrayList<Integer>();
    private ArrayList<Integer> questionNumbers = new ArrayList<>();
    /**
     * Shuffled card ids; the entry at mCurrentIndex is the card shown.
     */
    private ArrayList<Integer> questionIndex ;
    /**
     * Set once the last position is reached; onCreate uses it to decide whether the finish button
     * starts hidden.
     */
    private boolean isQuestionsFinished = false;
    /**
     * True means the next answer click reveals the answers; previous and next reset it so each
     * card starts hidden.
     */
    boolean showAnswers = true;

    String answerString;
    private String mFlashCards_QuestionBank;
    /**
     * Zero-based position into questionIndex, kept between 0 and questionLength - 1 by
     * updateQuestion.
     */
    private int mCurrentIndex = 0;
    private int questionLength;
    private String isStarred;

    private ToggleButton toggleButton;

    private FlashCardsDB flashCardsDB;

    private DatabaseHelper myDbHelper;
    private ArrayList<AnswerList> answerList;
    String[] answerStringArray;

    // updateQuestion has a string param("") should be to know which action I should take
    private void updateQuestion(String direction) {
        // Callers pass exactly "previous" or "Next" with this casing; any other value leaves the
        // position unchanged.
        if (mCurrentIndex > 0 && mCurrentIndex <= questionLength && direction == "previous") {
            mCurrentIndex--;
        }
        // Stops at the last card: with 20 cards, position 18 moves to 19, and 19 stays at 19.
        if (mCurrentIndex < questionLength - 1 && direction == "Next") {
            mCurrentIndex++;
        }
        // Maps position to card id, e.g. questionIndex [7, 2, 15] with mCurrentIndex 1 loads card
        // 2.
        randomIndex = questionIndex.get(mCurrentIndex);
        flashCardsDB = myDbHelper.getFlashCard(randomIndex);

        isStarred = flashCardsDB.get_isStarred();
        // setChecked fires the listener registered on the previous call; since that listener reads
        // the flashCardsDB field, which already holds this card, it only writes back the value the
        // card already has.
        if (isStarred.equals("Yes")) {
            toggleButton.setChecked(true);
            toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), android.R.drawable.btn_star_big_on));
        } else {
            toggleButton.setChecked(false);
            toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), android.R.drawable.btn_star_big_off));
        }
        // star added below
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //set the toggle button image
                    isStarred = flashCardsDB.get_isStarred();
                    toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), android.R.drawable.btn_star_big_on));
                    // Adds to the starred table only when the card was not yet starred, so a card
                    // already marked "Yes" is not added twice.
                    if (isStarred.equals("No")) myDbHelper.addStarred_table(flashCardsDB);
                    flashCardsDB.set_isStarred("Yes");
                    myDbHelper.updateFlashCard(flashCardsDB);
                } else {
                    //set the toggle button image
                    isStarred = flashCardsDB.get_isStarred();
                    toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), android.R.drawable.btn_star_big_off));
                    // Deletes from the starred table only when the card was starred before.
                    if (isStarred.equals("Yes")) myDbHelper.deleteStarred(flashCardsDB);
                    flashCardsDB.set_isStarred("No");
                    myDbHelper.updateFlashCard(flashCardsDB);
                }
            }
        });

        mFlashCards_QuestionBank = flashCardsDB.getQuestion();
        // Numbering is one-based for the user: position 0 shows "#1:".
        mQuestionTextView.setText("#" + (mCurrentIndex + 1) + ":" + mFlashCards_QuestionBank);
        // Each move clears the answer and restores the "show" label, matching the showAnswers
        // reset done by the callers.
        mFlashCardAnswerTextView.setText("");
        mAnswer1Button.setText(R.string.show_answer);
        mAnswer1Button.setTransformationMethod(null);
        mAnswer1Button.setBackgroundResource(R.drawable.button_shape_shadowed);
    }

    @Override
    //function for handle user behavior
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flash_cards);
        getIntent().getStringExtra("myStateIs");

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        myDbHelper = new DatabaseHelper(this);
        try {
            // The helper must be open before questionNumbersList and getFlashCardDBCount query it;
            // a failure is rethrown out of onCreate.
            myDbHelper.openDataBase();
        }catch(SQLException sqle){
            throw sqle;
        }

        // A fresh shuffle is made first and replaced by the saved order when state exists;
        // restoring only the index would show a different card.
        questionIndex = questionNumbersList();
        questionLength = myDbHelper.getFlashCardDBCount();   //get question number
        mQuestionTextView = (TextView) findViewById(R.id.questionTV);
        mFlashCardAnswerTextView = (TextView) findViewById(R.id.fcanswerTV);
        mAnswer1Button = (Button) findViewById(R.id.showAnswerTV);
        toggleButton = (ToggleButton) findViewById(R.id.starToggle);
        mPreviousButton = (Button) findViewById(R.id.previousButton);
        mNextButton = (Button) findViewById(R.id.nextButton);
        mFinishButton = (Button) findViewById(R.id.finishButton);

        /* the saved state is restored here, before the button checks below that depend on it. */
        if (savedInstanceState != null) {
            // Restored before the visibility checks below, which read the position and the
            // finished flag.
            mCurrentIndex = savedInstanceState.getInt(CURRENT_QUESTION_INDEX, 0);
            score = savedInstanceState.getInt(TOTAL_SCORE);
            chosenAnswer = savedInstanceState.getIntegerArrayList(USER_CHOSEN_ANSWERS);
            isQuestionsFinished = savedInstanceState.getBoolean(FINISHED_QUESTIONS);
            questionIndex = savedInstanceState.getIntegerArrayList(QUESTION_ORDER);
        }

        mAnswer1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the card by the id set in the most recent updateQuestion.
                FlashCardsDB question = myDbHelper.getFlashCard(randomIndex);

                // answer1 holds one or more answers joined by "||"; the pipes are escaped because
                // split takes a regex, so "Stop||Yield" gives ["Stop", "Yield"].
                answerStringArray = question.getAnswer1().split("\\|\\|");

                if (showAnswers) {
                    // With the leading bullet on the next line, ["Stop", "Yield"] shows as "•
                    // Stop", newline, "• Yield".
                    answerString = TextUtils.join("\n\u2022 ", answerStringArray);
                    mFlashCardAnswerTextView.setText("\u2022 " + answerString);
                    showAnswers = false;
                    mAnswer1Button.setText(R.string.hide_answer);

                } else {
                    mFlashCardAnswerTextView.setText("");
                    showAnswers = true;
                    mAnswer1Button.setText(R.string.show_answer);
                }

                // Opening or closing the answer on the last card marks the round as done, and that
                // flag is saved across recreation.
                if (mCurrentIndex == questionLength - 1) {
                    isQuestionsFinished = true;
                }
            }
        });

        //hide the previous button when question index is 0
        if (mCurrentIndex == 0) {
            mPreviousButton.setClickable(false);
            mPreviousButton.setVisibility(View.GONE);
        }

        /* previous button clicks are executed here. */
        mPreviousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnswers = true;

                // Any step back leaves at least one later card, so next is shown again.
                mNextButton.setClickable(true);
                mNextButton.setVisibility(View.VISIBLE);

                // Stepping back from position 1 lands on 0, which has no earlier card.
                if(mCurrentIndex==1) {
                    mPreviousButton.setVisibility(View.GONE);
                }

                updateQuestion("previous");
            }
        });

        /* next button clicks are executed here. */
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnswers = true;

                if(isQuestionsFinished) {
                    Log.i(TAG, "Next button AnswersClickable false");
                } else {
                    Log.i(TAG, "Next button AnswersClickable true");
                }

                // Leaving position 0 makes an earlier card available.
                if(mCurrentIndex==0) {
                    mPreviousButton.setClickable(true);
                    mPreviousButton.setVisibility(View.VISIBLE);
                }

                // Checked before the move: from questionLength - 2 the step lands on the last
                // card, so with 20 cards, going from 18 to 19 hides next and shows finish.
                if(mCurrentIndex==questionLength-2) {
                    mNextButton.setClickable(false);
                    mNextButton.setVisibility(View.GONE);

                    mFinishButton.setClickable(true);
                    mFinishButton.setVisibility(View.VISIBLE);
                    Log.i(TAG, "The next Button isQuestionsFinished: " + isQuestionsFinished);
                }

                updateQuestion("Next");

                // complete one round of questions.
                if(mCurrentIndex == questionLength-1) {
                    isQuestionsFinished = true;
                    Log.i(TAG, "Next Button isQuestionFinished =" + isQuestionsFinished);
                }
            }
        });

        mFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(FlashCards.this, FinishMenuScreen.class);
                // Both extras carry the card count, so 20 cards show as "Score: 20/20=100.0%" on
                // the finish screen.
                intent.putExtra("score", String.valueOf(questionLength));
                intent.putExtra("questionTotal", String.valueOf(questionLength));
                startActivity(intent);
            }
        });

        // hide the nextButton if there are no more questions
        if(mCurrentIndex==questionLength-1) {
            mNextButton.setClickable(false);
            mNextButton.setVisibility(View.GONE);
        }

        // Finish stays hidden unless the round was completed before this activity was recreated.
        if(!isQuestionsFinished) {
            mFinishButton.setClickable(false);
            mFinishButton.setVisibility(View.GONE);
        }
        // The argument matches neither direction, so this shows the card at the current, possibly
        // restored, position without moving.
        updateQuestion("");
        // Google Admob Advertising
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Everything needed to rebuild the same card and buttons is stored before super saves view
        // state.
        savedInstanceState.putInt(CURRENT_QUESTION_INDEX, mCurrentIndex);
        savedInstanceState.putInt(TOTAL_SCORE, score);
        savedInstanceState.putBoolean(FINISHED_QUESTIONS, isQuestionsFinished);
        savedInstanceState.putIntegerArrayList(USER_CHOSEN_ANSWERS, chosenAnswer);
        savedInstanceState.putIntegerArrayList(QUESTION_ORDER, questionIndex);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate.
        myDbHelper.close();
    }

    /**
     * Builds a cancelable dialog whose OK button also shows a toast.
     */
    public void showMessage(String title,String message){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), "You clicked on OK", Toast.LENGTH_SHORT).show();

            }
        });

        builder.show();
    }

    /**
     * Builds the ids 1 to the card count inclusive and shuffles them, e.g. 3 cards give some order
     * of [1, 2, 3]; this relies on card ids running from 1 to the count, since each entry goes to
     * getFlashCard.
     */
    private ArrayList<Integer> questionNumbersList(){
        ArrayList<Integer> questionNumbers = new ArrayList<>();
        for(int i=1; i<=myDbHelper.getFlashCardDBCount(); i++){
            questionNumbers.add(i);
        }
        Collections.shuffle(questionNumbers);
        return questionNumbers;
    }

    // convert string into int ID of a raw resource.
    public int getRawInt(String name) {
        Resources resources = this.getResources();
        // getIdentifier returns 0 when no raw resource has that name.
        return resources.getIdentifier(name, "raw", this.getPackageName());
    }

    @Override
    protected void onPause(){
        super.onPause();
    }
}

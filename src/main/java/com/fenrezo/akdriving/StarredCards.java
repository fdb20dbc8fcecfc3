/*
 * Runs a quiz over the flashcards the user has starred, one question at a time in shuffled order,
 * and hands the score to a results screen at the end. onCreate opens DatabaseHelper, builds the
 * shuffled list of starred-row IDs, wires the answer, navigation, audio and star controls, then
 * calls updateQuestion to draw the current card. updateQuestion is the one place that moves
 * mCurrentIndex, loads the card for that position and decides whether it opens fresh or in review
 * with its colors locked. The listeners share mCurrentIndex, the position-indexed chosenAnswer
 * list, score and isQuestionsFinished, which onSaveInstanceState saves together with the question
 * order.
 */
package com.fenrezo.akdriving;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StarredCards extends AppCompatActivity {
    private static final String TAG = "DMVActivity";
    private Button mAnswer1Button;
    private Button mAnswer2Button;
    private Button mAnswer3Button;
    private Button mAnswer4Button;
    private TextView mQuestionTextView;
    private ImageView mQuestionImageView;
    private TextView mCommentTextView;
    private Button mPreviousButton;
    private Button mNextButton;
    private Button mFinishButton;
    private Button mReadQuestion;
    private Button mReadAnswer;
    private AudioPlayer mPlayer = new AudioPlayer();
    private String mFlashCards_QuestionBank;
    /**
     * String resource for the toast, set by each answer click just before it is shown.
     */
    private int messageResId;
    /**
     * Incremented by an answer click that matches the key; a position can only be clicked while it
     * is unlocked, so each question adds at most once.
     */
    private int score = 0;
    /**
     * One entry per visited position of questionIndex: 1 to 4 for the chosen button, or 0 for a
     * question left by Previous or Next without an answer.
     */
    private ArrayList<Integer> chosenAnswer = new ArrayList<>();
    /**
     * Becomes true once the last position is reached by Next or answered; while true, Next leaves
     * answers locked and updateQuestion opens cards in review.
     */
    private boolean isQuestionsFinished = false;
    private DatabaseHelper myDbHelper;
    /**
     * Starred-table ID at the current position, taken from questionIndex.
     */
    private int randomIndex;
    /**
     * Star flag of the current flash card as stored, "Yes" or "No".
     */
    private String isStarred;
    /**
     * Number of positions the run navigates: 40 in TEST40 mode, otherwise the starred-row count.
     */
    private int questionLength;
    private FlashCardsDB flashCardsDB;
    private StarredCardsDB starredCardsDB;
    /**
     * Shuffled starred-row IDs; position i holds the ID shown as question number i + 1.
     */
    private ArrayList<Integer> questionIndex;
    String questionComment;

    private InterstitialAd mInterstitialAd;
    private ToggleButton toggleButton;

    /**
     * Set by an answer click and cleared at the start of the Previous and Next handlers.
     */
    boolean isAnswer1Clicked = false;
    boolean isAnswer2Clicked = false;
    boolean isAnswer3Clicked = false;
    boolean isAnswer4Clicked = false;
    private int mCurrentIndex = 0;
    /**
     * Bundle keys shared by onSaveInstanceState and the restore in onCreate.
     */
    static final String TOTAL_SCORE = "Score";
    static final String CURRENT_QUESTION_INDEX = "CurrentIndex";
    static final String FINISHED_QUESTIONS = "FinishedQuestions";
    static final String USER_CHOSEN_ANSWERS = "UserChosenAnswer";
    static final String QUESTION_ORDER = "QuestionOrder";


    /**
     * Colors the answer recorded for the current position green if it matches the key and red
     * otherwise, then marks the key green when the record was wrong. Example: recorded 2 with key
     * 3 gives button 2 red and button 3 green; recorded 3 with key 3 colors only button 3. A
     * recorded 0 falls to the default case, so only the key is shown. Needs an entry in
     * chosenAnswer at mCurrentIndex.
     */
    private void reviewMode() {
        int isAnswerRight = 0;
        int selectedAnswer = chosenAnswer.get(mCurrentIndex);
        int answerKey = flashCardsDB.getAnswerKey();
        Log.i(TAG, "ReviewMode selectedAnswer=" + selectedAnswer);
        switch (selectedAnswer) {
            case 1:
                mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                if (answerKey == 1) {
                    isAnswerRight = 1;
                }
                break;
            case 2:
                mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                if (answerKey == 2) {
                    isAnswerRight = 1;
                }
                break;
            case 3:
                mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                if (answerKey == 3) {
                    isAnswerRight = 1;
                }
                break;
            case 4:
                mAnswer4Button.setBackgroundResource(buttonBgColor(4));
                if (answerKey == 4) {
                    isAnswerRight = 1;
                }
                break;
            default:
                mAnswer1Button.setBackgroundResource(R.drawable.button_shape_shadowed);
                mAnswer2Button.setBackgroundResource(R.drawable.button_shape_shadowed);
                mAnswer3Button.setBackgroundResource(R.drawable.button_shape_shadowed);
                mAnswer4Button.setBackgroundResource(R.drawable.button_shape_shadowed);
                break;
        }
        // isAnswerRight is 1 only when the chosen button was the key and is already green, so this
        // marks the key only for wrong or skipped answers.
        if ((answerKey == 1) && (isAnswerRight != 1)) {
            mAnswer1Button.setBackgroundResource(R.drawable.button_right_answer);
        } else if ((answerKey == 2) && (isAnswerRight != 1)) {
            mAnswer2Button.setBackgroundResource(R.drawable.button_right_answer);
        } else if ((answerKey == 3) && (isAnswerRight != 1)) {
            mAnswer3Button.setBackgroundResource(R.drawable.button_right_answer);
        } else if ((answerKey == 4) && (isAnswerRight != 1)) {
            mAnswer4Button.setBackgroundResource(R.drawable.button_right_answer);
        }


    }


    /**
     * Locks or unlocks all four answers together; a locked question cannot be answered again.
     */
    private void AnswersClickable(boolean clickable) {
        mAnswer1Button.setClickable(clickable);
        mAnswer2Button.setClickable(clickable);
        mAnswer3Button.setClickable(clickable);
        mAnswer4Button.setClickable(clickable);
    }

    /**
     * Moves mCurrentIndex one step for "previous" or "Next" and leaves it unchanged for any other
     * value, such as the empty string from onCreate, then redraws that position. Steps never leave
     * 0 to questionLength - 1: Previous is ignored at 0 and Next at the last position.
     */
    private void updateQuestion(String previousOrNext) {
        if (mCurrentIndex > 0 && mCurrentIndex < questionLength && previousOrNext == "previous") {
            mCurrentIndex = mCurrentIndex - 1;
            Log.i(TAG, "The previous Button mCurrentIndex is: " + mCurrentIndex);
        }
        if (mCurrentIndex < (questionLength - 1) && previousOrNext == "Next") {
            mCurrentIndex = mCurrentIndex + 1;
            Log.i(TAG, "The next Button mCurrentIndex is: " + mCurrentIndex);
        }
        // The rating dialog appears on the last position unless "showRating" has been stored in
        // "FileName"; -1 is the default returned when it never was.
        if (mCurrentIndex == questionLength - 1) {
            SharedPreferences settings = getSharedPreferences("FileName", MODE_PRIVATE);
            int showRating = settings.getInt("showRating", -1);
            if (showRating == -1) {
                showRating();
            }
        }
        // Position maps to a starred-table ID, the starred row points to its flash card, and the
        // flash card carries question, answers, key and star flag.
        randomIndex = questionIndex.get(mCurrentIndex);
        starredCardsDB = myDbHelper.getStarredCard(randomIndex);
        flashCardsDB = myDbHelper.getFlashCard(starredCardsDB.get_flashcards_table_id());
        isStarred = flashCardsDB.get_isStarred();

        // The toggle is synced to the stored flag before this call attaches its new listener
        // below.
        if (isStarred.equals("Yes")) {
            toggleButton.setChecked(true);
            toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(StarredCards.this.getApplicationContext(), android.R.drawable.btn_star_big_on));
        } else {
            toggleButton.setChecked(false);
            toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(StarredCards.this.getApplicationContext(), android.R.drawable.btn_star_big_off));
        }
        // The listener reads the flashCardsDB field at toggle time, so it acts on whichever card
        // is current then. Starring adds a starred-table row only when the card was "No", so an
        // already starred card gets no second row.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isStarred = flashCardsDB.get_isStarred();
                    toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(StarredCards.this.getApplicationContext(), android.R.drawable.btn_star_big_on));
                    if (isStarred.equals("No")) {
                        myDbHelper.addStarred_table(flashCardsDB);
                    }
                    flashCardsDB.set_isStarred("Yes");
                    myDbHelper.updateFlashCard(flashCardsDB);

                } else {
                    isStarred = flashCardsDB.get_isStarred();
                    toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(StarredCards.this.getApplicationContext(), android.R.drawable.btn_star_big_off));
                    // Unstarring deletes the starred row before the restart; the new instance
                    // starts without saved state, so the list is rebuilt and reshuffled and this
                    // run's score and answers are not kept.
                    if (isStarred.equals("Yes")) {
                        myDbHelper.deleteStarred(flashCardsDB);
                        flashCardsDB.set_isStarred("No");
                        myDbHelper.updateFlashCard(flashCardsDB);
                        // Restart this screen without animation so the unstarred card is dropped
                        Intent intent = getIntent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();
                        startActivity(intent);

                    } else {
                        // A card that was not starred only has its flag written.
                        flashCardsDB.set_isStarred("No");
                        myDbHelper.updateFlashCard(flashCardsDB);
                    }
                }
            }
        });

        mFlashCards_QuestionBank = flashCardsDB.getQuestion();
        flashCardsDB.get_Question_Category();
        String answer1 = flashCardsDB.getAnswer1();
        String answer2 = flashCardsDB.getAnswer2();
        String answer3 = flashCardsDB.getAnswer3();
        String answer4 = flashCardsDB.getAnswer4();
        questionComment = flashCardsDB.getQuestionComment();
        String imageName = flashCardsDB.getImageName();

        // Positions are shown numbered from 1.
        mQuestionTextView.setText("#" + (mCurrentIndex + 1) + ":" + mFlashCards_QuestionBank);
        // With no image the view is collapsed to 0 by 0 so it takes no space; otherwise the
        // drawable of that name is shown at 300 by 300, centered.
        if (imageName == null) {
            mQuestionImageView.setImageResource(android.R.color.transparent);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
            mQuestionImageView.setLayoutParams(layoutParams);
        } else {
            mQuestionImageView.setImageResource(getDrawableInt(imageName));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(300, 300);
            layoutParams.gravity = Gravity.CENTER;
            mQuestionImageView.setLayoutParams(layoutParams);
        }
        mAnswer1Button.setText(answer1);
        // A null transformation method shows the answer text as stored, without the button's own
        // text transformation such as all caps.
        mAnswer1Button.setTransformationMethod(null);

        mAnswer2Button.setText(answer2);
        mAnswer2Button.setTransformationMethod(null);


        mAnswer3Button.setText(answer3);
        mAnswer3Button.setTransformationMethod(null);
        // A card with no fourth answer hides the fourth button; the next card that has one shows
        // it again.
        if (answer4 == null) {
            mAnswer4Button.setVisibility(View.GONE);
        } else {
            mAnswer4Button.setVisibility(View.VISIBLE);
            mAnswer4Button.setText(answer4);
            mAnswer4Button.setTransformationMethod(null);
        }
        mCommentTextView.setText(questionComment);
        // Comment stays white until the question is answered or reviewed.
        mCommentTextView.setBackgroundColor(Color.parseColor("#ffffff"));

        // Backgrounds are reset so colors from the previous card do not carry over.
        mAnswer1Button.setBackgroundResource(R.drawable.button_shape_shadowed);
        mAnswer2Button.setBackgroundResource(R.drawable.button_shape_shadowed);
        mAnswer3Button.setBackgroundResource(R.drawable.button_shape_shadowed);
        mAnswer4Button.setBackgroundResource(R.drawable.button_shape_shadowed);
        int selectedAnswer;
        // An entry at mCurrentIndex means the position was answered or skipped; a missing entry
        // throws IndexOutOfBoundsException and is read as -1, not yet seen.
        try {
            selectedAnswer = chosenAnswer.get(mCurrentIndex);
            mReadAnswer.setVisibility(View.VISIBLE);
        } catch (IndexOutOfBoundsException e) {
            selectedAnswer = -1;
        }
        Log.i(TAG, "selectedAnswer updatedQuestion =" + selectedAnswer);
        // A finished run that lands on a position with no entry, such as the unanswered last
        // question, is treated as unfinished so that question stays answerable.
        if (isQuestionsFinished && selectedAnswer == -1) {
            isQuestionsFinished = false;
        }
        // Answered or skipped positions, and every position of a finished run, open in review with
        // answers locked and the comment shown, highlighted when the card has one.
        if (isQuestionsFinished || selectedAnswer != -1) {
            reviewMode();

            AnswersClickable(false);
            mCommentTextView.setVisibility(View.VISIBLE);
            if (questionComment != null) {
                mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));
            }
            Log.i(TAG, "buttons are now disabled by updatedQuestion");
        }

    }

    /**
     * Returns the green drawable when answerNumber is the current card's key and the red one
     * otherwise; passing the key's own number is how the right answer gets marked.
     */
    private int buttonBgColor(int answerNumber) {
        int buttonBackGround;
        int answerKey = flashCardsDB.getAnswerKey();
        if (answerKey == answerNumber) {
            buttonBackGround = R.drawable.button_right_answer;
        } else {
            buttonBackGround = R.drawable.button_wrong_answer;
        }
        return buttonBackGround;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features must be.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fragment_dmv);

        // Interstitial shown by the Finish button; its request is limited to the G content rating
        // through the AdMob network extras.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adNetworkExtras = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mInterstitialAd.loadAd(adNetworkExtras);
        Intent intent = getIntent();
        // The starting Intent must carry a TESTMODE extra, since its value is dereferenced below.
        String testMode = intent.getStringExtra("TESTMODE");
        intent.getStringExtra("myStateIs");
        myDbHelper = new DatabaseHelper(this);
        try {
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
        // This fresh shuffle is replaced by the saved order when state is restored.
        questionIndex = questionNumbersList();
        if (testMode.equals("TEST40")) {
            questionLength = 40;
        } else {
            questionLength = myDbHelper.getStarredCount();
        }

        mQuestionTextView = (TextView) findViewById(R.id.questionTV);
        mQuestionImageView = (ImageView) findViewById(R.id.questionIV);
        mAnswer1Button = (Button) findViewById(R.id.answer1TV);
        mAnswer2Button = (Button) findViewById(R.id.answer2TV);
        mAnswer3Button = (Button) findViewById(R.id.answer3TV);
        mAnswer4Button = (Button) findViewById(R.id.answer4TV);
        mPreviousButton = (Button) findViewById(R.id.previousButton);
        mNextButton = (Button) findViewById(R.id.nextButton);
        mFinishButton = (Button) findViewById(R.id.finishButton);
        mReadQuestion = (Button) findViewById(R.id.readQuestion);
        mReadAnswer = (Button) findViewById(R.id.readAnswer);
        toggleButton = (ToggleButton) findViewById(R.id.starToggle);
        mCommentTextView = (TextView) findViewById(R.id.commentTV);

        // Only the size of this second list is used: with no starred cards the else branch shows
        // an empty-state message instead of a quiz.
        if (questionNumbersList().size() > 0) {
            // The saved order replaces the fresh shuffle so restored chosenAnswer entries still
            // pair with the same questions.
            if (savedInstanceState != null) {
                Log.i(TAG, "Restore last state for checked position");
                mCurrentIndex = savedInstanceState.getInt(CURRENT_QUESTION_INDEX, 0);
                score = savedInstanceState.getInt(TOTAL_SCORE);
                chosenAnswer = savedInstanceState.getIntegerArrayList(USER_CHOSEN_ANSWERS);
                isQuestionsFinished = savedInstanceState.getBoolean(FINISHED_QUESTIONS);
                questionIndex = savedInstanceState.getIntegerArrayList(QUESTION_ORDER);
            }
            // Each answer handler colors the chosen button, locks all four, scores a match with
            // the key or else marks the key green, records the choice and reveals the comment.
            // Here the final else colors button 4 for any key other than 1, 2 or 3.
            mAnswer1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAnswer1Clicked = true;
                    int answerNumber = 1;
                    int answerKey = flashCardsDB.getAnswerKey();
                    mAnswer1Button.setBackgroundResource(buttonBgColor(answerNumber));
                    AnswersClickable(false);
                    mReadAnswer.setVisibility(View.VISIBLE);
                    if (answerKey == 1) {
                        messageResId = R.string.correct_toast;
                        score++;
                    } else if (answerKey == 2) {
                        mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                        messageResId = R.string.incorrect_toast;
                    } else if (answerKey == 3) {
                        mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                        messageResId = R.string.incorrect_toast;
                    } else {
                        mAnswer4Button.setBackgroundResource(buttonBgColor(4));
                        messageResId = R.string.incorrect_toast;
                    }
                    // Answering the last position finishes the run.
                    if (mCurrentIndex == questionLength - 1) {
                        isQuestionsFinished = true;
                        Log.i(TAG, "Button 1 isQuestionsFinished =" + isQuestionsFinished);
                    }
                    Toast.makeText(v.getContext(), messageResId, Toast.LENGTH_SHORT).show();
                    // Inserted at mCurrentIndex, which matches the list size on an unanswered
                    // position because every earlier position gets an entry when it is left.
                    chosenAnswer.add(mCurrentIndex, answerNumber);
                    mCommentTextView.setVisibility(View.VISIBLE);
                    if (questionComment != null) {
                        mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));
                    }
                    Log.i(TAG, "Button 1 choseAnswer =" + String.valueOf(chosenAnswer));
                }
            });
            // Same flow for answer 2; the final else colors button 4 for any key other than 1, 2
            // or 3.
            mAnswer2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAnswer2Clicked = true;
                    int answerNumber = 2;
                    int answerKey = flashCardsDB.getAnswerKey();
                    mAnswer2Button.setBackgroundResource(buttonBgColor(answerNumber));
                    AnswersClickable(false);
                    mReadAnswer.setVisibility(View.VISIBLE);
                    if (answerKey == 2) {
                        messageResId = R.string.correct_toast;
                        score++;
                    } else if (answerKey == 1) {
                        mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                        messageResId = R.string.incorrect_toast;
                    } else if (answerKey == 3) {
                        mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                        messageResId = R.string.incorrect_toast;
                    } else {
                        mAnswer4Button.setBackgroundResource(buttonBgColor(4));
                        messageResId = R.string.incorrect_toast;
                    }
                    if (mCurrentIndex == questionLength - 1) {
                        isQuestionsFinished = true;
                    }
                    Toast.makeText(v.getContext(), messageResId, Toast.LENGTH_SHORT).show();
                    chosenAnswer.add(mCurrentIndex, answerNumber);
                    mCommentTextView.setVisibility(View.VISIBLE);
                    if (questionComment != null) {
                        mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));
                    }
                    Log.i(TAG, "choseAnswer =" + String.valueOf(chosenAnswer));
                }

            });
            // Same flow for answer 3; the final else colors button 4 for any key other than 1, 2
            // or 3.
            mAnswer3Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAnswer3Clicked = true;
                    int answerNumber = 3;
                    int answerKey = flashCardsDB.getAnswerKey();
                    mAnswer3Button.setBackgroundResource(buttonBgColor(answerNumber));
                    AnswersClickable(false);
                    mReadAnswer.setVisibility(View.VISIBLE);
                    if (answerKey == 3) {
                        messageResId = R.string.correct_toast;
                        score++;
                    } else if (answerKey == 1) {
                        mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                        messageResId = R.string.incorrect_toast;
                    } else if (answerKey == 2) {
                        mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                        messageResId = R.string.incorrect_toast;
                    } else {
                        mAnswer4Button.setBackgroundResource(buttonBgColor(4));
                        messageResId = R.string.incorrect_toast;
                    }
                    if (mCurrentIndex == questionLength - 1) {
                        isQuestionsFinished = true;
                    }
                    Toast.makeText(v.getContext(), messageResId, Toast.LENGTH_SHORT).show();
                    chosenAnswer.add(mCurrentIndex, answerNumber);
                    mCommentTextView.setVisibility(View.VISIBLE);
                    if (questionComment != null) {
                        mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));
                    }
                    Log.i(TAG, "choseAnswer =" + String.valueOf(chosenAnswer));
                }

            });
            // Same flow for answer 4; the final else colors button 3 for any key other than 1 or
            // 2.
            mAnswer4Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAnswer4Clicked = true;
                    int answerNumber = 4;
                    int answerKey = flashCardsDB.getAnswerKey();
                    mAnswer4Button.setBackgroundResource(buttonBgColor(answerNumber));
                    AnswersClickable(false);
                    mReadAnswer.setVisibility(View.VISIBLE);
                    if (answerKey == 4) {
                        messageResId = R.string.correct_toast;
                        score++;
                    } else if (answerKey == 1) {
                        mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                        messageResId = R.string.incorrect_toast;
                    } else if (answerKey == 2) {
                        mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                        messageResId = R.string.incorrect_toast;
                    } else {
                        mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                        messageResId = R.string.incorrect_toast;
                    }
                    if (mCurrentIndex == questionLength - 1) {
                        isQuestionsFinished = true;
                    }
                    Toast.makeText(v.getContext(), messageResId, Toast.LENGTH_SHORT).show();
                    chosenAnswer.add(mCurrentIndex, answerNumber);
                    mCommentTextView.setVisibility(View.VISIBLE);
                    if (questionComment != null) {
                        mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));
                    }
                    Log.i(TAG, "choseAnswer =" + String.valueOf(chosenAnswer));
                }

            });
            // No Previous on the first position.
            if (mCurrentIndex == 0) {
                mPreviousButton.setClickable(false);
                mPreviousButton.setVisibility(View.GONE);
            }
            // Previous shows Next again, hides itself when moving to position 0, and records 0 for
            // the current position if it has no entry. Answers are locked and the comment shown
            // because the earlier position always has an entry and opens in review.
            mPreviousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAnswer1Clicked = false;
                    isAnswer2Clicked = false;
                    isAnswer3Clicked = false;
                    isAnswer4Clicked = false;
                    mReadAnswer.setVisibility(View.VISIBLE);
                    AnswersClickable(false);
                    mCommentTextView.setVisibility(View.VISIBLE);
                    mNextButton.setClickable(true);
                    mNextButton.setVisibility(View.VISIBLE);
                    if (mCurrentIndex == 1) {
                        mPreviousButton.setVisibility(View.GONE);
                    }
                    // The flags were cleared just above, so whether to record 0 comes down to
                    // chosenAnswer having an entry here.
                    if (!(isAnswer1Clicked || isAnswer2Clicked || isAnswer3Clicked || isAnswer4Clicked)) {
                        try {
                            chosenAnswer.get(mCurrentIndex);
                            Log.i(TAG, "the Try chosenAnswer previous button =" + String.valueOf(chosenAnswer));
                        } catch (IndexOutOfBoundsException e) {
                            // 0 marks a skipped question; reviewMode later shows only its right
                            // answer.
                            chosenAnswer.add(mCurrentIndex, 0);
                            Log.i(TAG, "the ADD previous button chosenAnswer =" + String.valueOf(chosenAnswer));
                        }
                    }
                    updateQuestion("previous");
                }
            });
            // Next hides the answer audio and comment for the coming card, unlocks answers unless
            // the run is finished, and records 0 for an unanswered current position before moving.
            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAnswer1Clicked = false;
                    isAnswer2Clicked = false;
                    isAnswer3Clicked = false;
                    isAnswer4Clicked = false;
                    mReadAnswer.setVisibility(View.GONE);
                    mCommentTextView.setVisibility(View.GONE);
                    if (isQuestionsFinished) {
                        AnswersClickable(false);
                        Log.i(TAG, "Next button AnswersClickable false");
                    } else {
                        AnswersClickable(true);
                        Log.i(TAG, "Next button AnswersClickable true");
                    }
                    if (mCurrentIndex == 0) {
                        mPreviousButton.setClickable(true);
                        mPreviousButton.setVisibility(View.VISIBLE);
                    }
                    Log.i(TAG, "Next button isAnswer1Clicked" + isAnswer1Clicked);
                    Log.i(TAG, "Next button isAnswer2Clicked" + isAnswer2Clicked);
                    Log.i(TAG, "Next button isAnswer3Clicked" + isAnswer3Clicked);
                    Log.i(TAG, "Next button isAnswer4Clicked" + isAnswer4Clicked);
                    if (!(isAnswer1Clicked || isAnswer2Clicked || isAnswer3Clicked || isAnswer4Clicked)) {
                        try {
                            chosenAnswer.get(mCurrentIndex);
                            Log.i(TAG, "Next button TRY AnswersClickable false");
                        } catch (IndexOutOfBoundsException e) {
                            chosenAnswer.add(mCurrentIndex, 0);
                            Log.i(TAG, "Next button TRY choseAnswer =" + String.valueOf(chosenAnswer));

                        }
                    }
                    // Leaving the second-to-last position swaps Next for Finish. Example: with
                    // questionLength 5, Next at position 3 hides Next, shows Finish and lands on
                    // 4, the last.
                    if (mCurrentIndex == questionLength - 2) {
                        mNextButton.setClickable(false);
                        mNextButton.setVisibility(View.GONE);
                        mFinishButton.setClickable(true);
                        mFinishButton.setVisibility(View.VISIBLE);
                        Log.i(TAG, "The next Button isQuestionsFinished: " + isQuestionsFinished);
                    }
                    updateQuestion("Next");
                    // Reaching the last position by Next marks the run finished.
                    if (mCurrentIndex == questionLength - 1) {
                        isQuestionsFinished = true;
                        Log.i(TAG, "Next Button isQuestionFinished =" + isQuestionsFinished);
                    }
                }
            });
            // Finish passes score and questionLength as strings to FinishMenuScreen, then shows
            // the interstitial only if it has finished loading.
            mFinishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getBaseContext(), FinishMenuScreen.class);
                    i.putExtra("score", String.valueOf(score));
                    i.putExtra("questionTotal", String.valueOf(questionLength));
                    startActivity(i);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                }
            });

            // A run restored at its last position shows no Next.
            if (mCurrentIndex == questionLength - 1) {
                mNextButton.setClickable(false);
                mNextButton.setVisibility(View.GONE);
            }
            // Finish stays hidden until the last question is reached or answered; a run that starts
            // on its last question has reached it.
            if (!isQuestionsFinished && mCurrentIndex != questionLength - 1) {
                mFinishButton.setClickable(false);
                mFinishButton.setVisibility(View.GONE);
            }
            mReadQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Audio is looked up by name among the app's raw resources and played through
                    // mPlayer.
                    String questionAudio = flashCardsDB.getQuestionAudio();
                    int res = getRawInt(questionAudio);
                    mPlayer.play(StarredCards.this, res);
                }
            });
            mReadAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String answerAudio = flashCardsDB.getAnswerAudio();
                    int res = getRawInt(answerAudio);
                    mPlayer.play(StarredCards.this, res);
                }
            });

            // Draws the question at mCurrentIndex, 0 or the restored position, without moving.
            updateQuestion("");
        } else {
            mQuestionTextView.setText("No starred questions found. Please click on the star button on the top-right corner of each question.");
            mQuestionTextView.setTextColor(Color.GRAY);
            mAnswer1Button.setVisibility(View.GONE);
            mAnswer2Button.setVisibility(View.GONE);
            mAnswer3Button.setVisibility(View.GONE);
            mAnswer4Button.setVisibility(View.GONE);
            toggleButton.setVisibility(View.GONE);
            mPreviousButton.setVisibility(View.GONE);
            mNextButton.setVisibility(View.GONE);
            mFinishButton.setVisibility(View.GONE);
            mReadQuestion.setVisibility(View.GONE);
        }
        // The banner ad loads whether or not any starred cards exist.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt(CURRENT_QUESTION_INDEX, mCurrentIndex);
        savedInstanceState.putInt(TOTAL_SCORE, score);
        savedInstanceState.putBoolean(FINISHED_QUESTIONS, isQuestionsFinished);
        savedInstanceState.putIntegerArrayList(USER_CHOSEN_ANSWERS, chosenAnswer);
        // The order is saved with the answers because restoring answers against a new shuffle
        // would pair them with other questions.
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
     * Returns the IDs of the first getStarredCount() rows from getAllStarredCards in random order;
     * IDs 4, 9 and 12 may come back as 12, 4, 9. Each call reshuffles.
     */
    private ArrayList<Integer> questionNumbersList() {
        ArrayList<Integer> numberList = new ArrayList<>();
        List<StarredCardsDB> starredCards = myDbHelper.getAllStarredCards();

        int lengthNumbers = myDbHelper.getStarredCount();
        for (int i = 0; i < lengthNumbers; i++) {
            numberList.add(starredCards.get(i).getID());
        }
        Collections.shuffle(numberList);
        return numberList;
    }

    public int getDrawableInt(String name) {
        Context context = getApplicationContext();
        // getIdentifier returns 0 when this package has no drawable of that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public int getRawInt(String name) {
        Context context = getApplicationContext();
        // Same lookup for raw resources; 0 means no resource of that name.
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    /**
     * Shows MyDialogFragment with an empty argument Bundle under the tag "Rate Us".
     */
    private void showRating() {
        FragmentManager fm = getSupportFragmentManager();
        MyDialogFragment myDialogFragment = new MyDialogFragment();
        Bundle args = new Bundle();
        myDialogFragment.setArguments(args);
        myDialogFragment.show(fm, "Rate Us");
    }

}

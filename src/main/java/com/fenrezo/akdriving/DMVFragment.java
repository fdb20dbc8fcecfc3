/*
 * Runs one quiz session over the flash cards of the test set that the host DMVActivity has
 * selected. questionNumbersList reads those cards from DatabaseHelper and shuffles their IDs into
 * questionIndex. updateQuestion maps the position mCurrentIndex to a card ID, loads that card into
 * flashCardsDB and redraws the screen. The four answer listeners score the card against its key
 * and store the pick in chosenAnswer. Previous, Next and Finish move through the positions, and
 * Finish hands the score to FinishMenuScreen. These pieces share mCurrentIndex, questionIndex,
 * chosenAnswer, flashCardsDB and isQuestionsFinished, and onSaveInstanceState keeps them across
 * recreation. onCreateView must open the database and build the order before its first
 * updateQuestion call.
 */
package com.fenrezo.akdriving;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class DMVFragment extends Fragment{

    /**
     * Opened in onCreateView and closed in onDestroy; every card, star and category read or write
     * goes through it.
     */
    private DatabaseHelper myDbHelper;
    private static final String TAG = "DMVActivity";
    /**
     * Card at the current position, replaced by each updateQuestion call; the answer listeners,
     * reviewMode, buttonBgColor, the star toggle and the audio buttons all read this field when
     * they run.
     */
    private FlashCardsDB flashCardsDB;
    /**
     * Fetched only when the mode is not TEST40; the Finish handler writes the best score back to
     * it in TEST mode.
     */
    private CategoriesDB categoriesDB;
    /**
     * Filled as a side effect of questionNumbersList; outside TEST40 its size becomes
     * questionLength.
     */
    private List<FlashCardsDB> QuestionsInCategory;

    private TextView mQuestionTextView;
    private ImageView mQuestionImageView;
    private Button mAnswer1Button;
    private Button mAnswer2Button;
    private Button mAnswer3Button;
    private Button mAnswer4Button;

    private Button mPreviousButton;
    private Button mNextButton;
    private Button mFinishButton;
    private Button mReadQuestion;
    private Button mReadAnswer;
    private AudioPlayer mPlayer = new AudioPlayer();

    private TextView mCommentTextView;
    /**
     * Comment of the current card; when it is null the comment box stays white even after the card
     * is answered.
     */
    String questionComment;

    private InterstitialAd mInterstitialAd;

    private String mFlashCards_QuestionBank;
    /**
     * Count of correct picks, at most one per card because the answers lock after a click; it is
     * saved and restored with the bundle.
     */
    private int score = 0;
    private int messageResId;
    /**
     * One entry per position in the shown order: 1 to 4 for the picked answer, or 0 when the user
     * moved on without answering; a position past the end of the list has no record yet.
     */
    private ArrayList<Integer> chosenAnswer = new ArrayList<>();

    /**
     * Set when the last position is reached or answered; while it is true, Next keeps the answers
     * locked and Finish stays visible when the view is rebuilt.
     */
    private boolean isQuestionsFinished = false;


    /**
     * Read from the host activity; the code compares it with "CRAMMING", "TEST40" and "TEST".
     */
    String testMode;
    /**
     * Shuffled card IDs from the database; the entry at position mCurrentIndex is the ID of the
     * card on screen.
     */
    private ArrayList<Integer> questionIndex;
    /**
     * Number of reachable positions: 40 in TEST40, otherwise the size of the category.
     */
    private int questionLength;
    private int randomIndex;

    /**
     * Set by the answer listeners. Both navigation handlers reset all four before they test them,
     * so the placeholder step in those handlers runs on every navigation click.
     */
    boolean isAnswer1Clicked = false;
    boolean isAnswer2Clicked = false;
    boolean isAnswer3Clicked = false;
    boolean isAnswer4Clicked = false;

    /**
     * Zero-based position in questionIndex; the question heading shows it plus one.
     */
    private int mCurrentIndex = 0;
    /**
     * Holds the card's star flag as the text "Yes" or "No".
     */
    private String isStarred;


    private ToggleButton toggleButton;

    /**
     * Bundle keys shared by onSaveInstanceState and the restore block in onCreateView.
     */
    static final String CURRENT_QUESTION_INDEX = "CurrentIndex";
    static final String TOTAL_SCORE = "Score";
    static final String FINISHED_QUESTIONS = "FinishedQuestions";
    static final String USER_CHOSEN_ANSWERS = "UserChosenAnswer";
    static final String QUESTION_ORDER = "QuestionOrder";


    /**
     * Repaints the answer buttons for a card that already has a record. updateQuestion calls it
     * only when chosenAnswer has an entry at this position or the mode is CRAMMING.
     */
    private void reviewMode() {
        int selectedAnswer;        //which answer user clicked

        // In CRAMMING the key counts as the pick, so each card opens with only its correct button
        // painted green.
        if (testMode.equals("CRAMMING")) {
            selectedAnswer = flashCardsDB.getAnswerKey();
        } else {
            selectedAnswer = chosenAnswer.get(mCurrentIndex);
        }
        int rightAnswer = flashCardsDB.getAnswerKey(); //Right Answer

        Log.i(TAG, "ReviewMode selectedAnswer=" + selectedAnswer);

        boolean correctness = false; //was user  correct?

        // The picked button turns green if it matches the key and red if not, through
        // buttonBgColor. A 0 placeholder falls to default, which resets all four buttons to
        // neutral.
        switch (selectedAnswer) {
            case 1:
                mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                if (rightAnswer == 1) {
                    correctness = true;
                }
                break;
            case 2:
                mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                if (rightAnswer == 2) {
                    correctness = true;
                }
                break;
            case 3:
                mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                if (rightAnswer == 3) {
                    correctness = true;
                }
                break;
            case 4:
                mAnswer4Button.setBackgroundResource(buttonBgColor(4));
                if (rightAnswer == 4) {
                    correctness = true;
                }
                break;
            default:
                mAnswer1Button.setBackgroundResource(R.drawable.button_shape_shadowed);
                mAnswer2Button.setBackgroundResource(R.drawable.button_shape_shadowed);
                mAnswer3Button.setBackgroundResource(R.drawable.button_shape_shadowed);
                mAnswer4Button.setBackgroundResource(R.drawable.button_shape_shadowed);
        }

        // When the pick was wrong or absent, the key's button is also painted green. For example,
        // a pick of 2 with key 4 leaves button 2 red and button 4 green.
        if (rightAnswer == 1 && correctness != true) {
            mAnswer1Button.setBackgroundResource(R.drawable.button_right_answer);
        } else if (rightAnswer == 2 && correctness != true) {
            mAnswer2Button.setBackgroundResource(R.drawable.button_right_answer);
        } else if (rightAnswer == 3 && correctness != true) {
            mAnswer3Button.setBackgroundResource(R.drawable.button_right_answer);
        } else if (rightAnswer == 4 && correctness != true) {
            mAnswer4Button.setBackgroundResource(R.drawable.button_right_answer);
        }
    }

    /**
     * Locks or unlocks all four answers together; locking after the first click keeps a card from
     * being scored twice on one visit.
     */
    private void AnswersClickable(boolean clickable) {
        mAnswer1Button.setClickable(clickable);
        mAnswer2Button.setClickable(clickable);
        mAnswer3Button.setClickable(clickable);
        mAnswer4Button.setClickable(clickable);

    }

    /**
     * Moves one position for "previous" or "Next" within the bounds, while any other string, such
     * as the "" from onCreateView, only redraws. It then loads the card at the new position and
     * chooses between a fresh card and review mode.
     */
    private void updateQuestion(String direction) {

        if (mCurrentIndex > 0 && mCurrentIndex < questionLength && direction == "previous") {
            --mCurrentIndex;
            Log.i(TAG, "The previous Button mCurrentIndex is: " + mCurrentIndex);
        }

        if (mCurrentIndex < (questionLength - 1) && direction == "Next") {
            ++mCurrentIndex;
            Log.i(TAG, "The next Button mCurrentIndex is: " + mCurrentIndex);
        }

        // The rating dialog opens each time the last position is shown while the prefs file
        // "FileName" has no "showRating" int; this method never writes that key.
        if (mCurrentIndex == (questionLength - 1)) {
            SharedPreferences settings = getActivity().getSharedPreferences("FileName", Context.MODE_PRIVATE);
            int skip = settings.getInt("showRating", -1);
            if (skip == -1) {
                showRating();
            }
        }

        // Position to card ID: with questionIndex [17, 3, 42] and mCurrentIndex 1, the card with
        // ID 3 is loaded.
        randomIndex = questionIndex.get(mCurrentIndex);

        flashCardsDB = myDbHelper.getFlashCard(randomIndex);


        isStarred = flashCardsDB.get_isStarred();
        if (isStarred.equals("Yes")) {
            toggleButton.setChecked(true);
            toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(),android.R.drawable.btn_star_big_on));
        }else {
            toggleButton.setChecked(false);
            toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(),android.R.drawable.btn_star_big_off));
        }

        // A new listener is attached for each card. It reads the field flashCardsDB when it fires,
        // so it always acts on the card on screen.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A card is added to the starred table only when it was "No", and removed only
                // when it was "Yes", so repeated toggles add no duplicate rows; the flag is then
                // written to the card row as well.
                if (isChecked) {
                    isStarred = flashCardsDB.get_isStarred();
                    toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(),android.R.drawable.btn_star_big_on));
                    if (isStarred.equals("No")) {
                        myDbHelper.addStarred_table(flashCardsDB);
                    }
                    flashCardsDB.set_isStarred("Yes");
                    myDbHelper.updateFlashCard(flashCardsDB);
                } else {
                    isStarred = flashCardsDB.get_isStarred();
                    toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(),android.R.drawable.btn_star_big_off));
                    if (isStarred.equals("Yes")) {
                        myDbHelper.deleteStarred(flashCardsDB);
                    }
                    flashCardsDB.set_isStarred("No");
                    myDbHelper.updateFlashCard(flashCardsDB);
                }
            }
        });
        mFlashCards_QuestionBank = flashCardsDB.getQuestion();
        flashCardsDB.get_Question_Category();
        String Answer1 = flashCardsDB.getAnswer1();
        String Answer2 = flashCardsDB.getAnswer2();
        String Answer3 = flashCardsDB.getAnswer3();
        String Answer4 = flashCardsDB.getAnswer4();
        questionComment = flashCardsDB.getQuestionComment();
        String ImageName = flashCardsDB.getImageName();


        // With mCurrentIndex 1 and question text "Stop sign?", the heading reads "#2:Stop sign?".
        mQuestionTextView.setText("#" + (mCurrentIndex + 1) + ":" + mFlashCards_QuestionBank);

        // A null image name collapses the view to 0 by 0 so it takes no space. Otherwise the
        // drawable is resolved by name and shown at 300 by 300 pixels, centred.
        if (ImageName == null) {
            mQuestionImageView.setImageResource(android.R.color.transparent);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
            mQuestionImageView.setLayoutParams(layoutParams);
        }else {
            mQuestionImageView.setImageResource(getDrawableInt(ImageName));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(300, 300);
            layoutParams.gravity = Gravity.CENTER;
            mQuestionImageView.setLayoutParams(layoutParams);
        }

        mAnswer1Button.setText(Answer1);
        // Clearing the transformation method removes any text change the button style applies,
        // such as all caps, so answers show as stored.
        mAnswer1Button.setTransformationMethod(null);

        mAnswer2Button.setText(Answer2);
        mAnswer2Button.setTransformationMethod(null);

        mAnswer3Button.setText(Answer3);
        mAnswer3Button.setTransformationMethod(null);

        // Questions with only three options have a null fourth answer; GONE hides the button and
        // closes the gap it leaves.
        if (Answer4 == null) {
            mAnswer4Button.setVisibility(View.GONE);
        }else {
            mAnswer4Button.setVisibility(View.VISIBLE);
            mAnswer4Button.setText(Answer4);
            mAnswer4Button.setTransformationMethod(null);
        }

        // Each card starts with a white comment box; it turns orange only once the card is
        // answered and has a comment.
        mCommentTextView.setText(questionComment);
        mCommentTextView.setBackgroundColor(Color.parseColor("#ffffff"));


        // Resets all backgrounds so colours from the previous card do not carry over.
        mAnswer1Button.setBackgroundResource(R.drawable.button_shape_shadowed);
        mAnswer2Button.setBackgroundResource(R.drawable.button_shape_shadowed);
        mAnswer3Button.setBackgroundResource(R.drawable.button_shape_shadowed);
        mAnswer4Button.setBackgroundResource(R.drawable.button_shape_shadowed);

        int selectedAnswer;

        // If no entry exists at this position, the lookup throws and the card counts as
        // unanswered. For example, with chosenAnswer of size 2 and mCurrentIndex 2, selectedAnswer
        // becomes -1. The read-answer button is shown only when the lookup succeeds.
        try {
            if (testMode.equals("CRAMMING")) {
                selectedAnswer = flashCardsDB.getAnswerKey();
            } else {
                selectedAnswer = chosenAnswer.get(mCurrentIndex);
            }
            mReadAnswer.setVisibility(View.VISIBLE);
        } catch (IndexOutOfBoundsException e) {
            selectedAnswer = -1;    //no answer recorded yet for this question
        }

        Log.i(TAG, "selectedAnswer updatedQuestion =" + selectedAnswer);

        // A finished flag with no record at this position is cleared, so the card can still be
        // answered.
        if (isQuestionsFinished && selectedAnswer == -1) {
            isQuestionsFinished = false;
        }

        // Any record, including a 0 placeholder, puts the card in review: buttons recoloured,
        // answers locked, comment shown.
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
     * Ordered steps: inflate, start the interstitial, read the mode, open the database, build the
     * question order and length, bind views, restore saved state, wire listeners, set the
     * navigation buttons, draw the first card, then load the banner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dmv, container, false);

        //Create bundle for adview request
        Bundle bundle = new Bundle();
        // The G content rating in this extras bundle goes with both the interstitial and banner
        // requests.
        bundle.putString("max_ad_content_rating", "G");

        mInterstitialAd = new InterstitialAd(getContext());
        // The interstitial starts loading here so it can be ready by the time Finish is pressed;
        // Finish shows it only if it has loaded.
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest1 = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
        mInterstitialAd.loadAd(adRequest1);




        DMVActivity dmvActivity = (DMVActivity) getActivity();
        // The cast requires the host activity to be a DMVActivity; its mode string drives scoring
        // and review rules.
        testMode = dmvActivity.getTestMode();


        myDbHelper = new DatabaseHelper(view.getContext());
        // An SQLException is rethrown unchanged, so a database that fails to open stops view
        // creation.
        try {
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }


        // Must run before questionLength is set, because it also fills QuestionsInCategory. In
        // TEST40 the length is fixed at 40, so with 60 cards only the first 40 shuffled positions
        // can be reached.
        questionIndex = questionNumbersList();
        if (testMode.equals("TEST40")) {
            questionLength = 40;
        } else {
            questionLength = QuestionsInCategory.size();
            categoriesDB = myDbHelper.getCategory(dmvActivity.getTestSet());
        }

        mQuestionTextView = (TextView) view.findViewById(R.id.questionTV);
        mQuestionImageView = (ImageView)view.findViewById(R.id.questionIV);
        mAnswer1Button = (Button) view.findViewById(R.id.answer1TV);
        mAnswer2Button = (Button) view.findViewById(R.id.answer2TV);
        mAnswer3Button = (Button) view.findViewById(R.id.answer3TV);
        mAnswer4Button = (Button) view.findViewById(R.id.answer4TV);
        mPreviousButton = (Button) view.findViewById(R.id.previousButton);
        mNextButton = (Button) view.findViewById(R.id.nextButton);
        mFinishButton = (Button) view.findViewById(R.id.finishButton);
        mReadQuestion = (Button) view.findViewById(R.id.readQuestion);
        mReadAnswer = (Button) view.findViewById(R.id.readAnswer);
        toggleButton = (ToggleButton) view.findViewById(R.id.starToggle);
        mCommentTextView = (TextView) view.findViewById(R.id.commentTV);


        // The restored order replaces the new shuffle, so each chosenAnswer entry still lines up
        // with the same card after recreation.
        if (savedInstanceState != null) {
            Log.i(TAG,"Restore last state for checked position");
            mCurrentIndex = savedInstanceState.getInt(CURRENT_QUESTION_INDEX, 0);
            score = savedInstanceState.getInt(TOTAL_SCORE);
            chosenAnswer = savedInstanceState.getIntegerArrayList(USER_CHOSEN_ANSWERS);
            isQuestionsFinished = savedInstanceState.getBoolean(FINISHED_QUESTIONS);
            questionIndex = savedInstanceState.getIntegerArrayList(QUESTION_ORDER);
            }



        // Paints the picked button and, on a wrong pick, the key's button, then locks the answers,
        // shows the read-answer button, adds to the score if correct, shows a toast and records 1
        // at this position. The last else branch handles key 4 and any other key value.
        mAnswer1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                isAnswer1Clicked = true;

                int rightAnswer = flashCardsDB.getAnswerKey();
                mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                AnswersClickable(false);
                mReadAnswer.setVisibility(View.VISIBLE);

                if (rightAnswer == 1) {
                    messageResId = R.string.correct_toast;
                    ++score;
                } else if (rightAnswer == 2) {
                    mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                    messageResId = R.string.incorrect_toast;
                } else if (rightAnswer == 3) {
                    mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                    messageResId = R.string.incorrect_toast;
                } else {
                    mAnswer4Button.setBackgroundResource(buttonBgColor(4));
                    messageResId = R.string.incorrect_toast;
                }

                // Answering the last question enables finishing; the Finish check at the end of
                // onCreateView reads this flag when the view is rebuilt.
                if (mCurrentIndex == (questionLength - 1)) {
                    isQuestionsFinished = true;
                    Log.i(TAG, "Button 1 isQuestionsFinished =" + isQuestionsFinished);
                }

                Toast.makeText(v.getContext(), messageResId, Toast.LENGTH_SHORT).show();

                // Inserts at the current position, where updateQuestion and reviewMode look it up.
                // The navigation placeholders keep the list as long as mCurrentIndex, which
                // ArrayList.add with an index needs to avoid IndexOutOfBoundsException.
                chosenAnswer.add(mCurrentIndex, 1);

                mCommentTextView.setVisibility(View.VISIBLE);
                if (questionComment != null) {
                    mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));
                }

                Log.i(TAG,"Button 1 choseAnswer =" + String.valueOf(chosenAnswer));


            }
        });


        // Same flow as the first answer, with option 2 as the pick.
        mAnswer2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isAnswer2Clicked = true;
                int rightAnswer = flashCardsDB.getAnswerKey();
                mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                AnswersClickable(false);
                mReadAnswer.setVisibility(View.VISIBLE);

                if (rightAnswer == 2) {
                    messageResId = R.string.correct_toast;
                    ++score;
                } else if (rightAnswer == 1) {
                    mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                    messageResId = R.string.incorrect_toast;
                } else if (rightAnswer == 3) {
                    mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                    messageResId = R.string.incorrect_toast;
                } else {
                    mAnswer4Button.setBackgroundResource(buttonBgColor(4));
                    messageResId = R.string.incorrect_toast;
                }

                if (mCurrentIndex == (questionLength - 1)) {
                    isQuestionsFinished = true;
                }

                Toast.makeText(v.getContext(), messageResId, Toast.LENGTH_SHORT).show();

                chosenAnswer.add(mCurrentIndex, 2);

                mCommentTextView.setVisibility(View.VISIBLE);
                if (questionComment != null) {
                    mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));
                }

                Log.i(TAG,"choseAnswer =" + String.valueOf(chosenAnswer));
            }
        });

        // Same flow as the first answer, with option 3 as the pick.
        mAnswer3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAnswer3Clicked = true;

                int rightAnswer = flashCardsDB.getAnswerKey();

                mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                AnswersClickable(false);
                mReadAnswer.setVisibility(View.VISIBLE);

                if (rightAnswer == 3) {
                    messageResId = R.string.correct_toast;
                    ++score;
                } else if (rightAnswer == 1) {
                    mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                    messageResId = R.string.incorrect_toast;
                } else if (rightAnswer == 2) {
                    mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                    messageResId = R.string.incorrect_toast;
                } else {
                    mAnswer4Button.setBackgroundResource(buttonBgColor(4));
                    messageResId = R.string.incorrect_toast;
                }

                if (mCurrentIndex == (questionLength - 1)) {
                    isQuestionsFinished = true;
                }

                Toast.makeText(v.getContext(), messageResId, Toast.LENGTH_SHORT).show();

                chosenAnswer.add(mCurrentIndex, 3);

                mCommentTextView.setVisibility(View.VISIBLE);
                if (questionComment != null) {
                    mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));
                }

                Log.i(TAG,"choseAnswer =" + String.valueOf(chosenAnswer));

            }
        });

        // Same flow as the first answer, with option 4 as the pick; the last else branch paints
        // button 3.
        mAnswer4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAnswer4Clicked = true;
                int rightAnswer = flashCardsDB.getAnswerKey();

                mAnswer4Button.setBackgroundResource(buttonBgColor(4));
                AnswersClickable(false);
                mReadAnswer.setVisibility(View.VISIBLE);

                if (rightAnswer == 4) {
                    messageResId = R.string.correct_toast;
                    ++score;
                } else if (rightAnswer == 1) {
                    mAnswer1Button.setBackgroundResource(buttonBgColor(1));
                    messageResId = R.string.incorrect_toast;
                } else if (rightAnswer == 2) {
                    mAnswer2Button.setBackgroundResource(buttonBgColor(2));
                    messageResId = R.string.incorrect_toast;
                } else {
                    mAnswer3Button.setBackgroundResource(buttonBgColor(3));
                    messageResId = R.string.incorrect_toast;
                }
                if (mCurrentIndex == (questionLength - 1)) {
                    isQuestionsFinished = true;
                }

                Toast.makeText(v.getContext(), messageResId, Toast.LENGTH_SHORT).show();

                chosenAnswer.add(mCurrentIndex, 4);

                mCommentTextView.setVisibility(View.VISIBLE);
                if (questionComment != null) {
                    mCommentTextView.setBackgroundColor(Color.parseColor("#fdb055"));
                }

                Log.i(TAG,"choseAnswer =" + String.valueOf(chosenAnswer));

            }
        });

        // Previous is hidden at the first position, both on a fresh start and after a restore at
        // position 0.
        if (mCurrentIndex == 0) {
            mPreviousButton.setClickable(false);
            mPreviousButton.setVisibility(View.GONE);
        }

        // Every earlier position already has a record, an answer or a 0 placeholder, so the card
        // reached by going back opens in review. That is why the answers are locked and the
        // comment and read-answer button are shown here. Previous hides itself when stepping from
        // position 1 to 0.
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

                // If the card being left has no record, a 0 is stored at its position. For
                // example, leaving position 3 with a list of size 3 adds a 0 at index 3, and on a
                // return visit updateQuestion shows that card in review with the key marked.
                if (!isAnswer1Clicked && !isAnswer2Clicked && !isAnswer3Clicked && !isAnswer4Clicked) {

                    try {
                        chosenAnswer.get(mCurrentIndex);
                        Log.i(TAG,"the Try chosenAnswer previous button =" + String.valueOf(chosenAnswer));
                        } catch (IndexOutOfBoundsException e) {

                        chosenAnswer.add(mCurrentIndex, 0);
                        Log.i(TAG,"the ADD previous button chosenAnswer =" + String.valueOf(chosenAnswer));
                    }

                }

                updateQuestion("previous");
                }
            });


        // Prepares a fresh card: hides the read-answer button and comment, and unlocks the answers
        // unless the finished flag is set. updateQuestion locks them again if the target card
        // already has a record. Previous becomes visible when leaving position 0.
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
                    Log.i(TAG,"Next button AnswersClickable false");

                    } else {
                        AnswersClickable(true);
                        Log.i(TAG, "Next button AnswersClickable true");

                    }

                if (mCurrentIndex == 0) {
                    mPreviousButton.setClickable(true);
                    mPreviousButton.setVisibility(View.VISIBLE);
                }

                Log.i(TAG,"Next button isAnswer1Clicked"+ isAnswer1Clicked);
                Log.i(TAG,"Next button isAnswer2Clicked"+ isAnswer2Clicked);
                Log.i(TAG,"Next button isAnswer3Clicked"+ isAnswer3Clicked);
                Log.i(TAG,"Next button isAnswer4Clicked"+ isAnswer4Clicked);


                // The card being left gets a 0 placeholder if it has no record, which keeps
                // chosenAnswer as long as the next position before anything is inserted there.
                if (!isAnswer1Clicked&&!isAnswer2Clicked&&!isAnswer3Clicked&&!isAnswer4Clicked){

                    try {
                        chosenAnswer.get(mCurrentIndex);
                        Log.i(TAG,"Next button TRY AnswersClickable false");

                    }catch (IndexOutOfBoundsException e){

                        chosenAnswer.add(mCurrentIndex, 0);
                        Log.i(TAG,"Next button TRY choseAnswer =" + String.valueOf(chosenAnswer));
                    }
                }

                // Leaving the second-to-last position lands on the last one, so Next is swapped
                // for Finish. For example, with questionLength 40, leaving position 38 shows
                // position 39.
                if (mCurrentIndex == (questionLength - 2)) {
                    mNextButton.setClickable(false);
                    mNextButton.setVisibility(View.GONE);
                    mFinishButton.setClickable(true);
                    mFinishButton.setVisibility(View.VISIBLE);
                    Log.i(TAG,"The next Button isQuestionsFinished: " + isQuestionsFinished);
                }

                updateQuestion("Next");
                // Reaching the last position sets the flag even before that card is answered,
                // which keeps Finish visible if the view is rebuilt.
                if (mCurrentIndex == (questionLength - 1)) {
                    isQuestionsFinished = true;
                    Log.i(TAG,"Next Button isQuestionFinished =" + isQuestionsFinished);
                }

            }
        });

       // In TEST mode the percentage is kept as the category's best. For example, 27 of 35 gives
       // 77.14, stored as 77 only if the old value is below 77.14. Other modes write nothing.
       // Score and total are passed as strings to FinishMenuScreen, and then the interstitial is
       // shown if it has loaded.
       mFinishButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               if (testMode.equals("TEST")) {
                   float preCat_ScorePercent = ((float) score/ (float) questionLength) * (100);
                   int ScorePercent = Math.round(preCat_ScorePercent);
                   int OldScorePercent = categoriesDB.getScorePercent();


                   if (OldScorePercent < preCat_ScorePercent) {
                       categoriesDB.setScorePercent(ScorePercent);
                   }

                   myDbHelper.updateCategoryInCategoryTable(categoriesDB);
               }

               Intent intent = new Intent(getActivity().getBaseContext(), FinishMenuScreen.class);
               intent.putExtra("score", String.valueOf(score));
               intent.putExtra("questionTotal", String.valueOf(questionLength));
               getActivity().startActivity(intent);
               if (mInterstitialAd.isLoaded()) {
                   mInterstitialAd.show();
               }
           }
       });





        // After a restore at the last position, Next stays hidden because there is no card after
        // it.
        if (mCurrentIndex == questionLength - 1) {
            mNextButton.setClickable(false);
            mNextButton.setVisibility(View.GONE);
        }


        // Finish appears at creation time only when the flag is set; otherwise the Next handler
        // reveals it on the way to the last card.
        if (!isQuestionsFinished) {
            mFinishButton.setClickable(false);
            mFinishButton.setVisibility(View.GONE);
        }

        // The audio resource is looked up by the name stored on the current card; getIdentifier
        // returns 0 when the raw resource does not exist.
        mReadQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                String question_audio = flashCardsDB.getQuestionAudio();
                int audio_res = getRawInt(question_audio);
                mPlayer.play(getActivity(), audio_res);
            }
        });


        mReadAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answerAudio = flashCardsDB.getAnswerAudio();
                int audio_resid = getRawInt(answerAudio);
                mPlayer.play(getActivity(), audio_resid);
            }
        });

        // The empty direction moves nowhere, so this draws the card at position 0 or at the
        // restored position.
        updateQuestion("");

        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
        mAdView.loadAd(adRequest);

        return view;
    }



    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Index, score, answers, finished flag and question order are everything onCreateView
        // restores, so a recreated screen asks the same questions in the same order.
        savedInstanceState.putInt(CURRENT_QUESTION_INDEX, mCurrentIndex);
        savedInstanceState.putInt(TOTAL_SCORE, score);
        savedInstanceState.putBoolean(FINISHED_QUESTIONS, isQuestionsFinished);
        savedInstanceState.putIntegerArrayList(USER_CHOSEN_ANSWERS, chosenAnswer);
        savedInstanceState.putIntegerArrayList(QUESTION_ORDER, questionIndex);
        super.onSaveInstanceState(savedInstanceState);
    }



    /**
     * Closes the helper opened in onCreateView once the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        myDbHelper.close();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Returns the right-answer drawable when num is the current card's key and the wrong-answer
     * drawable otherwise. With key 3, num 3 gives green and num 1 gives red.
     */
    private int buttonBgColor(int num) {
        int correctResponse = flashCardsDB.getAnswerKey();
        int button;
        if (correctResponse == num) {
            button = R.drawable.button_right_answer;
        } else {button = R.drawable.button_wrong_answer;}
        return button;
    }


    /**
     * Reads the cards of the activity's test set, keeps them in QuestionsInCategory, collects
     * their IDs and shuffles them so each new session asks in a new order. An empty category gives
     * an empty list.
     */
    private ArrayList<Integer> questionNumbersList() {
        ArrayList<Integer> questionIndex = new ArrayList<>();
        DMVActivity dmvActivity = (DMVActivity) getActivity();
        QuestionsInCategory = myDbHelper.getFlashCardsInCategory(dmvActivity.getTestSet());


        for (int i = 0; i < QuestionsInCategory.size(); i++){
            questionIndex.add(QuestionsInCategory.get(i).getID());
        }

        Collections.shuffle(questionIndex);

        return questionIndex;
    }

    /**
     * Resolves a drawable by name in the app's own package; getIdentifier returns 0 when no such
     * drawable exists.
     */
    public int getDrawableInt(String name) {

        Context context = getActivity().getApplicationContext();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());

    }

    /**
     * Same lookup for raw audio resources; getIdentifier returns 0 when no such resource exists.
     */
    public int getRawInt(String name) {

        Context context = getActivity().getApplicationContext();
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());

    }


    /**
     * Shows MyDialogFragment with an empty argument bundle under the tag "Rate Us" through the
     * fragment manager.
     */
    private void showRating() {
        FragmentManager fm = getFragmentManager();
        Bundle bundle = new Bundle();
        MyDialogFragment myDialogFragment = new MyDialogFragment();
        myDialogFragment.setArguments(bundle);
        myDialogFragment.show(fm,"Rate Us");

    }



}

/*
 * Holds one flash card row in memory: id, question, four answer texts, starred flag, category,
 * image name, answer key, comment and two audio names. FlashCards fills it through
 * DatabaseHelper.getFlashCard, reads the question, first answer and starred flag, and writes the
 * starred flag back through updateFlashCard. The fields are package-private, so code in this
 * package can reach them directly as well as through the accessors.
 */
package com.fenrezo.akdriving;

public class FlashCardsDB {

    //instance data
    int _id;
    String _question;
    /**
     * May hold several answers joined by "||"; FlashCards splits on that separator to list them.
     */
    String _answer1;
    String _answer2;
    String _answer3;
    String _answer4;
    /**
     * Holds "Yes" or "No"; FlashCards compares it against exactly those strings.
     */
    String _isStarred;
    String _qcategory;
    String _imagename;
    int _answerkey;
    String _qcomment;
    String _qAudio;
    String _aAudio;

    //empty constructor
    public FlashCardsDB( ){
    }

    /**
     * Copies all thirteen values in parameter order, so callers must pass them in the same order
     * as the fields above.
     */
    public FlashCardsDB(int id, String question, String answer1, String answer2, String answer3, String answer4, String isStarred, String qcategory, String imagename, int answerkey, String qcomment, String qAudio, String aAudio) {
        this._id = id;
        this._question = question;
        this._answer1 = answer1;
        this._answer2 = answer2;
        this._answer3 = answer3;
        this._answer4 = answer4;
        this._isStarred = isStarred;
        this._qcategory = qcategory;
        this._imagename = imagename;
        this._answerkey = answerkey;
        this._qcomment = qcomment;
        this._qAudio = qAudio;
        this._aAudio = aAudio;
    }

    /**
     * Sets only question, first answer and starred flag; id and answer key stay 0 and the other
     * strings stay null.
     */
    public FlashCardsDB(String question, String answer1, String isStarred) {
        this._question = question;
        this._answer1 = answer1;
        this._isStarred = isStarred ;
    }

    public int getID(){
        return this._id;
    }

    public void setID(int id){
        this._id = id;
    }

    public String getQuestion(){
        return this._question;
    }

    public void setQuestion(String question){
        this._question = question;
    }

    public String getAnswer1(){
        return this._answer1;
    }
    public String getAnswer2(){
        return this._answer2;
    }
    public String getAnswer3(){
        return this._answer3;
    }
    public String getAnswer4(){
        return this._answer4;
    }
    public String get_Question_Category(){
        return this._qcategory;
    }
    public String getImageName(){
        return this._imagename;
    }
    public int getAnswerKey(){
        return this._answerkey;
    }
    public String getQuestionComment(){
        return this._qcomment;
    }
    public String getQuestionAudio(){
        return this._qAudio;
    }
    public String getAnswerAudio(){
        return this._aAudio;
    }

    public void setAnswer1(String answer1){
        this._answer1 = answer1;
    }
    public void setAnswer2(String answer2){
        this._answer2 = answer2;
    }
    public void setAnswer3(String answer3){
        this._answer3 = answer3;
    }
    public void setAnswer4(String answer4){
        this._answer4 = answer4;
    }
    public void set_Question_Category(String qcategory){
        this._qcategory = qcategory;
    }
    public void setImageName(String imagename){
        this._imagename = imagename;
    }
    public void setAnswerKey(int answerkey){
        this._answerkey = answerkey;
    }
    public void setQuestionComment(String qcomment){
        this._qcomment = qcomment;
    }
    public void setQuestionAudio(String qAudio){
        this._qAudio = qAudio;
    }
    public void setAnswerAudio(String aAudio){
        this._aAudio = aAudio;
    }

    /**
     * FlashCards calls equals on this value, so it must be non-null for any card it shows.
     */
    public String get_isStarred(){
        return this._isStarred;
    }

    public void set_isStarred(String isStarred){
        this._isStarred = isStarred;
    }
}

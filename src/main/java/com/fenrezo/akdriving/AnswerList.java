package com.fenrezo.akdriving;

/**
 * The element type of FlashCards' answer list. FlashCards declares that list but never fills or
 * reads it, so the type holds nothing.
 */
public class AnswerList {
}

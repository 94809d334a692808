/*
 * Holds one option of a question as an id, a display name and an integer type, all stored and
 * returned without checks.
 */
package com.alvalia.kt.ktandroid.task.answerbook;

/**
 * 问题的一个选项
 */
public class OptionsBean {

    /**
     * The id that AnswerBean's optionId records when this option is chosen.
     */
    private int optionId;
    private String optionsName;
    private int optionsType;

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public String getOptionsName() {
        return optionsName;
    }

    public void setOptionsName(String optionsName) {
        this.optionsName = optionsName;
    }

    public int getOptionsType() {
        return optionsType;
    }

    public void setOptionsType(int optionsType) {
        this.optionsType = optionsType;
    }
}

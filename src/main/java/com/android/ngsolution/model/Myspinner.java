package com.android.ngsolution.model;

/**
 * One choice of a spinner or search box: the text shown and the value it stands for.
 */
public class Myspinner {

    private String spinnerText;
    private String value;

    public Myspinner() {
    }

    public Myspinner(String spinnerText, String value) {
        this.spinnerText = spinnerText;
        this.value = value;
    }

    public String getSpinnerText() {
        return spinnerText;
    }

    public void setSpinnerText(String spinnerText) {
        this.spinnerText = spinnerText;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * ArrayAdapter shows, and AutoCompleteTextView filters by, this text.
     */
    @Override
    public String toString() {
        return spinnerText;
    }
}

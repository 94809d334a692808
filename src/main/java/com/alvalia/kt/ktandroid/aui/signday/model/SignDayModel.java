/*
 * Carries one day's label, date and status flags. setStatus maps codes 0, 1 and 2 to not signed,
 * signed and resigned, and leaves both flags unchanged for any other code. The finished flag is
 * only set directly.
 */
package com.alvalia.kt.ktandroid.aui.signday.model;

public class SignDayModel {

    public String label;
    public String date;
    public boolean signed;
    public boolean resigned;
    public boolean finished;

    public void setStatus(int status) {
        switch (status) {
            case 0:
                signed = false;
                resigned = false;
                break;
            case 1:
                signed = true;
                resigned = false;
                break;
            case 2:
                signed = false;
                resigned = true;
                break;
            default:
                break;
        }
    }
}

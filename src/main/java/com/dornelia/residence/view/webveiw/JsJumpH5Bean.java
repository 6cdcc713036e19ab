package com.dornelia.residence.view.webveiw;

/**
 * The JSON a web page passes with a haiyu:// bridge call (callcenter gives the phone to dial).
 */
public class JsJumpH5Bean {

    /**
     * Has no setter, so only reflection-based parsing can fill it; otherwise it stays null.
     */
    private String phone;

    public String getPhone() {
        return phone;
    }
}

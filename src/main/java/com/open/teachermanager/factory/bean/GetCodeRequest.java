package com.open.teachermanager.factory.bean;

import java.io.Serializable;

/**
 * Asks for an SMS code for a phone, with the picture code the user typed.
 */
public class GetCodeRequest implements Serializable {

    private String phone;
    private String picCode;
    private String graphCode;

    /**
     * All three values are stored as given, and none is checked here.
     */
    public GetCodeRequest(String phone, String picCode, String graphCode) {
        this.phone = phone;
        this.picCode = picCode;
        this.graphCode = graphCode;
    }
}

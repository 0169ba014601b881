/*
 * Username and password are fixed by the constructor; the class has no getters or setters.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class PhoneLoginRequest implements Serializable {

    private String username;
    private String password;

    public PhoneLoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}

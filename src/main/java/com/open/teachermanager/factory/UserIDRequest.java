package com.open.teachermanager.factory;

import com.open.teachermanager.factory.bean.UserIdRequest;

/**
 * The signed-in user's id as request params; the same params as UserIdRequest.
 */
public class UserIDRequest extends UserIdRequest {

    /**
     * Same fields as UserIdRequest. Only the user id is set here.
     */
    public UserIDRequest(long userId) {
        setUserId(userId);
    }
}

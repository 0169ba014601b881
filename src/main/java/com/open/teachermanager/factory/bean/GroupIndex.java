/*
 * Public fields boardId, boardName, content and faceUrl, read and written directly.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class GroupIndex implements Serializable {

    public String boardId;
    public String boardName;
    public String content;
    public String faceUrl;
}

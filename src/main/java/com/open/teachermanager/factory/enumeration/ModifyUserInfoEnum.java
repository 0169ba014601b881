package com.open.teachermanager.factory.enumeration;

/**
 * What ModifyUserInfoActivity / ModifyClazzMyInfoActivity edit; the value is the result code.
 */
public enum ModifyUserInfoEnum {
    MODIFY_NICKNAME(1),
    MODIFY_PHONE(2),
    MODIFY_CLAZZNIKENAME(3),
    MODIFY_CLAZZREMARKNAME(4);

    /**
     * Used as a result code, so each value must stay unique.
     */
    private final int value;

    ModifyUserInfoEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

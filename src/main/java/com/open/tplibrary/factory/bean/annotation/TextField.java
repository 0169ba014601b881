/*
 * Runtime-retained field annotation holding one required int, read through reflection; shaped
 * exactly like ImageField.
 */
package com.open.tplibrary.factory.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)    // 注解的范畴，ElementType.FIELD:变量；ElementType.METHOD：方法；ElementType.TYPE：类
@Retention(RetentionPolicy.RUNTIME)    // 运行时生效
public @interface TextField {
    int value();
}

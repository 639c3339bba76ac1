/*
 * Field annotation kept at runtime, with two optional string elements, column and defaultValue,
 * each of which can be set on its own.
 */
package com.bz.nightclub.db.relational;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PropertyAnn {
    public String column() default "";
    public String defaultValue() default "";
}

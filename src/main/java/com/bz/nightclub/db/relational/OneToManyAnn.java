/*
 * Field annotation kept at runtime; manyColumn has no default, so every use must name it
 * explicitly.
 */
package com.bz.nightclub.db.relational;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OneToManyAnn {
    public String manyColumn();
}

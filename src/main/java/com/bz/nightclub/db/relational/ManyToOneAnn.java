/*
 * Field annotation kept at runtime for reflection; its single column element is optional and may
 * be left unset.
 */
package com.bz.nightclub.db.relational;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ManyToOneAnn {
    public String column() default "";
}

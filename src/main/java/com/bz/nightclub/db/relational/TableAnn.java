/*
 * Class-level annotation kept at runtime; name has no default, so every annotated type must supply
 * it.
 */
package com.bz.nightclub.db.relational;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableAnn {
    public String name();
}

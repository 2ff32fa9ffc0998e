/*
 * Runtime-retained marker for fields and methods, carrying a name and a type string that
 * reflection can read.
 */
package com.zenvania.app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface LabelAnnotation {
    String name();
    String type();
}

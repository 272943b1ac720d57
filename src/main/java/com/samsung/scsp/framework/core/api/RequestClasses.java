/*
 * Lists Request subclasses that AbstractApiControl creates by no-argument constructor, each
 * replacing any same-named entry from @Requests.
 */
package com.samsung.scsp.framework.core.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequestClasses {
    Class<? extends AbstractApiControl.Request>[] value();
}

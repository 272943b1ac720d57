/*
 * Runtime annotation naming the Api class that AbstractApiControl creates through its no-argument
 * constructor.
 */
package com.samsung.scsp.framework.core.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiClass {
    Class<? extends Api> value();
}

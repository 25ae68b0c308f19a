package com.lanvino.common.uiframework.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates that the current class object has an associated
 * menu layout file as a res resource. The value is the 
 * menu resource id.
 * 
 * @see Layout
 * @see Inject
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Menu {
	/**
	 * -1 matches the ID parsePredefinedFields assigns when the annotation is absent.
	 */
	int value() default -1;
}

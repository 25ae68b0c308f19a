package com.lanvino.common.uiframework.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an {@link Inject}ed view field: AnnotationParser.parseViews sets the target object as the
 * view's long click listener when it implements View.OnLongClickListener.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LongClickable {
}

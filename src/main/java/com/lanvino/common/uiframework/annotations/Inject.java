package com.lanvino.common.uiframework.annotations;

import com.lanvino.common.controller.settings.ESetting;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Determines the properties of a target View object.
 * <p>
 * The view is located by its resource id (or name), and the coloring and styling
 * members are handed to the customizer used by {@link AnnotationParser}.
 * 
 * @see Layout
 * @see Menu
 * @see Clickable
 * @see LongClickable
 * @see ESetting
 * @see AnnotationParser
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE})
public @interface Inject {
	
	/**
	 * The resource id of the widget/element to assign a value to. The argument
	 * MUST NOT be a {@link String} representation of an id value, rather it should
	 * be a Resource constant.
	 */
	int id() default Integer.MAX_VALUE;
	
	/**
	 * The name of the widget/element. It has lower priority than the int id member
	 * above and it is only used if the id is set to the default value. The name is
	 * resolved to a resource id which is then used as the id.
	 */
	String name() default "";

	/**
	 * The default background color of the view.
	 */
	ESetting back() default ESetting.ColorTransparent;
	
	/**
	 * The default foreground (text) color of the view. Consider setting the
	 * inv() member.
	 * @see Inject#inv
	 */
	ESetting fore() default ESetting.ColorTransparent;

	//behavior constants
	
	/**
	 * If the foreground color should be inverted.
	 */
	boolean inv() default false;
	
	/**
	 * If the view has to be recolored and stylized. Default is true. 
	 */
	boolean col() default true;
	
	/**
	 * If the view should fade. Default is true.
	 */
	boolean fade() default true;
	
	/**
	 * If the text should use a thinner font than usual. Default is false.
	 */
	boolean thin() default false;
	
	/**
	 * Tags (or states) of the view. Should be changed when the representation of a view changes.
	 */
	int tag() default -1;

}

package com.lanvino.common.uiframework.annotations;

import android.view.View;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.branding.ColoringProperties;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.uiframework.screens.AbstractScreen;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Provides methods to simplify the setup of the graphical part of our UI classes.
 * Handles injecting the {@link View} references, the click and long click listeners,
 * sets colors and styles programmatically and assigns layout and menu IDs to fields
 * of the inheriting class.
 * <p>
 * Colors and styles are taken from the {@link Inject} annotation of a field and
 * applied through the customizer supplied by {@link Coloring}.
 * <p>
 * The field annotations are read via reflection, which can be expensive
 * performance-wise. Thus the use of this class should be limited to view
 * or fragment creation.
 * 
 * @see Layout
 * @see Menu
 * @see Inject
 * @see Clickable
 * @see LongClickable
 */
public final class AnnotationParser {
	private static final String TAG = AnnotationParser.class.getSimpleName();

	private static final String MENU_ID_FIELD_NAME = "mMenuId";
	private static final String LAYOUT_ID_FIELD_NAME = "mLayoutId";
	
	private AnnotationParser(){};
	
	/**
	 * Assigns the {@link Layout} and {@link Menu} ID values to the fields
	 * with names mLayoutId (int) and mMenuId (int) respectively. The fields
	 * are looked up in {@link AbstractScreen} (or in the class named
	 * PageFragment365) within the inheritance chain of the target.
	 * Missing annotations assign -1.
	 * 
	 * @param target Object for which the fields should be checked
	 */
	public static void parsePredefinedFields(Object target){
		try {
			int menuID = -1;
			int layoutID = -1;
			Class<?> klass = target.getClass();
			
			if (klass != null){
				//get the data from the implementing subtype
				if (klass.isAnnotationPresent(Menu.class)){
					menuID = klass.getAnnotation(Menu.class).value();
				}
				if (klass.isAnnotationPresent(Layout.class)){
					layoutID = klass.getAnnotation(Layout.class).value();
				}
			}

			// mMenuId and mLayoutId are declared on AbstractScreen or PageFragment365, and
			// getDeclaredField only searches the exact class, so walk up to it. If neither is an
			// ancestor, klass ends null and assignIdToField throws, which is logged below.
			while (klass != null && klass != AbstractScreen.class 
					&& !klass.getSimpleName().equals("PageFragment365")){
				klass = klass.getSuperclass();
			}
			assignIdToField(target, klass, menuID, MENU_ID_FIELD_NAME);
			assignIdToField(target, klass, layoutID, LAYOUT_ID_FIELD_NAME);
			
		} catch (Exception e) {
			Log.e(TAG,"Parsing data annotations went wrong, issue: ",e);
		}
	}
	
	/**
	 * Parses the annotations data to collect information about the needed {@link View} class fields.
	 * Only fields annotated with {@link Inject} are handled; the view is looked up by the id
	 * (or name) set in the annotation.
	 * <p>
	 * If recoloring is not requested, the found view is assigned to the field (private fields
	 * are made accessible). Otherwise the view is assigned colors according to the annotation,
	 * without touching the field.
	 * <p>
	 * Fields annotated with {@link Clickable} get the target as click listener if it implements
	 * {@link View.OnClickListener}; fields annotated with {@link LongClickable} get it as long
	 * click listener if it implements {@link View.OnLongClickListener}.
	 * <p>
	 * If an exception occurs, the remaining fields are not processed.
	 * 
	 * @param target The object containing the view references
	 * @param enclosingView The view or layout containing the desired views to be set
	 */
	public static void parseViews(Object target, View enclosingView, boolean recolorViews){
		try {
			//need to collect all fields of this class and all superclasses, except of {@link Object}
			List<Field> allFields = new ArrayList<Field>();
			Class<?> klass = target.getClass();
			// getDeclaredFields returns only one class's fields, so each superclass is added to
			// reach inherited @Inject fields.
			while (klass != null && klass != Object.class){
				allFields.addAll(Arrays.asList(klass.getDeclaredFields()));
				klass = klass.getSuperclass();
			}
			
			//iterate through the list of collected fields
			for (Field fieldIterator: allFields){
				if (fieldIterator.isAnnotationPresent(Inject.class)){
					// In recolor mode the field is not assigned, but the found view is still
					// returned so listeners can be attached.
					View v = injectAndRecolor(target, enclosingView, recolorViews, fieldIterator);
					if (fieldIterator.isAnnotationPresent(Clickable.class) && 
							target instanceof View.OnClickListener){
						// A null view (unresolved id or view not found) throws here, and the catch
						// below skips all remaining fields.
						addClickListener(v, (View.OnClickListener)target);
					}
					if (fieldIterator.isAnnotationPresent(LongClickable.class) && 
							target instanceof View.OnLongClickListener){
						addLongClickListener(v, (View.OnLongClickListener)target);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"Parsing annotations went wrong, issue: ",e);
		}
	}
	
	private static boolean assignIdToField(Object target, Class<?> klass, int id, String fieldName) 
			throws IllegalAccessException{
		// klass is null when the target has no AbstractScreen or PageFragment365 ancestor.
		if (klass == null){
			String superClassName = AbstractScreen.class.getSimpleName();
			throw new RuntimeException(String.format(
					"Did you call the parseData() method in a class that's not a subclass of %s?", 
					superClassName));
		}
		// Returns false when the field is not declared in klass itself; setInt requires an int
		// field.
		boolean success = true;
		try {
			//get the field name ("mLayoutId" or "mMenuId")
			Field field = klass.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.setInt(target, id);
		} catch (NoSuchFieldException e) {
			//the field is not declared in this class
			success = false;
		}
		return success;
	}
	
	private static void addClickListener(View v, View.OnClickListener listener){
		if (v == null || listener == null){
			throw new RuntimeException("Cannot set click listener " + listener + " to " + v);
		} else {
			v.setOnClickListener(listener);
		}
	}
	
	private static void addLongClickListener(View v, View.OnLongClickListener listener){
		if (v == null || listener == null){
			throw new RuntimeException("Cannot set long click listener " + listener + " to " + v);
		} else {
			v.setOnLongClickListener(listener);
		}
	}
	
	private static View injectAndRecolor(Object target, View wrapperView, 
			boolean recolor, Field fieldIterator) throws IllegalAccessException{
		View currView = null;
		//get field data
		Inject data = fieldIterator.getAnnotation(Inject.class);
		
		int id 		= data.id();
		String name = data.name();
		ESetting back = data.back();
		ESetting fore = data.fore();
		int tag	= data.tag();
		boolean invertFore = data.inv();
		boolean changeShadow = data.fade();
		boolean recoloring = data.col();
		boolean thinFont = data.thin();
		
		// Integer.MAX_VALUE is the "id not set" default of Inject, so the name is used only when
		// no id is given.
		if (name != null && !name.trim().isEmpty() && id == Integer.MAX_VALUE){
			id = Utils.getResourceId(name);
		}

		// If the id is still the default, no lookup happens and null is returned.
		if (id != Integer.MAX_VALUE){
			//get the correct view or layout based on id and set the field to its reference
			//the field type must be a subtype of View or the assignment will throw
			currView = wrapperView.findViewById(id);
			
			if (currView != null){
				//if recoloring is not needed, just set the view reference and stop here
				if (!recolor){
					//most fields are private, so we need to make them accessible
					fieldIterator.setAccessible(true);
					fieldIterator.set(target, currView);
					
				} else if (recoloring){
					//recolor only views explicitly when necessary
					ColoringProperties customizer = Coloring.get().getCustomizer(fieldIterator.getType());
					customizer.setBackgroundColor(back);
					customizer.setForegroundColor(fore, invertFore);
					customizer.setTag(tag);
					customizer.setShouldFade(changeShadow);
					customizer.setThinFont(thinFont);
					
					customizer.setTarget(currView);
					customizer.applyChanges();
				}
				
			} else {
				Log.w(TAG, "Could not find view for " + fieldIterator.getName());
			}
		}
		return currView;
	}
}

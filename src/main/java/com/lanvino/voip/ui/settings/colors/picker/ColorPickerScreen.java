/*
 * Lets the user edit the app's color settings and stores them back when the screen stops. Four
 * arrays describe each setting at one shared index: the setting, its label, its visibility key and
 * its default color. From these the constructor builds the list of colors whose visibility allows
 * editing, and the adapter shows that list. A row click opens a picker dialog on that color
 * object. On dismiss, alpha rules are applied and a brand-default choice spreads to related
 * entries. onStop writes every listed color to settings, updates the status bar for the navigation
 * bar color, and shows a toast if anything differs from the loaded values.
 */
package com.lanvino.voip.ui.settings.colors.picker;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.customelements.colorpicker.BriaColor;
import com.lanvino.common.customelements.colorpicker.ColorPickerDialog;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.LinkedList;
import java.util.List;

public class ColorPickerScreen extends BaseScreen implements DialogInterface.OnDismissListener, AdapterView.OnItemClickListener{
    
    /**
     * Alpha of 150 out of 255, forced onto selection and call background colors so they are partly
     * transparent.
     */
    private static final int ALPHA = 150;

    // GUI

    @Inject(id = R.id.color_picker_screen_list, back = ESetting.ColorSelection)
    public ListView colorList;

    // Data

    private ESetting[] mColorSettings = {
    		//Adv Mode
    		ESetting.ColorBrandDefault,
            ESetting.ColorBrandTint,
            ESetting.ColorSelection,            
            ESetting.ColorTabBar,
            ESetting.ColorNavBar,
            ESetting.ColorAuxNavBar,
            ESetting.ColorSearchBar,
            ESetting.ColorSegControl,
            ESetting.ColorPhoneCall,
            ESetting.ColorPhoneNumberBackground,
            ESetting.ColorPhoneNumberText,
            ESetting.ColorPhoneBackground,
            ESetting.ColorPhoneBackgroundExt,
            ESetting.ColorPhoneBackgroundDividers,
            ESetting.ColorPhoneText,
            ESetting.ColorPhoneSelection,
            
            //Call
            ESetting.ColorCallKeypadBackground,
            ESetting.ColorCallText,
            ESetting.ColorCallBackground,
            
            //About
            ESetting.ColorAboutText
    };
    
    /**
     * Label string ids, in the same order as mColorSettings; the constructor throws if any of
     * these arrays differs in length.
     */
    private int[] mColorNames = {
    		//Adv Mode
            R.string.tColorBrandDefault,
            R.string.tColorBrandTint,
            R.string.tColorSelection,
            R.string.tColorTabBar,
            R.string.tColorNavBar,
            R.string.tColorAuxNavBar,
            R.string.tColorSearchBar,
            R.string.tColorSegControl,            
            R.string.tColorPhoneCall,
            R.string.tColorPhoneNumberBackground,
            R.string.tColorPhoneNumberText,
            R.string.tColorPhoneBackground,
            R.string.tColorPhoneBackgroundExt,
            R.string.tColorPhoneBackgroundDividers,
            R.string.tColorPhoneText,
            R.string.tColorPhoneSelection,
            
            //Call
            R.string.tColorCallKeypadBackground,
            R.string.tColorCallText,
            R.string.tColorCallBackground,
            
            //About
            R.string.tColorAboutText
    };
    
    /**
     * Preference key string ids, used in initColorList to look up whether each setting is shown
     * for editing.
     */
    private int[] mGuiKeyNames = {
    		//Adv Mode
    		R.string.ColorBrandDefault_PrefKey,
            R.string.ColorBrandTint_PrefKey,
            R.string.ColorSelection_PrefKey,
            R.string.ColorTabBar_PrefKey,
            R.string.ColorNavBar_PrefKey,
            R.string.ColorAuxNavBar_PrefKey,
            R.string.ColorSearchBar_PrefKey,
            R.string.ColorSegControl_PrefKey,
            R.string.ColorPhoneCall_PrefKey,
            R.string.ColorPhoneNumberBackground_PrefKey,
            R.string.ColorPhoneNumberText_PrefKey,
            R.string.ColorPhoneBackground_PrefKey,
            R.string.ColorPhoneBackgroundExt_PrefKey,
            R.string.ColorPhoneBackgroundDividers_PrefKey,
            R.string.ColorPhoneText_PrefKey,
            R.string.ColorPhoneSelection_PrefKey,
            
            //Call
            R.string.ColorCallKeypadBackground_PrefKey,
            R.string.ColorCallText_PrefKey,
            R.string.ColorCallBackground_PrefKey,
            //About
            R.string.ColorAboutText_PrefKey
    };

    /**
     * Resource colors used as defaults when the user resets colors.
     */
    private int[] mDefaultValueIds = {
    		//Adv Mode
            R.color.DefColorBrandDefault,
            R.color.DefColorBrandTint,
            R.color.DefColorSelection,
            R.color.DefColorTabBar,
            R.color.DefColorNavBar,
            R.color.DefColorAuxNavBar,
            R.color.DefColorSearchBar,
            R.color.DefColorSegControl,
            R.color.DefColorPhoneCall,
            R.color.DefColorPhoneNumberBackground,
            R.color.DefColorPhoneNumberText,
            R.color.DefColorPhoneBackground,
            R.color.DefColorPhoneBackgroundExt,
            R.color.DefColorPhoneBackgroundDividers,
            R.color.DefColorPhoneText,
            R.color.DefColorPhoneSelection,
            
            //Call
            R.color.DefColorCallKeypadBackground,
            R.color.DefColorCallText,
            R.color.DefColorCallBackground,
            
            //About
            R.color.DefColorAboutText
    };

    /**
     * Holds only the visible settings, so a position in this list need not equal that setting's
     * index in the arrays above.
     */
    private List<BriaColor>    mColors;

    /**
     * Values as loaded from settings at construction; isSettingsChanged compares against this
     * snapshot.
     */
    private int[]     mColorValues    = new int[mColorSettings.length];
    private int[]     mDefColorValues = new int[mColorSettings.length];
    
    // Other

    private ColorPickerDialog   mPickerDialog;
    private MainActivity        mMainActivity;
    private ISettingsUiCtrlActions   mSettingsC;
    private ColorPickerListAdapter   mAdapter;

    
    public ColorPickerScreen(MainActivity a)    {
        super(a);

        mMainActivity = a;
        mSettingsC = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
        
        // All four arrays are indexed together, so any length mismatch would make the loops below
        // read the wrong or a missing element.
        if(mColorSettings.length != mDefaultValueIds.length || 
           mColorSettings.length != mGuiKeyNames.length || 
           mColorSettings.length != mColorNames.length) {
            throw new RuntimeException("Color settings mismatch. Check arrays in "+ColorPickerScreen.class.getSimpleName()+".java");
        }
        
        // Values must be loaded before the list is built, because the list copies them, and the
        // list must exist before the adapter, whose constructor reads it.
        initColorValues();
        initColorList();

        colorList.setOnItemClickListener(this);
        mAdapter = new ColorPickerListAdapter(this);
        colorList.setAdapter(mAdapter);
        mAdapter.notifyDataSetInvalidated();
        
        ((TextView)mToolbar.findViewById(R.id.screen_toolbar_title)).setText(R.string.tSelectColors);
    }
    
    /**
     * Init current colors and default for reset.
     */
    private void initColorValues(){
        for(int i=0; i<mColorSettings.length; i++){
        	// Each stored string is decoded into an int color; onStop stores values in the hex
        	// form this reads back.
        	mColorValues[i] = Coloring.get().decodeColor( mSettingsC.getStr( mColorSettings[i] ) );     		
        }
    	
        for (int i=0; i<mColorSettings.length; i++){
        	mDefColorValues[i] = mMainActivity.getResources().getColor(mDefaultValueIds[i]);
        }
    }

    /**
     * Initialize list of colors.
     */
    private void initColorList(){
        mColors = new LinkedList<BriaColor>();
        
        for(int i=0; i<mGuiKeyNames.length; i++){
            String guiKeyStr   = mMainActivity.getString(mGuiKeyNames[i]);
            EGuiVisibility vis = mSettingsC.getGuiVisibility(guiKeyStr);
            // A null visibility counts as enabled, so settings with no visibility entry still
            // appear.
            if(vis == null || vis == EGuiVisibility.Enabled){
	            BriaColor e = new BriaColor(
	            		mDefColorValues[i], 
	            		mColorValues[i],
	            		mColorSettings[i],
	            		mMainActivity.getString(mColorNames[i]));
	            mColors.add(e);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((NavigationScreen) mMainActivity.getScreenManager().getScreen( EScreenContainer.NavigationScreen)).hideNavigationScreen();
    }
    
    @SuppressLint("NewApi")
	@Override
    protected void onStop() {
    	super.onStop();
    	((NavigationScreen) mMainActivity.getScreenManager().getScreen( EScreenContainer.NavigationScreen)).showNavigationScreen();
        // save changes, if any
        for (BriaColor e : mColors) {
            // Every listed color is written, changed or not, as hex without a prefix, for example
            // 0xFF336699 becomes "ff336699".
            mSettingsC.set(e.getColorSetting(), Integer.toHexString(e.getValue()));
            // On Lollipop and later, the navigation bar color also sets the status bar to a darker
            // version of it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    e.getColorSetting()==ESetting.ColorNavBar) {
                  int statusColor = Coloring.get().darkenColor(e.getValue());
                  getMainActivity().getWindow().setStatusBarColor(statusColor);
            }
        }
        
        if(mPickerDialog != null){
        	mPickerDialog.dismiss();
        	// The field is cleared so that a later row click can open a new dialog.
        	mPickerDialog = null;
        }

        // show toast message if any changes has been made
        if(isSettingsChanged()){
            CustomToast.makeCustText(getMainActivity(), R.string.tSettingsUpdated, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Take color values from GUI and compare with the values loaded from settings.
     */
    private boolean isSettingsChanged(){
        // Stops at the first setting whose value differs from its loaded value; an empty list
        // returns false.
        boolean result = false;
        
        for(BriaColor e : mColors){
            // the visible list may skip hidden colors, so match by setting
            for(int i=0; i<mColorSettings.length; i++){
                if(mColorSettings[i] == e.getColorSetting() && e.getValue() != mColorValues[i]){
                    result = true;
                    break;
                }
            }
            if(result){
                break;
            }
        }

        return result;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.color_picker_screen;
    }

    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState state) { }

    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState state) { }

    @Override
    public EScreen getScreen() {
        return EScreen.ColorPickerScreen;
    }

    @Override
    public EScreenGroup getScreenGroup(){
        return EScreenGroup.Settings;
    }

    /**
     * Returns the live list rather than a copy, so the adapter sees the same objects that the
     * dialog and reset change.
     */
    public List<BriaColor> getVisibleColors(){
        return mColors;
    }

    // Options menu

    @Override 
    protected boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Apply is shown as a check icon in the toolbar when there is room; reset is always in the
        // overflow menu.
        menu.add(0, R.id.miSaveColors, 0, R.string.tApplyColors).
            setIcon(recolorForToolbar(R.drawable.icon_check)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, R.id.miResetColors, 0, R.string.tResetColors).
            setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return true;
    }

    @Override 
    protected boolean onOptionsItemSelected(MenuItem item){
    	boolean handled = true;
    	
        if (item.getItemId() == R.id.miSaveColors){
            // Apply only closes the details screen; saving happens in onStop when the screen goes
            // away.
            mMainActivity.getScreenManager().removeScreen( EScreenContainer.DetailsScreen, false);         
        }else if(item.getItemId() == R.id.miResetColors){
            for (BriaColor e : mColors) {
                // Each listed color goes back to its resource default; nothing is stored until
                // onStop.
                e.setValue(e.getDefault());
                mAdapter.refresh();
                mAdapter.notifyDataSetInvalidated();
            }
        }else{
        	handled = super.onOptionsItemSelected(item);
        }
        
        return handled;
    }

    // List listener

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {        
        // The position indexes mColors directly, because the adapter shows that same list.
        BriaColor color    = mColors.get(position); 
        ISettingsCtrlActions settingsCA = 
            mMainActivity.getController().getSettingsCtrl().getEvents();
        
        // Only one dialog can be open; clicks are ignored while mPickerDialog is set.
        if(mPickerDialog == null){
	        mPickerDialog = new ColorPickerDialog(mMainActivity, settingsCA, color);
	        mPickerDialog.show();
	        // The listener brings control back to onDismiss, which applies alpha rules and clears
	        // the field.
	        mPickerDialog.setOnDismissListener(this);
        }
    }
   
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Update ui depending on alpha option
        if(mPickerDialog!=null && mPickerDialog.isColorChosen()){	
        	BriaColor color = mPickerDialog.getColor();        	
            int value = color.getValue();

            // A new brand default also changes the selection, segment control and phone selection
            // entries that are shown in the list.
            if( color.getColorSetting() == ESetting.ColorBrandDefault ){
                for(BriaColor c : mColors){
                    //Selection gets brand default as base with partial transparency
                    if( c.getColorSetting() == ESetting.ColorSelection){
                        // The selection keeps the brand color's red, green and blue but uses alpha
                        // 150, for example 0xFF3366CC becomes 0x963366CC.
                        c.setValue(Color.argb(ALPHA, Color.red(value), Color.green(value), Color.blue(value)));
                    //Controls get brand default as is
                    }else if( c.getColorSetting() == ESetting.ColorSegControl ||
                              c.getColorSetting() == ESetting.ColorPhoneSelection ){
                        c.setValue(value);
                    }
                }
            }else if(color.getColorSetting() == ESetting.ColorSelection ){
                // A selection color picked directly is also forced to alpha 150, whatever alpha
                // the dialog returned.
                color.setValue( Color.argb(ALPHA, Color.red(value), Color.green(value), Color.blue(value)) );        
            }else if( color.getColorSetting() == ESetting.ColorCallBackground || 
            		  color.getColorSetting() == ESetting.ColorCallKeypadBackground){
            	// Both call background colors get the same alpha 150 treatment.
            	color.setValue( Color.argb(ALPHA, Color.red(value), Color.green(value), Color.blue(value)) );
            }
        }
		
		if(mPickerDialog != null)
			mPickerDialog = null;
        
		// The list is re-read and invalidated so swatches show the adjusted values, including
		// entries changed through the brand default.
		mAdapter.refresh();
        mAdapter.notifyDataSetInvalidated();
    }
}

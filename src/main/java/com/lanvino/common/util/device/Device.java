/*
 * Identifies the running Android device once, at construction. The manufacturer string is mapped
 * to EManufacturer by case-insensitive exact match. The model string is mapped to EModel by an
 * ordered chain of substring, prefix and exact tests, and Nexus 7 units are split by screen
 * resolution. Results are stored in fields and returned by getters. Unrecognised values become
 * Unknown and log a warning. Firmware and verbose model strings are read from Build on each call
 * instead of being stored.
 */
package com.lanvino.common.util.device;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lanvino.common.util.Utils;

import java.util.Locale;

public class Device {
	/**
	 * ModelsNeedSpeakerToggle is a value in its own right as well as a divider: the constructor
	 * assigns it to RAZR-line and a few other models.
	 */
	public enum EModel {
		MotorolaMilestone,
		AsusTransformer,
		AcerA501,
		GoogleNexus4,
		GoogleNexus5,
		GoogleNexus7,
		GoogleNexus7_2013,
		
		/**
		 * Below list of models need a way to programatically toggle speaker on/off.
		 */
		ModelsNeedSpeakerToggle,
		SamsungP7500,
		SamsungP7510,
		SamsungP5110,
        SamsungP3100,
		SonyXperiaLT30P,
        Dmp5000,
        HtcOne,
		
		SamsungGalaxyS3,
		SamsungGalaxyS4,
        Note3,
		SamsungGalaxyS1,
		SamsungGalaxyS2,
		SamsungGalaxyNote8,
		
		
		SamsungGalaxyTab4_80,
		
		KindleFireHDX89_3rdGen,
		KindleFire2ndGen,
		KindleFire1stGen,
		KindleFireHDX7_3rdGen,
		KindleFireHD7_3rdGen,
		KindleFireHD89_2ndGen,
		KindleFireHD7_2ndGen,
		Xoom2,
		GoogleNexusOne,
		Unknown,
	}
	
	public enum EManufacturer {
		Samsung,
		Motorola,
		HTC,
		Asus,
		ZTE,
		LGE,
		Amazon,
		Acer,
		Unknown
	}

	/**
	 * Created first in the constructor because the Nexus 7 branch reads its pixel dimensions.
	 */
	private Screen _screen;
	private EModel _model;
	private EManufacturer _manufacturer;
	
	/**
	 * Constructor.
	 */
	public Device(Context context) 
	{
		_screen = new Screen(context);
		
		// Matching is exact apart from case, so a manufacturer string with any extra text falls
		// through to Unknown.
		String manufacturer = Utils.getDeviceManufacturer();
		if	( manufacturer.equalsIgnoreCase( "Samsung" )) 	_manufacturer = EManufacturer.Samsung;
		else if	( manufacturer.equalsIgnoreCase( "Motorola" )) 	_manufacturer = EManufacturer.Motorola;
		else if	( manufacturer.equalsIgnoreCase( "HTC" )) 		_manufacturer = EManufacturer.HTC;
		else if	( manufacturer.equalsIgnoreCase( "Asus" )) 		_manufacturer = EManufacturer.Asus;
		else if	( manufacturer.equalsIgnoreCase( "zte" )) 		_manufacturer = EManufacturer.ZTE;
		else if	( manufacturer.equalsIgnoreCase( "LGE" )) 		_manufacturer = EManufacturer.LGE;
		else if	( manufacturer.equalsIgnoreCase( "Amazon" )) 	_manufacturer = EManufacturer.Amazon;
		else if	( manufacturer.equalsIgnoreCase( "Acer" )) 		_manufacturer = EManufacturer.Acer;
		else 
		{
			_manufacturer = EManufacturer.Unknown;
			Log.w("Device", manufacturer + ": add me to the manufacturers list");
		}

		// Lower-cased once, so the later tests use lowercase literals; the equalsIgnoreCase tests
		// with mixed-case literals such as "KFOT" still match. The first matching branch wins, so
		// a new, narrower entry must go above any broader test that would also match it.
		String model = Utils.getDeviceModel().toLowerCase(Locale.getDefault());
		if			(model.contains("milestone"))	_model = EModel.MotorolaMilestone;//Motorola Milestone
		else if		(model.contains("transformer"))	_model = EModel.AsusTransformer; //Asus Transformer
		else if		(model.contains("nexus 4"))		_model = EModel.GoogleNexus4;
		else if		(model.contains("nexus 5"))		_model = EModel.GoogleNexus5;
		else if		(model.contains("nexus 7"))		//Google Nexus 7
		{
			// Both dimensions must be below 1824 for the original model. For example, 1280x800
			// gives GoogleNexus7, while 1920x1200 gives GoogleNexus7_2013 because 1920 is not
			// below 1824.
			if (_screen.getScreenHeightInPixels() < 1824 && _screen.getScreenWidthInPixels() < 1824)
			{
				_model = EModel.GoogleNexus7; 
			}
			else
			{
				_model = EModel.GoogleNexus7_2013; 
			}
		}
		else if ((model.indexOf("razr") > -1)  					// Motorola Droid RAZR line
				|| model.startsWith("xt907")
				|| model.startsWith("vertu ti")
				|| model.startsWith("xt925"))
			_model = EModel.ModelsNeedSpeakerToggle;
		else if (model.contains("gt-p7500"))		_model = EModel.SamsungP7500;
		else if (model.contains("gt-p7510"))		_model = EModel.SamsungP7510;
		else if (model.contains("gt-p5110"))		_model = EModel.SamsungP5110;
        else if (model.contains("gt-p3100"))        _model = EModel.SamsungP3100;
		else if (model.contains("a501"))			_model = EModel.AcerA501;
		else if (model.contains("lt30p"))			_model = EModel.SonyXperiaLT30P;
		else if (model.contains("dmp5000"))			_model = EModel.Dmp5000;
        else if (model.equalsIgnoreCase("htc one"))	_model = EModel.HtcOne;
		else if (model.contains("sm-n9005")) 		_model = EModel.Note3; 
		else if (model.startsWith("gt-i9300")		// Galaxy S III
				|| model.startsWith("gt-i9305")
				|| model.startsWith("gt-i9308")
				|| model.startsWith("sch-i535")
				|| model.startsWith("sch-i939")
				|| model.startsWith("sch-j021")
				|| model.startsWith("sch-r530")
				|| model.startsWith("sgh-i747")
				|| model.startsWith("sgh-n035")
				|| model.startsWith("sgh-n064")
				|| model.startsWith("sgh-t999")
				|| model.startsWith("shv-e210")
				|| model.startsWith("sph-l710"))
			_model = EModel.SamsungGalaxyS3;
		else if (model.startsWith("gt-i9500")		// Galaxy S4
				|| model.startsWith("gt-i9502")
				|| model.startsWith("gt-i9505")
				|| model.startsWith("gt-i9506")
				|| model.startsWith("gt-i9508")
				|| model.startsWith("sch-i545")
				|| model.startsWith("sch-i959")
				|| model.startsWith("sch-r970")
				|| model.startsWith("sgh-i337")
				|| model.startsWith("sgh-m919")
				|| model.startsWith("sgh-n045")
				|| model.startsWith("shv-e300")
				|| model.startsWith("sph-l720"))
			_model = EModel.SamsungGalaxyS4;
		else if (model.startsWith("gt-i9000"))		_model = EModel.SamsungGalaxyS1;
		else if (model.startsWith("gt-i9100"))		_model = EModel.SamsungGalaxyS2;
		else if (model.startsWith("sgh-i467") ||	// Samsung Galaxy Note 8
				model.startsWith("gt-n51"))			// or technically, Note 8.0
			_model = EModel.SamsungGalaxyNote8;
		else if (model.equalsIgnoreCase("kfapwi")	// Kindle Fire HDX 8.9 3rd Gen
				|| model.equalsIgnoreCase("kfapwa"))
			_model = EModel.KindleFireHDX89_3rdGen;
		else if (model.equalsIgnoreCase("KFOT"))	// Kindle Fire 2nd Gen
			_model = EModel.KindleFire2ndGen;
		else if (model.equalsIgnoreCase("Kindle Fire"))	// Kindle Fire 1st Gen
			_model = EModel.KindleFire1stGen;
		else if (model.equalsIgnoreCase("kfthwi")
				|| model.equalsIgnoreCase("kfthwa"))	// Kindle Fire HDX 7 3rd Gen
			_model = EModel.KindleFireHDX7_3rdGen;
		else if (model.equalsIgnoreCase("kfsowi"))	// Kindle Fire HD 7 3rd Gen
			_model = EModel.KindleFireHD7_3rdGen;
		else if (model.equalsIgnoreCase("kfjwa")	// Kindle Fire HD 8.9 2nd Gen
				|| model.equalsIgnoreCase("kfjwi"))	// Kindle Fire HD 8.9 2nd Gen
			_model = EModel.KindleFireHD89_2ndGen;
		else if (model.equalsIgnoreCase("kftt"))	// Kindle Fire HD 7 2nd Gen
			_model = EModel.KindleFireHD7_2ndGen;
		else if (model.equalsIgnoreCase("xoom 2"))	//Motorola Xoom 2
			_model = EModel.Xoom2;
		else if (model.equalsIgnoreCase("nexus one"))	//Google Nexus One
			_model = EModel.GoogleNexusOne;
		else if (model.startsWith("sm-t330"))	//Samsung Galaxy Tab4 8.0"
			_model = EModel.SamsungGalaxyTab4_80;
		else
		{
			// The warning logs the lower-cased model string, not the raw Build value.
			_model = EModel.Unknown;
			Log.w("Device", model + ": add me to the model list");
		}
	}
	
	public EManufacturer getManufacturer() 
	{
		return _manufacturer;
	}
	
	/**
	 * Get the model.
	 * @return the model
	 */
	public EModel getModel() {
		return _model;
	};
	
	public Screen getScreen() {
		return _screen;
	}

	/**
	 * Read live from Build on each call rather than being stored at construction.
	 */
	public String getFirmwareVersion()
	{
		return android.os.Build.VERSION.RELEASE;
	}
    /**
     * Uses the raw Build values, not the lower-cased string the constructor matched on.
     */
    public String getDeviceModelVerbose()
    {
        return android.os.Build.MODEL + " [" + android.os.Build.MANUFACTURER + "]";
    }
}

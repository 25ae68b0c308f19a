package com.lanvino.common.controller.phone;

import android.content.Intent;

import com.lanvino.common.util.Validator;

import java.net.URI;

/**
 * Parses a call intent's data URI into number, account, display name and dial flag. Without a
 * scheme, all of them stay null or false.
 */
public class BriaCallUriBundle 
{
	private String		mNumber;
	private String		mAccount;
	private String		mDisplayName;
	private boolean		mDial;
	private Intent		mIntent;
	private URI			mData;
	private String		mScheme;

	/**
	 * A null intent throws NullPointerException. Data that is not a valid URI after whitespace
	 * removal throws URISyntaxException.
	 */
	public BriaCallUriBundle(Intent originalIntent) throws Exception 
	{
		if (originalIntent.getData() == null) 
			throw new IllegalArgumentException("Intent and Intent#data must be non-null values!");

		mIntent = originalIntent;
		
		/*
		 * Normalize URI (strip all white characters)
		 */
		mData   = new URI(mIntent.getData().toString().trim().replaceAll("\\s", ""));
		mScheme = mData.getScheme();
		
		if (mScheme != null && !mScheme.trim().isEmpty())
		{
			/* 
			 * try to obtain 'host' that actually should always have non-empty value unless 
			 * some weird rfc2396 uri has been passed in with arbitrary scheme specific part
			 * which is not 'host'
			 */
			mNumber = mData.getHost();
			
			if (mNumber == null || mNumber.trim().isEmpty())
			{	
				/* 
				 * Assert all rfc2396 uris are in the form of scheme:[//authority][path][query][fragment] and expect
				 * scheme-specific part of the uri begins from "//" ... if not, try prepend it, e.g.:
				 * 
				 * 		tel:55
				 * 		tel:5%25
				 * 		http://www.google.com
				 */
				if (!mData.getSchemeSpecificPart().startsWith("//"))
				{
					String newData = mData.toString().replaceFirst(mScheme + ":", mScheme + "://");
					mData = new URI(newData);
					mNumber = mData.getHost();
				}
				
				// The scheme-specific part starts with "//" at this point, and is taken up to any
				// '?'.
				if (mNumber == null || mNumber.trim().isEmpty()) // e.g. tel:55
				{
					String sspart = mData.getSchemeSpecificPart(); 

					if (sspart != null && sspart.contains("?")) 	
						mNumber = sspart.substring(2, sspart.indexOf('?')); 
					else if (sspart != null) 
						mNumber = sspart.substring(2); // just skip "//"!
				} 
			}

			// add user info if there is
			if (mData.getUserInfo() != null && !mData.getUserInfo().trim().isEmpty()) // content of user:password@ part
				mNumber = mData.getUserInfo().trim() + "@" + mNumber;
	
			/*
			 * process query parameters
			 */
			String query = mData.getQuery();

			if (query != null && !query.trim().isEmpty())
			{
				if (query.trim().startsWith("?"))
					query = query.replaceFirst("\\?", "").trim();

				String[] tokens = query.split("&");

				for (String token : tokens)
				{
					if (token == null || token.trim().isEmpty()) 
						continue;

					// Empty parts are skipped. The first remaining part is the key and the last
					// one is the value, so "a=b=c" yields value "c".
					String pair[] = token.split("=");
					String key    = null;
					String value  = null;

					for (String part : pair)
					{
						if (part == null || part.trim().isEmpty()) 
							continue;

						if (key == null)
							key = part.trim();
						else
							value = part.trim();
					}

					if (key != null && key.equalsIgnoreCase("account") && value != null)
						mAccount = value.trim();
					else if (key != null && key.equalsIgnoreCase("display") && value != null) 
						mDisplayName = value.trim();
					else if (key != null && key.equalsIgnoreCase("dial")) 
						mDial = value == null ? true : !value.trim().equalsIgnoreCase("false");
				}
			}
		}
	}

	/**
	 * Retrieves a number part from the input non-null URI
	 */
	public String getNumber() 
	{
		return mNumber;
	}
	
	public String getCleanNumber()
	{
		return Validator.cleanSipUri(getNumber());
	}

	/**
	 * Retrieves an account part from input non-null URI (may be null)
	 */
	public String getAccount() 
	{
		return mAccount;
	}

	/**
	 * Retrieves a display name part from the input non-null URI (may be null)
	 */
	public String getDisplayName() 
	{
		return mDisplayName;
	}

	/**
	 * Retrieves a dial flag from the input non-null URI
	 */
	public boolean getDial() 
	{
		return mDial;
	}
}

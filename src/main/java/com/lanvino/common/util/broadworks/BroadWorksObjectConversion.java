/*
 * Converts BroadWorks call-log lists and enterprise directory entries into the app's own data
 * objects through stateless static methods. For call logs, the placed, received and missed lists
 * are walked in that order, and each entry is tagged with a call-type code and given a parsed
 * timestamp. For the directory, each entry becomes one contact built from first name, last name,
 * number and user id.
 */
package com.lanvino.common.util.broadworks;

import com.lanvino.common.controller.commlog.CallLogDataObject;
import com.lanvino.common.controller.contact.bw.BWContactDataObject;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.broadworks.object.CallLogs;
import com.lanvino.common.util.broadworks.object.CallLogsEntry;
import com.lanvino.common.util.broadworks.object.DirectoryDetails;
import com.lanvino.common.util.broadworks.object.Enterprise;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class BroadWorksObjectConversion
{
	static public ArrayList<CallLogDataObject> toDataObjects( CallLogs aCallLogs ) 
	{
		ArrayList<CallLogDataObject> logs = new ArrayList<CallLogDataObject>();
		// The output order is fixed: all placed entries, then received, then missed, with codes 1,
		// 0 and 2. For example, 2 placed and 1 missed entry give a list of 3 with codes 1, 1, 2.
		for( Iterator<CallLogsEntry> placedIt = aCallLogs.getPlaced().iterateCallLogsEntry(); placedIt.hasNext(); )
			logs.add( toDataObject( placedIt.next(), 1 ));
		for( Iterator<CallLogsEntry> receivedIt = aCallLogs.getReceived().iterateCallLogsEntry(); receivedIt.hasNext(); )
			logs.add( toDataObject( receivedIt.next(), 0 ));
		for( Iterator<CallLogsEntry> missedIt = aCallLogs.getMissed().iterateCallLogsEntry(); missedIt.hasNext(); )
			logs.add( toDataObject( missedIt.next(), 2 ));
		return logs;
	}
	
	static private CallLogDataObject toDataObject( CallLogsEntry aCallLogsEntry, int aCallType )
	{
		// Only the id, phone number, name, time and call type come from the entry. Every other
		// constructor argument is a fixed value (-1, 3, zeros and empty strings).
		CallLogDataObject logObject = new CallLogDataObject(
				aCallLogsEntry.getIntCallLogId(),
				aCallLogsEntry.getPhoneNumber(),
				-1,
				aCallLogsEntry.getName(),
				"",
				"",
				convertTimeFromStringToMillis( aCallLogsEntry.getTime() ),
				3,
				aCallType,
				0,
				0,
				"",
				"",
				"",
				"",
				"",
				"",
				"");
		
		return logObject;
	}
	
	static private long convertTimeFromStringToMillis( String theTime )
	{
		long timeInMillis;
		try {
			// A new formatter is made on each call, so no formatter state is shared between
			// callers. The Z pattern expects a numeric offset without a colon, such as -0500.
			SimpleDateFormat broadworksDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			Date d = broadworksDateFormat.parse( theTime );
			timeInMillis = d.getTime();
		} catch (Exception e) {
			// Any parse failure, including a null or malformed time, is logged and gives 0, so the
			// entry is still converted rather than dropped.
			Log.e( "Jorin Exception:", e.getMessage(), e );
			timeInMillis = 0;
		}
		return timeInMillis;
	}
	
	static public ArrayList<BWContactDataObject> toDataObjects( Enterprise aEnterprise ) 
	{
		ArrayList<BWContactDataObject> contacts = new ArrayList<BWContactDataObject>();
		// Each directory entry becomes one contact, in iteration order.
		for( Iterator<DirectoryDetails> it = aEnterprise.getEnterpriseDirectory().iterateDirectoryDetails(); it.hasNext(); )
			contacts.add( toDataObject( it.next() ));
		return contacts;
	}
	
	static private BWContactDataObject toDataObject( DirectoryDetails aDirectoryDetails )
	{
		BWContactDataObject contactObject = new BWContactDataObject(
			aDirectoryDetails.getFirstName(),
			aDirectoryDetails.getLastName(),
			aDirectoryDetails.getNumber(),
			aDirectoryDetails.getUserId()	
		);

		return contactObject;		
	}

}

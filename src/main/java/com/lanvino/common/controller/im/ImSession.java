/*
 * Keeps one SMS or IM conversation for an account, either one-to-one or a multi-user room. It
 * holds the message list, with TimeStamp separator entries placed between real messages, a map
 * from external id to message for duplicate checks, the room's participant set, and cached details
 * of the last message used for display and sorting. Adding, updating and deleting change the list
 * and the map together, then repair the separators and refresh the last-message fields. The
 * refresh must follow each list change, so that the date, the date string and compareTo stay
 * consistent.
 */
package com.lanvino.common.controller.im;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.im.ImpsUtils.EImErrorType;
import com.lanvino.common.controller.im.InstantMessage.EInstantMessageType;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.util.BriaSipError;
import com.lanvino.common.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sessions compare newest-first by last message date, so sorting a list of sessions puts the most
 * recent conversation at the front.
 */
public class ImSession implements Comparable<ImSession>
{	
	public static enum ESessionType { eSMS, eIM };
	
	private long mId;
	private String mAccountUniqueNickname;
	private Account mAccount;
	private String mNickname;	
	private String mMUCRoom;
	private boolean mRoomActive;
	private String mRemoteName;
	private String mPendingMsg;
	/**
	 * Starts as true; mInviteesBeforeCreationRoom stays null until addInviteesBeforeCreation first
	 * runs, so getInviteesBeforeCreation can return null.
	 */
	private boolean mRoomCreatedOnServer = true;		
	private HashSet <String> mInviteesBeforeCreationRoom = null;
	
	private String mRemoteAddress;
	private String mUser;
	private String mDomain;
	private EAccountType mAccountType;
	private ESessionType mSessionType;
	private Presence mPresence;
	private Bitmap mContactImage;
	private int mContactId;
	private boolean mIsTyping;

	/**
	 * A CopyOnWriteArrayList, so iterators and views see a snapshot and do not throw while the
	 * list is changed; each write copies the array. It holds real messages plus TimeStamp
	 * separators.
	 */
	private List<InstantMessage> mInstantMessageList;
	
	/**
	 * Entries are stored without the part from '@' onward, and may include the "tNoParticipants"
	 * resource string as a placeholder.
	 */
	private HashSet <String> mParticipantList;
	
	private InstantMessage mLastMessage;
	private String mLastMsgDateStr;
	private Date mLastMsgDate;
	private Date mModificationDate;	
	/**
	 * Not changed by adding messages; callers keep it up to date with addUnreadMessage and
	 * resetUnreadMessages.
	 */
	private int mNumberOfUnreadMessages;
	
	private boolean mQueryingOlderMessages;
	private boolean mOlderMessagesAvailable;	
	private int mOffset = 0;
	
	private String mLastUnsentMessage;
	private String mExternalId;
	
	/**
	 * Keyed by external id; in a HashMap, every message with a null id shares the single null key,
	 * so only the latest such message stays mapped.
	 */
	private HashMap<String, InstantMessage> mInstantMessageIdMap;
	
	private boolean mDeleted;
	private boolean mMessagesLoaded;	

	public ImSession(Account account, String name, ESessionType type)
	{
		mAccountUniqueNickname = account.getStr(EAccSetting.Nickname);
		mAccountType = account.getType();
		mAccount = account;
		mSessionType = type;
		mRemoteAddress = name;
		
		// Splits the address into user and domain parts; setRemoteAddress repeats this when the
		// address changes.
		IImCtrlEvents.SplittedAddress sAddr = new IImCtrlEvents.SplittedAddress(mRemoteAddress);
		mUser = sAddr.Address;
		mDomain = sAddr.Domain;
		
		// The presence for this address supplies the first contact image and nickname.
		mPresence = new Presence(mRemoteAddress, account);
		mContactImage = mPresence.getImage();
		mNickname = mPresence.getNickname();

		mParticipantList = new HashSet<String>();
		
		mInstantMessageList = new CopyOnWriteArrayList<InstantMessage>();
		mInstantMessageIdMap =  new HashMap<String, InstantMessage>();
		mLastMessage = null;
		mLastMsgDateStr = "";
		mLastMsgDate = new Date(0);
		mModificationDate = new Date(0);
		mContactId = -1;
		mNumberOfUnreadMessages = 0;
		mIsTyping = false;
		
		mQueryingOlderMessages = false;
		mOlderMessagesAvailable = false;
		mLastUnsentMessage = null;

		// The list is empty here, so this takes the not-found branch: mLastMessage stays null,
		// both dates become the epoch and the date string is empty.
		updateLastMsgInfo(mLastMessage);
	}
	
	/**
	 * Returns false without changes when a non-empty external id is already mapped; messages with
	 * empty ids are always appended. The new message becomes the last message without a rescan.
	 */
	public boolean addImToSession(InstantMessage im)
	{	
		boolean result = false;
		if (!TextUtils.isEmpty(im.getExternalId()) && mInstantMessageIdMap.containsKey(im.getExternalId())) {
			return result;
		}
		
		// Runs before the append so that any separator lands in front of the message, and the gap
		// is measured against the previous last message.
		addTimeStamp(im);
		
		mInstantMessageList.add(im);		
		mInstantMessageIdMap.put(im.getExternalId(), im);
		updateLastMsgInfo(im);
		result = true;
		return result;
	}
	
	public boolean updateImInSession(final InstantMessage im)
	{
		return updateImInSession(im, true);
	}
	
	/**
	 * A deleted message is removed, and the call still counts as success if the message was never
	 * present. Otherwise the map entry is replaced, and a known message is swapped in at its old
	 * index, while a new one is appended with no separator. With updateLast false, only the list
	 * and map change: no separator repair and no last-message refresh.
	 */
	public boolean updateImInSession(final InstantMessage im, boolean updateLast)
	{
		boolean result = false;
		boolean updateLastMsgInfo = false;
		boolean sortMessageList = false;
			
		boolean containsMessage = mInstantMessageIdMap.containsKey(im.getExternalId());
		if (im.isDeleted())
		{
			if (!containsMessage || deleteImFromSession(im, updateLast))
				result = true;
		}
		else
		{
			mInstantMessageIdMap.put(im.getExternalId(), im);
			if (containsMessage)
			{
				// Searches from the newest end, since updates mostly concern recent messages.
				for(int i = mInstantMessageList.size()-1; i >= 0; i--)
				{
					InstantMessage savedInstantMessage = mInstantMessageList.get(i);
					if(TextUtils.equals(savedInstantMessage.getExternalId(), im.getExternalId()))
					{
						// A changed creation date can move the message, so the whole list is
						// resorted; for example, 10:00 resent as 10:07. An unchanged date at the
						// final index makes the message the last message directly.
						if(savedInstantMessage.getDateCreated().getTime() != im.getDateCreated().getTime())
							sortMessageList = true;
						else if (i == mInstantMessageList.size() - 1)
							updateLastMsgInfo = true;							
							
						// Removing and re-adding at the same index keeps the message in place.
						mInstantMessageList.remove(i);
						mInstantMessageList.add(i, im);
						break;
					}
						
				}
			}
			else
			{
				mInstantMessageList.add(im);
			}
			if(updateLast)
			{
				if(updateLastMsgInfo)
					updateLastMsgInfo(im);
				else if(sortMessageList)
					sortMessageList();
				else			
					updateLastMsgInfo();
			}
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Uses mLastMsgDate only when a last message exists. Example: the last message is at 12:00:00
	 * and the new one at 12:05:01, a gap of 301000 ms, so a separator is added; at exactly
	 * 12:05:00 the gap is 300000 ms and none is added.
	 */
	private void addTimeStamp(InstantMessage im)
	{
		long lastTimestamp = 0;
		if(this.mLastMessage != null)
			lastTimestamp = this.mLastMsgDate.getTime();
		
		long timeInMilliseconds = im.getDateCreated().getTime();
		// a new timestamp entry after more than five minutes of silence
		if(mLastMessage == null || (timeInMilliseconds - lastTimestamp > 300000L))
		{
			// The separator is bound to the message's own session, not to this object.
			InstantMessage timeStamp = new InstantMessage(im.getImSession(), EInstantMessageType.TimeStamp, null, im.getDateCreated(), im.getDateModified());
			mInstantMessageList.add(timeStamp);
		}
	}

	public boolean deleteImFromSession (InstantMessage im)
	{
		return deleteImFromSession(im, true);
	}
	
	/**
	 * Returns false for a null message, a negative id or a message with no session. A match needs
	 * both the same id and the same message type. The map entry is removed even when no list entry
	 * matches, and the target is marked deleted only on a match.
	 */
	private boolean deleteImFromSession (InstantMessage targetIm, boolean updateLast)
	{
		boolean result = false;
		
		if(targetIm == null || targetIm.getId() < 0)
			return result;
		
		if (targetIm.getImSession() == null || targetIm.getId() < 0)
			return result;
		
		int index = -1;
		InstantMessage im = null;
		
		mInstantMessageIdMap.remove(targetIm.getExternalId());
		
		for(int i=0; i<mInstantMessageList.size(); i++)
		{
			im = mInstantMessageList.get(i);
			if (im.getId() == targetIm.getId() && im.getMessageType() == targetIm.getMessageType())
			{
				index = i;
				targetIm.setDeleted(true);
				mInstantMessageList.remove(index);
				result = true;
				break;
			}
		}
		
		if (result && updateLast)
		{
			// index now points at the entry that followed the removed message.
			removeUnnecessaryTimeStamps(index);
			updateLastMsgInfo();
		}
		
		return result;
	}
	
	/**
	 * Below 20 entries, every separator is rebuilt. Otherwise only the area around the removed
	 * position is repaired: a separator just before it is dropped, one is re-inserted if the
	 * neighbours that are now adjacent are more than five minutes apart, and the list is made to
	 * start with a separator.
	 */
	private void removeUnnecessaryTimeStamps(int index)
	{
		if(mInstantMessageList.isEmpty()) {
			return;
		}
		
		if (mInstantMessageList.size() < 20)
		{
			recreateTimestamps();
		}
		else
		{
			// Example: a message at position 10 is removed and position 9 holds a separator; that
			// separator is removed and index becomes 9.
			if (index-1 >= 0 && mInstantMessageList.get(index-1).getMessageType() == EInstantMessageType.TimeStamp)
			{
				mInstantMessageList.remove(index-1);
				index--;
			}
		
			if(!mInstantMessageList.isEmpty())
			{
			
				// Requires index to be at least 2 and inside the list before comparing the entries
				// at index-1 and index.
				if(mInstantMessageList.size() > index && index - 1 > 0)
				{
					InstantMessage current = mInstantMessageList.get(index-1);
					InstantMessage next = mInstantMessageList.get(index);
				
					if (next.getMessageType() != EInstantMessageType.TimeStamp)
					{
						long currTime = (current).getDateCreated().getTime();
						long nextTime = (next).getDateCreated().getTime();			
						if(nextTime - currTime > 300000L)
						{
							InstantMessage timeStamp = new InstantMessage(this, EInstantMessageType.TimeStamp, null, next.getDateCreated(), next.getDateModified());
							mInstantMessageList.add(index, timeStamp);
						}
					}
				}
			
				if(!mInstantMessageList.isEmpty() && mInstantMessageList.get(0).getMessageType() != EInstantMessageType.TimeStamp)
				{
					InstantMessage timeStamp = new InstantMessage(this, EInstantMessageType.TimeStamp, null, mInstantMessageList.get(0).getDateCreated(), mInstantMessageList.get(0).getDateModified());
					mInstantMessageList.add(0, timeStamp);
				}
			}
		}
	}
	
	/**
	 * Passing null forces a backward scan for the newest entry that is neither Local nor
	 * TimeStamp.
	 */
	public void updateLastMsgInfo()
	{
		updateLastMsgInfo(null);
	}
	
	/**
	 * A non-null message is taken as the last message without checking its type. If none is found,
	 * the fields fall back to the epoch and an empty string. A null creation date becomes the
	 * current time, and a null modification date copies the creation date.
	 */
	private void updateLastMsgInfo(InstantMessage im)
	{
		InstantMessage lastMessage = null;
		boolean foundLastMessage = im != null ? true : false;
		
		if (!foundLastMessage)
		{
			ListIterator<InstantMessage> iter = mInstantMessageList.listIterator(mInstantMessageList.size());
			while (iter.hasPrevious()) 
			{
				im = iter.previous();
				if (im.getMessageType() != EInstantMessageType.Local &&
					im.getMessageType() != EInstantMessageType.TimeStamp)
				{
					lastMessage = im;
					foundLastMessage = true;
					break;
				}
			}
			
			if (foundLastMessage)
				mLastMessage = lastMessage;
		}
		else
			mLastMessage = im;
		
		if (foundLastMessage)
		{
			mLastMsgDate = mLastMessage.getDateCreated();
			if (mLastMsgDate == null)
			{
				mLastMsgDate = new Date();
			}

			mModificationDate = mLastMessage.getDateModified();
			if(mModificationDate == null)
			{
				mModificationDate = mLastMsgDate;
			}

			Date nowDate = new Date();
			// Compares calendar days only. A message from yesterday at 23:59 shows the date
			// format; one from today at 00:01 shows the time format.
			if (getPureDate(mLastMsgDate).compareTo(getPureDate(nowDate)) < 0)
				mLastMsgDateStr = DateFormat.getDateFormat(Utils.getContext()).format(mLastMsgDate);
			else
				mLastMsgDateStr = DateFormat.getTimeFormat(Utils.getContext()).format(mLastMsgDate);
		}
		else
		{
			mLastMessage = null;
			mLastMsgDate = new Date(0);
			mModificationDate = new Date(0);
			mLastMsgDateStr = "";
		}
	}

	/**
	 * Acts only when the session maps the message's external id. It sets the error details on the
	 * message passed in and then delivers it; the map entry itself is not read.
	 */
	public boolean updateImFromResponse(InstantMessage im, EImErrorType imError, BriaSipError sipError)
	{
		boolean result = false;

		if(mInstantMessageIdMap.containsKey(im.getExternalId()))
		{
			im.setErrorType(imError);
			im.setSipError(sipError);
			im.deliverMessage(); 

			result = true;
		}

		return result;
	}
	
	public InstantMessage getLastMessage()
	{
		return mLastMessage;
	}
	
	/**
	 * With null, updateLastMsgInfo rescans the list and may replace the null just stored.
	 */
	public void setLastMessage(InstantMessage im)
	{
		mLastMessage = im;
		updateLastMsgInfo(im);
	}
	
	/**
	 * Replaces the list and the map as given: no separators are added, and the last-message fields
	 * stay as they were. If ids repeat, the list keeps both messages but the map keeps the later
	 * one.
	 */
	public void setAllSessionMessages(List<InstantMessage> conList)
	{
		mInstantMessageList.clear(); // just to make sure 
		mInstantMessageIdMap.clear();
		mInstantMessageList.addAll(conList);
		for (InstantMessage im : mInstantMessageList)
		{
			mInstantMessageIdMap.put(im.getExternalId(), im);
		}
		mMessagesLoaded = true;
	}
	
	public long getId() {
		return mId;
	}

	public void setId(long id) {
		mId = id;
	}

	public String getAccountId()
	{
		return mAccountUniqueNickname;
	}

	public Account getAccount()
	{
		return mAccount;
	}

	public void setAccount(Account account)
	{
		mAccount = account;
	}

	public void setNickname(String nick)
	{
		if(mPresence != null)
			mPresence.setNickname(nick);
		mNickname = nick;
	}

	/**
	 * Prefers the presence nickname unless it contains the "#SMS_SESSION#" marker, then the stored
	 * nickname. An empty result falls back to the remote name, then the remote address.
	 */
	public String getNickname()
	{
		String resultNick = null;
		if(mPresence != null && !mPresence.getNickname().contains("#SMS_SESSION#"))
		{
			resultNick = mPresence.getNickname();
		}
		else
		{
			resultNick = mNickname;
		}
		
		if(TextUtils.isEmpty(resultNick))
		{
			if(!TextUtils.isEmpty(mRemoteName))
				resultNick = mRemoteName;
			else
				resultNick = mRemoteAddress;
		}
		
		return resultNick;
	}

	public void setRemoteName(String mRemoteName) {
		this.mRemoteName = mRemoteName;
	}
	
	public String getRemoteName() {
		return mRemoteName;
	}
	
	public void setMUCRoom(String room)
	{
		mMUCRoom = room;
	}
	
	public String getMUCRoom()
	{
		return mMUCRoom;
	}
	
	/**
	 * Marking the room inactive also empties the participant set.
	 */
	public void setMUCRoomActive(boolean active)
	{
		mRoomActive = active;
		if (!mRoomActive && mParticipantList != null)
			mParticipantList.clear();
	}
	
	public boolean getMUCRoomActive()
	{
		return mRoomActive;
	}
	
	public void setMUCRoomCreatedOnServer(boolean flag)
	{
		mRoomCreatedOnServer  = flag;
	}
	
	public boolean getMUCRoomCreatedOnServer()
	{
		return mRoomCreatedOnServer;
	}
	
	public void addInviteesBeforeCreation(String addr)
	{
		if (mInviteesBeforeCreationRoom == null)
		{
			mInviteesBeforeCreationRoom = new HashSet<String>();
		}
		mInviteesBeforeCreationRoom.add(addr);
	}
	
	public HashSet<String> getInviteesBeforeCreation()
	{
		return mInviteesBeforeCreationRoom;
	}
	
	public void setPendingMUCMsg(String msg)
	{
		mPendingMsg = msg;
	}
	
	public String getPendingMUCMsg()
	{
		return mPendingMsg;
	}
	
	/**
	 * Strips everything from '@' onward before the lookup, matching how addRemoveParticipant
	 * stores names; for example, "alice@host" is looked up as "alice".
	 */
	public boolean isInParticipants(String participant)
	{
		boolean result = false;
		
		if(participant == null || participant.equals("") || mParticipantList == null || mParticipantList.size() == 0)
			return result;
		
		if (participant.contains("@"))
			participant = participant.substring(0, participant.indexOf("@"));
		
		result = mParticipantList.contains(participant);
		
		return result;
	}
	
	/**
	 * The "tNoParticipants" resource string acts as a placeholder. Adding it has no effect once
	 * the set has members. Adding a real participant removes the placeholder and marks the room
	 * active. Removal uses the stripped name.
	 */
	public void addRemoveParticipant(String participant, boolean add)
	{
		if (participant == null)
			return;
		
		if (participant.contains("@"))
			participant = participant.substring(0, participant.indexOf("@"));
		
		if (add)
		{
			boolean removeZeroSize = false;
			if (participant.equals(Utils.getResourceString("tNoParticipants")))
			{
				if (mParticipantList.size() > 0)
					removeZeroSize = true;
			}
			else 
			{
				Iterator<String> iter = mParticipantList.iterator();
			    while(iter.hasNext())
			    {
			    	if(iter.next().equals(Utils.getResourceString("tNoParticipants")))
			    	{
			    		iter.remove();
			    	}
			    }
				
				setMUCRoomActive(true);
			}
			if (!removeZeroSize && !mParticipantList.contains(participant))
					mParticipantList.add(participant);
		}
		else
		{
			if (mParticipantList.contains(participant))
				mParticipantList.remove(participant);
		}
	}
	
	/**
	 * Joins the members with commas and appends " +", unless the text is just the placeholder. For
	 * example, {"bob","carol"} gives "bob,carol +", in whatever order the HashSet yields. An empty
	 * set gives "tNoOtherParticipants" for an active room and "tNoParticipants" otherwise.
	 */
	public String getParticipants()
	{
		String result = "";
		
		if (mParticipantList == null || mParticipantList.size() < 1)
		{
			if (getMUCRoom() != null && getMUCRoomActive())
				result = Utils.getResourceString("tNoOtherParticipants");
			else
				result = Utils.getResourceString("tNoParticipants");
		}
		else
		{
			for (String participant : mParticipantList)
			{
				if (!result.equals(""))
					result += ","+participant;
				else
					result += participant;
			}
			// The joined text is empty only when every stored entry is an empty string.
			if (result.equals(""))
			{
				if (getMUCRoom() != null && getMUCRoomActive())
					result = Utils.getResourceString("tNoOtherParticipants");
				else
					result = Utils.getResourceString("tNoParticipants");
			}
			else if (!result.trim().equals(Utils.getResourceString("tNoParticipants")))
				result += " +";
		}
		
		return result;
	}
	
	public int getNumParticipants()
	{
		if (mParticipantList == null)
			return 0;
		
		return mParticipantList.size();
	}
	
	/**
	 * The presence address follows the new address only for sessions without a room.
	 */
	public void setRemoteAddress(String addr)
	{
		mRemoteAddress = addr;
		IImCtrlEvents.SplittedAddress sAddr = new IImCtrlEvents.SplittedAddress(mRemoteAddress);
		mUser = sAddr.Address;
		mDomain = sAddr.Domain;

		if(mPresence != null)
		{
			if(mMUCRoom == null)
			{
				mPresence.setAddress(mRemoteAddress);
			}
		}
	}
	
	/**
	 * Group chats are addressed by room name, not by the stored remote address.
	 */
	public String getRemoteAddress()
	{
		if (mMUCRoom != null && !mMUCRoom.equals(""))
			return mMUCRoom;
		else
			return mRemoteAddress;
	}
	
	public boolean isUserTyping() {
		return mIsTyping;
	}

	public void setUserTyping(boolean isTyping) {
		this.mIsTyping = isTyping;
	}

	public String getUser()
	{
		return mUser;
	}
	
	public String getDomain()
	{
		return mDomain;
	}
	
	public EAccountType getAccountType()
	{
		return mAccountType;
	}
	
	public ESessionType getSessionType()
	{
		return mSessionType;
	}
	
	public int getContactId()
	{
		return mContactId;
	}

	public void setContactId(int contactId)
	{
		mContactId = contactId;
	}	

	/**
	 * Prefers the presence image and falls back to the bitmap cached at construction or by
	 * setContactPhoto.
	 */
	public Bitmap getContactPhoto()
	{
		Bitmap contactPhoto = null;
		if(mPresence != null)
		{
			contactPhoto = mPresence.getImage();
		}

		if(contactPhoto != null)
			return contactPhoto;
		else
			return mContactImage;
	}
	
	public void setContactPhoto(Bitmap bmp)
	{
		if(mPresence != null)
		{
			mPresence.setImage(bmp);
		}		
		mContactImage = bmp;
	}
	
	public Presence getPresence()
	{
		return mPresence;
	}
	
	public void setPresence(Presence presence)
	{
		mPresence = presence;
	}
	
	public Date getLastMessageDate()
	{
		return mLastMsgDate;
	}	
	
	/**
	 * Sets only the date; the date string and the last message are left as they were.
	 */
	public void setLastMessageDate(Date date)
	{
		mLastMsgDate = date;
	}
	
	public String getLastMessageDateString()
	{
		return mLastMsgDateStr;
	}
	
	public int getNumberOfUnreadMessages()
	{
		return mNumberOfUnreadMessages;
	}
	
	public void setNumberOfUnreadMessages(int no)
	{
		mNumberOfUnreadMessages = no;
	}
	
	public void addUnreadMessage()
	{
		mNumberOfUnreadMessages++;
	}
	
	public void resetUnreadMessages()
	{
		mNumberOfUnreadMessages = 0;
	}
	
	/**
	 * The count includes TimeStamp separators.
	 */
	public int getNumberOfTotalMessages()
	{
		return mInstantMessageList.size();
	}
	
	public boolean isQueryingOlderMessages()
	{
		return mQueryingOlderMessages;
	}
	
	public void setQueryingOlderMessages(boolean state)
	{
		mQueryingOlderMessages = state;
	}
	
	public boolean isOlderMessagesAvailable()
	{
		return mOlderMessagesAvailable;
	}
	
	public void setOlderMessagesAvailable(boolean state)
	{
		mOlderMessagesAvailable = state;
	}
	
	/**
	 * A negative stored offset is reset to 0 and stays 0.
	 */
	public int getOffset()
	{
		if(mOffset < 0)
		{
			mOffset = 0;
		}
		
		return mOffset;
	}
	
	public void setOffset(int offset)
	{
		mOffset = offset;
	}
	
	/**
	 * Returns midnight of the same day in the default time zone; for example, 14:30:12.345 becomes
	 * 00:00:00.000 that day.
	 */
	public static Date getPureDate(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
	
	public String getLastUnsentMessage()
	{
		return mLastUnsentMessage;
	}
	
	public void setLastUnsentMessage(String msg)
	{
		mLastUnsentMessage = msg;
	}
	
	public String getExternalId()
	{
		return mExternalId;
	}
	
	public void setExternalId(String exId)
	{
		mExternalId = exId;
	}
	
	public boolean isSessionDeleted()
	{
		return mDeleted;
	}
	
	public void setDeleted(boolean deleted)
	{
		mDeleted = deleted;
	}
	
	public boolean areMessagesLoaded()
	{
		return mMessagesLoaded;
	}
	
	public void setMessagesLoaded(boolean messagesLoaded)
	{
		mMessagesLoaded = messagesLoaded;
	}			
	
	/**
	 * Sorts a copy by creation date; Collections.sort is stable, so entries with equal times keep
	 * their order. The list then takes the sorted contents, separators are rebuilt, and the last
	 * message is found again.
	 */
	public void sortMessageList()
	{
		Comparator<InstantMessage> timeComparator = new Comparator<InstantMessage>()
		{
			public int compare(InstantMessage o1, InstantMessage o2)
			{
				return o1.getDateCreated().compareTo(o2.getDateCreated());
			}
		};
		
		List<InstantMessage> sortedList = new ArrayList<InstantMessage>(this.mInstantMessageList);
		Collections.sort(sortedList, timeComparator);
		
		// Replaces the contents in place, so views from getReadOnlyList keep following the same
		// list.
		this.mInstantMessageList.clear();
		this.mInstantMessageList.addAll(sortedList);
		
		recreateTimestamps();
		updateLastMsgInfo();
	}
	
	/**
	 * Expects the list to be in time order. It removes all separators, then puts a separator
	 * before each message that comes more than 300000 ms after the previous message. lastTimestamp
	 * starts at 0, so the first message gets one for any creation time above 300000 ms. Example:
	 * 10:00, 10:03 and 10:09 give sep, 10:00, 10:03, sep, 10:09.
	 */
	public void recreateTimestamps()
	{
		List<InstantMessage> copyList = new ArrayList<InstantMessage>(mInstantMessageList);
		
		ListIterator<InstantMessage> iter = copyList.listIterator();
		while (iter.hasNext()) 
		{
			InstantMessage im = iter.next();
			if (EInstantMessageType.TimeStamp == im.getMessageType())
				iter.remove();
		}
			
		long timeInMilliseconds;
		long lastTimestamp = 0;
		iter = copyList.listIterator();
		InstantMessage timeStamp;
		while(iter.hasNext())
		{
			InstantMessage im = iter.next();
			timeInMilliseconds = im.getDateCreated().getTime();
			
			if(timeInMilliseconds - lastTimestamp > 300000L)
			{
				timeStamp = new InstantMessage(this, EInstantMessageType.TimeStamp, null, im.getDateCreated(), im.getDateModified());
				// Moves back before im, inserts the separator there, then steps forward over im
				// again so the walk carries on after it.
				iter.previous();
				iter.add(timeStamp);
				iter.next();
			}
			lastTimestamp = timeInMilliseconds;
		}		
		this.mInstantMessageList.clear();
		this.mInstantMessageList.addAll(copyList);
	}
	
	/**
	 * Iterates over a snapshot of the list; changes made later are not seen.
	 */
	public Iterator<InstantMessage> getInstantMessageIterator() {
		return mInstantMessageList.iterator();
	}
	
	/**
	 * Clears the messages, the loaded flag, the unread count and the offset, but leaves the
	 * last-message fields unchanged.
	 */
	public void removeAllInstantMessages() {
		mInstantMessageList.clear();
		mInstantMessageIdMap.clear();
		mMessagesLoaded = false;
		mNumberOfUnreadMessages = 0;
		mOffset = 0;
	}
	
	/**
	 * Removes entries by equals, without repairing separators or refreshing the last message.
	 */
	public void removeInstantMessages(List<InstantMessage> messages) {
		for (InstantMessage im : messages)
		{
			mInstantMessageIdMap.remove(im.getExternalId());
		}
		mInstantMessageList.removeAll(messages);
		if(mOffset < 0)
		{
			mOffset = 0;
		}
	}
	
	/**
	 * Prepends only messages whose external id is not yet mapped, with no separator and no
	 * last-message update.
	 */
	public void addToFront(InstantMessage msg) {
		if (!mInstantMessageIdMap.containsKey(msg.getExternalId()))
		{
			mInstantMessageList.add(0, msg);
			mInstantMessageIdMap.put(msg.getExternalId(), msg);
		}
	}

	/**
	 * A view that cannot be modified through it but shows later changes to the session's list.
	 */
	public List<InstantMessage> getReadOnlyList() {
		return Collections.unmodifiableList(mInstantMessageList);
	}
	
	/**
	 * A null error type counts the same as eNoError.
	 */
	public boolean containsMessagesWithSendErrors()
	{
		boolean result = false;
		
		for(InstantMessage message : mInstantMessageList)
		{
			if (message.getErrorType() != null && EImErrorType.eNoError != message.getErrorType())
			{
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Searches from the newest end, so the most recent entry with this file-transfer handle wins;
	 * returns null when there is none.
	 */
	public InstantMessage getLastFtMessage(int handle)
	{
		InstantMessage result = null;
		InstantMessage im = null;
		
		ListIterator<InstantMessage> iter = mInstantMessageList.listIterator(mInstantMessageList.size());
		while (iter.hasPrevious()) 
		{
			im = iter.previous();
			if (im.getFileTransferHandle() == handle)
			{
				result = im;
				break;
			}
		}
		
		return result;
	}
	
	public boolean isGroupChat()
	{
		return !TextUtils.isEmpty(getMUCRoom());
	}

	/**
	 * Reverses the usual order so that newer dates sort first. Example: this at 10:00 and another
	 * at 11:00 gives a positive result, so this comes after. A missing date on the other session
	 * also gives a positive result.
	 */
	@Override
	public int compareTo(ImSession another) {
		if(another.getLastMessageDate() == null)
			return 1;
		else if(this.mLastMsgDate == null)
			return -1;
		else {
			return another.getLastMessageDate().compareTo(this.mLastMsgDate);
		}
	}
	
	/**
	 * Compares the keys from ImpsUtils.getImSessionKey. It takes an ImSession parameter, so it
	 * overloads equals(Object) rather than overriding it, and collections calling equals(Object)
	 * use identity instead.
	 */
	public boolean equals(ImSession another){
		return TextUtils.equals(ImpsUtils.getImSessionKey(this), ImpsUtils.getImSessionKey(another));
	}
}

/*
 * Holds one contact's names, phone numbers, email, photo URL, buddy and subscription flags,
 * presence and type, and fetches its avatar bitmap from photoURL on background threads through
 * GenbandUtils. setAvatarToImageView and loadPhotoBitmapOnDifferentThread start a fetch only when
 * no bitmap is held and photoURL is non-empty; results reach the UI through
 * Threading.executeOnMainThread, either as an ImageView update or as an adapter refresh. A static
 * counter of running fetches and a static refresh flag are shared by every instance and decide
 * when adapters are notified. getPhotoBitmap with a null adapter blocks on this object's monitor
 * until the fetch thread calls notifyAll or five seconds pass.
 */
package com.lanvino.common.controller.contact.genband;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.genband.GenbandUtils;
import com.lanvino.common.util.genband.PabAvatarCache;

import java.lang.ref.WeakReference;

public class GenbandContactDataObject implements Comparable<GenbandContactDataObject> {
	public static enum ContactType { ePab, eGab, eSip, eXmpp }
	/**
	 * Starts at -1 until setId; compared in equals and hashCode and copied by clone.
	 */
	private int id = -1; // use the internal id for contacts
    private String accountId = null; // the accountId for this contact
	private String name;
	private boolean buddy; //loaded friend
	private boolean subscribed=false;
	
	private String businessPhoneNumber = "";
	private String emailAddress = "";
	private String fax = "";
	private String firstName = "";
	private String homePhoneNumber = "";
	private String lastName = "";
	private String mobile = "";
	private String pager = "";
	private String photoURL = "";
	private String primaryContact = "";
	
	private Presence presence;
	private String sopiObjectString;

    /**
     * Stays null until setType; equals compares it by identity, which is exact for enum constants.
     */
    private ContactType type = null;

	//not part of data object
    private Bitmap photoBitmap;
    /**
     * Shared by all contacts: set when a view asks for an avatar whose fetch is already running,
     * and cleared by the first main-thread callback that finds the fetch counter at zero or below,
     * which then refreshes its adapter.
     */
    private static boolean refreshAdapter;
    /**
     * Count of running fetches, changed only through addToNumOfGetPhotoBitmapThreads. Threads from
     * setAvatarToImageView always add and remove one; loadPhotoBitmapOnDifferentThread counts only
     * fetches that have an adapter.
     */
    static volatile int numOfGetPhotoBitmapThreads = 0;

    /**
     * Synchronized so the add and the read of the new value happen as one step across threads; the
     * returned count drives the refresh throttling in loadPhotoBitmapOnDifferentThread.
     */
    private static synchronized int addToNumOfGetPhotoBitmapThreads(int delta) {
        numOfGetPhotoBitmapThreads += delta;
        return numOfGetPhotoBitmapThreads;
    }

    /**
     * Prevents a second fetch for this contact. equals and hashCode include it, so the hash of one
     * object differs while its fetch runs.
     */
    private boolean loadingPhotoInProgress = false; 
    
	public String getDisplayName() {
		String displayName;
		// display order 2: last name first
		if(Utils.mDisplayOrder == 2) {
			// trim drops the joining space when one of the two names is empty.
			displayName = (getLastName() + " " + getFirstName()).trim();
			if(getName() != null) {
				displayName += " | "+getName();
			}
		} else {
			//default 
			displayName = (getFirstName() + " " + getLastName()).trim();
			if(getName() != null) {
				displayName += " | "+getName();
			}
		}
		
		// With empty first and last names and an empty name, the string is " | ", which trims to
		// "|" and is replaced by the name.
		if(displayName == null || displayName.equals("") || displayName.trim().equals("|")) {
			displayName = getName();
		}
		
		// With empty first and last names and name "jdoe", the string is " | jdoe"; substring(2)
		// cuts its first two characters.
		if(displayName.startsWith(" | ")) {
			displayName = displayName.substring(2);
		}
		return displayName;
	}
	
	public String getName() {
		return name;
	}

	public boolean isBuddy() {
		return buddy;
	}

	public String getBusinessPhoneNumber() {
		return businessPhoneNumber;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getFax() {
		return fax;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getHomePhoneNumber() {
		return homePhoneNumber;
	}

	public String getLastName() {
		return lastName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPager() {
		return pager;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	/**
	 * if the contact has a photoBitmap then the image will be set
	 * else the photo url will be downloaded in a different thread
	 * and if the download is complete then will refresh the adapter 
	 * so the photos will be set to the image view if exist
	 * 
	 * @param imageView
	 * @param defaultImageResourceId
	 */
	public void setAvatarToImageView(RecyclerView.Adapter adapter, final ImageView imageView, final int defaultImageResourceId) {
		if(imageView != null) {
			// The contact name is stored under the view's own id; the main-thread callback
			// compares it later, so a recycled view now showing another contact keeps its image.
			// setTag with an int key requires an application resource id, so the view needs an id
			// from resources.
			final int key = imageView.getId();
			imageView.setTag(key, name); //adding name as a tag 
		    if (photoBitmap != null) {
		    	imageView.setImageBitmap(photoBitmap);
		    } else {
		    	// The placeholder stays until the fetched bitmap is applied by the callback or by
		    	// the adapter refresh.
		    	imageView.setImageResource(defaultImageResourceId);

				if (!TextUtils.isEmpty(photoURL)) {

					if (loadingPhotoInProgress) {
						// No second fetch is started; instead an adapter refresh is requested once
						// every counted fetch has finished.
						refreshAdapter = true;
					} else {
						// A weak reference lets the view be discarded while the fetch is still
						// running; the callback then skips the view update.
						final WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(imageView);
						final GenbandContactDataObject gcdo = this;
						Runnable r = new Runnable() {
							@Override
							public void run() {
								loadingPhotoInProgress = true;
								// The counter is raised inside the thread, so a refresh check that
								// runs before this thread starts can find it at zero.
								addToNumOfGetPhotoBitmapThreads(1);

								photoBitmap = GenbandUtils.getBitmapFromURLv2(photoURL);
								addToNumOfGetPhotoBitmapThreads(-1);
								loadingPhotoInProgress = false;
								// The cache is given the whole object after the fetch, whatever
								// bitmap it received.
								PabAvatarCache.savePabAvatar2Cache(gcdo);
								Threading.executeOnMainThread(new Runnable() {

									@Override
									public void run() {
										ImageView imageView = imageViewReference.get();
										if (imageView != null) {
											//set image only to the correct contact 
											if(name.equals(imageView.getTag(key))) {
												imageView.setImageBitmap(photoBitmap);
											}
										}
										// Only the callback that sees no remaining fetches
										// refreshes. It uses the adapter passed to the call that
										// started this thread, not the one whose call set the
										// flag.
										if (refreshAdapter && numOfGetPhotoBitmapThreads <= 0) {
											refreshAdapter = false;
											adapter.notifyDataSetChanged();
										}
									}
								});
							}
						};
						Thread t = new Thread(r);
						t.start();
					}
				}
            }
		}
	}
	
	/**
	 * With a bitmap held it returns it. Otherwise it starts a fetch; with an adapter it returns
	 * the current value, usually null, and the adapter is refreshed later, while with a null
	 * adapter it waits for the result.
	 */
	public Bitmap getPhotoBitmap(final BaseAdapter adapter) {
		Bitmap result = null;
		if(photoBitmap != null) {
			result = photoBitmap;
		} else {
			loadPhotoBitmapOnDifferentThread(adapter);
			if(adapter == null && loadingPhotoInProgress) {
				//without an adapter nothing gets refreshed later,
				//so keep this thread on wait until the result will be available 
				try {
					synchronized(this) {
						// The fetch thread clears the flag before it takes the lock, so this
						// second check inside the lock avoids waiting when the fetch ended between
						// the two checks. Only a fetch started with a null adapter calls
						// notifyAll; if another fetch was already running, the wait lasts the full
						// 5000 ms.
						if(loadingPhotoInProgress) {
							this.wait(5000);
						}
					}
				} catch (InterruptedException e) {
					// An interrupt is only logged, and the method then returns whatever bitmap is
					// held, possibly null.
					e.printStackTrace();
				}
			}
			result = photoBitmap;
		}
		return result;
	}	
	/**
	 * returns null if the photo bitmap is not loaded yet
	 * 
	 * @return
	 */
	public Bitmap getLoadedPhotoBitmap() {
		return photoBitmap;
	}	

	/**
	 * sets the photoBitmap and returns it if already loaded
	 * else loads photoBitmap in a different thread 
	 * and returns null
	 *
	 * @param adapter
	 * @return
	 */
	public Bitmap loadPhotoBitmapOnDifferentThread(final BaseAdapter adapter) {
		if (photoBitmap == null && !TextUtils.isEmpty(photoURL) && !loadingPhotoInProgress) {
			// The flag is set on the calling thread before the thread starts, so a repeat call
			// made meanwhile finds it set and starts nothing.
			loadingPhotoInProgress = true;

			Runnable r = new Runnable() {
				@Override
				public void run() {
					try {
						photoBitmap = GenbandUtils.getBitmapFromURLv2(photoURL);
						if (adapter != null) {
							int remaining = addToNumOfGetPhotoBitmapThreads(-1);
							// Refreshes are throttled across all contacts: with 25 counted fetches
							// the adapter is notified when the count drops to 20, 10 and 0.
							if (remaining < 1 || remaining % 10 == 0) {
								Threading.executeOnMainThread(new Runnable() {

									@Override
									public void run() {
										adapter.notifyDataSetChanged();
									}
								});
							}
						}
					} catch (Exception e) {
					}
					// The flag is cleared even when the fetch threw, because the catch above
					// swallows any exception.
					loadingPhotoInProgress = false;
					// Only null-adapter callers wait in getPhotoBitmap, so only then is the
					// monitor notified.
					if (adapter == null) {
						synchronized (GenbandContactDataObject.this) {
							GenbandContactDataObject.this.notifyAll();
						}
					}
				}
			};

			Thread t = new Thread(r);
			if (adapter != null) {
				// The counter is raised before start so the thread's decrement can never run first
				// and take it below the real count.
				addToNumOfGetPhotoBitmapThreads(1);
			}
			t.start();

		}
		// Directly after starting a fetch this is null unless another path already set a bitmap.
		return photoBitmap;
	}

	public String getPrimaryContact() {
		return primaryContact;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBuddy(boolean buddy) {
		this.buddy = buddy;
	}

	public void setBusinessPhoneNumber(String businessPhoneNumber) {
		this.businessPhoneNumber = businessPhoneNumber;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setHomePhoneNumber(String homePhoneNumber) {
		this.homePhoneNumber = homePhoneNumber;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPager(String pager) {
		this.pager = pager;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public void setPrimaryContact(String primaryContact) {
		this.primaryContact = primaryContact;
	}
	
	public Presence getPresence() {
		return this.presence;
	}
	
	public void setPresence(Presence presence) {
		this.presence = presence;
	}
	
	/**
	 * true if genband subscription was accepted
	 * @return
	 */
	public boolean isSubscribed() {
		return subscribed;
	}
	
	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed; 
	}
	
	@Override
	public int compareTo(GenbandContactDataObject dataObject) {
		int result = 0;
		// Utils.getContactSortOrder 2 compares last name then first name, any other value first
		// then last; the name settles ties. All comparisons ignore case, so "smith" and "Smith"
		// tie. A null field on this side is skipped, while a null field on the other side with a
		// non-null field here makes compareToIgnoreCase throw.
		int contactSortOrder = Utils.getContactSortOrder();
		// sort order 2: last name first
		if(contactSortOrder == 2){
			if(lastName != null) {
				result=lastName.compareToIgnoreCase(dataObject.getLastName());
				if(result != 0) {
					return result;
				}
			}
			if(firstName != null) {
				result=firstName.compareToIgnoreCase(dataObject.getFirstName());
				if(result != 0) {
					return result;
				}
			}
		} else {
			if(firstName != null) {
				result=firstName.compareToIgnoreCase(dataObject.getFirstName());
				if(result != 0) {
					return result;
				}
			}
			if(lastName != null) {
				result=lastName.compareToIgnoreCase(dataObject.getLastName());
				if(result != 0) {
					return result;
				}
			}
		}
		
		if(name != null) {
			result=name.compareToIgnoreCase(dataObject.getName());
		}
		
		return result;

	}

	/**
	 * returns 0 if all fields are identical
	 * 
	 * @param ob
	 * @return
	 */
	public int compareFull(GenbandContactDataObject ob) {
		// Compares the ten string fields in a fixed order ignoring case, then buddy, where true
		// sorts after false. id, accountId, type, name, subscribed and presence are not compared,
		// so 0 can come back for contacts that differ in them.
		int result = 0;
		if(businessPhoneNumber != null) {
			result = businessPhoneNumber.compareToIgnoreCase(ob.businessPhoneNumber);
			if(result != 0) { return result; }
		}
		if(emailAddress != null) {
			result = emailAddress.compareToIgnoreCase(ob.emailAddress);
			if(result != 0) { return result; }
		}
		if(fax != null) {
			result = fax.compareToIgnoreCase(ob.fax);
			if(result != 0) { return result; }
		}
		if(firstName != null) {
			result = firstName.compareToIgnoreCase(ob.firstName);
			if(result != 0) { return result; }
		}
		if(homePhoneNumber != null) {
			result = homePhoneNumber.compareToIgnoreCase(ob.homePhoneNumber);
			if(result != 0) { return result; }
		}
		if(lastName != null) {
			result = lastName.compareToIgnoreCase(ob.lastName);
			if(result != 0) { return result; }
		}
		if(mobile != null) {
			result = mobile.compareToIgnoreCase(ob.mobile);
			if(result != 0) { return result; }
		}
		if(pager != null) {
			result = pager.compareToIgnoreCase(ob.pager);
			if(result != 0) { return result; }
		}
		if(photoURL != null) {
			result = photoURL.compareToIgnoreCase(ob.photoURL);
			if(result != 0) { return result; }
		}
		if(primaryContact != null) {
			result = primaryContact.compareToIgnoreCase(ob.primaryContact);
			if(result != 0) { return result; }
		}
		if(buddy) {
			if(!ob.buddy) {
				return 1;
			}
		} else if(ob.buddy) {
				return -1;
		}
		return result;
	}
	
	/**
	 * copies all attributes of the given GenbandContactDataObject into this one
	 * @param ob
	 * @param withPresence 
	 */
	public void clone(GenbandContactDataObject ob, boolean withPresence) { 
		id = ob.id;
		accountId = ob.accountId;
		type = ob.type;
		name = ob.name;
		buddy= ob.buddy;
		businessPhoneNumber = ob.businessPhoneNumber;
		emailAddress = ob.emailAddress;
		fax = ob.fax;
		firstName = ob.firstName;
		homePhoneNumber = ob.homePhoneNumber;
		lastName = ob.lastName;
		mobile = ob.mobile;
		pager = ob.pager;
		// When the old and new photo URLs match and are non-empty and ob has no bitmap, the loaded
		// avatar is kept instead of being cleared. This check reads the old photoURL, so it must
		// stay before the assignment below.
		if(!TextUtils.isEmpty(photoURL) && TextUtils.equals(photoURL, ob.photoURL) && photoBitmap != null && ob.photoBitmap == null) {
			//same avatar url and no bitmap in ob: keep the already loaded avatar
		} else {
			photoBitmap = ob.photoBitmap;
		}
		photoURL = ob.photoURL;
		primaryContact = ob.primaryContact;
		subscribed = ob.subscribed;
		// presence is copied only when requested, otherwise it is cleared
		if (withPresence && ob.presence != null) {
			presence = new Presence(ob.presence);
		} else {
			presence = null;
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ContactType getType() {
		return type;
	}

	public void setType(ContactType type) {
		this.type = type;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setPhotoBitmap(Bitmap photoBitmap) {
		this.photoBitmap = photoBitmap;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((accountId == null) ? 0 : accountId.hashCode());
		result = prime * result + (buddy ? 1231 : 1237);
		result = prime
				* result
				+ ((businessPhoneNumber == null) ? 0 : businessPhoneNumber
						.hashCode());
		result = prime * result
				+ ((emailAddress == null) ? 0 : emailAddress.hashCode());
		result = prime * result + ((fax == null) ? 0 : fax.hashCode());
		result = prime * result
				+ ((firstName == null) ? 0 : firstName.hashCode());
		result = prime
				* result
				+ ((homePhoneNumber == null) ? 0 : homePhoneNumber.hashCode());
		result = prime * result + id;
		result = prime * result
				+ ((lastName == null) ? 0 : lastName.hashCode());
		result = prime * result + (loadingPhotoInProgress ? 1231 : 1237);
		result = prime * result + ((mobile == null) ? 0 : mobile.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((pager == null) ? 0 : pager.hashCode());
		result = prime * result
				+ ((photoURL == null) ? 0 : photoURL.hashCode());
		result = prime * result
				+ ((primaryContact == null) ? 0 : primaryContact.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GenbandContactDataObject other = (GenbandContactDataObject) obj;
		if (accountId == null) {
			if (other.accountId != null)
				return false;
		} else if (!accountId.equals(other.accountId))
			return false;
		if (buddy != other.buddy)
			return false;
		if (businessPhoneNumber == null) {
			if (other.businessPhoneNumber != null)
				return false;
		} else if (!businessPhoneNumber.equals(other.businessPhoneNumber))
			return false;
		if (emailAddress == null) {
			if (other.emailAddress != null)
				return false;
		} else if (!emailAddress.equals(other.emailAddress))
			return false;
		if (fax == null) {
			if (other.fax != null)
				return false;
		} else if (!fax.equals(other.fax))
			return false;
		if (firstName == null) {
			if (other.firstName != null)
				return false;
		} else if (!firstName.equals(other.firstName))
			return false;
		if (homePhoneNumber == null) {
			if (other.homePhoneNumber != null)
				return false;
		} else if (!homePhoneNumber.equals(other.homePhoneNumber))
			return false;
		if (id != other.id)
			return false;
		if (lastName == null) {
			if (other.lastName != null)
				return false;
		} else if (!lastName.equals(other.lastName))
			return false;
		if (loadingPhotoInProgress != other.loadingPhotoInProgress)
			return false;
		if (mobile == null) {
			if (other.mobile != null)
				return false;
		} else if (!mobile.equals(other.mobile))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (pager == null) {
			if (other.pager != null)
				return false;
		} else if (!pager.equals(other.pager))
			return false;
		if (photoURL == null) {
			if (other.photoURL != null)
				return false;
		} else if (!photoURL.equals(other.photoURL))
			return false;
		if (primaryContact == null) {
			if (other.primaryContact != null)
				return false;
		} else if (!primaryContact.equals(other.primaryContact))
			return false;
		if (type != other.type)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "GenbandContactDataObject [id=" + id + ", accountId="
				+ accountId + ", name=" + name + ", buddy=" + buddy
				+ ", subscribed=" + subscribed + ", businessPhoneNumber="
				+ businessPhoneNumber + ", emailAddress=" + emailAddress
				+ ", fax=" + fax + ", firstName=" + firstName
				+ ", homePhoneNumber=" + homePhoneNumber + ", lastName="
				+ lastName + ", mobile=" + mobile + ", pager=" + pager
				+ ", photoURL=" + photoURL + ", primaryContact="
				+ primaryContact + ", presence=" + presence
				+ ", sopiObjectString=" + sopiObjectString + ", type=" + type
				+ ", loadingPhotoInProgress=" + loadingPhotoInProgress + "]";
	}
}

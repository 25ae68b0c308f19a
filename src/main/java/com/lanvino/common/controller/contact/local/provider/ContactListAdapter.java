/*
 * Binds cursor rows to contact list rows, each showing a photo, a title split into two name lines,
 * and presence details. The constructor sets up a presence loader from the adapter's context and
 * computes half the presence indicator width. onNewViewHolderReady uses that width once per new
 * holder to shift the photo right. onUpdateNeeded then fills the holder on every bind from cursor
 * columns 0 (id), 2 (title) and 3 (photo URL). The name, icon and note views are also handed to
 * the presence loader along with the id.
 */
package com.lanvino.common.controller.contact.local.provider;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvino.common.uiframework.anyncbitmap.ImageLoader;
import com.lanvino.common.uiframework.anyncbitmap.PresenceLoader;
import com.lanvino.common.uiframework.lists.recycler.AbstractCursorRecyclerAdapter;
import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.solmetro.gd.R;

public class ContactListAdapter extends AbstractCursorRecyclerAdapter<ContactListItem, ContactListAdapter.ViewHolder> {


	public static class ViewHolder extends AbstractRecyclerAdapter.AbstractViewHolder {

		public ImageView itemAdditionalIcon;
		public ImageView itemPhoto;
		public TextView itemName1;
		public TextView itemName2;
		public TextView itemAdditionalNote;




		public ViewHolder(View view) {
			super(view);
			itemAdditionalIcon = (ImageView) view.findViewById(R.id.person_list_item_relative_presence);
			itemPhoto = (ImageView) view.findViewById(R.id.person_list_item_relative_avatar);
			itemName1 = (TextView) view.findViewById(R.id.person_list_item_relative_first_name);
			itemName2 = (TextView) view.findViewById(R.id.person_list_item_relative_last_name);
			itemAdditionalNote = (TextView) view.findViewById(R.id.person_list_item_relative_last_presence_note);
		}
	}


	private ImageLoader mImageLoader;

	private final PresenceLoader mPresenceLoader;
	private final int mHalfOfPresenceWidth;

	public ContactListAdapter(RecyclerView parent, ImageLoader aImageLoader) {
		super(parent, R.layout.person_list_item_relative);
		mImageLoader = aImageLoader;

		mPresenceLoader = new PresenceLoader(mContext.get());

		// Integer division, so an odd size rounds down: a 25 px presence width gives a 12 px left
		// margin.
		mHalfOfPresenceWidth = mContext.get().getResources().getDimensionPixelSize(R.dimen.buddy_list_presence_width)/2;
	}

	@Override
	protected ViewHolder provideNewViewHolder(View view, int viewType) {
		return new ViewHolder(view);
	}

	@Override
	protected void onNewViewHolderReady(ViewHolder holder, int viewType) {



		//Shift icon a bit to the right to make space for presence indicator
		RelativeLayout.LayoutParams param = ( RelativeLayout.LayoutParams ) holder.itemPhoto.getLayoutParams();
		// Runs only when a holder is created, not on each bind; the existing top, right and bottom
		// margins are kept.
		param.setMargins( mHalfOfPresenceWidth, param.topMargin, param.rightMargin, param.bottomMargin );

	}

	@Override
	protected void onUpdateNeeded(final ViewHolder aHolder, Cursor aCursor) {
		String photoUrl = aCursor.getString(3);
		// A null title becomes an empty string here, so the split below never sees null.
		String title = aCursor.isNull(2) ? "" : aCursor.getString(2).trim();

		String firstName = "";
		String secondName = title;
		// Only the first space splits the title: "Ann Lee Smith" gives firstName "Ann" and
		// secondName " Lee Smith", trimmed to "Lee Smith" when shown.
		int indexSpace = title.indexOf(' ');

		if (indexSpace == -1) {
			// No space: the whole title stays as the second name
		} else {
			firstName = title.substring(0, indexSpace);
			secondName = title.substring(indexSpace);
		}

		mImageLoader.loadImage(photoUrl, aHolder.itemPhoto);

		// A one-word title such as "Ann" leaves firstName empty, so it goes to the first line and
		// the second line is cleared; an empty title clears both.
		if (firstName.trim().isEmpty()) {
			aHolder.itemName1.setText(secondName.trim());
			aHolder.itemName2.setText("");
		} else {
			aHolder.itemName1.setText(firstName.trim());
			aHolder.itemName2.setText(secondName.trim());
		}

		// Gravity is set and the note is hidden on every bind because holders are recycled across
		// rows.
		aHolder.itemName1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		aHolder.itemName2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		aHolder.itemAdditionalNote.setVisibility(View.GONE);

		// Column 0 is read as a long and narrowed to int for the presence loader.
		int buddyId = (int)aCursor.getLong(0);
		PresenceLoader.PresenceLoaderLayoutBundle layotBundle = new PresenceLoader.PresenceLoaderLayoutBundle(
						aHolder.itemName1, aHolder.itemName2, aHolder.itemAdditionalIcon, aHolder.itemAdditionalNote);

		mPresenceLoader.loadData(buddyId, layotBundle);

	}

	@Override
	protected void onContentChanged() {
		//NOP
	}
}

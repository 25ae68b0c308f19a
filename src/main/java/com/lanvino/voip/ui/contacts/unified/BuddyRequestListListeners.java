/*
 * Handles taps in the buddy request list and the buttons of the chooser dialog each tap opens. A
 * row tap records the request and, only when the IM presence setting is on, builds a Genband or
 * XMPP chooser dialog based on the request's type. The same instance is registered as click
 * listener on every dialog button, and onClick also handles the accept-all and decline-all ids. It
 * routes each view id to the presence UI controller using the request stored at tap time. After
 * any click it dismisses the dialog if it is showing and refreshes the adapter.
 */
package com.lanvino.voip.ui.contacts.unified;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanvino.common.controller.contact.buddy.BuddyRequest;
import com.lanvino.common.controller.contact.buddy.IBuddyRequest;
import com.lanvino.common.controller.contact.genband.GenbandContactDataConversion;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemClickListener;
import com.lanvino.common.uireusable.adapters.BuddyRequestsListAdapter;
import com.lanvino.common.util.genband.GenbandException;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.uicontroller.contact.genband.IGenbandContactUICtrlEvents;
import com.lanvino.voip.uicontroller.dialog.IDialogUiCtrlActions;
import com.lanvino.voip.uicontroller.presence.IPresenceUIActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;

public class BuddyRequestListListeners implements View.OnClickListener, OnRecyclerItemClickListener {
    private final MainActivity mMainActivity;
    private final AbstractRecyclerAdapter<IBuddyRequest, BuddyRequestsListAdapter.BuddyRequestViewHolder> mAdapter;

    /**
     * Request from the most recent row tap; onClick reads it for every per-request action, so a
     * dialog button acts on whichever request opened that dialog.
     */
    private BuddyRequest mBuddyRequest;
    /**
     * Most recently built chooser dialog, replaced on each tap that shows one; onClick uses it
     * only to dismiss it.
     */
    private Dialog mRequestDialog;
    private IDialogUiCtrlActions mDialogUICtrl;
    private IPresenceUIActions mPresenceUIController;

    public BuddyRequestListListeners(MainActivity mainActivity, AbstractRecyclerAdapter<IBuddyRequest, BuddyRequestsListAdapter.BuddyRequestViewHolder> adapter ) {
        mMainActivity = mainActivity;
        mAdapter = adapter;

        // Both controllers are looked up once here and reused for every click.
        mDialogUICtrl = mainActivity.getUIController().getDialogUICBase().getUICtrlEvents();
        mPresenceUIController = mainActivity.getUIController().getPresenceUICBase().getUICtrlEvents();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter holds IBuddyRequest items, and the cast relies on them being BuddyRequest
        // instances. The field is updated before the setting check, so it changes even when no
        // dialog appears.
        mBuddyRequest = (BuddyRequest) mAdapter.getDataProvider().getItemAt(position);

        ISettingsUiCtrlActions settingsUiCtrlActions = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
        // With ImPresence off, or with a request type other than Genband or Xmpp, a tap shows
        // nothing.
        if( settingsUiCtrlActions.getBool(ESetting.ImPresence)){
            if(mBuddyRequest.getType() == IBuddyRequest.EBuddyRequestType.Genband)
                showRequestDialogGenband(mBuddyRequest);
            else if(mBuddyRequest.getType() == IBuddyRequest.EBuddyRequestType.Xmpp)
                showRequestDialogXmpp(mBuddyRequest);

        }
    }

    /**
     * Builds a cancelable, untitled dialog whose four buttons call back into onClick with Genband
     * ids.
     */
    private void showRequestDialogGenband(BuddyRequest item){
        mRequestDialog = new Dialog(mMainActivity);
        mRequestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRequestDialog.setContentView(R.layout.buddy_request_chooser_genband);
        mRequestDialog.setCancelable(true);
        mRequestDialog.setCanceledOnTouchOutside(true);

        TextView name = (TextView) mRequestDialog.findViewById(R.id.buddy_request_chooser_gb_display_name);
        // A null or empty display name falls back to the request URI, so the dialog never shows a
        // blank name.
        if(TextUtils.isEmpty(item.getDisplayName())){
            name.setText(item.getUri());
        } else {
            name.setText(item.getDisplayName());
        }

        IGenbandContactUICtrlEvents iGenbandCtrl = mMainActivity.getUIController().getGenbandContactUICBase().getUICtrlEvents();
        // A matching Genband contact for this address and account hides approve-and-add, so a
        // known contact can't be added again; a null or empty result leaves the button visible.
        List<GenbandContactDataObject> contacts = iGenbandCtrl.getContactByAddress(item.getUri(), item.getAccountNickname());
        if( contacts != null && !contacts.isEmpty()){
            mRequestDialog.findViewById(R.id.buddy_request_chooser_gb_approveAndAdd).setVisibility(View.GONE);
        }

        mRequestDialog.findViewById(R.id.buddy_request_chooser_gb_approve).setOnClickListener(this);
        mRequestDialog.findViewById(R.id.buddy_request_chooser_gb_approveAndAdd).setOnClickListener(this);
        mRequestDialog.findViewById(R.id.buddy_request_chooser_gb_decline).setOnClickListener(this);
        mRequestDialog.findViewById(R.id.buddy_request_chooser_gb_showOffline).setOnClickListener(this);

        // Coloring works on the dialog's root content view, so it must run after setContentView
        // has inflated the layout.
        ViewGroup container = (ViewGroup) mRequestDialog.findViewById(android.R.id.content);

        List<ColoringData> coloringData = new ArrayList<ColoringData>();
        // Each button gets two coloring entries. This first set uses ColorSelection in Simple
        // mode, and the set below tints only the icon with ColorBrandTint.
        coloringData.add(new ColoringData(R.id.buddy_request_chooser_gb_approve,     null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
        coloringData.add(new ColoringData(R.id.buddy_request_chooser_gb_approveAndAdd, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
        coloringData.add(new ColoringData(R.id.buddy_request_chooser_gb_decline, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
        coloringData.add(new ColoringData(R.id.buddy_request_chooser_gb_showOffline,       null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));

        coloringData.add(new ColoringData(R.id.buddy_request_chooser_gb_approve, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly, true));
        coloringData.add(new ColoringData(R.id.buddy_request_chooser_gb_approveAndAdd, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly, true));
        coloringData.add(new ColoringData(R.id.buddy_request_chooser_gb_decline, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly, true));
        coloringData.add(new ColoringData(R.id.buddy_request_chooser_gb_showOffline, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly, true));

        ColoringHelper.colorViews(container, coloringData);

        // Shown through the dialog controller under the same tag the XMPP variant uses.
        mDialogUICtrl.show(mRequestDialog, "buddy_req_options");
    }

    /**
     * XMPP variant: the same dialog setup and name fallback, but with three buttons, no
     * existing-contact check and no coloring.
     */
    private void showRequestDialogXmpp(BuddyRequest item){
        mRequestDialog = new Dialog(mMainActivity);
        mRequestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRequestDialog.setContentView(R.layout.buddy_request_chooser_xmpp);
        mRequestDialog.setCancelable(true);
        mRequestDialog.setCanceledOnTouchOutside(true);

        TextView name = (TextView) mRequestDialog.findViewById(R.id.buddy_request_chooser_xmpp_display_name);
        if(TextUtils.isEmpty(item.getDisplayName())){
            name.setText(item.getUri());
        } else {
            name.setText(item.getDisplayName());
        }

        TextView accept = (TextView) mRequestDialog.findViewById(R.id.buddy_request_chooser_xmpp_accept);
        TextView ignore = (TextView) mRequestDialog.findViewById(R.id.buddy_request_chooser_xmpp_ignore);
        TextView block = (TextView) mRequestDialog.findViewById(R.id.buddy_request_chooser_xmpp_block);
        accept.setOnClickListener(this);
        ignore.setOnClickListener(this);
        block.setOnClickListener(this);

        mDialogUICtrl.show(mRequestDialog, "buddy_req_options");
    }

    @Override
    public void onClick(View v) {
        // Each branch checks one view id; ids not listed here skip straight to the
        // dismiss-and-refresh steps below.
        if(v.getId() == R.id.unified_contacts_screen_accept_all) {
            mPresenceUIController.acceptAllBuddyRequests();
        }else if(v.getId() == R.id.unified_contacts_screen_decline_all){
            mPresenceUIController.declineAllBuddyRequests();
        }else if (v.getId() == R.id.buddy_request_chooser_gb_approve) {
            mPresenceUIController.handleGenbandResponse(mBuddyRequest, IBuddyRequest.EGenbandResponseType.Approve);
        } else if (v.getId() == R.id.buddy_request_chooser_gb_approveAndAdd) {

            // Builds a personal address book entry from the request, with the account nickname as
            // account id, the URI as primary contact, the display name or else the URI as name,
            // and the buddy flag set.
            GenbandContactDataObject obj = new GenbandContactDataObject();
            obj.setAccountId(mBuddyRequest.getAccountNickname());
            obj.setPrimaryContact(mBuddyRequest.getUri());
            String name = TextUtils.isEmpty(mBuddyRequest.getDisplayName()) ? mBuddyRequest.getUri() : mBuddyRequest.getDisplayName();
            obj.setName(name);
            obj.setType(GenbandContactDataObject.ContactType.ePab);
            obj.setBuddy(true);

            // A GenbandException while adding is only printed. The approve response and the edit
            // screen still go ahead.
            try {
                IGenbandContactUICtrlEvents iGenbandCtrl = mMainActivity.getUIController().getGenbandContactUICBase().getUICtrlEvents();
                iGenbandCtrl.addAddressBookEntry(obj);
            } catch (GenbandException e) {
                e.printStackTrace();
            }

            // The ApproveAndAdd response is sent after the address book entry is attempted.
            mPresenceUIController.handleGenbandResponse(mBuddyRequest, IBuddyRequest.EGenbandResponseType.ApproveAndAdd);

            // The new entry becomes the contact for screens before the friend edit screen opens,
            // so that screen shows it.
            ContactFullInfo info = GenbandContactDataConversion.getFriendsContactFullInfo(obj);
            mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents().setContactForScreens(info);
            mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eEditGBFriendScreen);

        } else if (v.getId() == R.id.buddy_request_chooser_gb_decline) {
            mPresenceUIController.handleGenbandResponse(mBuddyRequest, IBuddyRequest.EGenbandResponseType.Decline);
        } else if (v.getId() == R.id.buddy_request_chooser_gb_showOffline) {
            mPresenceUIController.handleGenbandResponse(mBuddyRequest, IBuddyRequest.EGenbandResponseType.ShowOffline);
        } else if (v.getId() == R.id.buddy_request_chooser_xmpp_accept) {
            mPresenceUIController.handleXmppResponse(mBuddyRequest, IBuddyRequest.EXmppResponseType.Accept);
        } else if (v.getId() == R.id.buddy_request_chooser_xmpp_ignore) {
            mPresenceUIController.handleXmppResponse(mBuddyRequest, IBuddyRequest.EXmppResponseType.Ignore);
        } else if (v.getId() == R.id.buddy_request_chooser_xmpp_block) {
            mPresenceUIController.handleXmppResponse(mBuddyRequest, IBuddyRequest.EXmppResponseType.Block);
        }

        // Runs after every handled or unhandled id, including accept-all and decline-all. The
        // checks skip the dismiss when no dialog was built or it is already closed.
        if(mRequestDialog != null && mRequestDialog.isShowing())
            mDialogUICtrl.dismiss(mRequestDialog);

        // Refreshes the list after any click so answered requests disappear.
        mAdapter.notifyDataChanged();
    }
}

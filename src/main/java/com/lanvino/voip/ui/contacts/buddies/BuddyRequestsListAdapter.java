/*
 * Rows come from a private copy of the presence controller's list, so the controller's list can
 * change without the rows changing until refreshData runs again. A row tap stores the tapped
 * request in mBuddyRequest and opens a chooser whose buttons report to onClick. onClick sends the
 * response chosen by the clicked view's id, then closes the chooser and reloads the copy. The
 * chooser branches of onClick therefore rely on onItemClick having run first.
 */
package com.lanvino.voip.ui.contacts.buddies;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.common.controller.contact.buddy.BuddyRequest;
import com.lanvino.common.controller.contact.buddy.IBuddyRequest;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.uicontroller.dialog.IDialogUiCtrlActions;
import com.lanvino.voip.uicontroller.presence.IPresenceUIActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the pending buddy requests (buddies and Genband friends screens). It also serves
 * as the row click listener, which opens the accept/ignore/block (XMPP) or approve/decline (Genband)
 * chooser, as the listener of the chooser's buttons, and of the screen's accept-all and
 * decline-all buttons. The rows are a copy of the presence controller's list, taken by refreshData.
 */
public class BuddyRequestsListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {

    private final MainActivity mMainActivity;
    private final IPresenceUIActions mPresenceUiCtrl;
    private final IDialogUiCtrlActions mDialogUiCtrl;
    private final ISettingsUiCtrlActions mSettingsUiCtrl;

    /**
     * Never null: it starts empty and each refreshData replaces it, so getCount works before any
     * data has arrived.
     */
    private List<BuddyRequest> mRequests = new ArrayList<BuddyRequest>();
    /**
     * Set by onItemClick and read by onClick's chooser branches; it is not cleared when the
     * chooser closes.
     */
    private BuddyRequest mBuddyRequest;
    /**
     * The chooser currently open, or null once dismissRequestDialog has run.
     */
    private Dialog mRequestDialog;

    public BuddyRequestsListAdapter(MainActivity mainActivity) {
        mMainActivity = mainActivity;
        // The three controllers are looked up once here and kept for the adapter's lifetime.
        mPresenceUiCtrl = mainActivity.getUIController().getPresenceUICBase().getUICtrlEvents();
        mDialogUiCtrl = mainActivity.getUIController().getDialogUICBase().getUICtrlEvents();
        mSettingsUiCtrl = mainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
        // Fills the rows before the adapter is attached, so the first getCount already reflects
        // the controller's list.
        refreshData();
    }

    /** Reloads the requests from the presence controller and redraws the list. */
    public void refreshData() {
        List<BuddyRequest> requests = mPresenceUiCtrl.getBuddyRequestsList();
        // A null list becomes an empty copy, giving a count of zero. A non-null list is copied, so
        // later changes to the controller's list leave the rows alone until the next refresh.
        mRequests = requests == null ? new ArrayList<BuddyRequest>() : new ArrayList<BuddyRequest>(requests);
        notifyDataSetChanged();
    }

    public void dismissRequestDialog() {
        // Dismissing only when the chooser is showing, and always clearing the field, makes a
        // second call do nothing.
        if (mRequestDialog != null && mRequestDialog.isShowing())
            mDialogUiCtrl.dismiss(mRequestDialog);
        mRequestDialog = null;
    }

    @Override
    public int getCount() {
        return mRequests.size();
    }

    @Override
    public BuddyRequest getItem(int position) {
        // Throws for a position outside the copy; onItemClick checks the size before calling this.
        return mRequests.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with a request across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row still holds another request's text and icon. Every field is written below
        // so nothing stale remains.
        if (row == null)
            row = LayoutInflater.from(mMainActivity).inflate(R.layout.buddy_request_list_item_new, parent, false);

        // An empty display name falls back to the URI. A request with name "" and URI "sip:bob@x"
        // then shows "sip:bob@x" on both lines.
        BuddyRequest item = getItem(position);
        ((TextView) row.findViewById(R.id.buddy_request_item_display_name)).setText(
                TextUtils.isEmpty(item.getDisplayName()) ? item.getUri() : item.getDisplayName());
        ((TextView) row.findViewById(R.id.buddy_request_item_uri)).setText(item.getUri());
        ((TextView) row.findViewById(R.id.buddy_request_item_account_name)).setText(item.getAccountNickname());
        ((ImageView) row.findViewById(R.id.buddy_request_item_image_account_type)).setImageResource(
                item.getType() == IBuddyRequest.EBuddyRequestType.Sip ? R.drawable.account_template_generic : R.drawable.account_template_generic_xmpp);
        return row;
    }

    /**
     * The size check drops positions the current copy does not hold.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With IM presence turned off a tap does nothing.
        if (!mSettingsUiCtrl.getBool(ESetting.ImPresence) || position >= mRequests.size())
            return;
        mBuddyRequest = getItem(position);
        boolean genband = mBuddyRequest.getType() == IBuddyRequest.EBuddyRequestType.Genband;
        // Only Genband and Xmpp requests get a chooser; Sip and any other type return here.
        if (!genband && mBuddyRequest.getType() != IBuddyRequest.EBuddyRequestType.Xmpp)
            return;

        mRequestDialog = new Dialog(mMainActivity);
        mRequestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRequestDialog.setContentView(genband ? R.layout.buddy_request_chooser_genband : R.layout.buddy_request_chooser_xmpp);
        mRequestDialog.setCancelable(true);
        // Closing by back or an outside touch bypasses onClick, so no response is sent and the
        // rows are not reloaded.
        mRequestDialog.setCanceledOnTouchOutside(true);

        TextView name = (TextView) mRequestDialog.findViewById(genband ? R.id.buddy_request_chooser_gb_display_name : R.id.buddy_request_chooser_xmpp_display_name);
        name.setText(TextUtils.isEmpty(mBuddyRequest.getDisplayName()) ? mBuddyRequest.getUri() : mBuddyRequest.getDisplayName());

        // Each layout has three response buttons, all routed to this adapter's onClick.
        int[] buttons = genband
                ? new int[] { R.id.buddy_request_chooser_gb_approve, R.id.buddy_request_chooser_gb_decline, R.id.buddy_request_chooser_gb_showOffline }
                : new int[] { R.id.buddy_request_chooser_xmpp_accept, R.id.buddy_request_chooser_xmpp_ignore, R.id.buddy_request_chooser_xmpp_block };
        for (int buttonId : buttons)
            mRequestDialog.findViewById(buttonId).setOnClickListener(this);
        // Approve-and-add creates an address book entry; that is offered from the unified screen only.
        if (genband)
            mRequestDialog.findViewById(R.id.buddy_request_chooser_gb_approveAndAdd).setVisibility(View.GONE);

        mDialogUiCtrl.show(mRequestDialog, "buddy_req_options");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The buddies screen and the Genband friends screen each have their own accept-all and
        // decline-all ids; both pairs are handled here.
        if (id == R.id.buddies_screen_requests_accept_all || id == R.id.gb_buddy_requests_button_acceptAll) {
            mPresenceUiCtrl.acceptAllBuddyRequests();
        } else if (id == R.id.buddies_screen_requests_decline_all || id == R.id.gb_buddy_requests_button_declineAll) {
            mPresenceUiCtrl.declineAllBuddyRequests();
        } else if (id == R.id.buddy_request_chooser_gb_approve) {
            // Uses the request stored by the last onItemClick.
            mPresenceUiCtrl.handleGenbandResponse(mBuddyRequest, IBuddyRequest.EGenbandResponseType.Approve);
        } else if (id == R.id.buddy_request_chooser_gb_decline) {
            mPresenceUiCtrl.handleGenbandResponse(mBuddyRequest, IBuddyRequest.EGenbandResponseType.Decline);
        } else if (id == R.id.buddy_request_chooser_gb_showOffline) {
            mPresenceUiCtrl.handleGenbandResponse(mBuddyRequest, IBuddyRequest.EGenbandResponseType.ShowOffline);
        } else if (id == R.id.buddy_request_chooser_xmpp_accept) {
            mPresenceUiCtrl.handleXmppResponse(mBuddyRequest, IBuddyRequest.EXmppResponseType.Accept);
        } else if (id == R.id.buddy_request_chooser_xmpp_ignore) {
            mPresenceUiCtrl.handleXmppResponse(mBuddyRequest, IBuddyRequest.EXmppResponseType.Ignore);
        } else if (id == R.id.buddy_request_chooser_xmpp_block) {
            mPresenceUiCtrl.handleXmppResponse(mBuddyRequest, IBuddyRequest.EXmppResponseType.Block);
        }
        // This runs after every click, including the bulk buttons. It closes any open chooser and
        // reloads the copy, so the rows match the controller's list after the response.
        dismissRequestDialog();
        refreshData();
    }
}

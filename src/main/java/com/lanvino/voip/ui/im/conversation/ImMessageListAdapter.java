/*
 * Backs a conversation ListView with its own copy of a list of InstantMessage objects. Each
 * message type gets its own row layout (incoming, outgoing, incoming-file, outgoing-file, or
 * timestamp), and the row is filled through an ImMessageItemWrapper kept as the row's tag. The
 * adapter is also the click, context-menu and menu-item listener for its rows. Creating a context
 * menu stores the pressed message in mSelectedMessage, which the later menu-item click then copies
 * or deletes. Clicks on file rows open, cancel or accept transfers, and clicks on an error symbol
 * resend a failed text, all through controllers taken from MainActivity at construction.
 */
package com.lanvino.voip.ui.im.conversation;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.im.ImpsUtils.EImErrorType;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.im.InstantMessage.EFileTransferState;
import com.lanvino.common.controller.im.InstantMessage.EInstantMessageType;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.OnListDataChangedListener;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.mdm.MdmUtils;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.im.IImUICtrlEvents;
import com.lanvino.voip.uicontroller.image.IImageUICtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class ImMessageListAdapter extends BaseAdapter implements MenuItem.OnMenuItemClickListener, View.OnClickListener,
        View.OnCreateContextMenuListener {
    private final static String LOG_TAG = "ImMessageListAdapter";

    /**
     * Rows shown, in list order. assignData replaces the whole list, so adapter positions index
     * straight into it.
     */
    private List<InstantMessage> mData = new ArrayList<InstantMessage>();
    private Context mContext;
    private OnListDataChangedListener mListener;

    /**
     * Message whose row opened the last context menu. onCreateContextMenu sets it and
     * onMenuItemClick reads it, so a menu-item click must follow a menu creation.
     */
    private InstantMessage mSelectedMessage;
    /**
     * Item ids of the two context-menu entries, matched again in onMenuItemClick.
     */
    private final static int MENU_ITEM_COPY = 1;
    private final static int MENU_ITEM_DELETE = 2;
    private IImUICtrlEvents mUIController;
    private ISettingsUiCtrlActions mSettingsUIController;
	private IImageUICtrlActions mImageController;
	/**
	 * Read once in the constructor. When false, getView never touches the error symbol on outgoing
	 * rows.
	 */
	private boolean mResendMessages;

    /**
     * Pulls the IM, settings and image controllers from the activity's UI controller, so that
     * controller must already exist. The listener is told of a change at once even though the list
     * starts empty. The resend setting is captured here, so later changes to it only affect a new
     * adapter.
     */
    public ImMessageListAdapter(final MainActivity context, OnListDataChangedListener listener) {
        mContext = context;
        mListener = listener;
        mUIController = context.getUIController().getImUICBase().getUICtrlEvents();
        mSettingsUIController = context.getUIController().getSettingsUICBase().getUICtrlEvents();
        mImageController = context.getUIController().getImageUICBase().getUICtrlEvents();
        mData = new ArrayList<InstantMessage>();
        if (mListener != null) {
            mListener.onListDataChanged();
        }
        mResendMessages = mSettingsUIController.getBool(ESetting.FeatureResendFailedMessages);
    }

    /**
     * Copies the given list instead of keeping it, so later changes to the caller's list stay
     * hidden until the next call. A null list makes the ArrayList constructor throw. The ListView
     * is refreshed before the listener hears of the change.
     */
    public void assignData(List<InstantMessage> data) {
        mData = new ArrayList<InstantMessage>(data);
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onListDataChanged();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * Ids follow positions, not messages, so the same message can get a different id after
     * assignData.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstantMessage item = mData.get(position);
        View retView = convertView;

        ImMessageItemWrapper itemWrapper;
        // A recycled view is reused only when its wrapper was built for the same message type.
        // Otherwise a fresh layout is inflated, since each type's layout has different child
        // views.
        if (retView == null
                || ((ImMessageItemWrapper) retView.getTag()).getMessageType() != item.getMessageType()) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Any type other than the four named here, such as TimeStamp or Local, gets the
            // timestamp layout.
            if (item.getMessageType() == EInstantMessageType.Incoming) {
                retView = vi.inflate(R.layout.im_message_item_left, null);
            } else if (item.getMessageType() == EInstantMessageType.Outgoing) {
                retView = vi.inflate(R.layout.im_message_item_right, null);
            } else if (item.getMessageType() == EInstantMessageType.OutgoingFileTransfer) {
                retView = vi.inflate(R.layout.im_message_item_sendfile_right, null);
            } else if (item.getMessageType() == EInstantMessageType.IncomingFileTransfer) {
                retView = vi.inflate(R.layout.im_message_item_sendfile_left, null);
            } else {
                retView = vi.inflate(R.layout.im_message_item_timestamp, null);
            }
            // The wrapper remembers the type so the check above can tell, on reuse, whether this
            // view fits the next message.
            itemWrapper = new ImMessageItemWrapper(retView, item.getMessageType());
            retView.setTag(itemWrapper);
        } else {
            itemWrapper = (ImMessageItemWrapper) retView.getTag();
        }

        String message = null;
        // Timestamp rows show the creation date as a long date with a short time, in the default
        // locale.
        if (item.getMessageType() == EInstantMessageType.TimeStamp) {
            message = DateFormat.getDateTimeInstance(
                        DateFormat.LONG, DateFormat.SHORT)
                        .format(item.getDateCreated());
        } else if (item.isFileTransfer()) {
            // Every file-row attribute is reset first, because a recycled view may still carry the
            // listeners, tags, colors or visibility set for another message. The state branches
            // below then turn on only what their state needs.
            itemWrapper.getFileNameText().setText(item.getFileName());
            itemWrapper.getFileStatus().setTextColor(mContext.getResources().getColor(R.color.primaryDarkColor));
            itemWrapper.getFileStatus().setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            itemWrapper.getFileStatus().setOnClickListener(null);
            itemWrapper.getFileStatus().setTag(null);
            itemWrapper.getFilePreviewImage().setOnClickListener(null);
            itemWrapper.getFilePreviewImage().setTag(null);
            itemWrapper.getFileSize().setText(item.getFileSizeText());
            itemWrapper.getFileProgress().setProgress(item.getFileProgress());
            itemWrapper.getFileProgress().setVisibility(View.INVISIBLE);
            itemWrapper.getFileActionButton().setVisibility(View.GONE);
            // The action button carries its message as its tag even while hidden, which is how
            // onClick finds the transfer to act on.
            itemWrapper.getFileActionButton().setTag(item);
            itemWrapper.getFileActionButton().setBackgroundResource(R.drawable.transparent_button_states);
            // Pending shows the action button. Outgoing rows get a cancel icon, while incoming
            // rows keep whatever icon the layout gives.
            if (item.getFileTransferState() == EFileTransferState.Pending) {
                itemWrapper.getFileActionButton().setVisibility(View.VISIBLE);
                itemWrapper.getFileActionButton().setOnClickListener(this);
                itemWrapper.getFileStatus().setText(R.string.tPending);
                if (item.getMessageType() == EInstantMessageType.OutgoingFileTransfer) {
                    itemWrapper.getFileActionButton().setImageResource(R.drawable.ic_cancel);
                }
            } else if (item.getFileTransferState() == EFileTransferState.WaitingToAccept) {
                itemWrapper.getFileActionButton().setVisibility(View.VISIBLE);
                itemWrapper.getFileActionButton().setOnClickListener(this);
                if (item.getMessageType() == EInstantMessageType.OutgoingFileTransfer) {
                    itemWrapper.getFileActionButton().setImageResource(R.drawable.ic_cancel);
                    itemWrapper.getFileStatus().setText(R.string.tWaitingToAccept);
                } else if (item.getMessageType() == EInstantMessageType.IncomingFileTransfer){
                    itemWrapper.getFileStatus().setText(R.string.tDownload);
                    itemWrapper.getFileStatus().setTextColor(mContext.getResources().getColor(R.color.dialButtonNormalColor));
                    itemWrapper.getFileStatus().setBackgroundResource(R.drawable.transparent_button_states);
                    itemWrapper.getFileStatus().setOnClickListener(this);
                    itemWrapper.getFileStatus().setTag(item);
                }
            } else if (item.getFileTransferState() == EFileTransferState.InProgress) {
                itemWrapper.getFileProgress().setVisibility(View.VISIBLE);
                if (item.getMessageType() == EInstantMessageType.OutgoingFileTransfer) {
                    itemWrapper.getFileActionButton().setVisibility(View.VISIBLE);
                    itemWrapper.getFileActionButton().setImageResource(R.drawable.ic_cancel);
                    itemWrapper.getFileActionButton().setOnClickListener(this);
                    itemWrapper.getFileStatus().setText(R.string.tSending);
                } else if (item.getMessageType() == EInstantMessageType.IncomingFileTransfer) {
                    itemWrapper.getFileStatus().setText(R.string.tReceiving);
                }
            } else if (item.getFileTransferState() == EFileTransferState.Completed) {
                if (item.getMessageType() == EInstantMessageType.OutgoingFileTransfer) {
                    itemWrapper.getFileStatus().setText(R.string.tSent);
                } else {
                    itemWrapper.getFileStatus().setText(R.string.tDelivered);
                }
            } else if (item.getFileTransferState() == EFileTransferState.Canceled) {
                itemWrapper.getFileStatus().setText(R.string.tNotDelivered);
                itemWrapper.getFileStatus().setTextColor(mContext.getResources().getColor(R.color.DefColorErrorText));
                if (item.getMessageType() == EInstantMessageType.OutgoingFileTransfer) {
                    itemWrapper.getFileActionButton().setVisibility(View.VISIBLE);
                    itemWrapper.getFileActionButton().setImageResource(R.drawable.ic_not_delivered);
                    itemWrapper.getFileActionButton().setBackgroundResource(R.color.transparent);
                }
            }

            // A picture preview is loaded for any outgoing picture or for a completed incoming
            // one. An incoming picture that is not yet completed gets a fixed drawable instead and
            // no click listener.
            if (item.isFileTransferPicture()
                    && (item.getMessageType() == EInstantMessageType.OutgoingFileTransfer || item
                            .getFileTransferState() == EFileTransferState.Completed)) {
                try {
                    // Asks the image controller for a preview of the file, passing 150. A null
                    // result falls back to a drawable chosen by transfer direction.
                    Bitmap fileBitmap = mImageController.getFTImagePreview(item.getFilePath(), 150);
                    if (fileBitmap == null) {
                        int defaultImage = (item.getMessageType() == EInstantMessageType.IncomingFileTransfer)? R.drawable.ic_download_file : R.drawable.ic_send_file;

                        fileBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            defaultImage);
                    }
                    itemWrapper.getFilePreviewImage().setImageBitmap(fileBitmap);
                    itemWrapper.getFilePreviewImage().setOnClickListener(this);
                    itemWrapper.getFilePreviewImage().setTag(item);
                } catch (Exception ex) {
                    itemWrapper.getFilePreviewImage().setImageResource(R.drawable.icon);
                }
            } else if (item.getMessageType() == EInstantMessageType.IncomingFileTransfer
                    && item.isFileTransferPicture()) {
                int defaultImage = (item.getMessageType() == EInstantMessageType.IncomingFileTransfer) ? R.drawable.icon_accept_file
                        : R.drawable.icon_send_file;
                itemWrapper.getFilePreviewImage().setImageResource(defaultImage);
            } else {
                int defaultImage = (item.getMessageType() == EInstantMessageType.IncomingFileTransfer) ? R.drawable.icon_accept_file
                        : R.drawable.icon_send_file;
                itemWrapper.getFilePreviewImage().setImageResource(defaultImage);
            }
        } else {
            // Text rows: Local messages keep the layout's styling, while outgoing ones are colored
            // by their error state.
            message = item.getMessage();
            if (item.getMessageType() == EInstantMessageType.Local) {
            } else {
                if (item.getMessageType() == EInstantMessageType.Outgoing) {
                    int messageColor =  mContext.getResources().getColor(R.color.textInstantMessageOutgoingColor);
                    // A null error type counts as no error, the same as eNoError.
                    boolean isError = (item.getErrorType() != null && item.getErrorType() != EImErrorType.eNoError);
                    itemWrapper.getmMessageState().setVisibility(View.GONE);
					// When resending is on, a failed message shows the error symbol, tagged with
					// its list position. onClick later passes that position to getItem.
					if (mResendMessages) {
						if (isError) {
							itemWrapper.getErrorSymbol().setVisibility(View.VISIBLE);
							itemWrapper.getErrorSymbol().setOnClickListener(this);
							itemWrapper.getErrorSymbol().setTag(position);
						} else {
							itemWrapper.getErrorSymbol().setVisibility(View.GONE);
						}
					}
                    messageColor = isError ? mContext.getResources().getColor(R.color.textInstantMessageError) : messageColor;
                    itemWrapper.getMessageText().setTextColor(messageColor);
                }
            }
        }

        // Text and timestamp rows get their text here. Web and email links are made clickable only
        // on non-Local rows, and only unless Utils' build check and MdmUtils' data-leakage policy
        // check both return true.
        if (!item.isFileTransfer()) {
            itemWrapper.getMessageText().setText(message);

            if (item.getMessageType() != EInstantMessageType.Local) {
                if (!Utils.isGoodDynamicsBuild() || !MdmUtils.isDataLeakagePolicyEnforced()) {
                    Linkify.addLinks(itemWrapper.getMessageText(), Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
                }
            }
        }
        // Assumes the root of every inflated row layout is a ViewGroup.
        ViewGroup vgInner = (ViewGroup) retView;
        Utils.applyFontsToAllChildViews(vgInner, true);

        // Inflating with a null parent leaves a new row without layout params, so it gets full
        // width and wrapped height. A recycled row keeps its params but is forced to full width.
        if ((LayoutParams) retView.getLayoutParams() == null) {
            retView.setLayoutParams(new LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ((LayoutParams) retView.getLayoutParams()).width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        }
        Utils.applyFontsToAllChildViews(vgInner, false);

        return retView;
    }

    /**
     * Three pools, matching the values 0, 1 and 2 that getItemViewType returns.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Incoming and outgoing texts each get their own recycling pool, and all other types share
     * pool 2. That shared pool is why getView still checks the recycled wrapper's type before
     * reusing a view.
     */
    @Override
    public int getItemViewType(int position) {
        InstantMessage message = mData.get(position);
        switch (message.getMessageType()) {
        case Incoming:
            return 0;
        case Outgoing:
            return 1;
        case TimeStamp:
        case OutgoingFileTransfer:
        case IncomingFileTransfer:
        case Local:
            return 2;
        }
        return 2;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo menuInfoIn) {
        Log.d(LOG_TAG, "onCreateContextMenu");
        AdapterContextMenuInfo menuInfo;
        try {
            menuInfo = (AdapterContextMenuInfo) menuInfoIn;
        } catch (ClassCastException e) {
            Log.e(LOG_TAG, "bad menuInfoIn", e);
            return;
        }

        // The menu position counts ListView header rows, so they are subtracted before indexing
        // mData; position 5 with one header selects index 4. Any exception here, such as the view
        // not being a ListView, falls back to the raw position.
        try {
            mSelectedMessage = mData.get(menuInfo.position - ((ListView) view).getHeaderViewsCount());
        } catch (Exception e) {
            Log.w(LOG_TAG, "Not a ListView", e);
            mSelectedMessage = mData.get(menuInfo.position);
        }
        // Timestamp rows get no menu entries at all.
        if (mSelectedMessage.getMessageType() == EInstantMessageType.TimeStamp) {
            return;
        }
        // Copy is offered only when the message text is non-empty.
        if (!TextUtils.isEmpty(mSelectedMessage.getMessage())) {
            menu.add(Menu.NONE, MENU_ITEM_COPY, Menu.NONE, R.string.tMessageCopy)
                    .setOnMenuItemClickListener(ImMessageListAdapter.this);
        }
        // Delete appears only when the client configuration marks the DeleteMessageMenuItem key as
        // Enabled. A null visibility hides it.
        EGuiVisibility deleteMessageVisibility = ClientConfig
                .get().getGuiVisibility(
                        ClientConfig.get().getGuiKeyMap()
                                .getGuiKeyByName("DeleteMessageMenuItem"));
        if (deleteMessageVisibility != null && deleteMessageVisibility == EGuiVisibility.Enabled) {
            menu.add(Menu.NONE, MENU_ITEM_DELETE, Menu.NONE,
                    R.string.menu_delete)
                    .setOnMenuItemClickListener(ImMessageListAdapter.this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = true;

        Log.d(LOG_TAG, "onContextItemSelected! Item id is: " + item.getItemId());
        switch (item.getItemId()) {
        case MENU_ITEM_COPY:
            // Uses the same build and data-leakage check as link detection. When copying is
            // blocked, the item still reports handled but copies nothing.
            if (!Utils.isGoodDynamicsBuild() || !MdmUtils.isDataLeakagePolicyEnforced()) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(mSelectedMessage.getMessage());
            }
            break;

        case MENU_ITEM_DELETE:
            // The IM controller's boolean result decides which toast appears; mData is not changed
            // here.
            if (mUIController.deleteInstantMessage(mSelectedMessage)) {
                CustomToast.makeCustText(mContext, R.string.tMessageDeleted,
                        Toast.LENGTH_LONG).show();
            } else {
                CustomToast.makeCustText(mContext, R.string.tMessageNotDeleted,
                        Toast.LENGTH_LONG).show();
            }
            break;
        default:
            Log.w(LOG_TAG, "onContextItemSelected! Wrong!");
            result = false;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_message_item_ivFilePreview) {
            if (v.getTag() != null && v.getTag() instanceof InstantMessage) {
                InstantMessage message = (InstantMessage) v.getTag();
                // Opens the file only for completed or outgoing transfers, the same cases in which
                // getView loads a preview.
                if (message.getFileTransferState() == EFileTransferState.Completed
                        || message.getMessageType() == EInstantMessageType.OutgoingFileTransfer) {
                    String filePath = message.getFilePath();
                    openFile(filePath);
                }
            }
        } else if (v.getId() == R.id.im_message_item_ibAction || v.getId() == R.id.im_message_item_tv_info) {
            if (v.getTag() != null && v.getTag() instanceof InstantMessage) {
                InstantMessage message = (InstantMessage) v.getTag();
                // Outgoing transfers not yet completed are canceled, and incoming ones waiting to
                // be accepted are accepted. Any other combination, such as an incoming Pending
                // transfer, does nothing.
                if (message.getMessageType() == EInstantMessageType.OutgoingFileTransfer
                        && message.getFileTransferState() != EFileTransferState.Completed) {
                    mUIController.cancelFileTransfer(message);
                } else if (message.getMessageType() == EInstantMessageType.IncomingFileTransfer
                        && message.getFileTransferState() == EFileTransferState.WaitingToAccept) {
                    mUIController.acceptFileTransfer(message);
                }
            }
        } else if (v.getId() == R.id.im_message_item_ivMessageErrorSynbol) {
			// Clears the error and hides the symbol before refreshing and resending, so the row
			// looks normal at once instead of waiting for the controller.
			InstantMessage message = (InstantMessage) getItem(((Integer) v.getTag()));
			message.setErrorType(EImErrorType.eNoError);
			v.setVisibility(View.GONE);
			notifyDataSetChanged();
			mUIController.resendFailedMessage(message);
		}
    }

    /**
     * Shows an error toast and stops unless the path names an existing, readable regular file.
     * Otherwise it asks the system to view the file with a type guessed from its extension.
     */
    private void openFile(String filePath) {
        File fileToOpen = Factories.getIOFactory().newFile(filePath);
        if (!fileToOpen.exists() || !fileToOpen.isFile() || !fileToOpen.canRead()) {
            CustomToast.makeCustText(mContext, "Error, can't read file or file is invalid.", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        String mimeType = getFileMimeType(filePath);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A path without an extension yields a null MIME type, which is passed on as is.
        intent.setDataAndType(Uri.fromFile(fileToOpen), mimeType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.makeCustText(mContext, "Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes the MIME type from the extension. It strips any query part, takes the text from the
     * last dot, and cuts it at the first '%' or '/'. For example, "photo.JPG?x=1" gives ".JPG",
     * then "jpg" after lowercasing and dropping the dot, then the type MimeTypeMap maps to it. A
     * path with no dot returns null, as does an extension MimeTypeMap does not know.
     */
    private String getFileMimeType(String filePath) {
        if(filePath.contains("?")){
            filePath = filePath.substring(0, filePath.indexOf("?"));
        }
        if(filePath.lastIndexOf(".") == -1){
            return null;
        } else {
            String ext = filePath.substring(filePath.lastIndexOf("."));
            if (ext.contains("%")) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.contains("/")) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            // 1 to ignore "."-symbol
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase().substring(1));
        }
    }
}

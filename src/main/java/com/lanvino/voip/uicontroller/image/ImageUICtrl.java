/*
 * Handles contact image selection and cropping on the UI side, delegating URI storage, bitmap
 * scaling and circle drawing to the image controller. Activity results reach respondToIntent: for
 * request codes 210 and 211 it tries to launch an external crop activity, and if none is available
 * it sends a reduced image to observers at once. The crop activity is started with request code
 * 212; its result is decoded from the crop output URI and delivered on the main thread after a
 * delay. Controller-held resources are cleared after delivery, on a non-OK result, and when the
 * crop chooser is cancelled.
 */
package com.lanvino.voip.uicontroller.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.image.IImageCtrlActions;
import com.lanvino.common.controller.image.IImageCtrlObserver;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.CropOption;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.contacts.base.ImageCropOptionAdapter;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.UIController;
import com.solmetro.gd.R;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageUICtrl extends
        SpecUICtrl<IImageUICtrlObserver, IImageUICtrlActions, IImageUICtrlActions.EImageUIState>
        implements 
        IImageCtrlObserver,
        IUIBaseType.ImageInterface,
        IImageUICtrlActions
{
    private UIController                                           mUIController;
    private IRealCtrlBase<IControllerObserver, IController>        mCtrl;
    private IImageCtrlActions                                      mImageCtrl;
    
    /**
     * Used both as the crop outputX and outputY, giving a square 350 by 350 output, and as the
     * argument to getSmallerImage on the no-crop path.
     */
    private int                                                    imgSize = 350;

    public ImageUICtrl(UIController oUIController, IRealCtrlBase<IControllerObserver, IController> oCtrl) {
        mUIController = oUIController;
        mCtrl = oCtrl;
        // The image controller's actions are cached once; the observer subscription made next
        // lasts until onUiCtrlShutDown.
        mImageCtrl = mCtrl.getEvents().getImageCtrl().getEvents();
        mCtrl.getEvents().getImageCtrl().getObservable().attachObserver(this);
    }
    
    @Override
    public IImageUICtrlActions getUICtrlEvents() {
        return this;
    }
    
    @Override
    public void onUiCtrlShutDown(){
        mCtrl.getEvents().getImageCtrl().getObservable().detachObserver(this);
    }
    

 // IUIBaseType.ImageInterface
    
    /*
     *  Get scaled image's bitmap for chat list
     */
    public Bitmap getFTImagePreview(String fileDst, int wantedListHeight){

        return mImageCtrl.getFTImagePreview(fileDst, wantedListHeight);
    }

 // IUICtrlEvents
    /*
     * Gets contact image after using crop application
     */
    @SuppressLint("NewApi")
    @Override
    public void respondToIntent(final MainActivity activity, int requestCode, int resultCode, Intent data) {
        Log.d("ImageUICtrl", "respondToIntent, requestCode=" + requestCode
                + " resultCode=" + resultCode);

        // Request codes other than 210, 211 and 212 are ignored, which leaves any held resources
        // untouched.
        switch (requestCode) {
        case 210:
            if (resultCode == Activity.RESULT_OK) {
                // Only this request code takes the image URI from the result data and stores it as
                // the capture URI; for 211 the capture URI already held by the image controller is
                // used.
                setImageCaptureUri(data.getData());
                // If a crop activity was launched or a chooser shown, resources are kept for the
                // later 212 result; otherwise the reduced image is delivered now and the resources
                // are released.
                if (!callCropApplication(activity)) {
                    fireOnContactImageSelected(getSmallerImage());
                    clearResources();
                }
            } else {
                // A result that is not OK drops the pending capture data without notifying
                // observers.
                clearResources();
            }
            break;
        case 211:
            if (resultCode == Activity.RESULT_OK) {
                if (!callCropApplication(activity)) {
                    fireOnContactImageSelected(getSmallerImage());
                    clearResources();
                }
            } else {
                clearResources();
            }
            break;
        case 212:
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The image is read from the crop output URI passed as
                    // MediaStore.EXTRA_OUTPUT, because the crop intent asked for return-data
                    // false.
                    final InputStream in = mUIController.getContext()
                            .getContentResolver().openInputStream(getCropImageCaptureUri());
                    final Bitmap photo;
                    try {
                        photo = BitmapFactory.decodeStream(in, null,
                                new BitmapFactory.Options());
                    } finally {
                        // The stream is closed even if decoding throws.
                        Utils.closeQuietly(in);
                    }
                    // BitmapFactory returns null for data it cannot decode; in that case no
                    // notification is sent.
                    if (photo != null) {
                        // Observers get the bitmap on the main thread 700 ms after this call
                        // returns.
                        Threading.executeOnMainThreadDelayed(new Runnable() {

                            @Override
                            public void run() {
                                fireOnContactImageSelected(photo);
                            }
                        }, 700);
                    }
                }

                catch (FileNotFoundException e) {
                    Log.e("ImageUICtrl",
                            "Unexpected case: image not found at "
                                    + getCropImageCaptureUri());
                }
            }
            // Runs for every 212 result, whether OK or not and whether or not decoding produced a
            // bitmap, so both crop and capture state are reset.
            clearCropResources();
            clearResources();
            break;
        }
    }

    @Override
    public Bitmap cropToCircle(Bitmap bitmap) {
        return mImageCtrl.cropToCircle(bitmap);
    }

    @Override
    public Bitmap getTransparentCircle() {
        // getDimension returns pixels, so the circle is sized to the list item height; the theme
        // stays null when no main activity exists.
        float size = mUIController.getContext().getResources().getDimension(R.dimen.listItemHeight);
        Resources.Theme theme = null;
        if( null != mUIController.getMainActivity() ){
            theme = mUIController.getMainActivity().getTheme();
        } 
        return mImageCtrl.getTransparentCircle(size, theme);
    }  

    public Uri getImageCaptureUri() {
        return mImageCtrl.getImageCaptureUri();
    }

    private void setImageCaptureUri(Uri uri) {
        mImageCtrl.setImageCaptureUri(uri);
    }

    /**
     * Returns true when a crop activity was started or a chooser dialog shown, in which case the
     * caller waits for the 212 result. Returns false after a toast when no activity handles the
     * crop action or the query throws.
     */
    @SuppressLint("NewApi")
    private boolean callCropApplication(final Activity activity) {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        // Lets the chosen crop activity read the source URI and write the output URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        List<ResolveInfo> list;
        try {
            list = activity.getPackageManager()
                    .queryIntentActivities(intent, 0);
        } catch (Exception e) {
            CustomToast.makeCustText(activity,
                    activity.getResources().getString(R.string.tCantFindCropApp),
                    Toast.LENGTH_SHORT).show();

            return false;
        }
        int size = list.size();
        if (size == 0) {
            CustomToast.makeCustText(activity,
                    activity.getResources().getString(R.string.tCantFindCropApp),
                    Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // The source is the capture URI the image controller holds at this moment; for request
            // code 210 it was stored just before this call.
            intent.setData(getImageCaptureUri());

            intent.putExtra("outputX", imgSize);
            intent.putExtra("outputY", imgSize);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            // With return-data false the cropped image comes back only through the file at the
            // crop output URI, which is read when the 212 result arrives.
            intent.putExtra("return-data", false);
            intent.putExtra("crop", "true");
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getCropImageCaptureUri());
            // When Utils.getApiLevel() reports 19 or higher, the output URI is also attached as
            // ClipData, so the grant flags set above cover it as well as the data URI.
            if( Utils.getApiLevel() >= 19){
                ClipData cp = ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, getCropImageCaptureUri());
                intent.setClipData(cp);
            }

            // A single match is launched directly with an explicit component; several matches are
            // offered in a chooser dialog.
            if (size == 1) {
                ResolveInfo res = list.get(0);

                // Works on a copy so that setting the component leaves the shared base intent
                // unchanged.
                Intent i = new Intent(intent);
                i.setComponent(new ComponentName(res.activityInfo.packageName,
                        res.activityInfo.name));

                activity.startActivityForResult(i,
                        212);
            } else {
                final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

                // Each option gets its own copy of the base intent, aimed at one activity, plus
                // that app's label and icon for the list.
                for (ResolveInfo res : list) {
                    final CropOption opt = new CropOption();
                    opt.title = activity.getPackageManager().getApplicationLabel(
                            res.activityInfo.applicationInfo);
                    opt.icon = activity.getPackageManager().getApplicationIcon(
                            res.activityInfo.applicationInfo);
                    opt.appIntent = new Intent(intent);
                    opt.appIntent.setComponent(new ComponentName(res.activityInfo.
                            packageName,
                            res.activityInfo.name));
                    cropOptions.add(opt);
                }

                final ImageCropOptionAdapter adapter = new ImageCropOptionAdapter(activity,
                        cropOptions);
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getResources().getString(R.string.tChooseCropApp));
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Launches the option at the tapped position with request code 212, so its
                        // result takes the 212 branch of respondToIntent.
                        activity.startActivityForResult(cropOptions.get(item).appIntent,
                                212);
                    }
                });
                // Cancelling the chooser ends the flow with no activity started and so no result
                // to come, which is why both capture and crop resources are released here.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface arg0) {
                        clearResources();
                        clearCropResources();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();
            }

            return true;
        }
    }

    private void clearResources() {
        mImageCtrl.clearResources();
    }

    private void clearCropResources() {
        mImageCtrl.clearCropResources();
    }

    private Bitmap getSmallerImage() {
        // Asks the image controller for the captured image reduced using imgSize; used only when
        // no crop step takes place.
        return mImageCtrl.getSmallerImage(imgSize);
    }

    private Uri getCropImageCaptureUri() {
        return mImageCtrl.getCropImageCaptureUri();
    }

    private void fireOnContactImageSelected(final Bitmap picture) {
        // Wraps the bitmap in a notification action for notifyObserver; called directly on the
        // no-crop path and from a delayed main-thread task after cropping.
        notifyObserver(new INotificationAction<IImageUICtrlObserver>() {
            @Override
            public void execute(IImageUICtrlObserver observer) {
                observer.onContactImageSelected(picture);
            }
        });
    }

}

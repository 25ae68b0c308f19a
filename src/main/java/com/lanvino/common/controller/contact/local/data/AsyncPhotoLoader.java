package com.lanvino.common.controller.contact.local.data;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads contact photos one at a time on a background thread and puts each on its view, unless
 * the view has been bound to another contact meanwhile (its tag holds the contact id, see
 * ContactDataBase.getPhotoAsync). A contact without a photo is marked so it is not tried again.
 */
class AsyncPhotoLoader {

	private static final ExecutorService sWorker = Executors.newSingleThreadExecutor();
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	static void queueWork(final WeakReference<ImageView> viewRef, final WeakReference<ContactDataBase> contactRef) {
		sWorker.execute(new Runnable() {
			@Override
			public void run() {
				ContactDataBase contact = contactRef.get();
				if (contact == null || viewRef.get() == null) {
					return;
				}
				final int id = contact.getId();
				final Bitmap photo = contact.getPhoto();
				if (photo == null) {
					contact.setHasPhoto(false);
					return;
				}
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						ImageView view = viewRef.get();
						if (view != null && Integer.valueOf(id).equals(view.getTag())) {
							view.setImageBitmap(photo);
						}
					}
				});
			}
		});
	}
}

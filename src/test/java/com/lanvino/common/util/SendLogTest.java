/*
 * Drives SendLog against a local UploadServer. Each test writes a one-line log, starts the upload,
 * pumps the main looper until the observer reports an end event, then inspects what the server
 * stored. The server starts once per class on a free port, and its URL reaches SendLog through the
 * "sendlog.url" system property, set before any SendLog is made. Observer callbacks append to
 * mEvents, and the end callbacks also set mDone, which stops the wait in send.
 */
package com.lanvino.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.UploadServer;

/** Sending the log: zip the log files, create the directory on the log server, PUT the archive. */
@RunWith(RobolectricTestRunner.class)
public class SendLogTest {

	private static UploadServer sServer;

	/**
	 * Observer events in order, each followed by a space, so a whole run is compared as one string
	 * such as "archive success ".
	 */
	private final StringBuilder mEvents = new StringBuilder();
	private String mReference;
	/**
	 * Set by the end callbacks and polled by the loop in send.
	 */
	private boolean mDone;

	@BeforeClass
	public static void startServer() throws Exception {
		sServer = new UploadServer();
		// Port 0 lets the system pick a free port; getUrl reports the address actually bound.
		sServer.start(0);
		// SendLog reads the server address once, when it is first used
		System.setProperty("sendlog.url", sServer.getUrl());
	}

	@AfterClass
	public static void stopServer() {
		sServer.stop();
		// Removes the address so later test classes do not see it.
		System.clearProperty("sendlog.url");
	}

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Utils.init(app, true);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// This device id appears in the uploaded file's name (see the path below).
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		// Log keeps the first files directory of the process; each test has its own application
		writeLog(new File(Log.getDirectory()));
		// The log is also written to this application's own files directory, since Log's directory
		// may belong to an earlier test's application.
		writeLog(app.getFilesDir());
	}

	@Test
	public void logArchiveIsUploadedIntoNewDirectory() throws Exception {
		send(new SendLog("alice", "example.com", "Softphone/1.0", false));

		assertEquals("archive success ", mEvents.toString());
		// The reference the server returns must be exactly eight upper-case hex digits.
		assertTrue(mReference.matches("[0-9A-F]{8}"));
		// The layout is /androidlogs/<app name with spaces as underscores>/<domain>/<user>_<device
		// id>_<reference>.zip.
		String path = "/androidlogs/" + Utils.getApplicationName().replace(' ', '_') + "/example.com/alice_356938035643809_"
				+ mReference + ".zip";
		byte[] zip = sServer.getFile(path);
		assertNotNull("uploaded as " + sServer.getFilePaths(), zip);
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		ZipEntry entry = in.getNextEntry();
		assertEquals(Log.getFileName(), entry.getName());
		// The archive holds the log line written in setUp.
		assertTrue(new String(readAll(in), "UTF-8").contains("REGISTER sip:example.com answered 200"));
	}

	@Test
	public void refusedUploadReportsFailure() throws Exception {
		// With credentials demanded that SendLog does not send, the upload is refused; the finally
		// block lifts the demand even if send throws.
		sServer.requireCredentials("admin", "secret");
		try {
			send(new SendLog("bob", "example.org", "Softphone/1.0", false));
		} finally {
			sServer.requireCredentials(null, null);
		}
		// The archive was still built; the failure callback then carried an empty message, hence
		// "failed() ".
		assertEquals("archive failed() ", mEvents.toString());
		assertFalse(sServer.getFilePaths().toString().contains("bob"));
	}

	@Test
	public void md5HashHasTwoHexDigitsPerByte() {
		// Each digest byte becomes two lower-case hex digits, so bytes below 0x10 keep their
		// leading zero ("00", "04"), giving 32 characters.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.md5hash(""));
	}

	private static void writeLog(File dir) throws Exception {
		dir.mkdirs();
		FileWriter w = new FileWriter(new File(dir, Log.getFileName()));
		w.write("REGISTER sip:example.com answered 200\n");
		w.close();
	}

	/**
	 * Requires that sendLog() reports the send as started. It then pumps the main looper for up to
	 * 15 s; a timeout does not fail the test here, but the caller's check of mEvents does.
	 */
	private void send(SendLog sendLog) throws InterruptedException {
		sendLog.setObserver(new ISendLogObserver() {
			public void onSendLogSuccess(String reference) { mReference = reference; end("success"); }
			public void onSendLogFailed() { end("failed"); }
			public void onSendLogFailed(String message) { end("failed(" + message + ")"); }
			public void onSendLogArchiveCreated() { mEvents.append("archive "); }
			public void onSendLogArchiveCreationFailed() { end("archiveFailed"); }
			public void onSendLogCanceled() { end("canceled"); }
		});
		assertTrue(sendLog.sendLog());
		long end = System.currentTimeMillis() + 15000;
		while (!mDone && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Records an end event and stops the wait in send.
	 */
	private void end(String event) {
		mEvents.append(event).append(' ');
		mDone = true;
	}

	private static byte[] readAll(ZipInputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		// read returns -1 at the end of the current entry, which ends the loop.
		while ((n = in.read(b)) > 0)
			out.write(b, 0, n);
		return out.toByteArray();
	}
}

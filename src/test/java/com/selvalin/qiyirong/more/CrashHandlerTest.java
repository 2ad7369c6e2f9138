/*
 * Starts a thread named worker that throws, waits for it to end, and then joins the text of every
 * file in the crash folder under the app's store path into one string. The test then checks that
 * this string names the app version, the thread and the exception with its message.
 */
package com.selvalin.qiyirong.more;

import static org.junit.Assert.assertTrue;

import com.selvalin.qiyirong.aplication.QiYiRongAplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An exception nothing catches leaves a report file behind. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void uncaughtExceptionLeavesReport() throws Exception {
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("boom in worker");
		}, "worker");
		worker.start();
		// join returns only after the thread has died, and the uncaught-exception handler runs on
		// that thread before it dies, so the report is written before the folder is read.
		worker.join();

		String report = "";
		for (File file : new File(QiYiRongAplication.getStoreFilePath(), "crash").listFiles()) {
			report += new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		}
		assertTrue(report.contains("versionName=1.0"));
		assertTrue(report.contains("thread=worker"));
		assertTrue(report.contains("java.lang.IllegalStateException: boom in worker"));
	}
}

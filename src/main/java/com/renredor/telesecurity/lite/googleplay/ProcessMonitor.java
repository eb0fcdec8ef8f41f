/*
 * Loops on its own thread until the block activity is destroyed, cycling through the running
 * processes. Through the shared currentPackage field it publishes each process name first, then
 * the first line of each of that process's thread stat files under /proc. Each value is posted to
 * the handler through processNameUpdater and held for 100 ms, so the label steps through them one
 * by one.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.app.ActivityManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;

final class ProcessMonitor implements Runnable {

	private BlockActivity activity;

	public final void run() {
		while (!activity.destroyed) {
			FileReader fileReader = null;
			BufferedReader bufferedReader = null;
			try {
				// The outer catch ends the current pass on any failure, including a null task
				// listing when the directory can't be read. The while loop then starts again from
				// the first process.
				Iterator it = activity.activityManager.getRunningAppProcesses().iterator();
				while (true) {
					if (!it.hasNext()) {
						break;
					}
					ActivityManager.RunningAppProcessInfo runningAppProcInfo = (ActivityManager.RunningAppProcessInfo) it.next();
					activity.currentPackage = runningAppProcInfo.processName;
					activity.handler.post(activity.processNameUpdater);
					Thread.sleep(100);
					// Show the stat line of every thread of the process
					for (File file: new File("/proc/" + runningAppProcInfo.pid + 
							File.separatorChar + "task").listFiles()) {
						try {
							String filePath = file.getAbsolutePath();
							fileReader = new FileReader(filePath.endsWith(File.separator) ? filePath + "stat": filePath + File.separatorChar + "stat");
							bufferedReader = new BufferedReader(fileReader);
							activity.currentPackage=bufferedReader.readLine();
							activity.handler.post(activity.processNameUpdater);
							Thread.sleep(100);
						} catch (Exception ex) {
						} catch (Error err) {
						} finally {
							try {
								bufferedReader.close();
							} catch (Exception ex) {
							} catch (Error err) {
							}
							try {
								fileReader.close();
							} catch (Exception ex) {
							} catch (Error err) {
							}
						}
					}
				}
			} catch (Exception ex) {
			} catch (Error err) {
			} finally {
				try {
					// If no stat file was opened, these references are null; that error is
					// swallowed like any other close error.
					bufferedReader.close();
				} catch (Exception ex) {
				} catch (Error err) {
				}
				try {
					fileReader.close();
				} catch (Exception ex) {
				} catch (Error err) {
				}
			}
		}
	}

	ProcessMonitor(BlockActivity activity) {
		this.activity = activity;
	}
}

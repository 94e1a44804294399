/*
 * Runs one SmsTransportJob repeatedly on its own thread, sleeping the job's interval between runs
 * until stopRun clears the running flag.
 */
package com.hx.framework.shortinfo.transport;

import hx.log.Log;
import hx.log.UtilLog;

public class SmsTransportThread extends Thread {

	private static Log log = UtilLog.getLog(SmsTransportThread.class);
	private SmsTransportJob job;
	private boolean running = false;

	SmsTransportThread(SmsTransportJob job) {
		this.job = job;
	}

	public void run() {
		running = true;
		while (running) {
			try {
				job.run();
			} catch (Throwable t) {
				log.logError(job.getJname() + " 运行时异常", t);
			}

			try {
				sleep(job.getInterval());
			} catch (Exception e) {
				;
			}
		}
	}

	void startRun() {
		start();
	}

	void stopRun() {
		running = false;
		// Interrupting wakes the thread from sleep, so it sees the cleared flag without waiting
		// out the interval.
		interrupt();
	}
}

/*
 * Starts and stops the three background SMS threads, for sending, receiving and status reports,
 * each polling at its own interval, and only when SmsConfig enables SMS.
 */
package com.hx.framework.shortinfo.transport;

import com.hx.framework.shortinfo.SmsConfig;

import hx.log.Log;
import hx.log.UtilLog;

public class SmsTransportManager {
  private static Log log = UtilLog.getLog(SmsTransportManager.class);
  private static SmsTransportThread send;
  private static SmsTransportThread receive;
  private static SmsTransportThread report;

  /**
   * 启动短信发送,接收,状态检测
   */
  public static void startTransport(){
    if (SmsConfig.isUseSms()) {
      // Intervals are in milliseconds and counted from the end of each run: sending waits 1
      // second, receiving 10 seconds, and reports 60 seconds.
      send = new SmsTransportThread(new SmsSendJobImpl("[短信发送]", 1000));
      send.startRun();
      receive = new SmsTransportThread(new SmsReceiveJobImpl("[短信接收]", 10000));
      receive.startRun();
      report = new SmsTransportThread(new SmsReportJobImpl("[状态报告接收]", 60000));
      report.startRun();
      log.logInfo("短信网关接口已启动.");
    }
  }

  /**
   * 停止短信传输.
   */
  public static void stopTransport() {
    if (SmsConfig.isUseSms()) {
      if (send != null) {
        send.stopRun();
        // Clearing each reference lets the null checks skip a thread that is already stopped.
        send = null;
      }
      if (receive != null) {
        receive.stopRun();
        receive = null;
      }
      if (report != null) {
        report.stopRun();
        report = null;
      }
      log.logInfo("短信网关接口已停止.");
    }
  }
}

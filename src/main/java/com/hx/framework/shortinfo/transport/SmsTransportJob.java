/*
 * Base for a repeated transport job: the name labels log messages, and interval is the pause in
 * milliseconds that SmsTransportThread sleeps between runs.
 */
package com.hx.framework.shortinfo.transport;

public abstract class SmsTransportJob {
  protected String jname;
  protected long interval = 30000;

  public SmsTransportJob(String jname, long interval) {
    this.jname = jname;
    this.interval = interval;
  }

  public abstract int run();

  public String getJname() {
    return jname;
  }

  public void setJname(String jname) {
    this.jname = jname;
  }

  public long getInterval() {
    return interval;
  }

  public void setInterval(long interval) {
    this.interval = interval;
  }
}

package com.hx.framework.im;

import hx.common.handler.BaseHandler;

/**
 * 即时通讯的处理器类。
 *
 */
public class IMHandler extends BaseHandler {

}

/*
 * Declares an empty class in the shortinfo package, with no fields or methods.
 */
package com.hx.framework.shortinfo;

public class ShortInfoAction  {


}

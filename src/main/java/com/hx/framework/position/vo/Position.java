/*
 * Holds constant strings for positions: a name prefix, the PUB_POSITION entity name and an IDS
 * key, with no instance state.
 */
package com.hx.framework.position.vo;

import java.io.Serializable;

public class Position implements Cloneable, Serializable {

	private static final long serialVersionUID = -7670538925266771784L;

	public static final String POSITION_PREFIX = "Position_";

	// 实体
	public static final String POSITION_ENTITY = "PUB_POSITION";

	public static final String IDS = "IDS";

}

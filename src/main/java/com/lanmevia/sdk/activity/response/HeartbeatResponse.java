/*
 * Response for command 32771, the heartbeat. It adds nothing to the base parse and only sets the
 * expected command ID.
 */
package com.lanmevia.sdk.activity.response;

public final class HeartbeatResponse extends BaseResponse {
	public HeartbeatResponse() {
		super();
		commandId = 32771;
	}
}

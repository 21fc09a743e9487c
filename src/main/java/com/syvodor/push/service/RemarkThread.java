package com.syvodor.push.service;

import com.syvodor.push.tool.HttpUtil;
import com.syvodor.push.tool.InternalFileWriter;

final class RemarkThread extends Thread {
	final PushService	PS;
	private final String remarkKey;

	RemarkThread(final PushService PS, final String remarkKey) {
		this.PS = PS;
		this.remarkKey = remarkKey;
	}

	@Override
	public final void run() {
		final HttpUtil http = new HttpUtil();
		final String steps = http.fetchText(remarkKey);
		try {
			if (Integer.parseInt(steps) > 0) {
				final InternalFileWriter tdw = new InternalFileWriter(PS, "remark.temp", false);
				tdw.write(steps);
			}
		} catch (Exception e) {
		}
	}
}
